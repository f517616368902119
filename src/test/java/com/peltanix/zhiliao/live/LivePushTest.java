/*
 * Robolectric tests of tapping a live push: tapPush hands a message carrying extra.sourceId to the
 * click handler that the app registered on Umeng's PushAgent. The handler then asks the server for
 * the live's detail. The first test checks that the seeded coming, on-air and ended lives open the
 * preview, the live and the replay, each with its id. The second checks that an unknown id opens
 * nothing.
 */
package com.peltanix.zhiliao.live;

import android.app.Application;
import android.content.Intent;

import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.LiveBroadcastPreviewDetailActivity;
import com.peltanix.zhiliao.activity.LiveDetailActivity;
import com.peltanix.zhiliao.activity.LivePlaybackActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping a push about a live opens its preview, the live or its replay, by the live's status. */
@RunWith(RobolectricTestRunner.class)
public class LivePushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands a tapped push with a custom action and extra.sourceId to the handler MyApp set on Umeng. */
    private Intent tapPush(String sourceId, boolean opens) throws Exception {
        // The count of live-detail requests before the tap shows later when the handler's own
        // request has reached the server.
        int before = TestServer.get().store().hits("liveDetail/live-detail");
        UMessage msg = new UMessage(new JSONObject().put("title", "直播提醒").put("extra", new JSONObject().put("sourceId", sourceId)));
        // Calls the registered click handler directly, as the push SDK would when a notification
        // with a custom action is tapped.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
        if (opens) {
            TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        } else { // the answer came, and a moment later still nothing opened
            TestServer.waitFor(() -> TestServer.get().store().hits("liveDetail/live-detail") > before);
            long end = System.currentTimeMillis() + 500;
            TestServer.waitFor(() -> System.currentTimeMillis() > end);
        }
        // Gives null when no activity was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPushOpensThePreviewTheLiveOrTheReplayByStatus() throws Exception {
        Lives.signIn("13900005001");
        Class<?>[] screens = {LiveBroadcastPreviewDetailActivity.class, LiveDetailActivity.class, LivePlaybackActivity.class};
        // The seeded lives "801", "803" and "804" are coming, on air and ended, in the same order
        // as screens.
        String[] ids = {"801", "803", "804"}; // coming, on air, ended
        for (int i = 0; i < ids.length; i++) {
            Intent opened = tapPush(ids[i], true);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(ids[i], opened.getStringExtra("id"));
            // The screen is started from the application context rather than an activity, so it
            // must carry FLAG_ACTIVITY_NEW_TASK.
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void aPushAboutAnUnknownLiveOpensNothing() throws Exception {
        TestServer.get();
        // Id "999999" names no live, so after the detail request has been answered nothing must
        // have started.
        assertNull(tapPush("999999", false));
    }
}
