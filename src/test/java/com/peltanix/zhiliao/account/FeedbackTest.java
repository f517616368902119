/*
 * Exercises FeedbackActivity against the replacement server. One test makes a full submission with
 * a category, a description, a contact and four images, taking one through the camera flow and
 * three from the album. It then checks the JSON the server kept and the files uploaded into a
 * temporary upload directory. The other test checks that submit stays disabled until a category is
 * chosen and the text is at least five characters long. Each test signs in a random phone number
 * and opens the screen in @Before, while PickSteps drives the sheets and pickers.
 */
package com.peltanix.zhiliao.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.FeedbackActivity;
import com.yuyh.library.imgsel.ui.ISCameraActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.peltanix.zhiliao.account.PickSteps.inSheet;
import static com.peltanix.zhiliao.account.PickSteps.tap;
import static com.peltanix.zhiliao.account.PickSteps.tapRow;
import static com.peltanix.zhiliao.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback (FeedbackActivity) with a category, text, contact and up to four images. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * JUnit creates this folder fresh for each test and deletes it afterwards; zhiliao.oss.dir
     * points uploads at its root.
     */
    @Rule
    public TemporaryFolder oss = new TemporaryFolder();
    /**
     * The server's list of received feedback bodies lasts for the whole run, so tests compare its
     * size before and after instead of expecting an absolute count.
     */
    private final List<JsonObject> sent = TestServer.get().store().feedback;
    private FeedbackActivity feedback;

    @Before
    public void open() {
        // 100 + random × 899, cast to int, gives 100 to 998, so phones range from 13700000100 to
        // 13700000998 and two tests rarely share a user.
        SignIn.as("13700000" + (int) (100 + Math.random() * 899));
        // This must be set before the activity is built so that its uploads land in this test's
        // folder.
        System.setProperty("zhiliao.oss.dir", oss.getRoot().getPath());
        // The permissions are granted ahead of time so the picker and the camera never stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
    }

    /**
     * Opens the category sheet from ll_type, taps the row with that name, then confirms with the
     * sheet's tv_content; the row has to be tapped before the confirm.
     */
    private void chooseCategory(String name) {
        tap(feedback, "ll_type");
        tapRow("rv_dialog_data", name);
        tap(inSheet("tv_content"));
    }

    private void type(String id, String text) {
        ((EditText) Screen.shown(feedback, id)).setText(text);
    }

    @Test
    public void sendsCategoryTextContactAndFourImagesAndTheServerKeepsThem() throws Exception {
        // This category reaches the server as type "2", which is checked below.
        chooseCategory("功能");
        assertEquals("功能", text(feedback, "tv_type"));
        type("et_text", "课程视频播放到一半会卡住");
        type("et_phone", "13912345678");

        // One photo from the camera (through the imgsel stand-in), three from the album; then the add tile is gone.
        tap(feedback, "iv_image");
        tap(inSheet("tv_shot"));
        // Tapping the sheet's shot option starts the imgsel camera activity for a result, and that
        // intent is used to build a real ISCameraActivity so its own result can be passed back.
        Intent camera = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals("com.yuyh.library.imgsel.ui.ISCameraActivity", camera.getComponent().getClassName());
        ISCameraActivity shot = Robolectric.buildActivity(ISCameraActivity.class, camera).setup().get();
        // The system camera saves its photo; the media store hands it back through a file descriptor, as on a device.
        Intent capture = shadowOf(shot).getNextStartedActivityForResult().intent;
        // PickSteps.image writes an image file of the given colour and returns its path.
        File photo = new File(PickSteps.image(feedback, "shot", Color.RED));
        // The EXTRA_OUTPUT uri is registered on the shadow content resolver, so reading that uri
        // opens the red file read-only.
        shadowOf(shot.getContentResolver()).registerInputStreamSupplier(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> {
            try {
                return new ParcelFileDescriptor.AutoCloseInputStream(ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Once it gets RESULT_OK for its capture request, ISCameraActivity reads the photo and
        // finishes; waitFor idles the looper until that has happened.
        shadowOf(shot).receiveResult(capture, Activity.RESULT_OK, null);
        TestServer.waitFor(shot::isFinishing);
        // ISCameraActivity's result code and data are forwarded to FeedbackActivity as the answer
        // to its own request.
        shadowOf(feedback).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The counter shows the images held out of four: it reads 1/4 after the camera photo and
        // 4/4 after the three album images, at which point iv_add disappears.
        assertEquals("1/4", text(feedback, "tv_image_number"));
        tap(feedback, "iv_image");
        tap(inSheet("tv_album"));
        PickSteps.pickImages(feedback, PickSteps.image(feedback, "a", Color.GREEN),
                PickSteps.image(feedback, "b", Color.BLUE), PickSteps.image(feedback, "c", Color.GRAY));
        assertEquals("4/4", text(feedback, "tv_image_number"));
        assertNull(Screen.shown(feedback, "iv_add"));

        assertTrue(Screen.shown(feedback, "tv_comment").isEnabled());
        int before = sent.size();
        tap(feedback, "tv_comment");
        // The screen finishes after sending, so waiting for it to finish is how the test knows the
        // post has gone through.
        TestServer.waitFor(feedback::isFinishing);

        assertEquals(before + 1, sent.size());
        JsonObject f = sent.get(sent.size() - 1);
        assertEquals("2", f.get("type").getAsString());
        assertEquals("课程视频播放到一半会卡住", f.get("content").getAsString());
        assertEquals("13912345678", f.get("contactInfo").getAsString());
        assertTrue(f.has("appVersion") && f.has("systemVersion"));
        // Four different objects: the images are named in the same millisecond, yet none overwrites another.
        JsonArray urls = f.getAsJsonArray("urls");
        Set<String> distinct = new HashSet<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i).getAsString(), prefix = "https://app-uploads.files.example/";
            // Each URL must start with the upload prefix followed by user/ANDROID and must be new
            // to the set, since distinct.add returns false for a repeat.
            assertTrue(url, url.startsWith(prefix + "user/ANDROID") && distinct.add(url));
            // The part after the prefix is the object's key, and it is looked up under app-uploads
            // in the temporary folder so that every URL is backed by a stored file.
            assertTrue(url, new File(oss.getRoot(), "app-uploads/" + url.substring(prefix.length())).isFile());
        }
        assertEquals(4, distinct.size());
    }

    @Test
    public void tooShortTextOrNoCategoryKeepsSubmitOffAndSendsNothing() {
        // The hit count on the feedback path is taken before anything happens, and it is compared
        // at the end to show that no request was sent.
        int hits = TestServer.get().store().hits("user/user-feedback");
        assertFalse(Screen.shown(feedback, "tv_comment").isEnabled());
        assertTrue(Screen.texts(feedback.getWindow().getDecorView()).contains("问题描述至少5个字"));

        type("et_text", "一二三四五");
        assertFalse(Screen.shown(feedback, "tv_comment").isEnabled()); // no category yet
        chooseCategory("其它");
        assertTrue(Screen.shown(feedback, "tv_comment").isEnabled());
        type("et_text", "一二三四");
        assertFalse(Screen.shown(feedback, "tv_comment").isEnabled());
        type("et_text", "一二三四五");
        // Replacing all five characters with "" at once must turn submit off again, not just
        // deleting one character.
        type("et_text", ""); // all of it deleted at once
        assertFalse(Screen.shown(feedback, "tv_comment").isEnabled());

        TestServer.waitFor(() -> true);
        assertEquals(hits, TestServer.get().store().hits("user/user-feedback"));
        // Nothing was submitted, so the screen is still open.
        assertFalse(feedback.isFinishing());
    }
}
