/*
 * Drives LoginActivity against the replacement server in three cases. A new phone number signs in
 * with the code the server texted, which stores the user and token and moves on to
 * AddBabyActivity. A returning user, whose child was added through the API beforehand, gets that
 * child chosen on sign-in. An empty phone, an empty code or a wrong code each leave nobody signed
 * in. Before every test, MyApp.Token is cleared and a fresh LoginActivity is built, and Person and
 * Screen carry out the taps, typing and reads.
 */
package com.peltanix.zhiliao.account;

import android.content.Context;

import com.google.gson.JsonObject;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.AddBabyActivity;
import com.peltanix.zhiliao.activity.AgreementActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Signing in by SMS code through LoginActivity, and what signs nobody in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void open() {
        TestServer.get();
        // Clearing the in-memory token keeps a sign-in from an earlier test from carrying over.
        MyApp.Token = "";
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(String id, String text) {
        Person.type(login, id, text);
    }

    private String text(String id) {
        return Screen.text(login, id);
    }

    @Test
    public void aNewUserSignsInWithTheTextedCodeAndGoesOnToAddABaby() throws Exception {
        Person.tap(login, "tv_agreement");
        // Each agreement link passes its type as a string extra, "1" for the agreement link and
        // "2" for the privacy link, the same types AgreementTest opens.
        assertEquals("1", Person.started(login, AgreementActivity.class).getStringExtra("type"));
        Person.tap(login, "tv_privacy");
        assertEquals("2", Person.started(login, AgreementActivity.class).getStringExtra("type"));

        type("et_phone", "13800000001");
        Person.tap(login, "tv_send_code");
        // The button switches to a resend countdown once the server has answered the request, and
        // by then smsCode holds a code for this phone.
        TestServer.waitFor(() -> text("tv_send_code").startsWith("重新发送("));
        assertFalse(Screen.shown(login, "tv_send_code").isClickable()); // the resend countdown runs
        type("et_code", TestServer.get().store().smsCode("13800000001"));
        Person.tap(login, "tv_login");
        TestServer.waitFor(login::isFinishing);

        UserBean user = (UserBean) SPHelper.getObject(context, "SP_USER");
        // A new user's nickname is made from the phone's last four digits, so 13800000001 becomes
        // the name ending in 0001.
        assertEquals("用户0001", user.getNickname());
        assertEquals(user.getToken(), SPHelper.getString(context, "SP_TOKEN"));
        // MyApp.Token keeps the token with "Bear " in front, while SP_TOKEN keeps it without the
        // prefix.
        assertEquals("Bear " + user.getToken(), MyApp.Token);
        // Asking the server with the stored token shows that the token belongs to the same user
        // id.
        JsonObject known = ApiUtil.getUserApi().getUserInfo(MyApp.Token).execute().body();
        assertEquals(user.getUserId(), known.getAsJsonObject("data").get("userId").getAsString());
        Person.started(login, AddBabyActivity.class); // no child yet
    }

    @Test
    public void aUserWithAChildReturnsWithTheDefaultChildChosen() throws Exception {
        String phone = "13800000002";
        // signIn creates the account on the server and returns its token directly, so the child
        // can be added before the screen is used.
        String token = TestServer.get().store().signIn(phone);
        String kid = "{\"patientName\":\"小明\",\"sex\":\"1\",\"birthday\":\"2021-06-09\"}";
        JsonObject added = ApiUtil.getUserApi().postSysPatientAdd("Bear " + token,
                RequestBody.create(MediaType.parse("application/json"), kid)).execute().body();
        String kidId = added.getAsJsonObject("data").get("id").getAsString();

        type("et_phone", phone);
        Person.tap(login, "tv_send_code");
        TestServer.waitFor(() -> text("tv_send_code").startsWith("重新发送("));
        type("et_code", TestServer.get().store().smsCode(phone));
        Person.tap(login, "tv_login");
        TestServer.waitFor(login::isFinishing);
        // Because a child exists, LoginActivity finishes without starting another screen.
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals(kidId, MyApp.PATIENT_ID);
        assertEquals("小明", SPHelper.getString(context, "SP_PATIENT_NAME"));
    }

    @Test
    public void anEmptyPhoneAnEmptyCodeOrAWrongCodeSignNobodyIn() {
        Person.tap(login, "tv_send_code");
        // Both empty-field toasts come from taps made before any request; the phone is checked
        // first, so tapping login with both fields empty reports the phone.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Person.tap(login, "tv_login");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type("et_phone", "13800000003");
        Person.tap(login, "tv_login");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        Person.tap(login, "tv_send_code");
        TestServer.waitFor(() -> text("tv_send_code").startsWith("重新发送("));
        String code = TestServer.get().store().smsCode("13800000003");
        // The typed code must differ from the real one: if the issued code is 000000 the test
        // types 111111, otherwise it types 000000.
        type("et_code", code.equals("000000") ? "111111" : "000000");
        Person.tap(login, "tv_login");
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertEquals("", SPHelper.getString(context, "SP_TOKEN"));
        assertNull(SPHelper.getObject(context, "SP_USER"));
        assertEquals("", MyApp.Token);
        // The failed attempt leaves the code in place, and the server still holds the same code
        // for this phone.
        assertEquals(code, TestServer.get().store().smsCode("13800000003")); // still usable
    }
}
