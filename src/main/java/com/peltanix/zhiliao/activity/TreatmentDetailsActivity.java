/*
 * Shows one treatment item's details. initViews reads the "id" and "treatmentName" intent extras,
 * sets up an empty list-backed RecyclerView, then requests the detail from the home API with the
 * app token. On a 200 code, Gson parses the response's data string into a TreatmentDetailBean.
 * setDetails then copies its fields into the bound TextViews and refills the shared list with its
 * key-data entries before notifying the adapter. Codes other than 200 and 401 show the server
 * message as a short toast.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.TreatmentDetailBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreatmentDetailsActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.tv_projectName)
    TextView tv_projectName;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_playersType)
    TextView tv_playersType;
    @BindView(R.id.tv_executeManner)
    TextView tv_executeManner;
    @BindView(R.id.tv_executeDuration)
    TextView tv_executeDuration;
    @BindView(R.id.tv_treatmentName)
    TextView tv_treatmentName;
    @BindView(R.id.tv_record)
    TextView tv_record;

    /**
     * Sent as the request parameter. It is null when the caller supplied no "id" extra.
     */
    private String id;
    /**
     * Created in initRecyclerView over mList. setDetails notifies it after refilling that list.
     */
    private CommonRecyclerViewAdapter<TreatmentDetailBean.KeyData> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_treatment_details;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("治疗项目详情");

        id = getIntent().getStringExtra("id");
        treatmentName = getIntent().getStringExtra("treatmentName");
        // The RecyclerView must be set up before the request, because setDetails calls
        // notifyDataSetChanged on the adapter from the response callback.
        initRecyclerView();
        getTreatmentDetail();
    }

    private void getTreatmentDetail() {
        Call<JsonObject> request = ApiUtil.getHomeApi().getTreatmentDetail(MyApp.Token, id);
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only code 200 fills the screen. A 401 shows nothing here, and any other code
                // toasts the server's message. Empty data or a null parse result leaves the views
                // as laid out.
                if (JSONUtils.getCode(response) == 200) {
                    String obj = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(obj)) {
                        mTreatmentDetailBean = new Gson().fromJson(obj, TreatmentDetailBean.class);
                        if (mTreatmentDetailBean != null) {
                            setDetails();
                        }
                    }
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Comes from the caller's intent, not from the detail response, and is shown unchanged in
     * tv_treatmentName.
     */
    private String treatmentName;
    private TreatmentDetailBean mTreatmentDetailBean;

    private void setDetails() {
        tv_projectName.setText(mTreatmentDetailBean.getProjectName());
        tv_num.setText(mTreatmentDetailBean.getNum());
        // A type of "1" shows the one-to-one label and any other non-empty value shows
        // one-to-many. An empty or null type leaves the view untouched.
        if (!StringUtil.isEmpty(mTreatmentDetailBean.getPlayersType())) {
            if (mTreatmentDetailBean.getPlayersType().equals("1")) {
                tv_playersType.setText("一对一");
            } else {
                tv_playersType.setText("一对多");
            }
        }
        tv_executeManner.setText(mTreatmentDetailBean.getExecuteManner());
        tv_executeDuration.setText(mTreatmentDetailBean.getExecuteDuration());
        tv_treatmentName.setText(treatmentName);
        tv_record.setText(mTreatmentDetailBean.getRecord());
        // The rows are replaced only when the response carries a key-data list. A null list keeps
        // whatever rows were shown before.
        if (mTreatmentDetailBean.getKeyDataVOS() != null) {
            mList.clear();
            mList.addAll(mTreatmentDetailBean.getKeyDataVOS());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared with mAdapter and changed only in place, never reassigned, so the adapter always sees
     * the current contents.
     */
    private List<TreatmentDetailBean.KeyData> mList = new ArrayList<>();

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<TreatmentDetailBean.KeyData>(this, mList) {
            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_treatment_details;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, TreatmentDetailBean.KeyData data, int position) {
                // Each row is the name, a full-width colon, then the number and unit joined with
                // no space. For example, name "A", number "5" and unit "kg" give "A：5kg".
                holder.setText(R.id.tv_text, data.getKeyDataName() + "：" + data.getKeyDataNum() + data.getKeyDataUnit());
            }

        };
        rv_data.setAdapter(mAdapter);
    }

    @OnClick({R.id.iv_back})
    public void setOnClick(View v) {
        // A tap is ignored whenever ClickUtils reports that clicks are not allowed at that moment.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }
}
