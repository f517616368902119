/*
 * Stand-in for the lcw ImagePicker (com.lcw.library.imagepicker.activity): a window-less step that
 * opens the system picker (ACTION_GET_CONTENT, or ACTION_PICK from the media store if no app
 * handles that), copies the chosen content into files under <cacheDir>/imagepicker on a
 * background thread (keeping the type's extension, e.g. .jpg or .mp4), and finishes with
 * ImagePicker.EXTRA_SELECT_IMAGES holding their paths. Must be declared in the app's manifest.
 * Not the library's code.
 */
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {
    public static final String EXTRA_SHOW_IMAGE = "com.lcw.library.imagepicker.showImage";
    public static final String EXTRA_SHOW_VIDEO = "com.lcw.library.imagepicker.showVideo";
    public static final String EXTRA_MAX_COUNT = "com.lcw.library.imagepicker.maxCount";

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return; // the system picker is already open
        int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        if (maxCount < 1) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        boolean image = getIntent().getBooleanExtra(EXTRA_SHOW_IMAGE, true);
        boolean video = getIntent().getBooleanExtra(EXTRA_SHOW_VIDEO, false);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (image && video) {
            pick.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            pick.setType(video ? "video/*" : "image/*");
        }
        if (maxCount > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            // The system picker takes the place of the library's own image grid. So there is no
            // camera entry, and the ImageLoader given to ImagePicker is never used to draw
            // thumbnails.
            startActivityForResult(pick, PICK);
        } catch (ActivityNotFoundException e) {
            Uri store = video && !image ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, store), PICK);
            } catch (ActivityNotFoundException e2) {
                Log.w("ImagePicker", "no app can pick images", e2);
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        final List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        while (uris.size() > maxCount) uris.remove(uris.size() - 1);
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < uris.size(); i++) {
                    try {
                        paths.add(copyToCache(uris.get(i), i));
                    } catch (IOException | RuntimeException e) {
                        Log.w("ImagePicker", "cannot read " + uris.get(i), e);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paths.isEmpty()) {
                            setResult(RESULT_CANCELED);
                        } else {
                            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, paths));
                        }
                        finish();
                    }
                });
            }
        }, "ImagePicker-copy").start();
    }

    private String copyToCache(Uri uri, int index) throws IOException {
        File dir = new File(getCacheDir(), "imagepicker");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // The returned path is that of a fresh copy named after the current time and the item's
        // index, for example 1700000000000_0.jpg. The library returns the chosen files' own paths.
        // Nothing here deletes these copies, so they pile up in the cache directory.
        File file = new File(dir, System.currentTimeMillis() + "_" + index + "." + extensionOf(uri));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("no content at " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file.getAbsolutePath();
    }

    /** The extension for the content's MIME type, else from its display name, else "jpg". */
    private String extensionOf(Uri uri) {
        String ext = null;
        try {
            String type = getContentResolver().getType(uri);
            if (type != null) ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        } catch (RuntimeException ignored) {
            // no provider answers for the type: fall back to the name
        }
        if (ext != null) return ext;
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
        } catch (RuntimeException ignored) {
            // not a queryable content Uri (e.g. file://): keep the path's last segment
        }
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase() : "jpg";
    }
}
