/*
 * Robolectric tests of the replay screen, LivePlaybackActivity, which is opened with a live's id
 * extra. Each test makes a live through Lives. The chat tests first open the live in
 * LiveDetailActivity through WatchLiveTest's helpers, so that messages exist in the live's group
 * before the live is moved and the replay opens. One test also builds a new MyApp on the stored
 * app data before replaying. The last test checks that a live still on air gives a toast and no
 * video path.
 */
package com.peltanix.zhiliao.live;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.LiveDetailActivity;
import com.peltanix.zhiliao.activity.LivePlaybackActivity;
import com.peltanix.zhiliao.bean.UserBean;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The replay of a live: its video, the chat of the live coming back, its introduction. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    /**
     * The Robolectric application, used as the Intent context for every activity these tests
     * build.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void removeLives() {
        // JUnit runs this after each test, whether the test passed or failed.
        Lives.removeAdded();
    }

    private LivePlaybackActivity replay(String id) {
        // setup() takes the activity through create, start and resume, so its onCreate has read
        // the id extra before the caller looks at views.
        return Robolectric.buildActivity(LivePlaybackActivity.class, new Intent(app, LivePlaybackActivity.class).putExtra("id", id)).setup().get();
    }

    @Test
    public void replayPlaysTheRecordingAndShowsWhatWasSaidDuringTheLive() {
        UserBean user = Lives.signIn("13900004001");
        JsonObject live = Lives.add("感统训练直播", -10);
        String id = live.get("id").getAsString();
        // Watching first, as the signed-in user, puts messages into the live's group, and the
        // replay is expected to list them later.
        ActivityController<LiveDetailActivity> watching = WatchLiveTest.watch(app, id, user.getUserId());
        WatchLiveTest.say(watching.get(), "第一个问题");
        WatchLiveTest.otherSays(id, "谢谢老师", user.getUserId());
        // Tears down the watching activity before the live is moved and the replay is opened.
        watching.pause().stop().destroy();
        Lives.move(live, -3600, -60); // the live has ended

        LivePlaybackActivity a = replay(id);
        TestServer.waitFor(() -> Screen.text(a, "tv_title").equals("感统训练直播"));
        VideoView video = (VideoView) Screen.shown(a, "videoView");
        // Waits for a non-null path first, so the equality below compares the path the screen set,
        // not the null a VideoView has before any is given.
        TestServer.waitFor(() -> shadowOf(video).getVideoPath() != null);
        assertEquals(live.get("fileUrl").getAsString(), shadowOf(video).getVideoPath());

        RecyclerView rows = (RecyclerView) Screen.shown(a, "rv_data");
        // Two rows: the user's own question and the other viewer's thanks.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        List<String> shown = Screen.texts(rows);
        // indexOf requires both messages and puts the question before the thanks, so the list is
        // oldest first. The list itself is the failure message.
        assertTrue(shown.toString(), shown.indexOf("第一个问题") >= 0 && shown.indexOf("第一个问题") < shown.indexOf("谢谢老师"));

        // Tapping fl_type2 is followed by a wait for tv_biaoti. The time row must read the live's
        // startTime after the 开播时间: prefix.
        Lives.tap(a, "fl_type2");
        TestServer.waitFor(() -> Screen.shown(a, "tv_biaoti") != null);
        assertEquals(Arrays.asList("感统训练直播", "开播时间:" + live.get("startTime").getAsString()),
                Arrays.asList(Screen.text(a, "tv_biaoti"), Screen.text(a, "tv_time")));
    }

    @Test
    public void afterANewStartTheReplayStillShowsItsChat() {
        UserBean user = Lives.signIn("13900004003");
        JsonObject live = Lives.add("重新启动后的回放", -10);
        String id = live.get("id").getAsString();
        ActivityController<LiveDetailActivity> watching = WatchLiveTest.watch(app, id, user.getUserId());
        WatchLiveTest.say(watching.get(), "回放里还能看到吗");
        watching.pause().stop().destroy();
        Lives.move(live, -3600, -60);

        // Stands in for a process restart between watching and replaying, so the replay's chat
        // cannot come from anything the earlier activity held.
        startAnew();
        // The new MyApp started IM with no one logged in, so the replay opens only once IM's login
        // user is this user again.
        TestServer.waitFor(() -> user.getUserId().equals(V2TIMManager.getInstance().getLoginUser()));
        LivePlaybackActivity a = replay(id);
        // One row: the single message said while watching.
        TestServer.waitFor(() -> Screen.shown(a, "rv_data") != null && ((RecyclerView) Screen.shown(a, "rv_data")).getAdapter().getItemCount() == 1);
        assertTrue(Screen.texts(Screen.shown(a, "rv_data")).contains("回放里还能看到吗"));
    }

    /**
     * A new start in a new process: the app's statics as a new process has them, and MyApp made anew
     * on the app's stored data (its initIm starts the IM SDK with no one logged in).
     */
    private void startAnew() {
        // Empty strings, so the session values set by Lives.signIn do not carry into the new
        // MyApp.
        MyApp.Token = "";
        MyApp.PATIENT_ID = "";
        MyApp.PATIENT_NAME = "";
        MyApp again = new MyApp();
        // attachBaseContext is protected on ContextWrapper, so it is called by reflection. This
        // gives the new MyApp the running app's base context before onCreate reads stored data
        // through it.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, again, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        again.onCreate();
    }

    @Test
    public void aLiveStillOnAirHasNoReplayYet() {
        Lives.signIn("13900004002");
        LivePlaybackActivity a = replay(Lives.add("尚未结束的直播", -10).get("id").getAsString());
        // No video path is set for a live still on air. The screen raises this toast instead, and
        // the test waits for it before checking the video.
        TestServer.waitFor(() -> "直播尚未结束，暂无回放".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf((VideoView) Screen.shown(a, "videoView")).getVideoPath());
    }
}
