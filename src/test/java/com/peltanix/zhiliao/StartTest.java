/*
 * Drives the app's start in Robolectric across three cases. On a first start MainActivity finishes
 * and hands over to StartupPageActivity, whose last page stores the SP_GUIDE flag and reopens
 * MainActivity. On a later start the stored flag keeps MainActivity open, and it picks its tab
 * from the CheckPosition extra, also after being recreated. The third case sends a user-info call
 * that gets a 401 answer, which wipes the stored session. All three tests share the application's
 * SharedPreferences through SPHelper, and the last two start TestServer's replacement server
 * before any request is made.
 */
package com.peltanix.zhiliao;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.robolectric.RuntimeEnvironment;

import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.activity.StartupPageActivity;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the guide on a first start, then MainActivity with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application context is where SPHelper reads and writes preferences, so values set
     * through it here are the same ones the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartShowsTheGuideAndItsLastButtonOpensMain() {
        // With no SP_GUIDE stored, setup() runs MainActivity from create to resume, and by the end
        // it has already finished and queued the guide.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(StartupPageActivity.class.getName(), guide.getComponent().getClassName());

        StartupPageActivity page = Robolectric.buildActivity(StartupPageActivity.class, guide).setup().get();
        // The go button is absent on the first page and shows only after two left swipes on
        // bv_view, which tells the test that the guide's last page has been reached.
        assertNull(Screen.shown(page, "tv_go"));
        Screen.swipeLeft(Screen.shown(page, "bv_view"));
        Screen.swipeLeft(Screen.shown(page, "bv_view"));
        Screen.tap(page, "tv_go");

        // Tapping go stores the flag with its own name as the value, the same pair that the second
        // test sets by hand to skip the guide.
        assertEquals("SP_GUIDE", SPHelper.getString(context, "SP_GUIDE"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing()); // back on MainActivity does not show the guide again
        // Built from the guide's intent now that the flag is stored, MainActivity stays open and
        // shows its tab bar.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(!again.isFinishing() && Screen.shown(again, "rg_tab") != null);
    }

    @Test
    public void laterStartSkipsTheGuideAndCheckPositionSelectsItsTab() {
        // TestServer sets zhiliao.api.url when it first starts, and the app reads that setting
        // when it builds Retrofit, so the server must be up before the home tab makes its first
        // request.
        TestServer.get(); // the home tab asks the server at once
        SPHelper.setString(context, "SP_GUIDE", "SP_GUIDE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(!main.isFinishing() && shadowOf(main).getNextStartedActivity() == null);
        assertTrue(((RadioButton) Screen.shown(main, "rb_home")).isChecked());

        // CheckPosition 1 checks rb_train, while a missing extra leaves rb_home checked as shown
        // above.
        ActivityController<MainActivity> train = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("CheckPosition", 1)).setup();
        assertTrue(((RadioButton) Screen.shown(train.get(), "rb_train")).isChecked());

        // Recreated, as after a rotation, it shows that one tab, and the tab one of its pages.
        train.recreate();
        // Exactly one visible tab hosted in a container must remain after recreation, with exactly
        // one visible child fragment inside it.
        List<Fragment> tabs = shown(train.get().getSupportFragmentManager());
        assertEquals(1, tabs.size());
        assertEquals(1, shown(tabs.get(0).getChildFragmentManager()).size());
    }

    /** The fragments shown in a container (not headless ones such as Glide's). */
    private static List<Fragment> shown(FragmentManager fragments) {
        // A fragment added without a container view has id 0, so the id test drops headless
        // fragments, and isHidden drops tabs that are kept but hidden; for example, two container
        // tabs with one of them hidden give a size of 1.
        return fragments.getFragments().stream().filter(f -> f.getId() != 0 && !f.isHidden()).collect(Collectors.toList());
    }

    @Test
    public void staleTokenAnsweredWith401ClearsTheSession() throws Exception {
        TestServer.get();
        // Every stored part of a session is seeded (token, patient id, patient name and the saved
        // user object) so that the test can check each one is cleared.
        SPHelper.setString(context, "SP_TOKEN", "stale");
        SPHelper.setString(context, "SP_PATIENT_ID", "7");
        SPHelper.setString(context, "SP_PATIENT_NAME", "宝宝");
        SPHelper.saveObject(context, "SP_USER", new java.util.ArrayList<>(Collections.singletonList("user")));
        // MyApp's in-memory copies are set as well, with the token carrying the "Bear " prefix the
        // app puts in front of it.
        MyApp.Token = "Bear stale";
        MyApp.PATIENT_ID = "7";

        // execute() runs the call synchronously, and getDataStr reads the response; the assertions
        // below expect it to record the 401 and clear the session.
        JSONUtils.getDataStr(ApiUtil.getUserApi().getUserInfo(MyApp.Token).execute());

        // JSONUtils.code is static and holds the code of the last response parsed.
        assertEquals(401, JSONUtils.code);
        assertEquals("", SPHelper.getString(context, "SP_TOKEN"));
        assertEquals("", SPHelper.getString(context, "SP_PATIENT_ID"));
        assertEquals("", SPHelper.getString(context, "SP_PATIENT_NAME"));
        assertNull(SPHelper.getObject(context, "SP_USER"));
        assertEquals("", MyApp.Token);
        assertEquals("", MyApp.PATIENT_ID);
    }
}
