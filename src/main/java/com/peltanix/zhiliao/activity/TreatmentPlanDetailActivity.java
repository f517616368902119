/*
 * Shows a treatment plan passed in as the serializable "data" extra. Its create time, end time and
 * main problem fill the header, and its id is used to fetch the plan's scheme entries from the
 * home API. The response's data string is read as a JSON array, and Gson parses each element into
 * a SchemeDetailBean that is appended to the adapter's list. Each row then maps the entry's type
 * and frequency codes to text labels. Without the extra, the header stays as laid out and no
 * request is made.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.SchemeDetailBean;
import com.peltanix.zhiliao.bean.TreatmentPlanBean;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.view.ParentRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreatmentPlanDetailActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_data)
    ParentRecyclerView rv_data;
    @BindView(R.id.tv_time1)
    TextView tv_time1;
    @BindView(R.id.tv_time2)
    TextView tv_time2;
    @BindView(R.id.tv_mainProblem)
    TextView tv_mainProblem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_treatment_plan_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("治疗方案详情");

        // A missing extra gives null, which skips both the header fill and the request.
        mTreatmentPlanBean = (TreatmentPlanBean) getIntent().getSerializableExtra("data");
        if (mTreatmentPlanBean != null) {
            setData();
        }
        // Placed between the two null checks so the adapter exists before the response callback
        // notifies it.
        initRecyclerView();
        if (mTreatmentPlanBean != null) {
            getSchemeDetail();
        }
    }

    private void setData() {
        tv_time1.setText(mTreatmentPlanBean.getCreateTime());
        tv_time2.setText(mTreatmentPlanBean.getEndTime());
        tv_mainProblem.setText(mTreatmentPlanBean.getMainProblem());
    }

    /**
     * Filled in place by the request callback. mAdapter draws from this same list object.
     */
    private List<SchemeDetailBean> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<SchemeDetailBean> mAdapter;

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<SchemeDetailBean>(this, mList) {
            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_treatment_plan;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, SchemeDetailBean schemeDetailBean, int position) {
                holder.setText(R.id.tv_time, schemeDetailBean.getCreateTime());
                holder.setText(R.id.tv_therapistName, schemeDetailBean.getTherapistName());
                // A players type of "1" shows the one-to-one label and any other value shows
                // one-to-many.
                if (schemeDetailBean.getPlayersType().equals("1")) {
                    holder.setText(R.id.tv_playersType, "一对一");
                } else {
                    holder.setText(R.id.tv_playersType, "一对多");
                }
                // Frequency codes "1", "2" and "3" map to the once, twice and three-times-daily
                // labels. Any other code sets no text on the view.
                if (schemeDetailBean.getFrequencyType().equals("1")) {
                    holder.setText(R.id.tv_frequencyType, "每日一次");
                } else if (schemeDetailBean.getFrequencyType().equals("2")) {
                    holder.setText(R.id.tv_frequencyType, "每日两次");
                } else if (schemeDetailBean.getFrequencyType().equals("3")) {
                    holder.setText(R.id.tv_frequencyType, "每日三次");
                }
                holder.setText(R.id.tv_executeManner, schemeDetailBean.getExecuteManner());
                holder.setText(R.id.tv_rehabilitationGoal, schemeDetailBean.getRehabilitationGoal());
            }
        };
        rv_data.setAdapter(mAdapter);
    }

    private void getSchemeDetail() {
        Call<JsonObject> request = ApiUtil.getHomeApi().getSchemeDetail(MyApp.Token, mTreatmentPlanBean.getId());
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The list is cleared before the code is checked, so a non-200 response or empty
                // data leaves it empty. The adapter is notified in every case.
                mList.clear();
                if (JSONUtils.getCode(response) == 200) {
                    String obj = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(obj)) {
                        try {
                            JSONArray array = new JSONArray(obj);
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // Each element is taken back out as a string and parsed on its
                                    // own. For example, a three-element array appends three beans
                                    // in array order.
                                    SchemeDetailBean bean = new Gson().fromJson(array.getString(i), SchemeDetailBean.class);
                                    mList.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            // A JSONException while reading the array is printed, and the entries
                            // added before it are kept and still shown.
                            e.printStackTrace();
                        }

                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Set from the intent in initViews. getSchemeDetail reads its id, so it is only called when
     * this is non-null.
     */
    private TreatmentPlanBean mTreatmentPlanBean;

    @OnClick({R.id.iv_back})
    public void setOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
