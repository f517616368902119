/*
 * Robolectric tests of a coming live's preview screen, using lives added through Lives and moved
 * in time with Lives.move. The first test places the start 2 h 30 min 30 s ahead and checks the
 * title, start time, description, countdown cells and booking. It then moves the live to on air
 * and to ended, and after each pause and resume the button opens the live or its replay. The
 * second test lets the countdown run out one second at a time until the button enters the live.
 */
package com.peltanix.zhiliao.live;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.LiveBroadcastPreviewDetailActivity;
import com.peltanix.zhiliao.activity.LiveDetailActivity;
import com.peltanix.zhiliao.activity.LivePlaybackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preview of a coming live: its detail, countdown and description, booking, and going on by status. */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void removeLives() {
        Lives.removeAdded();
    }

    @Test
    public void previewCountsDownBooksAndGoesOnToTheLiveAndItsReplay() {
        Lives.signIn("13900002001");
        // The live is added starting now, then moved to exact seconds: start in 2*3600+30*60+30 =
        // 9030 s, end in 4*3600 = 14400 s.
        JsonObject live = Lives.add("语言训练直播预告", 0);
        Lives.move(live, 2 * 3600 + 30 * 60 + 30, 4 * 3600); // starts in 2 h 30 min 30 s
        String id = live.get("id").getAsString();
        ActivityController<LiveBroadcastPreviewDetailActivity> c = Robolectric.buildActivity(
                LiveBroadcastPreviewDetailActivity.class, new Intent(app, LiveBroadcastPreviewDetailActivity.class).putExtra("id", id)).setup();
        LiveBroadcastPreviewDetailActivity a = c.get();
        TestServer.waitFor(() -> Screen.text(a, "tv_delete_title").equals("语言训练直播预告"));

        assertEquals("开播时间：" + live.get("startTime").getAsString(), Screen.text(a, "tv_startTime"));
        // The description's HTML goes into the WebView through loadDataWithBaseURL, so the last
        // loaded data must contain the text that Lives.add wrote.
        assertTrue(shadowOf((WebView) Screen.shown(a, "wv_view")).getLastLoadDataWithBaseURL().data.contains("语言训练直播预告的介绍"));
        assertEquals("预约", Screen.text(a, "tv_comment"));
        // 0 days, 2 hours, 30 minutes (and some seconds) to go; the seconds count down.
        assertEquals("00", Screen.text(a, "tv_time1"));
        assertEquals("02", Screen.text(a, "tv_time2"));
        assertEquals("30", Screen.text(a, "tv_time3"));
        String seconds = Screen.text(a, "tv_time4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second later the seconds drop by one and wrap from 00 to 59: from 30 it is
        // (30+59)%60 = 29, and from 0 it is 59.
        assertEquals((Integer.parseInt(seconds) + 59) % 60, Integer.parseInt(Screen.text(a, "tv_time4")));

        Lives.tap(a, "tv_comment");
        TestServer.waitFor(() -> Screen.text(a, "tv_comment").equals("已预约"));
        Dialog booked = ShadowDialog.getLatestDialog();
        assertTrue(booked.isShowing());
        assertNotNull(Lives.in(booked.getWindow().getDecorView(), "tv_text"));
        // Closes the booking dialog before the live is moved in time.
        Lives.tapIn(booked.getWindow().getDecorView(), "tv_comment");

        // The live starts: back on the preview, its button enters the live.
        Lives.move(live, -60, 3600);
        // The screen reloads the live's status when it resumes, so pause and resume stand in for
        // coming back to it.
        c.pause().resume();
        TestServer.waitFor(() -> Screen.text(a, "tv_comment").equals("进入直播"));
        Lives.tap(a, "tv_comment");
        Intent watch = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(id, watch.getStringExtra("id"));

        // It has ended: the button shows its replay.
        Lives.move(live, -7200, -60);
        c.pause().resume();
        TestServer.waitFor(() -> Screen.text(a, "tv_comment").equals("查看回放"));
        Lives.tap(a, "tv_comment");
        Intent replay = shadowOf(a).getNextStartedActivity();
        assertEquals(LivePlaybackActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(id, replay.getStringExtra("id"));
    }

    @Test
    public void countdownReachingTheStartLetsTheButtonEnterTheLive() {
        Lives.signIn("13900002002");
        // The live starts one minute from now, truncated to whole seconds by Lives.add.
        JsonObject live = Lives.add("即将开始的直播", 1);
        LiveBroadcastPreviewDetailActivity a = Robolectric.buildActivity(LiveBroadcastPreviewDetailActivity.class,
                new Intent(app, LiveBroadcastPreviewDetailActivity.class).putExtra("id", live.get("id").getAsString())).setup().get();
        TestServer.waitFor(() -> Screen.text(a, "tv_delete_title").equals("即将开始的直播"));
        assertEquals("预约", Screen.text(a, "tv_comment"));
        // A minute of ticks, and the seconds the test took since it set the start (the clock a screen
        // reads stands still between the ticks that the test lets pass).
        for (int s = 0; s < 120 && !"进入直播".equals(Screen.text(a, "tv_comment")); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("进入直播", Screen.text(a, "tv_comment"));
        Lives.tap(a, "tv_comment");
        assertEquals(LiveDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
