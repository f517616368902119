/*
 * Prefills an edit box with the signature from the intent and, on save, posts the trimmed text as
 * a JSON body with the user's token. Both back and save go through setOnClick, which the @OnClick
 * binding wires up. A tap returns early unless ClickUtils allows it. The screen closes only on a
 * 200 response; otherwise it stays open with the text kept.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the user's signature (个人简介), opened by MyInfoActivity with the current one as
 * "signature". Saving sends only "signature" to user/edit-user-info (an empty one clears it) and
 * closes the screen; MyInfoActivity reloads the profile when it resumes.
 */
public class PersonalProfileActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_text)
    EditText et_text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_profile;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("个人简介");
        String signature = getIntent().getStringExtra("signature");
        // With an empty or missing extra, the box keeps its layout default.
        if (!StringUtil.isEmpty(signature)) {
            et_text.setText(signature);
            // Puts the cursor after the last character so typing continues the text.
            et_text.setSelection(et_text.getText().length());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Trimmed, so "  hi  " is sent as "hi" and whitespace-only input becomes "".
                String signature = et_text.getText().toString().trim();
                Map<String, String> params = new HashMap<>();
                params.put("signature", signature);
                // Gson turns the map into, for example, {"signature":"hi"}.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
                ApiUtil.getUserApi().postEditUserInfo(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {
                            ToastUtil.showTextShort("编辑成功");
                            finish();
                        } else if (JSONUtils.getCode(response) != 401) {
                            ToastUtil.showTextShort(JSONUtils.getMessage(response));
                        }
                    }

                    // A network failure gives no feedback and leaves the screen as it was.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
                break;
        }
    }
}
