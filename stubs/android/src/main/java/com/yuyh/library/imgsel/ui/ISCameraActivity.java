/*
 * Stand-in for the imgsel library (com.yuyh.library.imgsel.ui): a window-less step that takes a
 * photo with the system camera. The camera writes to a new MediaStore image (or, if none can be
 * made, only a thumbnail comes back); the photo is turned upright from its EXIF orientation,
 * centre-cropped and scaled when EXTRA_NEED_CROP is set, saved as a JPEG under
 * <cacheDir>/imgsel on a background thread, and the MediaStore entry is deleted. Finishes with
 * RESULT_OK and INTENT_RESULT ("result", a String path), else RESULT_CANCELED. Must be declared in
 * the app's manifest. Not the library's code.
 */
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ISCameraActivity extends Activity {
    public static final String INTENT_RESULT = "result";
    public static final String EXTRA_NEED_CROP = "com.yuyh.library.imgsel.needCrop";
    /** int[]{aspectX, aspectY, outputX, outputY} */
    public static final String EXTRA_CROP_SIZE = "com.yuyh.library.imgsel.cropSize";

    private static final int CAPTURE = 1;
    private static final String STATE_OUTPUT = "output";
    private static final int MAX_SIDE = 2048;

    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) { // the camera is already open
            output = savedInstanceState.getParcelable(STATE_OUTPUT);
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "imgsel_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            output = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            output = null; // no writable media store: take the thumbnail the camera returns instead
        }
        if (output != null) {
            capture.putExtra(MediaStore.EXTRA_OUTPUT, output).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            startActivityForResult(capture, CAPTURE);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w("ISCamera", "cannot open the camera", e);
            deleteOutput();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_OUTPUT, output);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE) return;
        if (resultCode != RESULT_OK) {
            deleteOutput();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    path = save(data);
                } catch (IOException | RuntimeException e) {
                    Log.w("ISCamera", "cannot save the photo", e);
                }
                deleteOutput();
                final String result = path;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) setResult(RESULT_CANCELED);
                        else setResult(RESULT_OK, new Intent().putExtra(INTENT_RESULT, result));
                        finish();
                    }
                });
            }
        }, "ISCamera-save").start();
    }

    private String save(Intent data) throws IOException {
        Bitmap photo;
        if (output != null) {
            photo = decode(output);
            photo = rotate(photo, orientation(output));
        } else {
            photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        }
        if (photo == null) throw new IOException("the camera returned no photo");
        int[] crop = getIntent().getIntArrayExtra(EXTRA_CROP_SIZE);
        if (getIntent().getBooleanExtra(EXTRA_NEED_CROP, false) && crop != null && crop.length == 4) {
            photo = crop(photo, crop[0], crop[1], crop[2], crop[3]);
        }
        File dir = new File(getCacheDir(), "imgsel");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private int orientation(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The largest centred aspectX:aspectY part of the bitmap, scaled to outputX x outputY. */
    private static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY, int outputX, int outputY) {
        if (aspectX <= 0 || aspectY <= 0) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cw = w, ch = (int) ((long) w * aspectY / aspectX);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * aspectX / aspectY);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        return outputX > 0 && outputY > 0 ? Bitmap.createScaledBitmap(cropped, outputX, outputY, true) : cropped;
    }

    private void deleteOutput() {
        if (output == null) return;
        try {
            getContentResolver().delete(output, null, null);
        } catch (RuntimeException ignored) {
            // already gone or not ours to delete
        }
        output = null;
    }
}
