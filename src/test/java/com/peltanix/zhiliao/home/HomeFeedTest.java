/*
 * Tests MainActivity's home feed against TestServer, signed in and signed out. start() marks the
 * guide as seen so MainActivity opens straight to the feed, then waits until the course, game,
 * banner and live card are all shown. Signed-in tests set up data by calling the server directly
 * through Home.call with the token SignIn.as leaves; signed-out tests clear MyApp.Token.
 * Navigation is checked by reading the class of the next started activity. The booking test
 * changes the shared store's live 803; movedLive and movedEnd keep its old end time so
 * restoreLives can put it back after the test.
 */
package com.peltanix.zhiliao.home;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;


import com.google.gson.JsonObject;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.FamilyTrainingActivity;
import com.peltanix.zhiliao.activity.GameGuidanceActivity;
import com.peltanix.zhiliao.activity.GameGuidanceDetailsActivity;
import com.peltanix.zhiliao.activity.LiveBroadcastPreviewDetailActivity;
import com.peltanix.zhiliao.activity.LiveListActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.activity.MessageCenterActivity;
import com.peltanix.zhiliao.activity.ReservationServiceActivity;
import com.peltanix.zhiliao.activity.SelfAssessmentActivity;
import com.peltanix.zhiliao.activity.SwitchBabyActivity;
import com.peltanix.zhiliao.activity.TrainDetailsActivity;
import com.peltanix.zhiliao.activity.WebViewActivity;
import com.peltanix.zhiliao.bean.HomeBannerBean;
import com.peltanix.zhiliao.utils.SPHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static com.peltanix.zhiliao.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3: the home feed signed in and out, its entries, booking the coming live, a banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * Same pattern as the store's endTime strings, so a rewritten end time parses like the seeded
     * ones.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the booking test; stays null otherwise, so restoreLives does nothing.
     */
    private JsonObject movedLive;
    private String movedEnd;

    @After
    public void restoreLives() {
        // Locks the store as the booking test does when it writes, since the server reads the same
        // objects.
        if (movedLive != null) synchronized (TestServer.get().store()) {
            movedLive.addProperty("endTime", movedEnd);
        }
    }

    /** Starts the app as a second start does (the guide seen) and waits for the home feed. */
    private MainActivity start() {
        TestServer.get();
        // A stored SP_GUIDE value is what marks the guide as already seen.
        SPHelper.setString(app, "SP_GUIDE", "SP_GUIDE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for all four parts, since the tests inspect or tap each of them.
        TestServer.waitFor(() -> Home.text(main, "家庭语言启蒙课") != null && Home.text(main, "听声音找玩具") != null
                && Screen.shown(main, "banner") != null && Screen.shown(main, "rl_live") != null);
        return main;
    }

    private static String next(MainActivity main) {
        // Each call takes one started intent off the shadow's list; null when none was started
        // since the last read.
        Intent i = shadowOf(main).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void signedInTheFeedShowsTheDefaultChildAndTheUnreadBadgeAndOpensEachEntry() {
        TestServer.get();
        SignIn.as("13900000601");
        // Sex 1 with a birthday exactly three years back is expected to show as 男 3岁 in the
        // header.
        JsonObject child = Home.call("POST", "sysPatient/add", MyApp.Token, "{\"patientName\":\"小明\",\"sex\":\"1\",\"birthday\":\""
                + LocalDate.now().minusYears(3) + "\"}").getAsJsonObject();
        // Read before start, so the later greater-than check shows that the feed asked for
        // user-info itself.
        int infoHits = TestServer.get().store().hits("user/user-info");
        MainActivity main = start();
        TestServer.waitFor(() -> "小明".equals(text(main, "tv_name")) && Screen.shown(main, "tv_message_number") != null);

        assertEquals("男 3岁", text(main, "tv_number"));
        // The default child is stored both in SPHelper and in MyApp.PATIENT_ID.
        assertEquals(child.get("id").getAsString(), SPHelper.getString(app, "SP_PATIENT_ID"));
        assertEquals("小明", SPHelper.getString(app, "SP_PATIENT_NAME"));
        assertEquals(child.get("id").getAsString(), MyApp.PATIENT_ID);
        assertNull(Screen.shown(main, "ll_home_add"));
        assertNull("three counters at 0 hide the counter row", Screen.shown(main, "ll_home_view_number"));
        assertTrue(text(main, "tv_live_number").endsWith("人已预约"));
        assertTrue(TestServer.get().store().hits("user/user-info") > infoHits);

        Home.tap(main, "fl_message");
        assertEquals(MessageCenterActivity.class.getName(), next(main));
        Home.tap(main, "rl_baby");
        Intent baby = shadowOf(main).getNextStartedActivity();
        assertEquals(SwitchBabyActivity.class.getName(), baby.getComponent().getClassName());
        assertEquals("home", baby.getStringExtra("type"));
        // Each pair is a view id and the activity its tap should start; the id doubles as the
        // assertion message.
        String[][] entries = {{"rl_game_guidance", GameGuidanceActivity.class.getName()}, {"tv_more_games", GameGuidanceActivity.class.getName()},
                {"rl_family_training", FamilyTrainingActivity.class.getName()}, {"tv_more_courses", FamilyTrainingActivity.class.getName()},
                {"tv_gengduo", LiveListActivity.class.getName()}, {"ll_evaluation", SelfAssessmentActivity.class.getName()},
                {"ll_consulting_service", ReservationServiceActivity.class.getName()}, {"rl_view2", ReservationServiceActivity.class.getName()}};
        for (String[] e : entries) {
            Home.tap(main, e[0]);
            assertEquals(e[0], e[1], next(main));
        }
        // The title's grandparent is the tappable card row; the course opens with courseId 2001.
        Home.tap((View) Home.text(main, "家庭语言启蒙课").getParent().getParent());
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(TrainDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2001", course.getStringExtra("courseId"));
        Home.tap((View) Home.text(main, "听声音找玩具").getParent().getParent());
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameGuidanceDetailsActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1001", game.getStringExtra("gameId"));
    }

    @Test
    public void theHeaderCountsTheChildsBookingAndPunchedInTraining() {
        TestServer.get();
        SignIn.as("13900000603");
        String child = Home.call("POST", "sysPatient/add", MyApp.Token, "{\"patientName\":\"小明\",\"sex\":\"1\",\"birthday\":\"2021-5-1\"}")
                .getAsJsonObject().get("id").getAsString();
        String day = LocalDate.now().plusDays(1).toString(); // none of its times has begun
        // Takes the first slot offered for that day for the booking below.
        JsonObject time = Home.call("POST", "maAppointment/getBookingTime", MyApp.Token, "{\"id\":\"p3\",\"toDay\":\"" + day + "\"}")
                .getAsJsonArray().get(0).getAsJsonObject();
        Home.call("POST", "businessOrder/order-add", MyApp.Token, "{\"businessId\":\"p3\",\"patientId\":\"" + child + "\",\"toDay\":\"" + day
                + "\",\"startTime\":\"" + time.get("startTime").getAsString() + "\",\"endTime\":\"" + time.get("endTime").getAsString() + "\",\"payMethod\":\"1\"}");
        // Joins course 2002 and clocks the first training, so the header is expected to count 1
        // booking, 1 training and 0 assessments.
        Home.call("POST", "course/join-training", MyApp.Token, "{\"courseId\":\"2002\",\"patientId\":\"" + child + "\"}");
        String training = Home.call("GET", "course/patient-training?patientId=" + child, MyApp.Token, null).getAsJsonArray().get(0)
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        Home.call("POST", "course/training-clock", MyApp.Token, "{\"id\":\"" + training + "\"}");

        MainActivity main = start();
        TestServer.waitFor(() -> Screen.shown(main, "ll_home_view_number") != null);
        assertEquals("1", text(main, "tv_reserve"));
        assertEquals("1", text(main, "tv_train"));
        assertEquals("0", text(main, "tv_assess"));
    }

    @Test
    public void signedOutTheFeedShowsTheSignedOutHeaderAndEntriesAskForSignIn() {
        MyApp.Token = "";
        // Signed out, the feed must not ask for the children list; the hit count stays unchanged.
        int children = TestServer.get().store().hits("sysPatient/selectAll");
        MainActivity main = start();

        assertEquals("未登录", text(main, "tv_name"));
        assertEquals("点击登录", text(main, "tv_number"));
        assertNotNull(Screen.shown(main, "ll_home_add"));
        assertNull(Screen.shown(main, "tv_message_number"));
        assertEquals(children, TestServer.get().store().hits("sysPatient/selectAll"));
        // Every listed id, and the game card after the loop, must lead to LoginActivity.
        for (String id : new String[]{"fl_message", "rl_baby", "ll_evaluation", "iv_image1", "ll_home_add"}) {
            Home.tap(main, id);
            assertEquals(id, LoginActivity.class.getName(), next(main));
        }
        Home.tap((View) Home.text(main, "听声音找玩具").getParent().getParent());
        assertEquals(LoginActivity.class.getName(), next(main));
    }

    @Test
    public void bookingTheComingLiveFromTheHomeCardAsksToTurnOnNotifications() {
        TestServer.get();
        SignIn.as("13900000602");
        Home.call("GET", "liveDetail/live-home", "", null);
        synchronized (TestServer.get().store()) { // the live on air now ends, so the card shows the coming one
            for (JsonObject l : TestServer.get().store().table("lives"))
                if (l.get("id").getAsString().equals("803")) {
                    movedLive = l;
                    movedEnd = l.get("endTime").getAsString();
                    // Ends live 803 one minute ago, in TIME's format.
                    l.addProperty("endTime", LocalDateTime.now().minusMinutes(1).format(TIME));
                }
        }
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = start();
        TestServer.waitFor(() -> "立即预约".equals(text(main, "tv_make")));

        Home.tap(main, "tv_make");
        // Waits for both the booked label and the dialog, since both follow the booking answer.
        TestServer.waitFor(() -> "已预约".equals(text(main, "tv_make")) && ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Home.text(dialog, "预约成功！您需要打开通知权限才\n能收到开播通知"));
        Home.tap(Home.text(dialog, "去开启"));
        // Tapping 去开启 is expected to open the app's notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        // The booking must be stored for live 801, the coming one.
        assertTrue(TestServer.get().store().table("liveBookings").stream().anyMatch(b -> b.get("liveId").getAsString().equals("801")));

        Home.tap(main, "tv_make"); // booked: the card now opens the live's preview
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveBroadcastPreviewDetailActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("801", preview.getStringExtra("id"));
    }

    @Test
    public void aBannerOpensItsPageInWebViewActivity() {
        MyApp.Token = "";
        MainActivity main = start();
        // The banner's pages hold the tappable image; firstImage finds the first one shown.
        ImageView image = firstImage((ViewGroup) Screen.shown(main, "banner"));
        Home.tap(image);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The banner's bean travels in the data extra; its title must be one of the two seeded
        // banners.
        HomeBannerBean bean = (HomeBannerBean) intent.getSerializableExtra("data");

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(bean.getTitle(), ((TextView) Screen.shown(page, "tv_title")).getText().toString());
        assertTrue(bean.getTitle().equals("春季亲子康复训练营") || bean.getTitle().equals("免费发育评估"));
        // The page is expected to load the bean's content into the WebView through
        // loadDataWithBaseURL.
        assertEquals(bean.getContent(), shadowOf((WebView) Screen.shown(page, "wv_view")).getLastLoadDataWithBaseURL().data);
        Home.tap(page, "iv_back");
        assertTrue(page.isFinishing());
    }

    /** The first shown ImageView with a click listener inside the banner's pages. */
    private static ImageView firstImage(ViewGroup g) {
        // Searches depth-first in child order, so an image is found before any image nested in a
        // later sibling.
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof ImageView && v.isShown() && v.hasOnClickListeners()) return (ImageView) v;
            if (v instanceof ViewGroup) {
                ImageView found = firstImage((ViewGroup) v);
                if (found != null) return found;
            }
        }
        // Null when no shown, clickable ImageView exists under g.
        return null;
    }
}
