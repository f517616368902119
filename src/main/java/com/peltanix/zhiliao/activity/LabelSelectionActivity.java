/*
 * Builds a single-choice list of labels from the server, storing each label's id in intStr and its
 * name in text, and highlights the chosen row. Tapping a row unchecks every other one, so at most
 * one item is checked. Each of the two action buttons reads that id, opens its target page and
 * closes this screen. With nothing chosen, a button only shows a toast.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.TestCheckBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * function:添加宝宝后选择关注方向（label/get-by-label），选中标签的 id 作为 "labelId" 带去自我评估或预约服务
 */
public class LabelSelectionActivity extends BaseAc implements View.OnClickListener {
    /**
     * Final and refilled in place, because the adapter was built around this same list instance.
     */
    private final List<TestCheckBean> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<TestCheckBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_selection;
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.tv_assessment).setOnClickListener(this);
        findViewById(R.id.tv_reservation).setOnClickListener(this);
        RecyclerView rv = findViewById(R.id.rv_label);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<TestCheckBean>(this, mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_dialog3;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, TestCheckBean item, int position) {
                TextView view = (TextView) holder.getView(R.id.tv_text1);
                view.setText(item.getText());
                // The checked row is drawn maximum_blue_green and the others black.
                view.setTextColor(getResources().getColor(item.isCheck() ? R.color.maximum_blue_green : R.color.black));
            }
        };
        rv.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Exclusive selection: tapping position 2 of 4 leaves items 0, 1 and 3 unchecked
                // and item 2 checked.
                for (int i = 0; i < mList.size(); i++) mList.get(i).setCheck(i == position);
                mAdapter.notifyDataSetChanged();
            }
        });
        getTypeLabel();
    }

    private void getTypeLabel() {
        ApiUtil.getHomeApi().getTypeLabel(MyApp.Token, null).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String dataStr = JSONUtils.getDataStr(response);
                // The status is read from the static JSONUtils.code after getDataStr has run on
                // this response. A 200 with empty data leaves the current list untouched.
                if (JSONUtils.code == 200 && !StringUtil.isEmpty(dataStr)) {
                    mList.clear();
                    // Each array element is read as an object whose id and labelName are taken as
                    // strings.
                    for (JsonElement e : JsonParser.parseString(dataStr).getAsJsonArray()) {
                        TestCheckBean bean = new TestCheckBean();
                        bean.setIntStr(e.getAsJsonObject().get("id").getAsString());
                        bean.setText(e.getAsJsonObject().get("labelName").getAsString());
                        mList.add(bean);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.code != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        String labelId = null;
        // Takes the checked item's id. The row click keeps at most one item checked, so the loop
        // finds one or none.
        for (TestCheckBean bean : mList) if (bean.isCheck()) labelId = bean.getIntStr();
        // This also covers a list that is still empty because the labels haven't arrived yet.
        if (StringUtil.isEmpty(labelId)) {
            ToastUtil.showTextShort("请选择关注方向");
            return;
        }
        // 两个页面都读 "labelId"，有它时返回键回到首页
        Class<?> target = v.getId() == R.id.tv_assessment ? SelfAssessmentActivity.class : ReservationServiceActivity.class;
        startActivity(new Intent(this, target).putExtra("labelId", labelId));
        finish();
    }
}
