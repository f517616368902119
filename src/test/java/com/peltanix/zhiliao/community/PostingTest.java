/*
 * Drives PostingActivity from the feed, from a circle and on its own, then checks the rows the
 * test server stores. Uploads go to a temporary folder named through the zhiliao.oss.dir system
 * property, so the uploaded files can be compared byte for byte with the pictures the test made.
 * pickImages supplies pictures by answering the picker's result with JPEG files from the cache
 * folder, and the course-link screen is built and its result handed back by hand. One test swaps
 * in a MediaMetadataRetriever shadow that fails on network sources, to check that a video post
 * still goes through.
 */
package com.peltanix.zhiliao.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.CircleDetailsActivity;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.activity.PostingActivity;
import com.peltanix.zhiliao.activity.RelationActivity;
import com.peltanix.zhiliao.fragment.DynamicFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static com.peltanix.zhiliao.community.Community.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting (PostingActivity) from the feed and from a circle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PostingTest extends CommunityCase {
    /**
     * A fresh folder per test; uploaded objects are expected under its example-bucket subfolder.
     */
    @Rule
    public TemporaryFolder oss = new TemporaryFolder();

    @Before
    public void storage() {
        // Set in @Before so each test's uploads land in that test's own folder.
        System.setProperty("zhiliao.oss.dir", oss.getRoot().getPath());
        // Storage and media-image permissions are granted on the application's shadow before any
        // picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    private static PostingActivity open(Intent intent) {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(PostingActivity.class, intent).setup().get();
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) Screen.shown(a, id)).setText(text);
    }

    /** The media grid's tiles: picked images, then the add tile. */
    private static ViewGroup tiles(Activity a) {
        // Looked up again on every call, since the grid's children change with each pick and
        // delete.
        return (ViewGroup) in(root(a), "rv_image");
    }

    /** Taps the add tile and answers the image picker stand-in with these pictures. */
    private static void pickImages(PostingActivity a, int... colors) throws Exception {
        ViewGroup grid = tiles(a);
        // The add tile sits last, after the picked images.
        tap(grid.getChildAt(grid.getChildCount() - 1), "iv_image");
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.lcw.library.imagepicker.activity.ImagePickerActivity", picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int c : colors) {
            // Each color becomes a 16×16 bitmap, saved as a JPEG at quality 90.
            Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            b.eraseColor(c);
            // Names carry the index and the color int, so the first red picture is "pick0" plus
            // Color.RED's value; the first test rebuilds that name to compare bytes.
            File f = new File(a.getCacheDir(), "pick" + paths.size() + c + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getAbsolutePath());
        }
        // The picker is never run: its RESULT_OK reply, with the paths under "selectItems", goes
        // straight to the activity, and the looper is idled so the grid updates.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postsTitleTextImagesAndALinkedCourseAndThePostShowsInTheFeed() throws Exception {
        String me = signIn();
        MainActivity main = start();
        tap(page(main, DynamicFragment.class), "iv_post");
        PostingActivity a = open(started(main, PostingActivity.class));
        // The post button starts disabled and becomes enabled once text is in.
        assertFalse(Screen.shown(a, "tv_post").isEnabled());
        type(a, "et_title", "训练打卡第一天");
        type(a, "et_text", "今天完成了发音和精细动作训练");
        // The title has 7 characters, counted against a limit of 20.
        assertEquals("7/20", text(root(a), "tv_title_number"));
        assertTrue(Screen.shown(a, "tv_post").isEnabled());
        pickImages(a, Color.RED, Color.BLUE, Color.GREEN);
        RecyclerView grid = (RecyclerView) tiles(a);
        // onMove from position 0 to 1 swaps red and blue, as a drag would.
        a.new MyItemTouchHelper().onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        shadowOf(Looper.getMainLooper()).idle(); // dragged: blue, red, green
        // Deleting the tile now at 0 removes blue.
        tap(grid.findViewHolderForAdapterPosition(0).itemView, "iv_delete");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tiles(a).getChildCount()); // red, green and the add tile

        tap(root(a), "ll_relation");
        // The link screen starts for a result and is built from that intent; its result code and
        // intent are then passed back to the posting screen by hand.
        Intent relation = shadowOf(a).getNextStartedActivityForResult().intent;
        RelationActivity picker = Robolectric.buildActivity(RelationActivity.class, relation).setup().get();
        tap(root(picker), "all_course");
        TestServer.waitFor(() -> row(root(picker), "家庭语言启蒙课") != null);
        tap(rowOf(root(picker), "家庭语言启蒙课"));
        // Picking a course finishes the picker.
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(relation, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.texts(root(a)).contains("家庭语言启蒙课"));

        tap(root(a), "tv_post");
        TestServer.waitFor(a::isFinishing);
        JsonObject d = rows("dynamics", "content", "今天完成了发音和精细动作训练").get(0);
        assertEquals(me, d.get("userId").getAsString());
        assertEquals("训练打卡第一天", d.get("title").getAsString());
        // With images attached, the stored post has materialType "1", type "1" and privacyStatus
        // "0".
        assertEquals("1", d.get("materialType").getAsString());
        assertEquals(Arrays.asList("1", "0"), Arrays.asList(d.get("type").getAsString(), d.get("privacyStatus").getAsString()));
        JsonArray media = d.getAsJsonArray("materialVOS");
        assertEquals(2, media.size());
        for (int i = 0; i < 2; i++) {
            // Each material URL, minus its bucket prefix, names a file under the temporary
            // folder's example-bucket directory.
            String url = media.get(i).getAsJsonObject().get("materialUrl").getAsString(), prefix = "https://example-bucket.oss.example/";
            assertTrue(url, new File(oss.getRoot(), "example-bucket/" + url.substring(prefix.length())).isFile());
        }
        String first = media.get(0).getAsJsonObject().get("materialUrl").getAsString().substring("https://example-bucket.oss.example/".length());
        // The first uploaded file has the red picture's bytes, so the drag and the delete left red
        // first and the upload kept the file unchanged.
        assertArrayEquals(Files.readAllBytes(new File(a.getCacheDir(), "pick0" + Color.RED + ".jpg").toPath()),
                Files.readAllBytes(new File(oss.getRoot(), "example-bucket/" + first).toPath()));
        // The chosen course is sent as a one-element courseIds array.
        assertEquals("[\"2001\"]", d.get("courseIds").toString());

        comeBack();
        TestServer.waitFor(() -> row(page(main, DynamicFragment.class), "今天完成了发音和精细动作训练") != null);
        View row = rowOf(page(main, DynamicFragment.class), "今天完成了发音和精细动作训练");
        // Back on the feed, the row counts one linked item and shows both images.
        assertEquals("我关联的(1)", text(row, "tv_guanlian"));
        assertEquals(2, ((ViewGroup) in(row, "rv_image")).getChildCount());
    }

    @Test
    public void postsIntoACircleWhereItShows() {
        String circle = circle("言语训练圈", "言语训练交流");
        String me = signIn();
        ActivityController<CircleDetailsActivity> shown = Robolectric.buildActivity(CircleDetailsActivity.class,
                new Intent(app(), CircleDetailsActivity.class).putExtra("id", circle)).setup();
        CircleDetailsActivity details = shown.get();
        TestServer.waitFor(() -> text(root(details), "tv_circleName").equals("言语训练圈"));
        tap(root(details), "tv_post");
        // For someone not yet a member, the post button first asks them to join; tv_button2 joins,
        // and the member count then reads 1.
        tap(dialog(), "tv_button2"); // joins first
        TestServer.waitFor(() -> text(root(details), "tv_memberNum").equals("1人加入"));
        assertEquals(circle, rows("circleMembers", "userId", me).get(0).get("circleId").getAsString());
        // A second tap, now as a member, starts PostingActivity.
        tap(root(details), "tv_post");
        PostingActivity a = open(started(details, PostingActivity.class));
        assertNull(Screen.shown(a, "ll_simi")); // no privacy switch in a circle
        type(a, "et_text", "分享一个练习卷舌音的方法");
        tap(root(a), "tv_post");
        TestServer.waitFor(a::isFinishing);
        JsonObject d = rows("dynamics", "content", "分享一个练习卷舌音的方法").get(0);
        // A circle post is stored with type "2", the circle's id and, with no media, materialType
        // "0".
        assertEquals(Arrays.asList("2", circle, "0"), Arrays.asList(d.get("type").getAsString(), d.get("circleId").getAsString(), d.get("materialType").getAsString()));

        // Pausing and resuming the details screen makes it load again and show the new post.
        shown.pause().resume(); // back from posting
        TestServer.waitFor(() -> row(root(details), "分享一个练习卷舌音的方法") != null);
    }

    @Test
    public void anEmptyPostCannotBeSentAndRemovedPicturesLeaveATextPost() throws Exception {
        signIn();
        PostingActivity a = open(new Intent(app(), PostingActivity.class));
        // Text of spaces only still leaves the button disabled.
        type(a, "et_text", "   ");
        assertFalse(Screen.shown(a, "tv_post").isEnabled()); // greyed: a person's tap does not reach it
        // The same empty post, sent straight to the server with a fresh author's token, is refused
        // with a 400.
        JsonObject refused = call(author("空帖测试")[0], "POST", "dynamic/publish-dynamic", "{\"title\":\"\",\"content\":\"\",\"materialList\":[]}");
        assertEquals(400, refused.get("httpStatus").getAsInt()); // the server refuses one too
        assertEquals("请输入内容", refused.get("msg").getAsString());

        // A picture alone enables posting, and it stays enabled even after text is typed and
        // cleared.
        pickImages(a, Color.GREEN);
        assertTrue(Screen.shown(a, "tv_post").isEnabled());
        type(a, "et_text", "配图");
        type(a, "et_text", "");
        assertTrue(Screen.shown(a, "tv_post").isEnabled()); // the picture alone may be posted
        // Removing the only picture disables posting again.
        tap(tiles(a).getChildAt(0), "iv_delete");
        assertFalse(Screen.shown(a, "tv_post").isEnabled()); // nothing left to post
        type(a, "et_text", "先不放图片了");
        tap(root(a), "tv_post");
        TestServer.waitFor(a::isFinishing);
        // The text-only post is stored with materialType "0".
        assertEquals("0", rows("dynamics", "content", "先不放图片了").get(0).get("materialType").getAsString());
    }

    /** A device that cannot read the details of a video on the network. */
    @Implements(MediaMetadataRetriever.class)
    public static class UnreadableRemoteVideo extends ShadowMediaMetadataRetriever {
        /**
         * Only the overload that takes headers is replaced, and it throws for any uri.
         */
        @Implementation
        protected void setDataSource(String uri, Map<String, String> headers) {
            throw new IllegalArgumentException("cannot read " + uri);
        }
    }

    @Test
    @Config(shadows = UnreadableRemoteVideo.class)
    public void aVideoWhoseLengthCannotBeReadIsStillPosted() throws Exception {
        signIn();
        PostingActivity a = open(new Intent(app(), PostingActivity.class));
        type(a, "et_text", "扶站练习视频");
        // With nothing picked yet, the first tile is the add tile.
        tap(tiles(a).getChildAt(0), "iv_image");
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        File clip = new File(a.getCacheDir(), "clip.mp4");
        // A four-byte file named .mp4 is all the picker result needs to carry.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems",
                new ArrayList<>(Arrays.asList(clip.getAbsolutePath()))));
        shadowOf(Looper.getMainLooper()).idle();
        tap(root(a), "tv_post");
        TestServer.waitFor(a::isFinishing);
        // The post is still stored, with materialType "2", even though the shadow makes reading a
        // network source throw.
        assertEquals("2", rows("dynamics", "content", "扶站练习视频").get(0).get("materialType").getAsString());
    }
}
