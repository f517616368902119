/*
 * Prefills the name box from the passed child record, rejects an empty name on save, and otherwise
 * posts the child's id with the new name as JSON. A 200 response shows a success toast and closes
 * the screen. Any other outcome keeps the screen open so the user can try again.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 宝宝昵称: edits the name of the child passed as the SelectAllBean extra "data" and saves only the
 * name (sysPatient/update), so the sex and birthday on the server stay as they are. BabyDetails
 * reloads the child when this screen closes.
 */
public class SetBabyNickNameActivity extends BaseAc {
    private EditText et_name;
    /**
     * Read once from the intent in initViews; its id selects which child the update applies to.
     */
    private SelectAllBean mSelectAllBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_baby_nick_name;
    }

    @Override
    public void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("宝宝昵称");
        // Cast and used without a null check, so the intent must carry a SelectAllBean under
        // "data".
        mSelectAllBean = (SelectAllBean) getIntent().getSerializableExtra("data");
        et_name = findViewById(R.id.et_name);
        et_name.setText(mSelectAllBean.getPatientName());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                String name = et_name.getText().toString().trim();
                // Checked after trimming, so "  " counts as empty and only the toast is shown.
                if (name.isEmpty()) {
                    ToastUtil.showTextShort("请输入宝宝昵称");
                    return;
                }
                postSysPatientUpdate(name);
            }
        });
    }

    private void postSysPatientUpdate(String name) {
        // Gson turns the two entries into a JSON object with "id" and "patientName", for example a
        // name of "Lily" sent as "patientName":"Lily".
        Map<String, String> map = new HashMap<>();
        map.put("id", mSelectAllBean.getId());
        map.put("patientName", name);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        ApiUtil.getHomeApi().postSysPatientUpdate(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort("修改成功");
                    finish();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure shows a retry message here, and the screen stays open with the
                // typed name.
                ToastUtil.showTextShort("网络异常，请稍后重试");
            }
        });
    }
}
