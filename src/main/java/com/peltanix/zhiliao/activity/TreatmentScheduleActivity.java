/*
 * Shows one day's treatment appointments for a patient beside a calendar, and lets the user mark
 * appointments to request leave for. The `date` string drives `getAppointment`. It starts from
 * `TimeUtil.getTime2()` and is replaced on every calendar selection, and `onResume` reloads both
 * the calendar marks and that day's list. `getCalendarDateColor` fills `mDateList`, and `setDian`
 * turns it into colored scheme marks on `calendarView`. The `isCheck` flag switches the list
 * between viewing and selection mode. The adapter reads that flag and each bean's own check state,
 * and `tv_leave_go` gathers the checked beans for `LeaveConfirmActivity`.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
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
import com.peltanix.zhiliao.bean.AppointmentBean;
import com.peltanix.zhiliao.bean.CalendarDateBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreatmentScheduleActivity extends BaseAc {

    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.tv_leave)
    TextView tv_leave;
    @BindView(R.id.tv_leave_go)
    TextView tv_leave_go;
    /**
     * Selection mode flag. While true, every row shows its check icon instead of `tv_view`. Only
     * the `tv_leave` branch of `setOnClick` flips it.
     */
    private boolean isCheck = false;
    /**
     * Day sent to `getAppointment` and shown in `training_calendar_rq`. Calendar selections write
     * it as year-MM-dd.
     */
    private String date = "";
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.training_calendar_rq)
    TextView training_calendar_rq;
    /**
     * Per-day statuses from the latest calendar response. This list is cleared and refilled by
     * `getCalendarDateColor` and read only by `setDian`.
     */
    private List<CalendarDateBean> mDateList = new ArrayList<>();
    /**
     * Rows for the selected day, handed to `mAdapter` at construction and refilled in place by
     * `getAppointment`. Each row's checked state is stored on its bean, not in the adapter.
     */
    private List<AppointmentBean> mList = new ArrayList<>();
    private List<AppointmentBean> mSaveList = new ArrayList<>();
    private CommonRecyclerViewAdapter<AppointmentBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_treatment_schedule;
    }

    @Override
    public void initViews() {
        super.initViews();
        date = TimeUtil.getTime2();
        mSaveList.clear();
        // Must run before any response is handled, because the appointment callback calls
        // `mAdapter.notifyDataSetChanged()` and `mAdapter` is only assigned here.
        initRecyclerView();
        date = TimeUtil.getTime2();
        // The title starts on the same day that the first `getAppointment` call will query.
        training_calendar_rq.setText(date = TimeUtil.getTime2());
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                String month, day;
                // Zero-pads month and day to two digits each. For example, month 3 and day 7
                // become "03" and "07", so the result is year-03-07.
                if (calendar.getMonth() < 10) {
                    month = "0" + calendar.getMonth();
                } else {
                    month = "" + calendar.getMonth();
                }
                if (calendar.getDay() < 10) {
                    day = "0" + calendar.getDay();
                } else {
                    day = "" + calendar.getDay();
                }
                date = calendar.getYear() + "-" + month + "-" + day;
                training_calendar_rq.setText(date);
                // Each selection replaces `date` and refetches that day's rows. The calendar marks
                // are not reloaded here.
                getAppointment();
            }
        });
        // These arrows page `calendarView` backward and forward. Paging does not trigger a new
        // `getCalendarDateColor` request.
        findViewById(R.id.toPre_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre();
            }
        });
        findViewById(R.id.toNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from `LeaveConfirmActivity` or
        // `TreatmentDetailsActivity` refreshes the marks and the list.
        getCalendarDateColor();
        getAppointment();
    }

    /**
     * 患者日期有预约数据
     */
    private void getAppointment() {
        // Queries the appointments of `MyApp.PATIENT_ID` for the current `date`, using
        // `MyApp.Token`. Responses are applied in the order they arrive, so a quick series of day
        // selections shows whichever reply comes last.
        ApiUtil.getHomeApi().getAppointment(MyApp.Token, date, MyApp.PATIENT_ID).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The list is cleared on a 200 only, so other codes keep the rows shown. If a
                // JSONException occurs partway through the array, the items parsed before it are kept.
                if (JSONUtils.getCode(response) == 200) {
                    mList.clear();
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        try {
                            JSONArray jsonarray = new JSONArray(data);
                            if (jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    // Each array element is taken back out as a JSON string and
                                    // parsed by Gson into an `AppointmentBean`.
                                    AppointmentBean bean = new Gson().fromJson(jsonarray.getString(i), AppointmentBean.class);
                                    mList.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            // A network failure changes nothing, so the previous day's rows stay on screen.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * 通过对应日期获取是否存在数据
     */
    private void getCalendarDateColor() {
        // The requested range comes from `TimeUtil`'s month start and month end helpers and does
        // not depend on which page `calendarView` is showing. The trailing "2" is passed as given.
        ApiUtil.getHomeApi().getCalendarDateColor(MyApp.Token, TimeUtil.getTimeOfMonthStart(), TimeUtil.getTheEndTimeOfEachMonth(), MyApp.PATIENT_ID, "2").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Cleared for every response, including non-200 ones. `setDian` only runs when the
                // array has items, so an empty or failed reply leaves the existing marks on the
                // calendar.
                mDateList.clear();
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        try {
                            JSONArray jsonarray = new JSONArray(data);
                            if (jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    CalendarDateBean bean = new Gson().fromJson(jsonarray.getString(i), CalendarDateBean.class);
                                    mDateList.add(bean);
                                }
                                if (mDateList != null && mDateList.size() > 0) {
                                    setDian();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * 初始化数据列表
     */
    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<AppointmentBean>(this, mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_treatment_schedule;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, AppointmentBean entity, int position) {
                // Both visibility and icon are set on every branch, because rows are recycled and
                // rebound on each `notifyDataSetChanged`. Otherwise a reused row could keep
                // another row's state.
                ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);
                TextView tv_view = (TextView) holder.getView(R.id.tv_view);
                if (isCheck) {
                    iv_check.setVisibility(View.VISIBLE);
                    tv_view.setVisibility(View.GONE);
                } else {
                    iv_check.setVisibility(View.GONE);
                    tv_view.setVisibility(View.VISIBLE);
                }
                if (entity.isCheck()) {
                    iv_check.setImageResource(R.mipmap.yuan_check_true);
                } else {
                    iv_check.setImageResource(R.mipmap.yuan_check_false);
                }
                holder.setText(R.id.tv_text1, entity.getProjectName());
                holder.setText(R.id.tv_text2, "治疗师" + entity.getTreatmentName());
                if (!StringUtil.isEmpty(entity.getDateTime())) {
                    // Drops the first 11 characters of `getDateTime()`, so a value shaped like
                    // "yyyy-MM-dd HH:mm" shows only "HH:mm". When the value is empty, `tv_text3`
                    // is not set.
                    holder.setText(R.id.tv_text3, entity.getDateTime().substring(11, entity.getDateTime().length()));
                }
                // The listener captures this row's entity, so the toggle acts on that bean rather
                // than on a position.
                iv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler only continues when ClickUtils.isClickAllowed() returns
                        // true.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        if (entity.isCheck()) {
                            entity.setCheck(false);
                        } else {
                            entity.setCheck(true);
                        }
                        // Recounts checked rows across all of `mList` after every toggle. For
                        // example, with two of five rows checked, `num` is 2 and the label shows
                        // 2.
                        int num = 0;
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isCheck()) {
                                num = num + 1;
                                if (mSaveList.size() > 0) {
                                    for (int j = 0; j < mSaveList.size(); j++) {
                                        if (!mSaveList.get(j).getId().equals(mList.get(i).getId())) {
                                            mSaveList.add(mList.get(i));
                                        }
                                    }
                                }
                            }
                        }
                        tv_leave_go.setText("已选" + num + "节课");
                        // Rebinds every row so the toggled icon is redrawn.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rv_data.setAdapter(mAdapter);

        // A row tap reads `mList` at the adapter position and opens `TreatmentDetailsActivity`
        // with that row's `id` and `treatmentName` extras.
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                startActivity(new Intent(TreatmentScheduleActivity.this, TreatmentDetailsActivity.class)
                        .putExtra("id", mList.get(position).getId())
                        .putExtra("treatmentName", mList.get(position).getTreatmentName()));
            }
        });
    }

    /**
     * Both leave buttons land here through the view binding. `ClickUtils` adds its own gate before
     * the switch.
     */
    @OnClick({R.id.tv_leave, R.id.tv_leave_go})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_leave:
                // Both branches reset every row's check, so entering or leaving selection mode
                // starts with nothing chosen. `tv_leave_go` is visible only while selection mode
                // is on.
                if (!isCheck) {
                    isCheck = true;
                    tv_leave.setText("取消");
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setCheck(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    tv_leave_go.setVisibility(View.VISIBLE);
                } else {
                    isCheck = false;
                    tv_leave.setText("请假");
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setCheck(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    tv_leave_go.setVisibility(View.GONE);
                }
                break;
            // First counts the checked rows to choose between a toast and navigation. Then it
            // copies the checked beans, in `mList` order, into a new list sent under the extra key
            // "list".
            case R.id.tv_leave_go://开始请假
                if (mList.size() > 0) {
                    List<AppointmentBean> list = new ArrayList<>();
                    int num = 0;
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isCheck()) {
                                num = num + 1;
                            }
                        }
                    }
                    if (num > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).isCheck()) {
                                list.add(mList.get(i));
                            }
                        }
                        startActivity(new Intent(this, LeaveConfirmActivity.class)
                                .putExtra("list", (Serializable) list));
                    } else {
                        ToastUtil.showTextShort("请选择请假课程");
                    }
                } else {
                    // An empty day gets a different toast from a day that has rows but none
                    // checked.
                    ToastUtil.showTextShort("没有治疗课程");
                }
                break;
        }
    }

    /**
     * Builds the calendar's scheme map from `mDateList`. Statuses "2" and "3" each get their own
     * color, "4" and "5" share a third color, and any other status adds no mark.
     */
    private void setDian() {
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < mDateList.size(); i++) {
            if (!StringUtil.isEmpty(mDateList.get(i).getTime())) {
                // The time must split on '-' into at least three integer parts. A "yyyy-MM-dd"
                // value gives year, month and day in that order.
                String[] split = mDateList.get(i).getTime().split("-");
                int year = Integer.valueOf(split[0]);
                int month = Integer.valueOf(split[1]);
                int day = Integer.valueOf(split[2]);
                if (mDateList.get(i).getStatus().equals("2")) {
                    // The key is the `toString()` of a `Calendar` built exactly like the value,
                    // with the same fields and color.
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
     * Builds a library `Calendar` that holds only year, month, day and scheme color, which is all
     * that `setDian` needs for a mark.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }
}
