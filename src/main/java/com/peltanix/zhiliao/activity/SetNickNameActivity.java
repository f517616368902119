/*
 * Shows one text field, filled from the launching intent. On save, it posts the trimmed text as a
 * JSON body together with MyApp.Token and reports the outcome by toast. initViews fills the field.
 * setOnClick handles the back and save taps, and each tap must first pass
 * ClickUtils.isClickAllowed. The request runs through ApiUtil.getUserApi with Retrofit's enqueue,
 * so its callbacks arrive after setOnClick has returned.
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
 * Edits the user's nickname, opened by MyInfoActivity with the current one as "nickName". Saving
 * sends only "nickname" to user/edit-user-info and closes the screen; MyInfoActivity reloads the
 * profile when it resumes.
 */
public class SetNickNameActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_name)
    EditText et_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_nick_name;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("修改昵称");
        String nickName = getIntent().getStringExtra("nickName");
        if (!StringUtil.isEmpty(nickName)) {
            et_name.setText(nickName);
            // Puts the cursor after the prefilled text, so typing adds to the end instead of at
            // the start.
            et_name.setSelection(et_name.getText().length());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void setOnClick(View view) {
        // A tap that ClickUtils.isClickAllowed rejects does nothing, whether it is back or save.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Trims before the empty check, so a name of only spaces counts as empty and is
                // never sent; for example "  Tom " is sent as "Tom".
                String name = et_name.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    ToastUtil.showTextShort("请输入昵称");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("nickname", name);
                // Gson turns the one-entry map into {"nickname":"..."}, and the body is declared
                // as UTF-8 JSON, so non-ASCII names arrive as typed.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
                ApiUtil.getUserApi().postEditUserInfo(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only code 200 closes the screen. Any other result leaves the typed name
                        // in place for another try. Code 401 shows no toast here, and every other
                        // code shows the server's message.
                        if (JSONUtils.getCode(response) == 200) {
                            ToastUtil.showTextShort("编辑成功");
                            finish();
                        } else if (JSONUtils.getCode(response) != 401) {
                            ToastUtil.showTextShort(JSONUtils.getMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Retrofit calls this when the request fails or its response can't be
                        // read; the screen stays open with the name kept.
                        ToastUtil.showTextShort("网络异常，保存失败");
                    }
                });
                break;
        }
    }
}
