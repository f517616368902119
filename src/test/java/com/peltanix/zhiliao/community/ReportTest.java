/*
 * Drives one report of a circle post through Robolectric. It seeds a post by another author, signs
 * in, opens ContentDetailsActivity for the post and taps report to reach ReportActivity. There it
 * picks a reason, types a description, answers the permission request and the picture picker with
 * two JPEGs it writes itself, then taps submit twice. It checks that the server saw exactly one
 * publish-report call, and checks the stored row's fields and uploaded file. The oss folder is
 * shared between the test and the upload path through the zhiliao.oss.dir property.
 */
package com.peltanix.zhiliao.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.ContentDetailsActivity;
import com.peltanix.zhiliao.activity.ReportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.peltanix.zhiliao.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting (ReportActivity) a circle post with a reason, a description and pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReportTest extends CommunityCase {
    /**
     * A fresh folder per test; its path is handed over through zhiliao.oss.dir, and the last
     * assertion looks for the uploaded picture under its report-bucket subfolder.
     */
    @Rule
    public TemporaryFolder oss = new TemporaryFolder();

    @Test
    public void sendsTheReasonDescriptionAndPicturesOfTheReportedPost() throws Exception {
        System.setProperty("zhiliao.oss.dir", oss.getRoot().getPath());
        // Camera is left ungranted, and the test then expects the picture tile to lead to a dialog
        // and a permission request before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES); // not the camera
        String[] author = author("广告号");
        // The post belongs to another author, so the report's userId can be compared with the
        // signed-in id me at the end.
        String post = circlePost(circle("闲聊圈", "随便聊聊"), author[1], "加微信领取免费课程", false);
        String me = signIn();
        ContentDetailsActivity details = Robolectric.buildActivity(ContentDetailsActivity.class,
                new Intent(app(), ContentDetailsActivity.class).putExtra("dynamicId", post)).setup().get();
        // Waits until the post's own text is shown, so the report view is bound to this post
        // before it is tapped.
        TestServer.waitFor(() -> text(root(details), "tv_text").equals("加微信领取免费课程"));
        tap(root(details), "tv_report");
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class, started(details, ReportActivity.class)).setup().get();
        assertFalse(Screen.shown(a, "tv_comment").isEnabled()); // no reason yet

        // Choosing a reason is what enables submit; the same label comes back later as reasonName.
        tap(rowOf(root(a), "广告推销"));
        assertTrue(Screen.shown(a, "tv_comment").isEnabled());
        ((EditText) Screen.shown(a, "et_text")).setText("引导加微信付费");
        // Before any picture is chosen, the first child of rv_image is the only tile, the one that
        // adds pictures.
        ViewGroup images = (ViewGroup) in(root(a), "rv_image");
        tap(images.getChildAt(0), "iv_image");
        tap(dialog(), "tv_button2"); // the person grants what the screen asks for
        // The request is answered as the system would: the asked names are granted on the shadow
        // application, then RESULT_OK comes back with those names and an int array of zeros, and
        // zero equals PERMISSION_GRANTED for each name.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        // The picker intent is kept so its component can be compared with the one started by the
        // later tap.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        // Two 16x16 single-colour JPEGs go into the cache dir; the colour int in each file name
        // keeps the two paths apart.
        for (int c : new int[]{Color.RED, Color.BLACK}) {
            Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            b.eraseColor(c);
            File f = new File(a.getCacheDir(), "report" + c + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getAbsolutePath());
        }
        // The picker's answer carries absolute paths under selectItems; idling the main looper
        // lets the list rebind before its children are counted.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, images.getChildCount()); // the add tile and two pictures
        tap(images.getChildAt(2), "iv_image"); // the next time, straight to the picker
        assertEquals(picker.getComponent(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent());

        // The hit count is read before submitting, so the check below measures only this submit,
        // whatever earlier calls the server already counted.
        int sent = TestServer.get().store().hits("report/publish-report");
        // Both taps happen inside answered for publish-report; the count must then grow by exactly
        // one, so the second tap sent nothing.
        TestServer.answered(() -> {
            tap(root(a), "tv_comment");
            tap(root(a), "tv_comment"); // again before the answer: one report
        }, "report/publish-report");
        // The activity finishing is taken as the sign that the submit has completed.
        TestServer.waitFor(a::isFinishing);
        assertEquals(sent + 1, TestServer.get().store().hits("report/publish-report"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Picks the stored reports whose sourceId is this post and takes the first.
        JsonObject report = rows("reports", "sourceId", post).get(0);
        assertEquals(me, report.get("userId").getAsString());
        assertEquals("2", report.get("reportType").getAsString());
        assertEquals("广告推销", report.get("reasonName").getAsString());
        assertEquals("引导加微信付费", report.get("reasonDesc").getAsString());
        JsonArray files = report.getAsJsonArray("fileList");
        assertEquals(2, files.size());
        // The part of the URL after the bucket prefix is the object key; only the first of the two
        // files is checked, at report-bucket/<key> under the temporary folder.
        String url = files.get(0).getAsString(), prefix = "https://report-bucket.oss.example/";
        assertTrue(url, new File(oss.getRoot(), "report-bucket/" + url.substring(prefix.length())).isFile());
    }
}
