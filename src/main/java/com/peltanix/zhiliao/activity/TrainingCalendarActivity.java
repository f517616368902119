/*
 * Shows a month calendar with coloured day markers and, below it, the patient's trainings for one
 * selected date. On each resume the activity makes two requests. getCalendarDateColor fills
 * mDateList, and setDian turns it into scheme markers. getPatientTraining fetches the trainings
 * for the shared field date, refills mList in place and notifies mAdapter. Selecting a day, or
 * pressing tv_BackDay to return to today, rewrites date and fetches the trainings again. Tapping
 * any item whose status is not "0" opens TrainingCalendarDetailsActivity.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.CalendarDateBean;
import com.peltanix.zhiliao.bean.PatientTrainingBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainingCalendarActivity extends BaseAc {

    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.training_calendar_rq)
    TextView training_calendar_rq;
    /**
     * Query date for getPatientTraining. It is written by initViews, by the day-selection listener
     * and by the tv_BackDay handler, each time as year-month-day joined with "-".
     */
    private String date = "";
    private CommonRecyclerViewAdapter<PatientTrainingBean> mAdapter;
    /**
     * Per-day statuses returned for the current month. It is read only by setDian.
     */
    private List<CalendarDateBean> mDateList = new ArrayList<>();
    /**
     * Backing list handed to mAdapter. It is cleared and refilled on each training response, and
     * the adapter is notified afterwards.
     */
    private List<PatientTrainingBean> mList = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        initRecyclerView();
        // The tv_BackDay handler splits this same getTime2 string on "-" into year, month and day,
        // so it is expected to have three numeric parts.
        date = TimeUtil.getTime2();

        training_calendar_rq.setText(date);
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Pads the month and day to two digits. For example, month 3 and day 14 become
                // "03" and "14", giving "<year>-03-14".
                String month = "";
                String day = "";
                if (calendar.getMonth() < 10) {
                    month = "0" + calendar.getMonth();
                } else {
                    month = calendar.getMonth() + "";
                }

                if (calendar.getDay() < 10) {
                    day = "0" + calendar.getDay();
                } else {
                    day = calendar.getDay() + "";
                }

                date = calendar.getYear() + "-" + month + "-" + day;
                training_calendar_rq.setText(date);
                // isClick is not checked, so any selection the calendar reports, clicked or not,
                // triggers a new training request.
                getPatientTraining();
            }
        });
        findViewById(R.id.toPre_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging only changes the month on screen. getCalendarDateColor computes its range
                // from TimeUtil without the displayed month and is not called here, so the markers
                // are not refetched.
                calendarView.scrollToPre();
            }
        });
        findViewById(R.id.toNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext();
            }
        });
    }

    /**
     * Builds a bare calendar day that carries a marker colour. setDian calls it twice per day: one
     * instance supplies the map key through toString(), and the other is the value.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        return calendar;
    }

    private void getPatientTraining() {
        // Asynchronous Retrofit request; the response handlers run later and rewrite mList. A
        // network failure is ignored, leaving the list as it was.
        ApiUtil.getHomeApi().getPatientTraining(MyApp.Token, date, MyApp.PATIENT_ID).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Cleared and the adapter notified on every response, and notified again on code 200.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                // A non-200 code leaves the list empty. Any code other than 401 also shows the
                // server message as a toast, while 401 stays silent.
                if (JSONUtils.getCode(response) == 200) {
                    String obj = JSONUtils.getDataStr(response);
                    // Empty data leaves the list empty. A JSONException stops parsing at that
                    // point: nothing is added if the array itself is malformed, and only the
                    // earlier elements are kept if a later element fails.
                    if (!StringUtil.isEmpty(obj)) {
                        JSONArray array = null;
                        try {
                            array = new JSONArray(obj);
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    PatientTrainingBean mBean = new Gson().fromJson(array.getString(i), PatientTrainingBean.class);
                                    mList.add(mBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Second notification, so the rows just parsed become visible.
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so both the markers and the list are fetched
        // again whenever the screen returns to the foreground.
        getCalendarDateColor();
        getPatientTraining();
    }

    private void getCalendarDateColor() {
        // The range comes from TimeUtil's month-start and month-end helpers, and the last argument
        // is the fixed string "1".
        ApiUtil.getHomeApi().getCalendarDateColor(MyApp.Token, TimeUtil.getTimeOfMonthStart(), TimeUtil.getTheEndTimeOfEachMonth(), MyApp.PATIENT_ID, "1").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Cleared before the code is checked. setDian runs only on a 200 response with at
                // least one entry, so an error or an empty result leaves the previous markers on
                // the calendar.
                mDateList.clear();
                if (JSONUtils.getCode(response) == 200) {
                    String obj = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(obj)) {
                        JSONArray array = null;
                        try {
                            array = new JSONArray(obj);
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    CalendarDateBean mBean = new Gson().fromJson(array.getString(i), CalendarDateBean.class);
                                    mDateList.add(mBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mDateList != null && mDateList.size() > 0) {
                        setDian();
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
     * Turns each entry with a non-empty time into a marker and replaces the calendar's scheme
     * dates with the result. Status "2" maps to #26BFB8, "3" to #FAAD14, and both "4" and "5" to
     * #FF4D4F; any other status gets no marker.
     */
    private void setDian() {
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < mDateList.size(); i++) {
            if (!StringUtil.isEmpty(mDateList.get(i).getTime())) {
                // The time is split on "-" and each part is parsed with Integer.valueOf, which
                // drops leading zeros. For example, "<year>-05-03" gives month 5 and day 3.
                String[] dateS = mDateList.get(i).getTime().split("-");
                int year = Integer.valueOf(dateS[0]);
                int month = Integer.valueOf(dateS[1]);
                int day = Integer.valueOf(dateS[2]);
                if (mDateList.get(i).getStatus().equals("2")) {
                    map.put(getSchemeCalendar(year, month, day, Color.parseColor("#26BFB8")).toString(),
                            getSchemeCalendar(year, month, day, Color.parseColor("#26BFB8")));
                }
                if (mDateList.get(i).getStatus().equals("3")) {
                    map.put(getSchemeCalendar(year, month, day, Color.parseColor("#FAAD14")).toString(),
                            getSchemeCalendar(year, month, day, Color.parseColor("#FAAD14")));
                }
                if (mDateList.get(i).getStatus().equals("4")) {
                    map.put(getSchemeCalendar(year, month, day, Color.parseColor("#FF4D4F")).toString(),
                            getSchemeCalendar(year, month, day, Color.parseColor("#FF4D4F")));
                }
                if (mDateList.get(i).getStatus().equals("5")) {
                    map.put(getSchemeCalendar(year, month, day, Color.parseColor("#FF4D4F")).toString(),
                            getSchemeCalendar(year, month, day, Color.parseColor("#FF4D4F")));
                }
            }
        }
        calendarView.setSchemeDate(map);
    }


    /**
     * Sets up a vertical list over mList using a single row layout, and wires the row clicks.
     */
    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<PatientTrainingBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, PatientTrainingBean item, int position) {
                // Rows are numbered from one, so position 0 is labelled "训练1" followed by the
                // training name. The second line shows the course name.
                holder.setText(R.id.tv_text1, "训练" + (position + 1) + "：" + item.getTraName());
                holder.setText(R.id.tv_text2, "来自：" + item.getCourseName());
                TextView tv_check = (TextView) holder.getView(R.id.tv_check);

                // Status "1" gives "未完成" in white on a blue-green background, and "0" gives "待解锁"
                // in white on an orange-red background. Every other status falls through to "已完成"
                // in grey on a light background.
                if (item.getStatus().equals("1")) {
                    tv_check.setText("未完成");
                    tv_check.setTextColor(getResources().getColor(R.color.white));
                    tv_check.setBackgroundResource(R.drawable.maximum_blue_green_bg_25);
                } else if (item.getStatus().equals("0")) {
                    tv_check.setText("待解锁");
                    tv_check.setTextColor(getResources().getColor(R.color.white));
                    tv_check.setBackgroundResource(R.drawable.orange_red_bg25);
                } else {
                    tv_check.setText("已完成");
                    tv_check.setTextColor(getResources().getColor(R.color.spanish_gray));
                    tv_check.setBackgroundResource(R.drawable.bright_gray_bg_25);
                }
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_training_calendar;
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Continues only when isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Items with status "0", the ones shown as "待解锁", do nothing when tapped. All
                // others open the details screen with the item id and type "1".
                if (!mList.get(position).getStatus().equals("0")) {
                    startActivity(new Intent(TrainingCalendarActivity.this, TrainingCalendarDetailsActivity.class)
                            .putExtra("id", mList.get(position).getId()).putExtra("type", "1"));
                }
            }
        });
    }

    /**
     * Receives the clicks on iv_back and tv_BackDay and tells them apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_BackDay})
    public void setOnClick(View v) {
        // Same guard as the item clicks: proceeds only when isClickAllowed() returns true.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_BackDay:
                // Resets to today and fetches that day's trainings before scrolling the calendar,
                // so the list is correct even though only the scroll is requested from the
                // calendar.
                date = TimeUtil.getTime2();
                getPatientTraining();
                // Reads today's date again and splits it into year, month and day as numbers,
                // because scrollToCalendar takes separate integers.
                String[] dateS = TimeUtil.getTime2().split("-");
                int year = Integer.valueOf(dateS[0]);
                int month = Integer.valueOf(dateS[1]);
                int day = Integer.valueOf(dateS[2]);
                calendarView.scrollToCalendar(year, month, day);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen; it must contain every id bound in
        // TrainingCalendarActivity_ViewBinding.
        return R.layout.activity_training_calendar;
    }
}
