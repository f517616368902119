/*
 * Logs a user in with a phone number and an SMS code. Sending a code posts the phone number and,
 * on success, starts a 60-second countdown on the send button. Login posts phone and code, stores
 * the returned user and token in SPHelper and MyApp.Token, and signs in to IM. It then loads the
 * user's children to choose the next screen, and the login screen finishes whatever that call
 * returns.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.Constant;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.CountDownTimerUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * function:短信验证码登录。成功后保存 SP_USER、SP_TOKEN 和 MyApp.Token 并登录IM；还没有宝宝的新用户接着去添加宝宝
 */
public class LoginActivity extends BaseAc implements View.OnClickListener {
    private EditText et_phone, et_code;
    private TextView tv_send_code;
    /**
     * A new timer is created on each successful send; only the latest is held, and it is cancelled
     * in onDestroy.
     */
    private CountDownTimerUtils countDown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        super.initViews();
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        tv_send_code = findViewById(R.id.tv_send_code);
        // All five clickable views share this activity's onClick.
        for (int id : new int[]{R.id.iv_back, R.id.tv_send_code, R.id.tv_login, R.id.tv_agreement, R.id.tv_privacy}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The guard applies to every view, the back button included.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        // Read before the switch even for views that do not use it.
        String phone = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code://获取验证码
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showTextShort("请输入手机号");
                    return;
                }
                postSendSms(phone);
                break;
            case R.id.tv_login://登录
                String code = et_code.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showTextShort("请输入手机号");
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    ToastUtil.showTextShort("请输入验证码");
                    return;
                }
                postLogin(phone, code);
                break;
            case R.id.tv_agreement://用户协议
                startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "1"));
                break;
            case R.id.tv_privacy://隐私协议
                startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "2"));
                break;
        }
    }

    /**
     * Pairs the arguments as key, value, key, value: body("phone","p","code","c") gives
     * {"phone":"p","code":"c"}, with key order not fixed. The count must be even; an odd count
     * throws ArrayIndexOutOfBoundsException when it reads the value after the last key.
     */
    private RequestBody body(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    private void postSendSms(String phone) {
        ApiUtil.getLoginApi().postSendSms(body("phone", phone)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort("验证码已发送");
                    // Passes 60000 ms as the total time and 1000 ms as the step to the timer that
                    // drives tv_send_code.
                    countDown = new CountDownTimerUtils(tv_send_code, 60000, 1000);
                    countDown.start();
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showTextShort("网络异常，请稍后重试");
            }
        });
    }

    private void postLogin(String phone, String code) {
        ApiUtil.getLoginApi().postLogin(body("phone", phone, "code", code)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                UserBean user = new JSONUtils<UserBean>().getData(response, UserBean.class);
                // JSONUtils.code is read right after getData for this response. Login counts as
                // done only with code 200, a parsed user and a non-empty token; otherwise the
                // server message is shown and nothing is stored.
                if (JSONUtils.code == 200 && user != null && !StringUtil.isEmpty(user.getToken())) {
                    SPHelper.saveObject(LoginActivity.this, Constant.SP_USER, user);
                    SPHelper.setString(LoginActivity.this, Constant.SP_TOKEN, user.getToken());
                    // Set before getSelectAll, because that request sends MyApp.Token.
                    MyApp.Token = "Bear " + user.getToken();
                    MyApp.loginIm(null);
                    getSelectAll();
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showTextShort("网络异常，请稍后重试");
            }
        });
    }

    //    有宝宝：记下默认宝宝并返回；没有宝宝的新用户：去添加宝宝
    private void getSelectAll() {
        // Code 200 with a null or empty array opens AddBabyActivity. Otherwise, each entry whose
        // defPatient is "1" is written to MyApp and to SharedPreferences, so with two such entries
        // the later one wins. A non-200 reply that carries no array saves nothing.
        ApiUtil.getUserApi().getSelectAll(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                SelectAllBean[] list = new JSONUtils<SelectAllBean[]>().getData(response, SelectAllBean[].class);
                if (JSONUtils.code == 200 && (list == null || list.length == 0)) {
                    startActivity(new Intent(LoginActivity.this, AddBabyActivity.class));
                } else if (list != null) {
                    for (SelectAllBean bean : list) {
                        if ("1".equals(bean.getDefPatient())) {
                            MyApp.PATIENT_ID = bean.getId();
                            MyApp.PATIENT_NAME = bean.getPatientName();
                            SPHelper.setString(LoginActivity.this, Constant.SP_PATIENT_ID, bean.getId());
                            SPHelper.setString(LoginActivity.this, Constant.SP_PATIENT_NAME, bean.getPatientName());
                        }
                    }
                }
                // Finishes in every branch, including after starting AddBabyActivity, so the login
                // screen is not left beneath it.
                finish();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure here also closes the screen; the user and token are already
                // saved, and only the default child stays unset.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so it stops updating tv_send_code once the activity is gone.
        if (countDown != null) countDown.cancel();
        super.onDestroy();
    }
}
