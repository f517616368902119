/*
 * A Robolectric test of the child details screen, opened from the edit icon on the switch-baby
 * list. It changes the sex through a sheet and the birthday through a date picker, and checks each
 * value on the server through serverChild. An avatar upload that fails is followed by an untouched
 * sex confirmation, and neither may change the stored sex or avatar. A real photo upload then has
 * to store a file. Finally the nickname is saved, and both the details screen and a second visit
 * to the nickname screen must show it.
 */
package com.peltanix.zhiliao.children;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.BabyDetailsActivity;
import com.peltanix.zhiliao.activity.SetBabyNickNameActivity;
import com.peltanix.zhiliao.activity.SwitchBabyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static com.peltanix.zhiliao.children.Steps.in;
import static com.peltanix.zhiliao.children.Steps.inSheet;
import static com.peltanix.zhiliao.children.Steps.row;
import static com.peltanix.zhiliao.children.Steps.serverChild;
import static com.peltanix.zhiliao.children.Steps.tap;
import static com.peltanix.zhiliao.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A child's details (BabyDetailsActivity): sex, birthday, avatar and nickname. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class BabyDetailsTest {

    @Test
    public void showsTheChildAndSavesSexBirthdayAvatarAndNicknameTwice() throws Exception {
        System.clearProperty("zhiliao.oss.dir"); // other tests point the OSS stand-in elsewhere
        String id = Steps.signInWithChildren("13900000011", "小明").get(0);
        SwitchBabyActivity s = Robolectric.buildActivity(SwitchBabyActivity.class).setup().get();
        tap(in(row(Screen.shown(s, "rv_data"), "小明"), "iv_edit"));
        Intent opened = shadowOf(s).getNextStartedActivity();
        ActivityController<BabyDetailsActivity> c = Robolectric.buildActivity(BabyDetailsActivity.class, opened).setup();
        BabyDetailsActivity d = c.get();
        // The details arrive asynchronously, so the test waits for the name before reading the
        // other fields.
        TestServer.waitFor(() -> text(d, "tv_name").equals("小明"));
        assertEquals("男", text(d, "tv_sex"));
        assertEquals("2021-06-09", text(d, "tv_age"));

        // ll_type1 opens the sex sheet, where a row is picked and tv_content confirms the choice.
        tap(Screen.shown(d, "ll_type1"));
        RecyclerView sexes = (RecyclerView) inSheet("rv_dialog_data");
        Steps.layout(sexes);
        tap(row(sexes, "女"));
        tap(inSheet("tv_content"));
        // The server stores 女 as the sex value "2".
        TestServer.waitFor(() -> "2".equals(serverChild(id).get("sex").getAsString()));
        assertEquals("女", text(d, "tv_sex"));

        tap(Screen.shown(d, "ll_type2"));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2020, 1, 29) is 29 February 2020, a leap day. It
        // is saved and shown as "2020-02-29".
        date.updateDate(2020, 1, 29);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TestServer.waitFor(() -> "2020-02-29".equals(serverChild(id).get("birthday").getAsString()));
        TestServer.waitFor(() -> text(d, "tv_age").equals("2020-02-29"));
        // Saving the birthday must not reset the sex that was saved before it.
        assertEquals("2", serverChild(id).get("sex").getAsString());

        // An avatar whose upload fails, then the sex sheet confirmed untouched: sex and avatar stay.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // String.valueOf turns a missing or JSON-null avatar into text, so the comparison works
        // without getAsString throwing.
        String avatar = String.valueOf(serverChild(id).get("imgUrl"));
        tap(Screen.shown(d, "ll_head"));
        tap(inSheet("tv_album"));
        Intent failing = shadowOf(d).getNextStartedActivityForResult().intent;
        // The picker reports a path in the cache dir that is never written, so the upload of this
        // avatar fails.
        shadowOf(d).receiveResult(failing, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems",
                new ArrayList<>(Collections.singletonList(new File(d.getCacheDir(), "gone.jpg").getAbsolutePath()))));
        // Counts the update calls before the confirmation, so the wait below needs exactly one new
        // save.
        int saves = TestServer.get().store().hits("sysPatient/update");
        tap(Screen.shown(d, "ll_type1"));
        // The sheet is confirmed without picking any row.
        Steps.layout((RecyclerView) inSheet("rv_dialog_data"));
        tap(inSheet("tv_content"));
        TestServer.waitFor(() -> TestServer.get().store().hits("sysPatient/update") > saves);
        assertEquals("2", serverChild(id).get("sex").getAsString());
        // After the failed avatar and the untouched confirmation, the server still has the earlier
        // sex and avatar.
        assertEquals(avatar, String.valueOf(serverChild(id).get("imgUrl")));
        assertEquals("女", text(d, "tv_sex"));

        tap(Screen.shown(d, "ll_head"));
        tap(inSheet("tv_album"));
        File photo = new File(d.getCacheDir(), "kid.jpg");
        // Builds a 16×16 red bitmap and writes it as a JPEG, so the picker returns a file that
        // really exists.
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent picker = shadowOf(d).getNextStartedActivityForResult().intent;
        shadowOf(d).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems",
                new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()))));
        // Runs the work posted to the main looper so that the picked photo is uploaded.
        shadowOf(Looper.getMainLooper()).idle();
        String prefix = "https://example-bucket.oss.example/";
        TestServer.waitFor(() -> serverChild(id).get("imgUrl").getAsString().startsWith(prefix));
        // The object key is the part of the URL after the bucket prefix, and the uploaded bytes
        // are expected under files/oss/example-bucket/ followed by that key.
        String key = serverChild(id).get("imgUrl").getAsString().substring(prefix.length());
        assertTrue(new File(d.getFilesDir(), "oss/example-bucket/" + key).length() > 0); // the upload was stored

        tap(Screen.shown(d, "ll_nickname"));
        SetBabyNickNameActivity n = Steps.open(d, SetBabyNickNameActivity.class);
        EditText name = (EditText) Screen.shown(n, "et_name");
        assertEquals("小明", name.getText().toString());
        name.setText("明明");
        tap(Screen.shown(n, "tv_save"));
        // Saving the nickname finishes its screen, and that is the signal that the save has
        // completed.
        TestServer.waitFor(n::isFinishing);
        assertEquals("明明", serverChild(id).get("patientName").getAsString());
        // The nickname save must leave the earlier birthday in place.
        assertEquals("2020-02-29", serverChild(id).get("birthday").getAsString());
        // Pausing and resuming makes the details screen load again, so it shows the new name.
        c.pause().resume();
        TestServer.waitFor(() -> text(d, "tv_name").equals("明明"));
        tap(Screen.shown(d, "ll_nickname")); // the second visit shows the saved name
        assertEquals("明明", text(Steps.open(d, SetBabyNickNameActivity.class), "et_name"));
    }
}
