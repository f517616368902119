/*
 * Robolectric test of my home page, opened with no extras: the profile and its counts, the paged
 * posts, the actions on a post row, the comment sheet, and the screens its buttons start. Data is
 * seeded directly before the screen opens: a fan, a followed user, eleven posts, and the fan's
 * like on the tenth post. follow is also used by FollowAndFansTest. root gives the activity's
 * decor view, which the Posts lookups search.
 */
package com.peltanix.zhiliao.posts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.CircleActivity;
import com.peltanix.zhiliao.activity.DynamicDetailsActivity;
import com.peltanix.zhiliao.activity.FansListActivity;
import com.peltanix.zhiliao.activity.FollowListActivity;
import com.peltanix.zhiliao.activity.MyHomePageActivity;
import com.peltanix.zhiliao.activity.MyInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My home page (MyHomePageActivity), opened with no extras as the Mine tab opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MyHomePageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        // Gets the test server and clears the static token before each test, so earlier sign-ins
        // do not carry over.
        TestServer.get();
        MyApp.Token = "";
    }

    /** Adds a follow as user/user-follow stores one. */
    static void follow(String who, String whom) {
        JsonObject f = new JsonObject();
        f.addProperty("userId", who);
        f.addProperty("followUserId", whom);
        // userId is the one who follows and followUserId the one followed; follow(me, x) puts x on
        // my following list.
        Posts.add("follows", f);
    }

    static View root(Activity a) {
        // The window's decor view is the top of the activity's view tree, so lookups from it reach
        // every view the activity shows.
        return a.getWindow().getDecorView();
    }

    @Test
    public void showsMyProfileCountsAndPagedPostsWithTheirActionsAndTheWaysOn() {
        String me = SignIn.as("13911110021").getUserId();
        String[] fan = Posts.person("粉丝甲"), followed = Posts.person("我关注的人");
        follow(me, followed[1]);
        follow(fan[1], me);
        String ten = null;
        // One screen of posts does not hold all eleven: 我的动态1, the oldest, shows only after load
        // more.
        for (int i = 1; i <= 11; i++) {
            String id = Posts.post(me, "", "我的动态" + i);
            if (i == 10) ten = id;
        }
        // The fan's like, sent as fan[0], gives the tenth post a likeNum of 1 and me a praisedNum
        // of 1 before the screen opens.
        Posts.api(fan[0], "POST", "dynamic/thumbs-up", "{\"likeObjectId\":\"" + ten + "\",\"likeType\":\"1\"}");

        MyHomePageActivity a = Robolectric.buildActivity(MyHomePageActivity.class, new Intent(app, MyHomePageActivity.class)).setup().get();
        Posts.DEBUG = () -> Posts.texts(a);
        // Waits for the newest post and the fan count, both of which come from the server.
        Posts.await(() -> Posts.shows(root(a), "我的动态11") && Posts.text(root(a), "tv_fansNum").equals("1"));
        assertEquals("我的主页", Posts.text(root(a), "tv_title"));
        assertEquals("用户0021", Posts.text(root(a), "tv_nick_name"));
        assertEquals("1", Posts.text(root(a), "tv_praisedNum"));
        assertEquals("1", Posts.text(root(a), "tv_focusNum"));
        assertEquals("TA在忙,没空写签名", Posts.text(root(a), "tv_autograph"));
        assertFalse(Posts.shows(root(a), "我的动态1"));
        ((SmartRefreshLayout) Screen.shown(a, "refreshLayout")).autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Posts.await(() -> Posts.shows(root(a), "我的动态1"));

        // My like on top of the fan's makes 2, and the server's detail, fetched as the fan,
        // agrees.
        Posts.tapIn(Posts.row(root(a), "我的动态10"), "tv_likeNum");
        Posts.await(() -> Posts.text(Posts.row(root(a), "我的动态10"), "tv_likeNum").equals("2"));
        Posts.tapIn(Posts.row(root(a), "我的动态10"), "tv_collectionNum");
        Posts.await(() -> Posts.text(Posts.row(root(a), "我的动态10"), "tv_collectionNum").equals("1"));
        assertEquals("2", Posts.api(fan[0], "GET", "dynamic/get-dynamic-detail?dynamicId=" + ten, null).getAsJsonObject().get("likeNum").getAsString());

        // The comment sheet: a comment goes to the server and counts on the row.
        Posts.tapIn(Posts.row(root(a), "我的动态10"), "tv_commentNum");
        // Tapping the comment count opens a dialog sheet, found through Posts.dialog.
        Posts.await(() -> Posts.dialog() != null);
        assertEquals("共0条评论", Posts.text(Posts.dialog(), "tv_dialog_title"));
        EditText box = (EditText) Posts.in(Posts.dialog(), "et_text_dialog");
        box.setText("自己评论一下");
        // Sending from the sheet's box adds the comment and moves the title from 共0条评论 to 共1条评论.
        // Closing the sheet with iv_black_dialog then shows 1 on the row.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Posts.await(() -> Posts.shows(Posts.dialog(), "自己评论一下") && Posts.text(Posts.dialog(), "tv_dialog_title").equals("共1条评论"));
        Posts.tapIn(Posts.dialog(), "iv_black_dialog");
        Posts.await(() -> Posts.text(Posts.row(root(a), "我的动态10"), "tv_commentNum").equals("1"));

        // Each tap must start the screen named in Posts.started; the follow and fans lists carry
        // my own userId.
        Posts.tap(a, "ll_follow");
        assertEquals(me, Posts.started(a, FollowListActivity.class).getStringExtra("userId"));
        Posts.tap(a, "ll_fans");
        assertEquals(me, Posts.started(a, FansListActivity.class).getStringExtra("userId"));
        Posts.tap(a, "tv_quanzi");
        Posts.started(a, CircleActivity.class);
        Posts.tap(a, "tv_edit");
        Posts.started(a, MyInfoActivity.class);
        // Tapping the row itself opens the post's detail, with its id as dynamicId.
        Posts.click(Posts.row(root(a), "我的动态10"));
        assertEquals(ten, Posts.started(a, DynamicDetailsActivity.class).getStringExtra("dynamicId"));
    }
}
