/*
 * Displays a questionnaire result from one of two sources. If a SaveQuestionInfoBean is handed in
 * the intent it is used directly; otherwise the report is fetched for MyApp.PATIENT_ID. Both paths
 * end in setData, which writes the name, score, comment and creation time into the layout.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.SaveQuestionInfoBean;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评估结果: the score and comment of a questionnaire. AssessmentActivity passes the saved result and
 * HistoryActivity the tapped record as the extra "data"; without it the current child's latest
 * report (aiEvaluation/getEvaluationReport) is shown.
 */
public class EvaluationResultsActivity extends BaseAc {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_results;
    }

    @Override
    public void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("评估结果");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A non-null extra skips the network entirely; the request is made only when the extra is
        // missing.
        SaveQuestionInfoBean bean = (SaveQuestionInfoBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            setData(bean);
        } else {
            getEvaluationReport();
        }
    }

    /**
     * The score gets a "分" suffix, so 85 shows as "85分". A null or empty comment is shown as
     * "评语：无".
     */
    private void setData(SaveQuestionInfoBean bean) {
        ((TextView) findViewById(R.id.tv_questionnaireName)).setText(bean.getQuestionnaireName());
        ((TextView) findViewById(R.id.tv_totalScore)).setText(bean.getTotalScore() + "分");
        ((TextView) findViewById(R.id.tv_comment)).setText("评语：" + (StringUtil.isEmpty(bean.getComment()) ? "无" : bean.getComment()));
        ((TextView) findViewById(R.id.tv_time)).setText(bean.getCreateTime());
    }

    private void getEvaluationReport() {
        ApiUtil.getHomeApi().getEvaluationReport(MyApp.Token, MyApp.PATIENT_ID, null).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A 200 with empty data leaves the fields as laid out. Codes other than 200 and
                // 401 show the server message as a toast. A 401 shows nothing here, and network
                // failures are silent.
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        setData(new Gson().fromJson(data, SaveQuestionInfoBean.class));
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
}
