package com.peltanix.zhiliao.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A person's steps in the profile and feedback screens' sheets and pickers. */
final class PickSteps {
    /** Taps a view, past the app's double-tap guards. */
    static void tap(View v) {
        Screen.tap(v);
    }

    /** Taps the shown view with this id name. */
    static void tap(Activity a, String idName) {
        View v = Screen.shown(a, idName);
        assertNotNull("nothing shown with id " + idName, v);
        tap(v);
    }

    /** The view of the sheet shown last with this id name. */
    static View inSheet(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName()));
        assertNotNull("no " + idName + " in the sheet", v);
        return v;
    }

    /** Taps the row of the sheet's list (by id name) that shows text. */
    static void tapRow(String listIdName, String text) {
        RecyclerView list = (RecyclerView) inSheet(listIdName);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screen.texts(row).contains(text)) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + listIdName);
    }

    /** A small real JPEG in the app's cache, as the picker stand-ins leave them. */
    static String image(Activity a, String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(a.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** Answers the image picker the screen opened (request 10) as its stand-in does, with these files. */
    static void pickImages(Activity a, String... paths) {
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.lcw.library.imagepicker.activity.ImagePickerActivity", picker.getComponent().getClassName());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(paths))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signed-in user's profile as the server keeps it. */
    static JsonObject serverUser() throws Exception {
        return ApiUtil.getUserApi().getUserInfo(MyApp.Token).execute().body().getAsJsonObject("data");
    }

    private PickSteps() {
    }
}
