/*
 * Shows the appointments passed in the "list" intent extra and submits one leave request for all
 * of them together with the typed reason. initViews fills mList and the list view once. The
 * confirm button sends every entry's id in a single JSON request, and a successful reply closes
 * the screen.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.AppointmentBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 包名 com.peltanix.zhiliao.activity
 * 功能描述：请假确认：列出选中的治疗课程，填写原因后提交请假
 */
public class LeaveConfirmActivity extends BaseAc {
    /**
     * Holds the appointments chosen on the previous screen. It is read once in initViews and
     * serves both as the adapter's data and as the source of the ids that are submitted.
     */
    private List<AppointmentBean> mList;
    private EditText et_text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_confirm;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("请假确认");
        et_text = findViewById(R.id.et_text);
        // The extra must hold a serializable List of AppointmentBean; this unchecked cast is why
        // the method suppresses the warning.
        mList = (List<AppointmentBean>) getIntent().getSerializableExtra("list");
        RecyclerView rv_data = findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        rv_data.setAdapter(new CommonRecyclerViewAdapter<AppointmentBean>(this, mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_reservation_service_view;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, AppointmentBean item, int position) {
                holder.setText(R.id.tv_projectName, item.getProjectName());
                // In this row layout the tv_price view carries the appointment's date and time,
                // not a price.
                holder.setText(R.id.tv_price, item.getDateTime());
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickUtils.isClickAllowed() returns false, the tap is ignored and no
                // request is sent.
                if (!ClickUtils.isClickAllowed()) return;
                postTreatmentLeave();
            }
        });
    }

    /**
     * Builds a body like {"ids":["a1","a2"],"reason":"fever"} from every entry in mList and the
     * trimmed reason. An empty reason is sent as "" because nothing checks it. Code 200 shows a
     * toast and closes the screen, 401 shows nothing, and any other code shows the server's
     * message.
     */
    private void postTreatmentLeave() {
        List<String> ids = new ArrayList<>();
        for (AppointmentBean bean : mList) {
            ids.add(bean.getId());
        }
        Map<String, Object> datas = new HashMap<>();
        datas.put("ids", ids);
        datas.put("reason", et_text.getText().toString().trim());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(datas));
        ApiUtil.getHomeApi().postTreatmentLeave(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort("请假成功");
                    finish();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs only when the call itself fails, such as with no network; the screen stays
                // open so the user can submit again.
                ToastUtil.showTextShort("请假失败，请检查网络后重试");
            }
        });
    }
}
