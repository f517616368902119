/*
 * Lists a patient's clinical assessments, one row per assessment, and each row draws an area chart
 * of scores over dates and shows the first record's assessor and time. The patient id and archive
 * bean come from the arguments that newInstance sets. They are reread on every resume, which then
 * refetches the list with the app token. Parsed beans go into mList, which the row adapter shares,
 * so each fetch ends by notifying that adapter. A row's "more" link opens a bottom dialog of that
 * assessment's records, and picking one opens EvaluationActivity with the record, the archive bean
 * and the questionnaire title.
 */
package com.peltanix.zhiliao.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.zhiliao.AAChartCoreLib.AAChartCreator.AAChartModel;
import com.peltanix.zhiliao.AAChartCoreLib.AAChartCreator.AAChartView;
import com.peltanix.zhiliao.AAChartCoreLib.AAChartCreator.AASeriesElement;
import com.peltanix.zhiliao.AAChartCoreLib.AATools.AAGradientColor;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.EvaluationActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.ArchivesBean;
import com.peltanix.zhiliao.bean.AssessmentBean;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 临床评估
 */

public class ClinicalEvaluationFragment extends BaseFg {

    /**
     * Filled by ClinicalEvaluationFragment_ViewBinding from the inflated layout, so it can only be
     * used after binding.
     */
    @BindView(R.id.rv_data)
    RecyclerView rv_data;

    private String patientId;

    /**
     * Backing list handed to the row adapter; the fetch callback changes it in place and then
     * notifies mAdapter, so the field must keep pointing at this same list object.
     */
    private List<AssessmentBean> mList = new ArrayList<>();

    private CommonRecyclerViewAdapter<AssessmentBean> mAdapter;

    /**
     * Holds the most recently built record dialog so that its close button can dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Read from the arguments on each resume and only passed on to EvaluationActivity.
     */
    private ArchivesBean mArchivesBean;

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keys "patientId" and "data" must match those written by newInstance; rereading them
        // here means every resume also refetches the list below.
        patientId = getArguments().getString("patientId");
        mArchivesBean = (ArchivesBean) getArguments().getSerializable("data");
        getAssessmentList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_treatment_plan;
    }

    private void getAssessmentList() {
        ApiUtil.getHomeApi().getAssessmentList(MyApp.Token, patientId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The list is emptied on a 200 only, so a successful fetch replaces the rows
                // instead of appending to them, and other codes keep the rows shown.
                if (JSONUtils.getCode(response) == 200) {
                    mList.clear();
                    // An empty data string skips parsing, so the list stays cleared and the notify
                    // below shows no rows.
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        try {
                            // Each element is turned back into a JSON string and mapped by Gson to
                            // an AssessmentBean. A JSONException stops the loop, but the notify
                            // below still runs, so rows parsed before the error stay shown.
                            JSONArray jsonArray = new JSONArray(data);
                            if(jsonArray.length()>0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AssessmentBean bean = new Gson().fromJson(jsonArray.getString(i), AssessmentBean.class);
                                    mList.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Sits outside the try, so the adapter is refreshed even after a parse error.
                    mAdapter.notifyDataSetChanged();
                }
            }

            // A failed call leaves mList and the shown rows unchanged.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Factory that packs the patient id and a serializable ArchivesBean into the arguments that
     * onResume reads back.
     */
    public static ClinicalEvaluationFragment newInstance(String patientId,ArchivesBean bean) {

        ClinicalEvaluationFragment fragment = new ClinicalEvaluationFragment();

        Bundle bundle = new Bundle();
        bundle.putString("patientId", patientId);
        bundle.putSerializable("data",bean);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Builds mAdapter over mList. The fetch callback calls mAdapter.notifyDataSetChanged, so this
     * has to run before any response arrives.
     */
    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 设置布局管理器
        rv_data.setLayoutManager(layoutManager);
        // 设置Adapter
        mAdapter = new CommonRecyclerViewAdapter<AssessmentBean>(getContext(), mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_assessment_view2;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, final AssessmentBean entity, int position) {

                AAChartView aaChartView = (AAChartView) holder.getView(R.id.aa_view);//获取AAChartView对象
                // Each row rebuilds its chart model as an area spline. Its x categories come from
                // getDates and its single series data come from getScore, with tooltip, legend and
                // point markers turned off.
                AAChartModel aaChartModel = new AAChartModel().chartType("areaspline").dataLabelsEnabled(true);
                aaChartView.aa_drawChartWithChartModel(aaChartModel
                        .tooltipEnabled(false)                        //设置是否允许显示浮动提示框
                        .colorsTheme(new Object[]{AAGradientColor.maximumBlueGreenColor})       //主体颜色数组
                        .markerRadius(0f)                   //折线连接点的半径长度
                        .dataLabelsEnabled(false)                    //设置是否直接显示数据
                        .legendEnabled(false)                        //设置是否显示图例
                        .categories(entity.getDates())//x
                        .series(new AASeriesElement[]{
                                new AASeriesElement()
                                        .lineWidth(1d)        //设置图表连线的宽度
                                        .fillOpacity(0.4)//波浪曲线的填充颜色的透明度
                                        .data(entity.getScore())
                        })
                );

                // Only the first record feeds the row header, so each assessment is expected to
                // carry at least one record.
                holder.setText(R.id.tv_userName, "评估人：" + entity.getRecord().get(0).getUserName());
                holder.setText(R.id.tv_assessmentDate, "时间:" + entity.getRecord().get(0).getAssessmentDate());

                TextView tv_more = (TextView) holder.getView(R.id.tv_more);
                tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog receives this row's full record list and uses the
                        // questionnaire string as its title.
                        if(mList.size()>0){
                            dialog(entity.getRecord(),entity.getQuestionnaire());
                        }
                    }
                });

            }
        };

        rv_data.setAdapter(mAdapter);

    }

    /**
     * Builds and shows a new dialog on each call. The record list feeds a second adapter, and the
     * questionnaire string serves both as the title and as an extra for EvaluationActivity.
     */
    private void dialog(List<AssessmentBean.Record> data,String questionnaire) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogBackground);
        View rootView = View.inflate(getContext(), R.layout.dialog_25, null);
        builder.setView(rootView);
        dialog = builder.create();

        TextView tv_guanbi = rootView.findViewById(R.id.tv_guanbi);
        tv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        TextView tv_dialog_title = rootView.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(questionnaire);

        RecyclerView rv_dialog_data = rootView.findViewById(R.id.rv_dialog_data1);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        // 设置布局管理器
        rv_dialog_data.setLayoutManager(layoutManager1);
        // 设置Adapter
        CommonRecyclerViewAdapter<AssessmentBean.Record> mAdapter1 = new CommonRecyclerViewAdapter<AssessmentBean.Record>(getContext(), data) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_assessment_layout;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, AssessmentBean.Record entity, int position) {

                holder.setText(R.id.tv_dialog_time, "时间:"+entity.getAssessmentDate());
                holder.setText(R.id.tv_dialog_name, "评估人:"+entity.getUserName());

            }
        };
        rv_dialog_data.setAdapter(mAdapter1);
        // position indexes the same data list that the dialog adapter shows, so the record passed
        // on is the one tapped. The record type must be Serializable or Parcelable for this
        // putExtra to compile.
        mAdapter1.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getContext(), EvaluationActivity.class)
                        .putExtra("data", data.get(position))
                        .putExtra("ArchivesBean",mArchivesBean)
                        .putExtra("questionnaire",questionnaire)
                );
            }
        });

        // Window styling is applied before show(): bottom gravity, zero decor padding and a white
        // background with rounded top corners, so the dialog sits as a sheet along the bottom
        // edge.
        Window window = dialog.getWindow();
        // 设置位置为底部
        window.setGravity(Gravity.BOTTOM);
        // 填充对话框的布局
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽度为全屏
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);

        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();

        // After show(), the window is sized to the full screen width and to the height of its
        // content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());

    }

}
