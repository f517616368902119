/*
 * Checks the Mine tab of MainActivity in two states. Signed in, with a nickname, a child and an
 * appointment set up through the API first, the tab shows the server's name and a single
 * appointment row, and each entry opens its own screen. Signed out, the tab hides the name and the
 * appointments. There, tv_login and an entry that needs a user open LoginActivity, while the
 * settings entry opens directly. The guide flag is stored before each test so that MainActivity
 * stays open.
 */
package com.peltanix.zhiliao.account;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.FeedbackActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.activity.MyAppointmentDetailsActivity;
import com.peltanix.zhiliao.activity.MyCollectionActivity;
import com.peltanix.zhiliao.activity.MyHomePageActivity;
import com.peltanix.zhiliao.activity.MyInfoActivity;
import com.peltanix.zhiliao.activity.SelfAssessmentRecordActivity;
import com.peltanix.zhiliao.activity.SettingActivity;
import com.peltanix.zhiliao.activity.SwitchBabyActivity;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.utils.SPHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The Mine tab of MainActivity, signed in and signed out. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void skipTheGuide() {
        SPHelper.setString(context, "SP_GUIDE", "SP_GUIDE");
    }

    /**
     * Runs the call synchronously and requires httpStatus 200 in the JSON body, using the whole
     * body as the failure message; the body is returned so callers can read ids from it.
     */
    private static JsonObject post(retrofit2.Call<JsonObject> call) throws Exception {
        JsonObject answer = call.execute().body();
        assertEquals(answer.toString(), 200, answer.get("httpStatus").getAsInt());
        return answer;
    }

    /**
     * Wraps the text as an application/json request body, the form the edit, add and order calls
     * here take.
     */
    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    @Test
    public void signedInItShowsTheUsersNameFromTheServerAndTheirAppointments() throws Exception {
        UserBean user = SignIn.as("13800000030");
        String token = "Bear " + user.getToken();
        post(ApiUtil.getUserApi().postEditUserInfo(token, json("{\"nickname\":\"豆豆妈妈\",\"headUrl\":\"https://media-bucket.example/user/gone.jpg\"}")));
        String kid = post(ApiUtil.getUserApi().postSysPatientAdd(token,
                json("{\"patientName\":\"豆豆\",\"sex\":\"2\",\"birthday\":\"2021-06-09\"}"))).getAsJsonObject("data").get("id").getAsString();
        // The booking is made for tomorrow, and the ISO yyyy-MM-dd form of that day is the one the
        // row is expected to print.
        String day = LocalDate.now().plusDays(1).toString();
        post(ApiUtil.getHomeApi().postOrderAdd(token, json("{\"businessId\":\"p1\",\"toDay\":\"" + day
                + "\",\"startTime\":\"09:00\",\"endTime\":\"10:00\",\"patientId\":\"" + kid + "\",\"payMethod\":\"2\"}")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Person.tap(main, "rb_mine");
        RecyclerView appointments = (RecyclerView) Screen.shown(main, "rv_appointment");
        // The appointment list and the nickname come from separate requests, so the wait holds
        // until both have landed.
        TestServer.waitFor(() -> appointments.getChildCount() == 1 && Screen.text(main, "tv_name").equals("豆豆妈妈"));
        assertNull(Screen.shown(main, "tv_login"));
        assertNotNull(((ImageView) Screen.shown(main, "iv_head")).getDrawable()); // an avatar not loaded here: the grey default
        // The row's texts are the service and the child, then the day, the time slot and the
        // status.
        assertEquals(Arrays.asList("运动康复评估  豆豆", day + " 09:00-10:00  未完成"), Screen.texts(appointments));
        Person.tap(appointments.getChildAt(0));
        // The id passed to the details screen must be the id of the first record in the user's
        // appointment list on the server.
        String booked = ApiUtil.getHomeApi().getUserAppointment(token, null, "1").execute().body()
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(booked, Person.started(main, MyAppointmentDetailsActivity.class).getStringExtra("id"));

        // Entries and screens are paired by index, and each tap must start the screen at the same
        // position.
        String[] entries = {"ll_head", "ll_home_page", "ll_collection", "ll_baby", "ll_record", "ll_feedback", "ll_setting"};
        Class<?>[] screens = {MyInfoActivity.class, MyHomePageActivity.class, MyCollectionActivity.class, SwitchBabyActivity.class,
                SelfAssessmentRecordActivity.class, FeedbackActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Person.tap(main, entries[i]);
            Person.started(main, screens[i]);
        }
    }

    @Test
    public void signedOutItOffersSignInAndOnlyTheSettingsOpenWithoutAUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Person.tap(main, "rb_mine");
        // Signed out, neither the name nor the appointment section is on screen.
        assertNull(Screen.shown(main, "tv_name"));
        assertNull(Screen.shown(main, "ll_appointment"));
        Person.tap(main, "tv_login");
        Person.started(main, LoginActivity.class);
        Person.tap(main, "ll_collection"); // an entry that needs a user
        Person.started(main, LoginActivity.class);
        Person.tap(main, "ll_setting"); // the settings need no user
        Person.started(main, SettingActivity.class);
    }
}
