/*
 * Shows the patient's self-assessment questionnaires as a list. Each row has a score chart over
 * dates and links to retake the questionnaire, view its history or read its detail in a dialog.
 * Each onResume refetches the list from the home API, refills mList and gives each bean a color
 * index that cycles from 0 to 4. The row binder uses that index to pick matching entries from the
 * three parallel color arrays. The back button and the back key both check labelId, taken from the
 * launching intent, to choose between opening MainActivity and finishing.
 */
package com.peltanix.zhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.peltanix.zhiliao.AAChartCoreLib.AAChartCreator.AAChartModel;
import com.peltanix.zhiliao.AAChartCoreLib.AAChartCreator.AAChartView;
import com.peltanix.zhiliao.AAChartCoreLib.AAChartCreator.AASeriesElement;
import com.peltanix.zhiliao.AAChartCoreLib.AATools.AAGradientColor;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.PatientAnswerInfoBean;
import com.peltanix.zhiliao.utils.ClickUtils;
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
 * @function 自我评估页面
 */
public class SelfAssessmentActivity extends BaseAc {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rv_data)
    RecyclerView rv_data;

    /**
     * Read once in initViews; a non-empty value makes back navigation open MainActivity instead of
     * finishing.
     */
    private String labelId;

    private CommonRecyclerViewAdapter<PatientAnswerInfoBean> mAdapter;

    /**
     * Handed to mAdapter when it is created and afterwards only cleared and refilled in place,
     * never reassigned.
     */
    private List<PatientAnswerInfoBean> mList = new ArrayList<>();
    /**
     * Each dialogMark call builds a new dialog and overwrites this reference.
     */
    private AlertDialog dialog;

    /**
     * The three arrays are parallel: one bean color index selects the stripe color, the button
     * background and the chart gradient, so each needs five entries to match the 0 to 4 cycle set
     * in getPatientAnswerInfo.
     */
    private Integer[] colorArr = {R.color.coral_reef, R.color.sunglow, R.color.maximum_blue_green,
            R.color.maximum_blue_green, R.color.brilliant_azure};
    private Integer[] colorBgArr = {R.drawable.coral_reef_bg_25, R.drawable.sunglow_bg_25, R.drawable.maximum_blue_green_bg_25,
            R.drawable.maximum_blue_green_bg_25, R.drawable.brilliant_azure_bg_25};
    private Object[] colorMap = { AAGradientColor.OrangeRed, AAGradientColor.sunglowColor, AAGradientColor.maximumBlueGreenColor,
            AAGradientColor.maximumBlueGreenColor, AAGradientColor.brilliantAzureColor};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_selfassessment;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("自我评估");

        // getStringExtra returns null when the launcher sets no such extra.
        labelId = getIntent().getStringExtra("labelId");

        initRecyclerView();
    }

    private void initRecyclerView() {
        //初始化RecyclerView
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<PatientAnswerInfoBean>(this,
                mList) {
            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_assessment_view;
            }

            // Runs for each bound row; entity.getColor() must be within 0 to 4, or the color array
            // lookups throw ArrayIndexOutOfBoundsException.
            @Override
            public void convert(CommonRecyclerViewHolder holder, PatientAnswerInfoBean entity, int position) {
                holder.setText(R.id.tv_questionnaireName, entity.getQuestionnaireName());

                TextView tv_assessment = (TextView) holder.getView(R.id.tv_assessment);
                // A bean with color 1 gets sunglow_bg_25 here, sunglowColor in the chart and the
                // sunglow stripe below, so all of a row's color cues agree.
                tv_assessment.setBackgroundResource(colorBgArr[entity.getColor()]);

                // Draws one area-spline series named 分值, whose x categories come from getDates()
                // and whose y values come from getScore().
                AAChartView aa_view = ((AAChartView) holder.getView(R.id.aa_view));
                //设置图表数据
                AAChartModel aaChartModel = new AAChartModel()
                        .chartType("areaspline")//图表类型
                        .dataLabelsEnabled(true)
                        .legendEnabled(true)
                        .tooltipValueSuffix("")//设置浮动提示框单位后缀
                        .colorsTheme(new Object[]{colorMap[entity.getColor()]})  //设置主体颜色数组
                        .markerRadius(0F)
                        .dataLabelsEnabled(false)
                        .categories(entity.getDates())//xAxis数组
                        //series数组
                        .series(new AASeriesElement[]{
                                new AASeriesElement()
                                        .name("分值")//名称
                                        .lineWidth(2D)//线的宽度
                                        .fillOpacity(0.4)//填充
                                        .data(entity.getScore())
                        });

                //The chart view object calls the instance object of AAChartModel and draws the final graphic
                aa_view.aa_drawChartWithChartModel(aaChartModel);

                View view_color = ((View) holder.getView(R.id.view_color));
                // getColor resolves the resource id to the ARGB int that setBackgroundColor takes.
                view_color.setBackgroundColor(getResources().getColor(colorArr[entity.getColor()]));

                // Listeners are set again on every bind, so a recycled holder drops its old
                // listener and captures the current entity.
                tv_assessment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click proceeds only when isClickAllowed() returns true; otherwise
                        // it is dropped.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // After returning from AssessmentActivity, onResume refetches the list, so
                        // new scores show up.
                        startActivity(new Intent(SelfAssessmentActivity.this,
                                AssessmentActivity.class)
                                .putExtra("id", entity.getQuestionnaireId())
                                .putExtra("name", entity.getQuestionnaireName()));
                    }
                });

                ((ImageView) holder.getView(R.id.iv_mark)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        dialogMark(entity.getDetail());
                    }
                });

                ((TextView) holder.getView(R.id.tv_history)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // Only the questionnaire id is passed on; HistoryActivity receives no
                        // name.
                        startActivity(new Intent(SelfAssessmentActivity.this,
                                HistoryActivity.class)
                                .putExtra("questionnaireId", entity.getQuestionnaireId()));
                    }
                });
            }


        };
        rv_data.setAdapter(mAdapter);
    }

    /**
     * Builds a dialog from dialog_18 and loads the detail into its WebView, wrapped by
     * getHtmlData.
     */
    private void dialogMark(String detail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        final View view = View.inflate(this, R.layout.dialog_18, null);//加载自定义的布局文件
        builder.setView(view);
        dialog = builder.create();
        WebView wv_view = view.findViewById(R.id.wv_view);
        // Color 0 is fully transparent, so the dialog background shows through the WebView.
        wv_view.setBackgroundColor(0);
        // With a null base URL, the page loads with about:blank as its origin.
        wv_view.loadDataWithBaseURL(null, getHtmlData(detail), "text/html", "utf-8", null);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        // Adds 50 px of padding on the left and right, so the full-width dialog keeps a side
        // margin.
        dialogWindow.getDecorView().setPadding(50, 0, 50, 0);


        // The NavigationBarUtil calls bracket show(): focusNotAle runs before it, and
        // hideNavigationBar and clearFocusNotAle run after it.
        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();
        // The size is set after show(), because AlertDialog applies its own window layout when it
        // is shown.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initViews means that coming back from AssessmentActivity or
        // HistoryActivity reloads the list.
        getPatientAnswerInfo();
    }


    /**
     * @function 问卷集合
     */
    private void getPatientAnswerInfo() {
        // Token and PATIENT_ID are read from MyApp statics at call time. Retrofit delivers
        // callbacks on the Android main thread, so mList and mAdapter are touched on the UI
        // thread.
        ApiUtil.getHomeApi().getPatientAnswerInfo(MyApp.Token, MyApp.PATIENT_ID).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The list is emptied only on a 200 response, so error codes keep the rows shown.
                if (JSONUtils.getCode(response) == 200) {
                    mList.clear();
                    String data = JSONUtils.getDataStr(response);

                    // Empty data leaves mList cleared, so the notify below shows no rows.
                    if (!StringUtil.isEmpty(data)) {
                        JSONArray jsonArray;
                        try {
                            // If data is not a JSON array, the JSONException is caught and logged,
                            // mList stays empty, and the adapter is still notified.
                            jsonArray = new JSONArray(data);
                            if (jsonArray.length() > 0) {
                                // color cycles 0,1,2,3,4,0,…; for example, element i = 6 gets 1
                                // and element i = 4 gets 4.
                                int color = 0;

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    Gson gson = new Gson();
                                    // getString gives each element's JSON text, which Gson maps
                                    // onto a bean.
                                    PatientAnswerInfoBean bean = gson.fromJson(jsonArray.getString(i), PatientAnswerInfoBean.class);
                                    bean.setColor(color);
                                    mList.add(bean);

                                    color++;
                                    if (color == 5) {
                                        color = 0;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) == 401) {//登录过期
                } else {
                    // Any other code shows the server message as a toast and leaves mList as it
                    // was.
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure only shows a toast; the rows on screen remain.
                ToastUtil.showTextShort("网络请求失败");
            }
        });
    }

    /**
     * Called through the click listener that SelfAssessmentActivity_ViewBinding sets on iv_back.
     */
    @OnClick({R.id.iv_back})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                // A non-empty labelId starts MainActivity without finishing this activity.
                if (!StringUtil.isEmpty(labelId)) {
                    startActivity(new Intent(SelfAssessmentActivity.this, MainActivity.class));
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same labelId branch as iv_back and never reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            if (!StringUtil.isEmpty(labelId)) {
                startActivity(new Intent(SelfAssessmentActivity.this, MainActivity.class));
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回html数据
    private String getHtmlData(String bodyHTML) {
        // Wraps the detail fragment in a full page with a device-width viewport, zoom turned off
        // and images capped at 100% width. bodyHTML is inserted unchanged.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; " +
                "width:auto; height:auto;}</style></head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }
}
