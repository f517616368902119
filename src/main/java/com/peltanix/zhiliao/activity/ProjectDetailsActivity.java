/*
 * Shows one bookable project's details and lets the user pick a date and time slot before moving
 * on to confirmation. initViews reads id, tenantName and tenantId from the launching intent and
 * requests the detail, which fills the name, price and an HTML introduction. Tapping tv_make opens
 * a bottom dialog whose date starts at today and can move up to 7 days ahead and back; each date
 * change requests that day's slots into mDialogList for the dialog's grid. Confirming a slot
 * passes it, the detail bean and the ids to InformationConfirmationActivity. day, time and
 * mDialogList are shared by the dialog listeners and the slot callback.
 */
package com.peltanix.zhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.peltanix.zhiliao.bean.AppointmentDetailBean;
import com.peltanix.zhiliao.bean.BookingTimeBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectDetailsActivity extends BaseAc {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_text1)
    TextView tv_text1;
    @BindView(R.id.tv_text2)
    TextView tv_text2;
    @BindView(R.id.wv_view)
    WebView wv_view;
    /**
     * Project id from the intent; it is sent with the detail request and with every slot request.
     */
    private String id;
    private String tenantName;
    private String tenantId;
    /**
     * Latest dialog built by dialog(); it is dismissed when a slot is confirmed.
     */
    private AlertDialog dialog;
    /**
     * Offset in days from today of the date shown in the dialog. The arrow handlers keep it within
     * 0..7, and it resets to 0 each time the dialog opens.
     */
    private int day = 0;
    /**
     * Selected date as yyyy-MM-dd. Slot responses are matched against it, and it is stored on the
     * chosen slot.
     */
    private String time = "";
    private CommonRecyclerViewAdapter<BookingTimeBean> mDialogAdapter;
    /**
     * Slots for the selected date, read by the dialog adapter, the item handler and the confirm
     * button, and refilled by postBookingTime.
     */
    private List<BookingTimeBean> mDialogList = new ArrayList<>();
    /**
     * Null until the detail request returns data; it is passed as the "data" extra on confirm, so
     * it is still null if the user books before it loads.
     */
    private AppointmentDetailBean mAppointmentDetailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_details;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("项目详情");
        id = getIntent().getStringExtra("id");
        tenantName = getIntent().getStringExtra("tenantName");
        tenantId = getIntent().getStringExtra("tenantId");
        // The request is asynchronous; the labels keep their layout text until it returns.
        getDetail();
    }

    private void getDetail() {
        ApiUtil.getHomeApi()
                .getAppointmentDetail(MyApp.Token, id)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Branches on the code JSONUtils.getCode extracts: 200 fills the views,
                        // 401 opens LoginActivity without finishing this screen, and any other
                        // code shows the server message.
                        if (JSONUtils.getCode(response) == 200) {
                            String regional = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(regional)) {
                                Gson gson = new Gson();
                                mAppointmentDetailBean = gson.fromJson(regional, AppointmentDetailBean.class);
                                tv_text1.setText(mAppointmentDetailBean.getProjectName());
                                tv_text2.setText("￥"+NumberUtils.getMoney(mAppointmentDetailBean.getPrice()));
                                // The introduction is an HTML string rendered in place rather than
                                // a page fetched from a URL.
                                wv_view.loadDataWithBaseURL("about:blank", mAppointmentDetailBean.getIntroduce(), "text/html", "utf-8", null);
                            }
                        } else if (JSONUtils.getCode(response) == 401) {
                            startActivity(new Intent(ProjectDetailsActivity.this, LoginActivity.class));
                        } else {
                            ToastUtil.showTextShort(JSONUtils.getMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_make})
    public void setOnClick(View view) {
        // Handlers go on only when isClickAllowed() returns true; each click handler in this
        // class uses this check.
        if (!ClickUtils.isClickAllowed()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_make:
                dialog();
                break;
        }
    }

    private void dialog() {
        // Every opening restarts at today, whatever date was shown last time.
        day = 0;
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View view = View.inflate(this, R.layout.dialog_1, null);
            builder.setView(view);
            dialog = builder.create();
            final TextView tv_dialog_time = view.findViewById(R.id.tv_dialog_time);
            // Later arrow taps overwrite this header with getDateStr output and time with
            // getDateStr2 output.
            tv_dialog_time.setText(TimeUtil.getTime3());
            time = TimeUtil.getTime2();
            // The first date's slots are requested before the adapter below is assigned. The
            // callback's notifyDataSetChanged needs mDialogAdapter set by then, which holds
            // because Retrofit delivers callbacks on the main thread after this method returns.
            postBookingTime(time);
            RecyclerView rv_dialog_data = view.findViewById(R.id.rv_dialog_data);
            rv_dialog_data.setLayoutManager(new GridLayoutManager(this, 2));
            // The adapter shows mDialogList, which postBookingTime refills before notifying it.
            mDialogAdapter = new CommonRecyclerViewAdapter<BookingTimeBean>(this, mDialogList) {
                @Override
                public void convert(CommonRecyclerViewHolder holder, BookingTimeBean bean, int position) {
                    holder.setText(R.id.tv_text1, bean.getStartTime() + " ~ " + bean.getEndTime());
                    TextView tv_text1 = (TextView) holder.getView(R.id.tv_text1);
                    // A checked slot is drawn white on the highlight background; all others are
                    // black on the plain background.
                    if (bean.isCheck()) {
                        tv_text1.setTextColor(ProjectDetailsActivity.this.getResources().getColor(R.color.white));
                        tv_text1.setBackgroundResource(R.drawable.maximum_blue_green_bg_5);
                    } else {
                        tv_text1.setTextColor(ProjectDetailsActivity.this.getResources().getColor(R.color.black));
                        tv_text1.setBackgroundResource(R.drawable.bt_cultured5);
                    }
                }

                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_dialog1;
                }
            };
            // Single selection: the tapped slot is checked and every other slot cleared; for
            // example, tapping position 2 of 4 leaves only index 2 checked.
            mDialogAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!ClickUtils.isClickAllowed()) return;
                    if (mDialogList.size() > 0) {
                        for (int i = 0; i < mDialogList.size(); i++) {
                            if (i == position) {
                                mDialogList.get(position).setCheck(true);
                            } else {
                                mDialogList.get(i).setCheck(false);
                            }
                        }
                    }
                    mDialogAdapter.notifyDataSetChanged();
                }
            });
            rv_dialog_data.setAdapter(mDialogAdapter);
            LinearLayout ll_qian = view.findViewById(R.id.ll_qian);
            ll_qian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isClickAllowed()) return;
                    // The back arrow stops at today: at day 0 it returns without a request.
                    if (day <= 0) return;
                    day--;
                    // The date is recomputed as now plus day, not stepped from the shown date; for
                    // example, day 3 gives today plus three days.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DATE, day);
                    Date currentDay = calendar.getTime();
                    String dateStr = getDateStr(currentDay);
                    // Updating time before the request makes late responses for the previous date
                    // fail the check in postBookingTime.
                    time = getDateStr2(currentDay);
                    tv_dialog_time.setText(dateStr);
                    //获取预约时间
                    postBookingTime(time);
                }
            });
            LinearLayout ll_hou = view.findViewById(R.id.ll_hou);
            ll_hou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isClickAllowed()) return;
                    // The forward arrow stops at 7 days ahead: at day 7 it shows the toast and
                    // sends no request.
                    if (day < 7) {
                        day++;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        calendar.add(Calendar.DATE, day);
                        Date currentDay = calendar.getTime();
                        String dateStr = getDateStr(currentDay);
                        time = getDateStr2(currentDay);
                        tv_dialog_time.setText(dateStr);
                        //获取预约时间
                        postBookingTime(time);
                    } else {
                        ToastUtil.showTextShort("只能查看7天以内的");
                    }
                }
            });
            TextView tv_make = (TextView) view.findViewById(R.id.tv_make);
            tv_make.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isClickAllowed()) return;
                    // If several slots were checked, the last one in the list would win; the item
                    // handler keeps at most one checked.
                    BookingTimeBean bookingTimeBean = null;
                    if (mDialogList.size() > 0) {
                        for (int i = 0; i < mDialogList.size(); i++) {
                            if (mDialogList.get(i).isCheck()) {
                                bookingTimeBean = mDialogList.get(i);
                            }
                        }
                    }
                    if (bookingTimeBean != null) {
                        // setNian stores the selected yyyy-MM-dd date on the slot, so the next
                        // screen receives the date with it.
                        bookingTimeBean.setNian(time);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // toDay carries the header text, the date plus weekday, while the slot
                        // itself carries the plain yyyy-MM-dd date.
                        startActivity(new Intent(ProjectDetailsActivity.this, InformationConfirmationActivity.class)
                                .putExtra("BookingTimeBean", bookingTimeBean)
                                .putExtra("id", id)
                                .putExtra("data", mAppointmentDetailBean)
                                .putExtra("tenantName", tenantName)
                                .putExtra("tenantId", tenantId)
                                .putExtra("toDay", tv_dialog_time.getText().toString().trim()));
                    } else {
                        ToastUtil.showTextShort("请选择预约时间段");
                    }
                }
            });

            // Places the dialog at the bottom with no decor padding and a background rounded at
            // the top.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            View decor = window.getDecorView();
            decor.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            decor.setBackgroundResource(R.drawable.shape_bg_white_top_r20);
            NavigationBarUtil.focusNotAle(dialog.getWindow());
            dialog.show();
            // setLayout runs after show() so the full-width, wrap-height size applies to the shown
            // window.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialog.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 格式为 yyyy-MM-dd 星期X
     */
    public static String getDateStr(Date currentDay) {
        // EEEE gives the full weekday name in the default locale, so the text reads as yyyy-MM-dd
        // followed by that name.
        SimpleDateFormat arg1 = new SimpleDateFormat("yyyy-MM-dd EEEE");
        String result = arg1.format(currentDay);
        return result;
    }

    /**
     * @return 格式为 yyyy-MM-dd
     */
    public static String getDateStr2(Date currentDay) {
        SimpleDateFormat arg1 = new SimpleDateFormat("yyyy-MM-dd");
        String result = arg1.format(currentDay);
        return result;
    }

    /**
     * 获取预约时间
     * @param time 日期 yyyy-MM-dd
     */
    private void postBookingTime(final String time) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("patientId", MyApp.PATIENT_ID);
        map.put("toDay", time);
        // RequestBody.create encodes the JSON text with the charset named in the media type.
        RequestBody status = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi()
                .postBookingTime(MyApp.Token, status)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Responses for a date other than the selected one are ignored.
                        if (!time.equals(ProjectDetailsActivity.this.time)) return;
                        // Cleared on every response for the selected date, so a non-200 code or
                        // bad data leaves no slots to pick.
                        mDialogList.clear();
                        if (JSONUtils.getCode(response) == 200) {
                            String regional = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(regional)) {
                                try {
                                    // Each element is read back as text with getString and parsed
                                    // by Gson into a bean; on a JSONException, the beans added
                                    // before the bad element stay in the list.
                                    JSONArray array = new JSONArray(regional);
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            Gson gson = new Gson();
                                            BookingTimeBean bean = gson.fromJson(array.getString(i), BookingTimeBean.class);
                                            mDialogList.add(bean);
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
                        // Notifies on every response for the selected date, errors included, so
                        // the grid matches the cleared or refilled list.
                        mDialogAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }
}
