/*
 * Shows the result screen after a WeChat payment and, on request, enrolls the patient in the paid
 * course. onCreate loads the pay type and course id saved in SPHelper, binds the views, fills
 * order details for type "2" from a saved PaySuccessBean, then hands the launching intent to
 * MyApp.wxApi, whose handleIntent reports back through onResp; onNewIntent does the same for later
 * intents. onResp reveals the panel for the type on success, records a cancel in SPHelper and
 * closes, or shows an error and closes. Tapping tv_content posts the enrollment and returns to
 * MainActivity on code 200.
 */
package com.peltanix.zhiliao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.bean.PaySuccessBean;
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
 * 支付返回界面
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private TextView tv_home;
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_content;
    private LinearLayout ll_pay_success;
    private TextView tv_time;
    private TextView tv_projectName;
    private TextView tv_tenantName;
    private TextView tv_phone;
    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_sex;
    private TextView tv_price;
    private PaySuccessBean mPaySuccessBean;
    private ScrollView sc_view;
    private TextView tv_fanhui;
    private String type = "";
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_pay_success);

        // type and the views below must be set before handleIntent, because onResp reads type and
        // toggles ll_pay_success and sc_view.
        type = SPHelper.getString(this, "SP_PAY_TYPE");
        courseId = SPHelper.getString(this, "courseId");
        iv_back = findViewById(R.id.iv_back);
        ll_pay_success = findViewById(R.id.ll_pay_success);
        tv_home = findViewById(R.id.tv_home);
        tv_content = findViewById(R.id.tv_content);
        tv_title = findViewById(R.id.tv_title);
        sc_view = findViewById(R.id.sc_view);

        tv_time = findViewById(R.id.tv_time);
        tv_projectName = findViewById(R.id.tv_projectName);
        tv_tenantName = findViewById(R.id.tv_tenantName);
        tv_phone = findViewById(R.id.tv_phone);
        tv_name = findViewById(R.id.tv_name);
        tv_age = findViewById(R.id.tv_age);
        tv_sex = findViewById(R.id.tv_sex);
        tv_price = findViewById(R.id.tv_price);
        tv_fanhui = findViewById(R.id.tv_fanhui);

        if (type.equals("2")) {
            // Any other type leaves these detail fields as the layout defines them.
            mPaySuccessBean = (PaySuccessBean) SPHelper.getObject(this, "SP_PAY_BEAN");
            if (mPaySuccessBean != null) {
                tv_time.setText(mPaySuccessBean.getTime());
                tv_projectName.setText(mPaySuccessBean.getProjectName());
                tv_tenantName.setText(mPaySuccessBean.getTenantName());
                tv_phone.setText(mPaySuccessBean.getPhone());
                tv_name.setText(mPaySuccessBean.getName());
                tv_age.setText(mPaySuccessBean.getAge());
                tv_sex.setText(mPaySuccessBean.getSex());
                tv_price.setText(mPaySuccessBean.getPrice());
            }

        }
        tv_title.setText("支付");
        // Passing this as the handler means the SDK's response for this intent arrives in onResp.
        MyApp.wxApi.handleIntent(getIntent(), this);

        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity without closing this result screen or adding any extra.
                startActivity(new Intent(WXPayEntryActivity.this, MainActivity.class));
            }
        });
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postJoinTraining();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void postJoinTraining() {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("patientId", MyApp.PATIENT_ID);
        // Builds a JSON object with the two ids as string fields, e.g.
        // {"courseId":"12","patientId":"34"}, and sends it with the token through the home API.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postJoinTraining(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // CheckPosition 1 is passed to MainActivity, and finish removes this screen so
                    // Back does not return to it.
                    startActivity(new Intent(WXPayEntryActivity.this, MainActivity.class).putExtra("CheckPosition", 1));
                    finish();

                } else {
                    JSONUtils.getCode(response);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(WXPayEntryActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent for any later call.
        setIntent(intent);
        MyApp.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: WeChat pay response
        if (baseResp.getType() == 5) {
            // errCode 0 is success; -2 is the SDK's user-cancel code.
            if (baseResp.errCode == 0) {
                // An empty stored type changes neither panel, leaving both as they were.
                if (!StringUtil.isEmpty(type)) {
                    if (type.equals("1")) {
                        ll_pay_success.setVisibility(View.VISIBLE);
                    } else {

                        // Every non-empty type other than "1", including "2", shows the scroll
                        // view whose details were filled in onCreate.
                        sc_view.setVisibility(View.VISIBLE);
                    }
                }
            } else if (baseResp.errCode == -2) {
                // Stores "1" under SP_PAY_NO so the cancel can still be read through SPHelper
                // after this screen closes.
                SPHelper.setString(this, "SP_PAY_NO", "1");
                finish();
            } else {
                // Any other error code lands here.
                Toast.makeText(WXPayEntryActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
