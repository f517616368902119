/*
 * Robolectric tests that drive the message-center screen against the in-process test server, with
 * Home.call and Home.envelope acting as either the signed-in user (MyApp.Token) or a second user's
 * token. The first test has the other user comment on, like and follow the signed-in user, so the
 * comment, like and new-follower tabs each hold one unread item. It then checks that opening each
 * tab clears that tab's badge, until the server's unread total is 0. The second test checks a
 * fresh account's empty lists. The third checks the server's rules for follows, comment messages,
 * read-state types and tokens.
 */
package com.peltanix.zhiliao.home;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.DynamicDetailsActivity;
import com.peltanix.zhiliao.activity.MessageCenterActivity;
import com.peltanix.zhiliao.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The message center's comment, like, new-follower and system tabs with their unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    /**
     * Serves only as the context for the intent that starts the screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the screen sends its requests here, but the
     * answers arrive later; callers therefore poll with TestServer.waitFor before reading the
     * views.
     */
    private MessageCenterActivity open() {
        return Robolectric.buildActivity(MessageCenterActivity.class, new Intent(app, MessageCenterActivity.class)).setup().get();
    }

    /**
     * Gives null when no shown view has this id, so a hidden badge reads as null. The cast means
     * it may only be used for text views.
     */
    private static String shownText(MessageCenterActivity a, String id) {
        View v = Screen.shown(a, id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void othersCommentsLikesAndFollowsArriveAndEachOpenedTabIsMarkedRead() {
        // SignIn.as leaves this user's token in MyApp.Token, so every later call made with
        // MyApp.Token acts as this user.
        UserBean me = SignIn.as("13900000701");
        Home.call("POST", "dynamic/publish-dynamic", MyApp.Token, "{\"title\":\"\",\"content\":\"宝宝会走路了\",\"materialList\":[]}");
        String postId = null;
        // The post's id is looked up in the server's table by its unique content. The store is
        // locked while its table is walked, as the Lives helpers do when they change tables.
        synchronized (TestServer.get().store()) {
            for (JsonObject d : TestServer.get().store().table("dynamics"))
                if (d.get("content").getAsString().equals("宝宝会走路了")) postId = d.get("id").getAsString();
        }
        String other = Home.otherUser("13900000702");
        // Together with the like and follow below, this leaves exactly one unread item in each of
        // the comment, like and new-follower tabs.
        Home.call("POST", "comment/publish-comment", other, "{\"content\":\"太棒了\",\"sourceId\":\"" + postId + "\",\"sourceType\":\"1\",\"replyCommentId\":\"\"}");
        Home.call("POST", "dynamic/thumbs-up", other, "{\"likeObjectId\":\"" + postId + "\",\"likeType\":\"1\"}");
        Home.call("POST", "user/user-follow", other, "{\"followUserId\":\"" + me.getUserId() + "\"}");

        MessageCenterActivity a = open();
        assertEquals("消息中心", shownText(a, "tv_title"));
        // The comment tab is shown first and counts as opened, so its badge tv_num1 goes away
        // while the like badge tv_num2 still shows 1.
        TestServer.waitFor(() -> Home.text(a, "太棒了") != null && "1".equals(shownText(a, "tv_num2")) && Screen.shown(a, "tv_num1") == null);
        assertNotNull(Home.text(a, "用户0702"));
        assertNotNull(Home.text(a, "宝宝会走路了"));
        // New followers and system messages show 1 each; the system one is present even for a
        // fresh account (see the second test).
        assertEquals("1", shownText(a, "tv_num3"));
        assertEquals("1", shownText(a, "tv_num4"));

        // The row's click listener sits two levels above the comment's text view, so the tap goes
        // to that ancestor. The detail screen must get the post's id and the commenter's nickname.
        Home.tap((View) Home.text(a, "太棒了").getParent().getParent());
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getStringExtra("dynamicId"));
        assertEquals("用户0702", post.getStringExtra("nickname"));

        // Opening the like tab marks its items read, so its badge disappears.
        Home.tap(a, "tv_type2");
        TestServer.waitFor(() -> Home.text(a, "赞了你的动态") != null && Screen.shown(a, "tv_num2") == null);

        Home.tap(a, "tv_type3");
        // A follower row offers a follow-back button; tapping it makes the pair mutual ("互相关注"),
        // and tapping again cancels the follow-back and the button returns to "关注".
        TestServer.waitFor(() -> Home.text(a, "关注") != null && Screen.shown(a, "tv_num3") == null);
        Home.tap(Home.text(a, "关注"));
        TestServer.waitFor(() -> Home.text(a, "互相关注") != null);
        Home.tap(Home.text(a, "互相关注"));
        TestServer.waitFor(() -> Home.text(a, "关注") != null);

        Home.tap(a, "tv_type4");
        // The system tab is the last one opened, so once its badge is gone the server's unread
        // total must be 0.
        TestServer.waitFor(() -> Home.text(a, "欢迎使用智疗") != null && Screen.shown(a, "tv_num4") == null);
        assertEquals(0, Home.call("GET", "messageRemind/selectAll", MyApp.Token, null).getAsInt());
    }

    @Test
    public void withoutMessagesTheTabsShowEmptyLists() {
        SignIn.as("13900000703");
        MessageCenterActivity a = open();
        // The system badge showing 1 signals that the counts have loaded. Without it, the empty
        // list and the null badges below could pass before anything arrived.
        TestServer.waitFor(() -> "1".equals(shownText(a, "tv_num4")));
        RecyclerView comments = (RecyclerView) Screen.shown(a, "rv_data");
        assertEquals(0, comments.getAdapter().getItemCount());
        assertNull(Screen.shown(a, "tv_num2"));
        assertNull(Screen.shown(a, "tv_num3"));
    }

    @Test
    public void followsAndMessagesKeepTheirRules() {
        UserBean me = SignIn.as("13900000704");
        // The same body serves for following and cancelling; in every call it targets the
        // signed-in user.
        String other = Home.otherUser("13900000705"), follow = "{\"followUserId\":\"" + me.getUserId() + "\"}";
        // envelope returns the whole response, so the rejection message can be read; a user may
        // not follow themself.
        assertEquals("不能关注自己", Home.envelope("POST", "user/user-follow", MyApp.Token, follow).get("msg").getAsString());
        Home.call("POST", "user/user-follow", other, follow);
        // A second follow from the same user is rejected with "已关注".
        assertEquals("已关注", Home.envelope("POST", "user/user-follow", other, follow).get("msg").getAsString());
        Home.call("POST", "user/cancel-user-follow", other, follow);
        // Cancelling a follow that no longer exists is rejected with "尚未关注".
        assertEquals("尚未关注", Home.envelope("POST", "user/cancel-user-follow", other, follow).get("msg").getAsString());
        Home.call("POST", "user/user-follow", other, follow);
        // The follow, cancel and follow again still leave a single fan message, not two.
        assertEquals("one row per follower", 1, Home.call("GET", "messageRemind/fans-message?page=1", MyApp.Token, null)
                .getAsJsonObject().get("total").getAsInt());

        Home.call("POST", "dynamic/publish-dynamic", MyApp.Token, "{\"content\":\"今天练习了翻身\"}");
        String postId = null;
        synchronized (TestServer.get().store()) {
            for (JsonObject d : TestServer.get().store().table("dynamics"))
                if (d.get("content").getAsString().equals("今天练习了翻身")) postId = d.get("id").getAsString();
        }
        // The author's own comment on their own post must not produce a message; only the other
        // user's comment below counts.
        Home.call("POST", "comment/publish-comment", MyApp.Token, "{\"content\":\"自己的评论\",\"sourceId\":\"" + postId + "\",\"sourceType\":\"1\"}");
        Home.call("POST", "comment/publish-comment", other, "{\"content\":\"加油\",\"sourceId\":\"" + postId + "\",\"sourceType\":\"1\"}");
        assertEquals("no message for one's own comment", 1, Home.call("GET", "messageRemind/comment-message?page=1", MyApp.Token, null)
                .getAsJsonObject().get("total").getAsInt());
        // Deleting the post takes its comments off the comment-message list, so the total drops
        // from 1 to 0.
        Home.call("POST", "dynamic/delete-dynamic", MyApp.Token, "{\"dynamicId\":\"" + postId + "\"}");
        assertEquals("a deleted post's comments leave the list", 0, Home.call("GET", "messageRemind/comment-message?page=1", MyApp.Token, null)
                .getAsJsonObject().get("total").getAsInt());
        // "all" is not an accepted read-state type, and the request fails with status 400.
        assertEquals(400, Home.envelope("POST", "messageRemind/update-read-state", MyApp.Token, "{\"type\":\"all\"}").get("httpStatus").getAsInt());
        // A malformed or expired authorization value is refused with 401.
        assertEquals(401, Home.envelope("GET", "messageRemind/not-read-num", "Bear stale", null).get("httpStatus").getAsInt());
    }
}
