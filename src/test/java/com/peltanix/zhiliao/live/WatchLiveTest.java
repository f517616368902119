/*
 * Robolectric tests of watching a live in LiveDetailActivity: its player URL, the full-screen
 * toggle, sending and receiving chat through the live's IM group, leaving the group on exit, and
 * the history on return. The static helpers watch, chat, say and otherSays are shared with
 * ReplayTest. watch must run first, because say and the row checks need the InteractionFragment to
 * have joined the group while IM is logged in as the app's user. otherSays changes the login of
 * the shared V2TIMManager and then restores it. Lives.removeAdded runs after each test.
 */
package com.peltanix.zhiliao.live;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.LiveDetailActivity;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.fragment.InteractionFragment;
import com.peltanix.zhiliao.utils.SPHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.live2.V2TXLiveDef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Watching a live: the player, full screen, the chat of the live's group, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void removeLives() {
        Lives.removeAdded();
    }

    /** Opens the live as its callers do and waits until its chat has joined the live's group. */
    static ActivityController<LiveDetailActivity> watch(Application app, String id, String imUser) {
        // setup() runs the activity to resumed, which is when its fragments, the comment field
        // among them, exist.
        ActivityController<LiveDetailActivity> c = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent(app, LiveDetailActivity.class).putExtra("id", id)).setup();
        // Four conditions, all needed before say can work: the comment field is shown, IM is
        // logged in as imUser, the InteractionFragment exists, and its private isJoin flag, read
        // by reflection through Lives.field, is true.
        TestServer.waitFor(() -> Screen.shown(c.get(), "et_comment") != null && imUser.equals(V2TIMManager.getInstance().getLoginUser())
                && chat(c.get()) != null && Boolean.TRUE.equals(Lives.field(chat(c.get()), "isJoin")));
        return c;
    }

    static Object chat(LiveDetailActivity a) {
        // Returns the first InteractionFragment in the activity's fragment manager, or null while
        // none has been added; watch keeps checking until one is there.
        for (Object f : a.getSupportFragmentManager().getFragments()) if (f instanceof InteractionFragment) return f;
        return null;
    }

    /** Types into the chat's field and presses the keyboard's send key. */
    static void say(LiveDetailActivity a, String text) {
        EditText field = (EditText) Screen.shown(a, "et_comment");
        field.setText(text);
        // Goes through the editor-action path the send key uses, so the app's own listener handles
        // the text. Idling the main looper then runs posted work before the caller checks rows or
        // the cleared field.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Another viewer (another IM user) says text in the group; the app's user is then logged in again. */
    static void otherSays(String group, String text, String appUser) {
        V2TIMManager im = V2TIMManager.getInstance();
        // Logs the shared IM singleton in as a viewer named after the group, so the message below
        // has a different sender. Every callback is null, so no result is checked here.
        im.login("viewer-" + group, "sig-of-viewer", null);
        im.joinGroup(group, "", null);
        im.sendGroupTextMessage(text, group, 0, null);
        // Logs the app's user back in; otherwise later IM calls in the test would run as the
        // viewer.
        im.login(appUser, "sig", null);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void watchingALivePlaysItsStreamTogglesFullScreenChatsAndLeavesTheGroup() {
        UserBean user = Lives.signIn("13900003001");
        JsonObject live = Lives.add("在线答疑直播", -10);
        String id = live.get("id").getAsString();
        ActivityController<LiveDetailActivity> c = watch(app, id, user.getUserId());
        LiveDetailActivity a = c.get();

        // mLivePlayer is not public, so it and its url and rotation fields are read by reflection.
        Object player = Lives.field(a, "mLivePlayer");
        assertEquals(live.get("liveUrl").getAsString(), Lives.field(player, "url"));

        // The first tap enters full screen: the pager and ll_view1 go, the player frame matches
        // its parent, and the rotation is 90 degrees. The second tap brings all of it back, with
        // rotation 0.
        Lives.tap(a, "iv_quanping");
        assertNull(Screen.shown(a, "vp_view"));
        assertNull(Screen.shown(a, "ll_view1"));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, Screen.shown(a, "fl_layout").getLayoutParams().height);
        assertEquals(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation90, Lives.field(player, "rotation"));
        Lives.tap(a, "iv_quanping");
        assertTrue(Screen.shown(a, "vp_view") != null && Screen.shown(a, "fl_layout").getLayoutParams().height > 0);
        assertEquals(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0, Lives.field(player, "rotation"));

        say(a, "老师您好");
        // A message that was sent clears the box.
        assertEquals("", ((EditText) Screen.shown(a, "et_comment")).getText().toString());
        otherSays(id, "大家好", user.getUserId());
        RecyclerView rows = (RecyclerView) Screen.shown(a, "rv_data");
        // Two rows: the user's own message and the viewer's.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        List<String> shown = Screen.texts(rows);
        // viewer-<id> appears among the row texts, so the other sender's IM id is shown with its
        // message.
        assertTrue(shown.toString(), shown.contains("老师您好") && shown.contains("大家好") && shown.contains("viewer-" + id));

        Lives.tap(a, "iv_back");
        // iv_back finishes the activity, and the controller then takes it through pause, stop and
        // destroy, so leaving the group has happened before the send below.
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        int[] code = {0};
        // A send after leaving is expected to fail with code 1004. The assertion reads code[0]
        // right after the call, which relies on onError having run by then.
        V2TIMManager.getInstance().sendGroupTextMessage("还在吗", id, 0, new V2TIMValueCallback<V2TIMMessage>() {
            @Override public void onSuccess(V2TIMMessage m) { }
            @Override public void onError(int c2, String desc) { code[0] = c2; }
        });
        assertEquals(1004, code[0]); // no longer a member of the live's group

        // Back in the live, its history is listed oldest first.
        RecyclerView again = (RecyclerView) Screen.shown(watch(app, id, user.getUserId()).get(), "rv_data");
        // Re-entering loads the group's history, so the same two messages come back.
        TestServer.waitFor(() -> again.getAdapter().getItemCount() == 2);
        shown = Screen.texts(again);
        assertTrue(shown.toString(), shown.indexOf("老师您好") < shown.indexOf("大家好"));
    }

    @Test
    public void aSignedInUsersChatShowsTheNicknameOnTheFirstVisit() {
        UserBean user = Lives.signIn("13900003003");
        // Sets the SP_GUIDE value before MainActivity is built.
        SPHelper.setString(app, "SP_GUIDE", "SP_GUIDE");
        // Counts user/user-info hits before Home opens, so the wait below sees that Home fetched
        // the user's info at least once more.
        int before = TestServer.get().store().hits("user/user-info");
        Robolectric.buildActivity(MainActivity.class).setup(); // Home, after sign-in, gives IM the nickname
        TestServer.waitFor(() -> TestServer.get().store().hits("user/user-info") > before);
        LiveDetailActivity a = watch(app, Lives.add("首次进入的直播", -10).get("id").getAsString(), user.getUserId()).get();
        say(a, "老师好");
        // The nickname row, 用户3003, matches the last four digits of the signed-in phone number,
        // and it comes before the message.
        assertEquals(Arrays.asList("用户3003", "老师好"), Screen.texts(Screen.shown(a, "rv_data")));
    }

    @Test
    public void anEmptyChatMessageIsNotSent() {
        UserBean user = Lives.signIn("13900003002");
        String id = Lives.add("空消息测试直播", -10).get("id").getAsString();
        LiveDetailActivity a = watch(app, id, user.getUserId()).get();
        // Whitespace alone is treated as empty: the toast shows, no row is added, and the group's
        // cloud history stays empty.
        say(a, "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) Screen.shown(a, "rv_data")).getAdapter().getItemCount());
        // -1 means onSuccess never ran; the check expects 0, which is a successful call with an
        // empty list.
        int[] count = {-1};
        com.tencent.imsdk.v2.V2TIMMessageListGetOption o = new com.tencent.imsdk.v2.V2TIMMessageListGetOption();
        o.setGetType(com.tencent.imsdk.v2.V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG);
        // Asks for up to 100 older cloud messages of this group, far more than the test could have
        // sent.
        o.setCount(100);
        o.setGroupID(id);
        V2TIMManager.getMessageManager().getHistoryMessageList(o, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override public void onSuccess(List<V2TIMMessage> l) { count[0] = l.size(); }
            @Override public void onError(int c2, String desc) { }
        });
        assertEquals(0, count[0]);
    }
}
