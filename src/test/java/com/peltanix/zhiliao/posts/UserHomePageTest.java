/*
 * Tests another person's home page, UserHomePageActivity, on a very tall screen. Each test seeds
 * that person and their posts on the server through Posts, signs a different viewer into the app,
 * and builds the page with the owner's userId. It then waits on the rendered texts. The first test
 * checks the profile header, that a private post stays hidden, and that the like, collect, follow
 * and comment actions on a row change both the row and the server's counts, plus where each link
 * leads. The second checks that a long press on a row's comment count files a report with exactly
 * one reason.
 */
package com.peltanix.zhiliao.posts;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.CircleActivity;
import com.peltanix.zhiliao.activity.DynamicDetailsActivity;
import com.peltanix.zhiliao.activity.FansListActivity;
import com.peltanix.zhiliao.activity.FollowListActivity;
import com.peltanix.zhiliao.activity.ReportActivity;
import com.peltanix.zhiliao.activity.UserHomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.peltanix.zhiliao.posts.MyHomePageTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Another user's home page (UserHomePageActivity), opened with their userId. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class UserHomePageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server is fetched first and the token blanked, so each test signs its own viewer in.
     */
    @Before
    public void server() {
        TestServer.get();
        MyApp.Token = "";
    }

    @Test
    public void showsTheirProfileCirclesAndPublicPostsWithTheRowActions() {
        // ta holds the owner's {token, userId}.
        String[] ta = Posts.person("语言康复的妈妈");
        Posts.api(ta[0], "POST", "user/edit-user-info", "{\"signature\":\"每天进步一点点\"}");
        // The signature and one joined circle are set as the owner, giving the header known
        // values; the circle count must then read 1.
        Posts.api(ta[0], "POST", "circle/join-circle", "{\"circleId\":\"601\"}");
        // Stored straight in the server as public (privacyStatus 0).
        String open = Posts.post(ta[1], "", "公开的动态");
        // Published through the API with privacyStatus 1, so another viewer must not see it.
        Posts.api(ta[0], "POST", "dynamic/publish-dynamic", "{\"content\":\"只给自己看的动态\",\"privacyStatus\":\"1\",\"materialList\":[]}");
        // The viewer signs in after the seeding, so the app's token is the viewer's and not the
        // owner's.
        SignIn.as("13911110031");

        UserHomePageActivity a = Robolectric.buildActivity(UserHomePageActivity.class,
                new Intent(app, UserHomePageActivity.class).putExtra("userId", ta[1])).setup().get();
        // On a timeout, Posts.await adds whatever the page shows to its failure message.
        Posts.DEBUG = () -> Posts.texts(a);
        // Waits for both the post list and the nickname before any header field is read.
        Posts.await(() -> Posts.shows(root(a), "公开的动态") && Posts.text(root(a), "tv_nick_name").equals("语言康复的妈妈"));
        assertEquals("TA的主页", Posts.text(root(a), "tv_title"));
        assertEquals("每天进步一点点", Posts.text(root(a), "tv_autograph"));
        assertEquals("加入的圈子（1）", Posts.text(root(a), "tv_circleNum"));
        // The private post must be absent for a viewer who is not its owner.
        assertFalse(Posts.shows(root(a), "只给自己看的动态"));

        // The row is looked up again for every step, and each wait checks that the row's own count
        // turns to 1.
        Posts.tapIn(Posts.row(root(a), "公开的动态"), "tv_likeNum");
        Posts.await(() -> Posts.text(Posts.row(root(a), "公开的动态"), "tv_likeNum").equals("1"));
        Posts.tapIn(Posts.row(root(a), "公开的动态"), "tv_collectionNum");
        Posts.await(() -> Posts.text(Posts.row(root(a), "公开的动态"), "tv_collectionNum").equals("1"));
        Posts.tapIn(Posts.row(root(a), "公开的动态"), "tv_follow");
        // Following the author hides the row's follow button, so Posts.in no longer finds a shown
        // tv_follow.
        Posts.await(() -> Posts.in(Posts.row(root(a), "公开的动态"), "tv_follow") == null);
        // The comment count opens a comment dialog. Sending from its box through the IME send
        // action posts the comment, after which the dialog's title counts one.
        Posts.tapIn(Posts.row(root(a), "公开的动态"), "tv_commentNum");
        Posts.await(() -> Posts.dialog() != null);
        EditText box = (EditText) Posts.in(Posts.dialog(), "et_text_dialog");
        box.setText("向你学习");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Posts.await(() -> Posts.shows(Posts.dialog(), "向你学习") && Posts.text(Posts.dialog(), "tv_dialog_title").equals("共1条评论"));
        // iv_black_dialog closes the dialog, leaving none showing.
        Posts.tapIn(Posts.dialog(), "iv_black_dialog");
        assertNull(Posts.dialog());
        // The server's detail of the post, read as the owner, confirms that the like, the collect
        // and the comment were all stored.
        JsonObject post = Posts.api(ta[0], "GET", "dynamic/get-dynamic-detail?dynamicId=" + open, null).getAsJsonObject();
        assertEquals("1", post.get("likeNum").getAsString());
        assertEquals("1", post.get("collectionNum").getAsString());
        assertEquals("1", post.get("commentNum").getAsString());

        // Each of the three links must pass the owner's id, not the viewer's.
        Posts.tap(a, "ll_follow");
        assertEquals(ta[1], Posts.started(a, FollowListActivity.class).getStringExtra("userId"));
        Posts.tap(a, "ll_fans");
        assertEquals(ta[1], Posts.started(a, FansListActivity.class).getStringExtra("userId"));
        Posts.tap(a, "ll_circle");
        assertEquals(ta[1], Posts.started(a, CircleActivity.class).getStringExtra("userId"));
        // Tapping the row itself opens the post detail with that post's id.
        Posts.click(Posts.row(root(a), "公开的动态"));
        assertEquals(open, Posts.started(a, DynamicDetailsActivity.class).getStringExtra("dynamicId"));
    }

    @Test
    public void aLongPressOnACommentCountReportsThatPostWithTheCheckedReason() {
        String[] ta = Posts.person("卖课的人");
        String open = Posts.post(ta[1], "", "加微信领课程");
        String me = SignIn.as("13911110032").getUserId();
        UserHomePageActivity a = Robolectric.buildActivity(UserHomePageActivity.class,
                new Intent(app, UserHomePageActivity.class).putExtra("userId", ta[1])).setup().get();
        Posts.await(() -> Posts.shows(root(a), "加微信领课程"));
        // performLongClick returns true only when a listener consumed the press.
        assertTrue(Posts.in(Posts.row(root(a), "加微信领课程"), "tv_commentNum").performLongClick()); // consumed
        // The started intent is built into a real ReportActivity so that the report can be filed.
        ReportActivity r = Robolectric.buildActivity(ReportActivity.class, Posts.started(a, ReportActivity.class)).setup().get();
        Posts.click(Posts.row(root(r), "广告推销"));
        // tv_comment submits the report. The screen finishes afterwards, so waiting on isFinishing
        // puts the server read after the report was sent.
        Posts.tap(r, "tv_comment");
        Posts.await(r::isFinishing);
        // The report is picked by the viewer's id, since the table can hold reports from other
        // users.
        JsonObject report = TestServer.get().store().table("reports").stream()
                .filter(o -> o.get("userId").getAsString().equals(me)).findFirst().get();
        // Report type 1, with the reported post as its source.
        assertEquals(open, report.get("sourceId").getAsString());
        assertEquals("1", report.get("reportType").getAsString());
        assertEquals("广告推销", report.get("reasonName").getAsString()); // one reason, no comma after it
    }
}
