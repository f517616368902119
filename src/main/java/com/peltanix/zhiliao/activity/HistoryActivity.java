/*
 * Shows the saved questionnaire records for the current default patient, with pull-to-refresh and
 * paged load-more. Each resume first fetches the patient list through getSelectAll. That call
 * picks the patient flagged as default, fills the header, and stores the patient's id and name in
 * preferences and in MyApp. Only then does it call getQuestionRecord, which reads
 * MyApp.PATIENT_ID. The page field is shared by the refresh, load-more and resume paths: page 1
 * replaces mList, later pages append to it, and the adapter renders mList directly.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.QuestionRecordBean;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryActivity extends BaseAc {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    /**
     * Built in initRecyclerView over mList itself, so changes to mList appear on screen only after
     * notifyDataSetChanged.
     */
    private CommonRecyclerViewAdapter<QuestionRecordBean> mAdapter;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.iv_head)
    ImageView iv_head;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent to the server; reset to 1 on refresh and resume, raised by
     * load-more, and lowered again when that request fails.
     */
    private int page = 1;
    /**
     * Null when the launching Intent has no "questionnaireId" extra; it is passed as is to the
     * record query.
     */
    private String questionnaireId;
    private List<SelectAllBean> mSelectAllList = new ArrayList<>();
    private List<QuestionRecordBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initViews() {
        super.initViews();

        tv_title.setText("历史记录");

        questionnaireId = getIntent().getStringExtra("questionnaireId");

        initRecyclerView();

        // Refresh reloads only the records for the patient already in MyApp.PATIENT_ID; it does
        // not fetch the patient list again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getQuestionRecord();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page = page + 1;
                getQuestionRecord();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so a patient picked in SwitchBabyActivity is shown on return
        // and its records are reloaded from the first page.
        page = 1;
        getSelectAll();
    }

    /**
     * Fetches the user's patients and makes the one whose getDefPatient is "1" current. If several
     * carry that flag, the last match wins, since each match overwrites the header and the stored
     * ids. Records are fetched only when the list has at least one entry, so an empty list leaves
     * the record list unchanged. A 401 reply shows no toast; other non-200 codes show the server
     * message.
     */
    private void getSelectAll() {
        ApiUtil.getUserApi().getSelectAll(
                MyApp.Token
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // Cleared only on a 200 reply, so a non-200 reply or a network failure keeps
                    // the previous patient list.
                    mSelectAllList.clear();

                    String it = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(it)) {
                        try {
                            JSONArray jsonData = new JSONArray(it);
                            if (jsonData.length() > 0) {
                                for (int i = 0; i < jsonData.length(); i++) {
                                    SelectAllBean imageInfo = new Gson().fromJson(jsonData.getString(i), SelectAllBean.class);
                                    mSelectAllList.add(imageInfo);
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (mSelectAllList != null && mSelectAllList.size() > 0) {
                        for (int i = 0; i < mSelectAllList.size(); i++) {
                            if (mSelectAllList.get(i).getDefPatient().equals("1")) {
                                tv_name.setText(mSelectAllList.get(i).getPatientName());
                                String str = "";
                                if (mSelectAllList.get(i).getSex().equals("1")) {
                                    str = "男";
                                } else {
                                    str = "女";
                                }
                                GlideUtil.getInstance().loadCircleImage(iv_head, mSelectAllList.get(i).getImgUrl());
                                tv_number.setText(str + " " + mSelectAllList.get(i).getAge());

                                // Saved both to preferences and to the MyApp statics;
                                // getQuestionRecord reads MyApp.PATIENT_ID, which is why it is
                                // called only after this loop.
                                SPHelper.setString(HistoryActivity.this, "SP_PATIENT_ID", mSelectAllList.get(i).getId());
                                SPHelper.setString(HistoryActivity.this, "SP_PATIENT_NAME", mSelectAllList.get(i).getPatientName());

                                MyApp.PATIENT_ID = mSelectAllList.get(i).getId();
                                MyApp.PATIENT_NAME = mSelectAllList.get(i).getPatientName();
                            }
                        }

                        // Placed after the loop so the query uses the patient just chosen, not the
                        // one from before this call.
                        getQuestionRecord();
                    }
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showTextShort("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Requests one page of records for the current patient and questionnaire. Both the refresh and
     * load-more indicators are finished on every reply, since either one may have started the
     * request.
     */
    private void getQuestionRecord() {
        ApiUtil.getHomeApi().getQuestionRecord(
                MyApp.Token,
                MyApp.PATIENT_ID,
                questionnaireId,
                String.valueOf(page)
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);

                // Page 1 clears the list before the response code is checked, so a page-1 reply
                // that is not 200 leaves the list empty.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String it = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(it)) {
                        try {
                            JSONArray jsonData = new JSONObject(it).getJSONArray("records");
                            int total = new JSONObject(it).getInt("total");
                            if (jsonData.length() > 0) {
                                for (int i = 0; i < jsonData.length(); i++) {
                                    QuestionRecordBean imageInfo = new Gson().fromJson(jsonData.getString(i), QuestionRecordBean.class);
                                    mList.add(imageInfo);
                                }
                            }
                            // Uses the server total to stop load-more. For example, with total 25
                            // and pages of 10, 10 and 5 records, the sizes become 10, 20 and 25,
                            // and no-more-data is set only at 25.
                            if (mList.size() == total || mList.size() > total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                // Runs on every reply, error codes included, so a page-1 clear is also shown on
                // screen.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Rolls back the increment made by load-more so the next attempt asks for the same
                // page; page 1 stays at 1.
                if (page > 1) {
                    page = page - 1;
                }
                ToastUtil.showTextShort("网络异常，请稍后重试");
            }
        });
    }

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<QuestionRecordBean>(this, mList) {

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_history;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, QuestionRecordBean item, int position) {
                TextView tvText = (TextView) holder.getView(R.id.tv_text);

                tvText.setText("评语：" + item.getComment());
                holder.setText(R.id.tv_time, item.getCreateTime());
                holder.setText(R.id.tv_totalScore, item.getTotalScore());

                SpannableStringBuilder builder = new SpannableStringBuilder(tvText.getText().toString());
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.philippine_gray));

                //设置指定位置内容的颜色
                builder.setSpan(yellowSpan, 2, tvText.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvText.setText(builder);
            }
        };
        rv_data.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses the same click throttle as the header buttons in setOnClick.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }

                // The results screen shows the tapped record.
                startActivity(new Intent(HistoryActivity.this, EvaluationResultsActivity.class).putExtra("data", mList.get(position)));
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_switch})
    public void setOnClick(View view) {
        // A click is handled only when isClickAllowed returns true. Otherwise it is dropped.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_switch:
                startActivity(new Intent(this, SwitchBabyActivity.class));
                break;
        }
    }


    /**
     * Holds a start index, an end index and a color for a range of text. Its fields are
     * package-private and are also reachable through the getters and setters.
     */
    public static class KeyStringInfo {
        int start;// 关键字起始坐标
        int end;// 关键字结束坐标
        int color;// 关键字颜色

        public KeyStringInfo(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
