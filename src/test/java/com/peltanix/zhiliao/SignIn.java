package com.peltanix.zhiliao;

import android.widget.TextView;

import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.utils.SPHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Signs a person in through LoginActivity as they would: type the phone number, ask for a code, read
 * it off the SMS gateway's stand-in (the server's store), type it and tap sign-in. Afterwards the
 * app holds the session exactly as LoginActivity stores it (SP_USER, SP_TOKEN, MyApp.Token).
 */
public final class SignIn {

    /** Signs phone in (a new user on its first sign-in) and returns the stored user. */
    public static UserBean as(String phone) {
        TestServer.get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) Screen.shown(login, "et_phone")).setText(phone);
        Screen.tap(login, "tv_send_code");
        TextView send = (TextView) Screen.shown(login, "tv_send_code");
        TestServer.waitFor(() -> send.getText().toString().startsWith("重新发送"));
        ((TextView) Screen.shown(login, "et_code")).setText(TestServer.get().store().smsCode(phone));
        Screen.tap(login, "tv_login");
        TestServer.waitFor(login::isFinishing);
        UserBean user = (UserBean) SPHelper.getObject(RuntimeEnvironment.getApplication(), "SP_USER");
        if (user == null) throw new AssertionError("sign-in of " + phone + " failed");
        return user;
    }
}
