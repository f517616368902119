/*
 * Shows one assessment record. The header text comes straight from the intent extras. The
 * assessment result and the medical diagnosis are filled in later by a network call keyed by the
 * record's id. initViews binds the views and calls getAssessmentDetail last, so both result
 * TextView fields are already assigned when the callback writes to them.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.ArchivesBean;
import com.peltanix.zhiliao.bean.AssessmentBean;
import com.peltanix.zhiliao.bean.AssessmentDetailBean;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评估详情: one clinical assessment of the archive. Extras "data" (AssessmentBean.Record),
 * "ArchivesBean" (the child) and "questionnaire" (the title); the result and the diagnosis come
 * from aeAssessment/assessment-detail.
 */
public class EvaluationActivity extends BaseAc {
    /**
     * These are kept as fields, unlike the other header views, because the asynchronous callback
     * in getAssessmentDetail sets their text after initViews has returned.
     */
    private TextView tv_assessResult;
    private TextView tv_medicalDiagnosis;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation;
    }

    @Override
    public void initViews() {
        super.initViews();
        AssessmentBean.Record record = (AssessmentBean.Record) getIntent().getSerializableExtra("data");
        ArchivesBean archivesBean = (ArchivesBean) getIntent().getSerializableExtra("ArchivesBean");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("questionnaire"));
        // Without the child extra, the name and the sex/age line stay as laid out. Sex "1" gives
        // "男 " and any other value gives "女 ", so sex "1" with age 5 reads "男 5".
        if (archivesBean != null) {
            ((TextView) findViewById(R.id.tv_patientName)).setText(archivesBean.getPatientName());
            ((TextView) findViewById(R.id.tv_age)).setText(("1".equals(archivesBean.getSex()) ? "男 " : "女 ") + archivesBean.getAge());
        }
        ((TextView) findViewById(R.id.tv_userName)).setText("评估人：" + record.getUserName());
        ((TextView) findViewById(R.id.tv_assessmentDate)).setText("时间：" + record.getAssessmentDate());
        tv_assessResult = findViewById(R.id.tv_assessResult);
        tv_medicalDiagnosis = findViewById(R.id.tv_medicalDiagnosis);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This must run after tv_assessResult and tv_medicalDiagnosis are found, because the
        // response handler writes to both.
        getAssessmentDetail(record.getId());
    }

    private void getAssessmentDetail(String recordId) {
        ApiUtil.getHomeApi().getAssessmentDetail(MyApp.Token, recordId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a 200 code with non-empty data changes the screen. Other codes and network
                // failures leave both result fields as laid out and show no message.
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        AssessmentDetailBean bean = new Gson().fromJson(data, AssessmentDetailBean.class);
                        tv_assessResult.setText(bean.getAssessResult());
                        tv_medicalDiagnosis.setText(bean.getMedicalDiagnosis());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
