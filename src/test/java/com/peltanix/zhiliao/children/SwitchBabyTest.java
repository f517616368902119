/*
 * Tests the my-children screen and its limit of three children against the test server. Each test
 * seeds a user and their children through Steps, drives the screens with taps, and checks three
 * things: what the rows show, the current child the app keeps (preferences and MyApp.PATIENT_ID),
 * and the server's record. The last test signs one user out and another in while MainActivity is
 * paused, and checks that Home's counters fall back without asking for the first user's child.
 */
package com.peltanix.zhiliao.children;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.AddBabyActivity;
import com.peltanix.zhiliao.activity.ArchivesActivity;
import com.peltanix.zhiliao.activity.BabyDetailsActivity;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.activity.SettingActivity;
import com.peltanix.zhiliao.activity.SwitchBabyActivity;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ChildRoutes;

import static com.peltanix.zhiliao.children.Steps.in;
import static com.peltanix.zhiliao.children.Steps.row;
import static com.peltanix.zhiliao.children.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My children (SwitchBabyActivity), and the three-children limit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class SwitchBabyTest {
    /**
     * The Robolectric application. SPHelper is read through it, so the check on SP_PATIENT_ID sees
     * the same preferences the app writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the list screen directly rather than through the Mine tab. It returns the controller
     * so a test can pause and resume it, which makes the screen load its list again.
     */
    private ActivityController<SwitchBabyActivity> open() {
        return Robolectric.buildActivity(SwitchBabyActivity.class, new Intent(context, SwitchBabyActivity.class)).setup();
    }

    @Test
    public void listsTheChildrenMakesOneCurrentAndOpensItsDetailsArchiveAndTheAddScreen() throws Exception {
        // The first child becomes current at sign-in, so ids.get(0) starts as current and
        // ids.get(1) does not.
        List<String> ids = Steps.signInWithChildren("13900000001", "小明", "小红");
        // Done at the server for the second child only. The assertions below expect only that
        // child's row to offer the archive link.
        ChildRoutes.arrive(TestServer.get().store(), ids.get(1));
        // Tab 3 is Mine, where ll_baby opens the children list.
        MainActivity main = Steps.start(3);
        tap(Screen.shown(main, "ll_baby")); // the Mine tab's "my children"
        SwitchBabyActivity s = Steps.open(main, SwitchBabyActivity.class);
        View list = Screen.shown(s, "rv_data");
        // row waits until the list shows the child's row, so the screen's asynchronous load is
        // finished before any text is checked.
        assertTrue(Steps.texts(row(list, "小明")).contains("已设为当前宝宝"));
        View red = row(list, "小红");
        assertTrue(Steps.texts(red).contains("设为当前宝宝"));
        assertTrue(Steps.texts(red).contains("档案"));
        assertFalse(Steps.texts(row(list, "小明")).contains("档案")); // not yet registered at the institution

        // The current child changes only after the server answers, so the test waits for the label
        // to move. It then checks that the toast, the preference, MyApp.PATIENT_ID and the
        // server's defPatient flag all agree on the second child.
        tap(in(red, "ll_check"));
        TestServer.waitFor(() -> Steps.texts(row(list, "小红")).contains("已设为当前宝宝"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Steps.texts(row(list, "小明")).contains("设为当前宝宝"));
        assertEquals(ids.get(1), SPHelper.getString(context, "SP_PATIENT_ID"));
        assertEquals(ids.get(1), MyApp.PATIENT_ID);
        assertEquals("1", Steps.serverChild(ids.get(1)).get("defPatient").getAsString());

        tap(in(row(list, "小红"), "iv_edit"));
        // getNextStartedActivity hands out each started Intent once. The edit, archive and add
        // taps are therefore checked in the order they happen.
        Intent details = shadowOf(s).getNextStartedActivity();
        assertEquals(BabyDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the whole child as a SelectAllBean under "data"; the archive
        // screen below receives only the id string under "patientId".
        assertEquals(ids.get(1), ((SelectAllBean) details.getSerializableExtra("data")).getId());
        tap(in(row(list, "小红"), "tv_dangan"));
        Intent archive = shadowOf(s).getNextStartedActivity();
        assertEquals(ArchivesActivity.class.getName(), archive.getComponent().getClassName());
        assertEquals(ids.get(1), archive.getStringExtra("patientId"));
        tap(Screen.shown(s, "tv_add"));
        assertEquals(AddBabyActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAddButtonGoesOnceThreeChildrenAreListed() throws Exception {
        Steps.signInWithChildren("13900000002", "老大", "老二");
        ActivityController<SwitchBabyActivity> c = open();
        row(Screen.shown(c.get(), "rv_data"), "老二");
        // With two children listed, the add button is shown; Screen.shown returns null for a view
        // that is not shown.
        assertTrue(Screen.shown(c.get(), "tv_add") != null);

        // The third child is added at the server, bypassing the add screen. pause().resume() then
        // makes the screen load the list again.
        Steps.addChild(MyApp.Token, "老三", "1");
        c.pause().resume();
        row(Screen.shown(c.get(), "rv_data"), "老三");
        // Once three rows are listed, the add button is no longer shown.
        assertNull(Screen.shown(c.get(), "tv_add"));
    }

    @Test
    public void aNewUserSignedInAfterAnotherHasNoChildChosenOnHome() throws Exception {
        // A number drawn from 1000 to 9998 is appended to the prefix, so each run signs in a new
        // user with one child.
        String kid = Steps.signInWithChildren("1390063" + (int) (1000 + Math.random() * 8999), "小明").get(0);
        // Saves one answer sheet for the child, which makes Home's assessment counter read 1.
        Steps.answer(kid, "102", "1021:10211", "1022:10223");
        SPHelper.setString(context, "SP_GUIDE", "SP_GUIDE");
        // No tab extra is given here, so Home's counter view is looked up from the default screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView assessments = main.get().findViewById(R.id.tv_assess); // Home's counters (hidden while two are 0)
        TestServer.waitFor(() -> assessments.getText().toString().equals("1"));
        // MainActivity is paused while the settings screen signs out, so that resuming it later
        // makes Home load again for whoever is signed in then.
        main.pause();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(Screen.shown(settings, "tv_exit_login"));
        TestServer.waitFor(settings::isFinishing);
        // The prefix differs from the first user's, so the second user cannot be the same account.
        SignIn.as("1390064" + (int) (1000 + Math.random() * 8999)); // a new user: no child yet

        // Clears earlier toasts so the null check below sees only what the resume shows.
        ShadowToast.reset();
        main.resume();
        // The new user has no answers, so the counter falls to 0 once Home has reloaded.
        TestServer.waitFor(() -> assessments.getText().toString().equals("0"));
        assertNull(ShadowToast.getTextOfLatestToast()); // not "宝宝不存在": the other account's child is not asked for
    }
}
