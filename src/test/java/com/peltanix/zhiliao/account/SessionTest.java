/*
 * Covers two ways a session ends: signing out on SettingActivity, and a token that the server
 * ended before the app uses it. Both tests check that the stored token and user are cleared and
 * that MyApp.Token is empty. Both then check that a new MainActivity's Mine tab, with its head
 * tapped, starts LoginActivity. Setup stores SP_GUIDE under its own name before any screen is
 * built.
 */
package com.peltanix.zhiliao.account;

import android.content.Context;

import com.google.gson.JsonObject;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.activity.SettingActivity;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.utils.SPHelper;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing out, and a stale token; either way the next protected action opens LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void skipTheGuide() {
        SPHelper.setString(context, "SP_GUIDE", "SP_GUIDE");
    }

    @Test
    public void signingOutInTheSettingsEndsTheSessionHereAndAtTheServer() throws Exception {
        UserBean user = SignIn.as("13800000020");
        TestServer.waitFor(() -> user.getUserId().equals(V2TIMManager.getInstance().getLoginUser())); // signed into IM at sign-in
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Person.tap(settings, "tv_exit_login");
        // The settings screen finishes once its sign-out has run, so the checks after this see the
        // cleared state.
        TestServer.waitFor(settings::isFinishing);

        assertSignedOut();
        // After sign-out the IM login user may read as null or as empty. Either counts as signed
        // out.
        assertTrue(V2TIMManager.getInstance().getLoginUser() == null || V2TIMManager.getInstance().getLoginUser().isEmpty());
        // The old token, with the same "Bear " prefix the app sends, is now refused. The server
        // puts httpStatus 401 in the body instead of failing the call.
        JsonObject answer = ApiUtil.getUserApi().getUserInfo("Bear " + user.getToken()).execute().body();
        assertEquals(401, answer.get("httpStatus").getAsInt());
        assertProtectedActionOpensLogin();
    }

    @Test
    public void aStaleTokenClearsTheSessionOnTheNextAnswer() throws Exception {
        UserBean user = SignIn.as("13800000021");
        ApiUtil.getUserApi().postLoginOut("Bear " + user.getToken()).execute(); // ended elsewhere
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Person.tap(main, "rb_mine"); // the Mine tab asks user/user-info with the stale token
        // tv_login appearing on the Mine tab shows that the 401 answer to the stale token cleared
        // the session.
        TestServer.waitFor(() -> Screen.shown(main, "tv_login") != null);
        assertSignedOut();
        assertProtectedActionOpensLogin();
    }

    private void assertSignedOut() {
        // Cleared values read back as empty strings and a null user object.
        assertEquals("", SPHelper.getString(context, "SP_TOKEN"));
        assertNull(SPHelper.getObject(context, "SP_USER"));
        assertEquals("", MyApp.Token);
    }

    private void assertProtectedActionOpensLogin() {
        // A new MainActivity, so the check starts from state built after the session ended.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Person.tap(main, "rb_mine");
        Person.tap(main, "ll_head");
        // started() asserts that the next recorded start is LoginActivity.
        Person.started(main, LoginActivity.class);
    }
}
