/*
 * Shows the success panel after a course payment and offers three exits: going back, opening the
 * main screen, or joining the course's training. Joining sends courseId from the launching intent
 * and the MyApp patient id to postJoinTraining. Only a 200 reply opens MainActivity with
 * CheckPosition 1 and closes this screen; any other code shows a failure toast.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainPaySuccessActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_pay_success)
    LinearLayout ll_pay_success;
    private String courseId;

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("支付");
        // TrainPayActivity's handler passes this extra after a successful PayTask result. A launch
        // without it leaves courseId null for the join request.
        courseId = getIntent().getStringExtra("courseId");
        // The panel is made visible here; its starting visibility comes from the layout.
        ll_pay_success.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.tv_home, R.id.tv_content})
    public void setOnClick(View v) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_home://回到主页
                // Opens the main screen without finishing this one, unlike the join path.
                startActivity(new Intent(TrainPaySuccessActivity.this, MainActivity.class));
                break;
            case R.id.tv_content://回到课堂
                postJoinTraining();
                break;
        }
    }

    /**
     * 加入训练营
     */
    private void postJoinTraining() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("patientId", MyApp.PATIENT_ID);
        // JSON body with keys courseId and patientId, sent with MyApp.Token.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postJoinTraining(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                int code = JSONUtils.getCode(response);
                if (code == 200) {
                    // CheckPosition 1 is passed to MainActivity, and this screen finishes so that
                    // pressing back does not return to it.
                    startActivity(new Intent(TrainPaySuccessActivity.this, MainActivity.class).putExtra("CheckPosition", 1));
                    finish();
                } else {
                    JSONUtils.getCode(response);
                    Toast.makeText(TrainPaySuccessActivity.this, "加入训练营失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_pay_success;
    }
}
