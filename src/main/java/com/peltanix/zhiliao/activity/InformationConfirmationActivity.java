/*
 * Confirms a booking and pays for it. The screen gets the chosen service, slot and clinic from its
 * Intent, loads the default patient each time it resumes, and lets the user pick another slot for
 * today or the next seven days. The pay button sends the order with the chosen method. A WeChat
 * order stores the summary in SPHelper and hands the request to the WeChat SDK. An Alipay order
 * runs PayTask on a worker thread, and the Handler turns a "9000" status into a jump to
 * PaySuccessActivity. mBookingTimeBean, payMethod and the patient fields are shared by all these
 * paths and are read only when the order is sent.
 */
package com.peltanix.zhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.AppointmentDetailBean;
import com.peltanix.zhiliao.bean.BookingTimeBean;
import com.peltanix.zhiliao.bean.PayResult;
import com.peltanix.zhiliao.bean.PaySuccessBean;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.bean.wxPlayBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.SPHelper;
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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能:信息确认界面
 */
public class InformationConfirmationActivity extends BaseAc {

    /**
     * Views are bound by ButterKnife from the layout. The text shown in tv_time, tv_projectName,
     * tv_tenantName, tv_phone and tv_price is read back into PaySuccessBean, so whatever they
     * display is what the success screen gets.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_projectName)
    TextView tv_projectName;
    @BindView(R.id.tv_tenantName)
    TextView tv_tenantName;
    @BindView(R.id.iv_wx)
    ImageView iv_wx;
    @BindView(R.id.iv_zfb)
    ImageView iv_zfb;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.iv_head)
    ImageView iv_head;

    /**
     * tenantName, tenantId and id come from the Intent, and id is sent both as the slot query id
     * and as the order's businessId. name, mSex, age and patientId stay null until getSelectAll
     * finds a default patient.
     */
    private String tenantName,tenantId,mSex,age,name,patientId,id;

    /**
     * Starts as the slot passed in the Intent and is replaced when a slot is confirmed in the time
     * dialog. postOrderAdd takes startTime, endTime and toDay from whichever bean is current when
     * the order is sent.
     */
    private BookingTimeBean mBookingTimeBean;
    /**
     * Used only for the project name and the price label; the order request itself carries no
     * price.
     */
    private AppointmentDetailBean mAppointmentDetailBean;

    /**
     * Offset in days from today for the time dialog, kept in the range 0 to 7 by the previous-day
     * and next-day buttons.
     */
    private int day = 0;
    /**
     * Date sent as toDay for slot queries, in yyyy-MM-dd form once the user pages. It is stamped
     * onto the confirmed slot, so it must match the list currently shown.
     */
    private String time= "";

    /**
     * Refilled on each successful patient fetch; it is cleared only on a 200 reply, so a failed
     * call keeps the previous entries.
     */
    private List<SelectAllBean> mSelectAllList = new ArrayList<>();
    private CommonRecyclerViewAdapter<BookingTimeBean> mDialogAdapter;

    private AlertDialog dialog,dialog2;

    /**
     * Created in initHandler and used only by zfbPlay's worker thread to return the Alipay result
     * to this Activity.
     */
    private Handler handler;
    private final int SDK_PAY_FLAG = 1;

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("信息确认");

        // Both Serializable extras are dereferenced just below, so this screen cannot start
        // without "BookingTimeBean" and "data".
        tenantId = getIntent().getStringExtra("tenantId");
        mBookingTimeBean = (BookingTimeBean)getIntent().getSerializableExtra("BookingTimeBean");
        id = getIntent().getStringExtra("id");
        mAppointmentDetailBean = (AppointmentDetailBean)getIntent().getSerializableExtra("data");
        tenantName = getIntent().getStringExtra("tenantName");

        tv_time.setText(mBookingTimeBean.getNian()+" "+mBookingTimeBean.getStartTime()+" ~ "+mBookingTimeBean.getEndTime());
        tv_projectName.setText(mAppointmentDetailBean.getProjectName());
        tv_tenantName.setText(tenantName);
        // The "元" suffix becomes part of the text, so the price stored in PaySuccessBean includes
        // the unit.
        tv_price.setText(NumberUtils.getMoney(mAppointmentDetailBean.getPrice())+"元");

        // Must run before any Alipay payment, because zfbPlay posts to this handler.
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, returning from SwitchBabyActivity reloads the list
        // and shows the newly chosen default patient.
        getSelectAll();

        //处理支付返回结果
        if (SPHelper.getString(InformationConfirmationActivity.this,"SP_PAY_NO") != null){
            if (!StringUtil.isEmpty(SPHelper.getString(InformationConfirmationActivity.this,"SP_PAY_NO"))){
                ToastUtil.showTextShort("支付失败,请重试");

                SPHelper.setString(InformationConfirmationActivity.this,"SP_PAY_NO","");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information_confirmation;
    }

    //处理支付宝支付结果
    private void initHandler() {
        // The no-argument Handler uses the looper of the thread that calls initViews.
        // handleMessage therefore runs there, not on the payment thread, and may touch views and
        // start activities.
        handler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /*
                          对于支付结果,请商户依赖服务端的异步通知结果。同步通知结果,仅供参考,不能作为依据。
                          判断resultStatus 为9000则代表成功
                         */
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为  9000 则代表成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            //支付成功回调跳转支付成功界面
                            PaySuccessBean bean = new PaySuccessBean();
                            // The summary is built from the patient fields and the visible labels,
                            // the same set postOrderAdd saves for the WeChat path.
                            bean.setName(name);
                            bean.setSex(mSex);
                            bean.setAge(age);
                            bean.setTime(tv_time.getText().toString().trim());
                            bean.setProjectName(tv_projectName.getText().toString().trim());
                            bean.setTenantName(tv_tenantName.getText().toString().trim());
                            bean.setPhone(tv_phone.getText().toString().trim());
                            bean.setPrice(tv_price.getText().toString().trim());

                            startActivity(new Intent(InformationConfirmationActivity.this, PaySuccessActivity.class).putExtra("PaySuccessBean", bean));
                            // Finishing removes the confirmation screen so Back from the success
                            // screen does not come back to a paid order.
                            finish();
                        } else {
                            ToastUtil.showTextShort("支付失败,请重试");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Builds a centered confirm dialog whose second button places the order through postOrderAdd
     * and whose first button only closes it. Both buttons use the shared click throttle.
     */
    private void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view = View.inflate(this, R.layout.dialog_27, null);
        builder.setView(view);

        dialog = builder.create();

        //下单
        TextView tv_button2 = view.findViewById(R.id.tv_button2);
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) return;


                // The order request is only queued here, so the dialog closes at once and the
                // result shows later through toasts or the payment flow.
                postOrderAdd();

                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });

        //关闭
        TextView tv_button1 = view.findViewById(R.id.tv_button1);
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) return;


                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        window.getDecorView().setPadding(100, 0, 100, 0); // 设置边距
        WindowManager.LayoutParams params = window.getAttributes();  // 获取对话框当前的参数值
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为全屏

        NavigationBarUtil.focusNotAle(dialog.getWindow());// 给 dialog 设置不可获取焦点
        dialog.show();// dialog 生效
        // The size is applied after show(), once the dialog window is laid out; this sets its
        // final full-width, wrap-height size.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//设置布局
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());// 隐藏虚拟按键
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());// 给 dialog 设置可获取焦点
    }

    //获取所有就诊人
    private void getSelectAll() {
        ApiUtil.getUserApi().getSelectAll(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Code 401 is left silent here and on the other calls, while any other code shows
                // the server's message. A network failure is ignored entirely.
                if (JSONUtils.getCode(response) == 200){
                    mSelectAllList.clear();
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)){
                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            if (jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is parsed on its own into a
                                    // SelectAllBean. A JSONException stops the loop and keeps the
                                    // beans parsed so far.
                                    SelectAllBean bean = new Gson().fromJson(jsonArray.getString(i), SelectAllBean.class);

                                    mSelectAllList.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Every entry with defPatient "1" overwrites the patient fields, so with
                    // several defaults the last one wins. With none, the fields keep their earlier
                    // values, which may still be null.
                    if (mSelectAllList.size() > 0){
                        for (int i = 0; i < mSelectAllList.size(); i++) {
                            if (mSelectAllList.get(i).getDefPatient().equals("1")){
                                patientId = mSelectAllList.get(i).getId();

                                tv_name.setText(mSelectAllList.get(i).getPatientName());
                                name = mSelectAllList.get(i).getPatientName();

                                // The local variable hides the field until it is copied at the
                                // end: sex "1" gives 男, and any other value gives 女.
                                String mSex = "女";
                                if (mSelectAllList.get(i).getSex().equals("1")){
                                    mSex = "男";
                                }
                                InformationConfirmationActivity.this.mSex = mSex;

                                GlideUtil.getInstance().loadCircleImage(iv_head, mSelectAllList.get(i).getImgUrl());

                                tv_number.setText(mSex+" "+mSelectAllList.get(i).getAge());
                                age = mSelectAllList.get(i).getAge();

                                tv_phone.setText(mSelectAllList.get(i).getContactTel());
                            }
                        }
                    }
                }else if (JSONUtils.getCode(response) != 401){
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * ButterKnife routes the six listed view ids here. All of them pass through the shared click
     * throttle before the switch.
     */
    @OnClick({R.id.iv_back, R.id.iv_wx, R.id.iv_zfb, R.id.rl_baby, R.id.tv_time, R.id.tv_pay})
    public void setOnClick(View v){
        // The handler continues only when isClickAllowed returns true; a false result drops the
        // click.
        if (!ClickUtils.isClickAllowed()) return;
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_time://预约时间
                dialogTime();
                break;
            case R.id.tv_pay://支付
                // payMethod starts as "2", so pressing pay without picking a method orders through
                // WeChat.
                if (!StringUtil.isEmpty(payMethod)){
                    postOrderAdd();
                }else {
                    ToastUtil.showTextShort("请选择支付方式");
                }
                break;
            case R.id.iv_wx://微信支付
                // The two check icons are swapped together, so only one method appears selected
                // and payMethod matches it.
                iv_wx.setImageResource(R.mipmap.yuan_check_true);
                iv_zfb.setImageResource(R.mipmap.yuan_check_false);

                payMethod = "2";
                break;
            case R.id.iv_zfb://支付宝支付
                iv_wx.setImageResource(R.mipmap.yuan_check_false);
                iv_zfb.setImageResource(R.mipmap.yuan_check_true);

                payMethod = "1";
                break;
            case R.id.rl_baby://切换就诊人
                // The patient list is reloaded in onResume, so no result needs to be returned from
                // this screen.
                startActivity(new Intent(InformationConfirmationActivity.this, SwitchBabyActivity.class).putExtra("type","fragment"));
                break;
        }
    }

    private void dialogTime(){
        // Each opening of the dialog starts from today, whatever date was paged to last time.
        day = 0;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View view = View.inflate(this, R.layout.dialog_1, null);
            builder.setView(view);

            dialog2 = builder.create();

            final TextView tv_dialog_time = view.findViewById(R.id.tv_dialog_time);

            tv_dialog_time.setText(TimeUtil.getTime3());
            time = TimeUtil.getTime2();
            // The request is queued before mDialogAdapter exists. This works because Retrofit
            // delivers onResponse later on the main thread, after the adapter has been assigned
            // below.
            postBookingTime(time);

            final RecyclerView recyclerView = view.findViewById(R.id.rv_dialog_data);
            recyclerView.setLayoutManager(new GridLayoutManager(InformationConfirmationActivity.this,2));
            // The adapter is given mDialogList itself, so postBookingTime's clear-and-fill
            // followed by notifyDataSetChanged updates the grid directly.
            mDialogAdapter = new CommonRecyclerViewAdapter<BookingTimeBean>(InformationConfirmationActivity.this,mDialogList) {
                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_dialog1;
                }

                @Override
                public void convert(CommonRecyclerViewHolder holder, BookingTimeBean mData, int position) {
                    holder.setText(R.id.tv_text1,mData.getStartTime()+" ~ "+mData.getEndTime());

                    final TextView textView = (TextView)holder.getView(R.id.tv_text1);
                    // A checked slot is drawn as white text on the highlight background; every
                    // other slot is black on the plain background.
                    if (mData.isCheck()){
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setBackgroundResource(R.drawable.maximum_blue_green_bg_5);
                    }else {
                        textView.setTextColor(getResources().getColor(R.color.black));
                        textView.setBackgroundResource(R.drawable.bt_cultured5);
                    }
                }
            };
            recyclerView.setAdapter(mDialogAdapter);
            mDialogAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!ClickUtils.isClickAllowed()) return;

                    // Single selection: the tapped slot is checked and every other one is
                    // unchecked, so at most one is checked after a tap.
                    if (mDialogList.size() > 0){
                        for (int i = 0; i < mDialogList.size(); i++) {
                            if (i == position){
                                mDialogList.get(position).setCheck(true);
                            }else {
                                mDialogList.get(i).setCheck(false);
                            }
                        }
                    }

                    mDialogAdapter.notifyDataSetChanged();
                }
            });

            //前一天
            LinearLayout ll_Qian = view.findViewById(R.id.ll_qian);
            ll_Qian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) return;


                    // day is an offset in days from today, recomputed from the current date on
                    // every click rather than stepped from the last shown date. Paging back stops
                    // at today (offset 0).
                    if (day <= 0) return;
                    day--;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DAY_OF_MONTH, day);
                    Date date = calendar.getTime();

                    String time2 = getDateStr(date);
                    // The visible label includes the weekday, while time keeps only yyyy-MM-dd for
                    // the server and for the confirmed slot.
                    time = getDateStr2(date);

                    tv_dialog_time.setText(time2);

                    postBookingTime(time);
                }
            });

            //后一天
            LinearLayout ll_Hou = view.findViewById(R.id.ll_hou);
            ll_Hou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) return;

                    // The check allows offsets up to 7. From day 6 one more tap reaches 7, and the
                    // next tap only shows the toast, so eight dates can be viewed, today through
                    // today+7.
                    if (day < 7){
                        day++;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        calendar.add(Calendar.DAY_OF_MONTH, day);
                        Date date = calendar.getTime();

                        String time2 = getDateStr(date);
                        time = getDateStr2(date);

                        tv_dialog_time.setText(time2);

                        postBookingTime(time);
                    }else {
                        ToastUtil.showTextShort("只能查看7天以内的");
                    }
                }
            });

            //预约
            TextView tv_Make = view.findViewById(R.id.tv_make);
            tv_Make.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isClickAllowed()) return;

                    // If several slots were checked, the last one in the list would be taken; the
                    // item click keeps it to one.
                    BookingTimeBean bean = null;
                    if (mDialogList.size() > 0){
                        for (int i = 0; i < mDialogList.size(); i++) {
                            if (mDialogList.get(i).isCheck()){
                                bean = mDialogList.get(i);
                            }
                        }
                    }

                    if (bean != null){
                        // The slot list carries only start and end times, so the date of the page
                        // being viewed is attached before the bean becomes mBookingTimeBean.
                        bean.setNian(time);
                        // 下单时使用新选择的时间段
                        mBookingTimeBean = bean;

                        if (dialog2 != null){
                            dialog2.dismiss();
                        }

                        // Uses the same "date start ~ end" form as initViews, so the summary
                        // passed on after payment looks the same either way.
                        tv_time.setText(bean.getNian() +" "+bean.getStartTime()+" ~ "+bean.getEndTime());
                    }else {
                        ToastUtil.showTextShort("请选择预约时间段");
                    }
                }
            });

            Window window = dialog2.getWindow();
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            window.getDecorView().setPadding(0, 0, 0, 0); // 设置边距
            WindowManager.LayoutParams params = window.getAttributes();  // 获取对话框当前的参数值
            params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为全屏

            window.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);

            NavigationBarUtil.focusNotAle(dialog2.getWindow());// 给 dialog 设置不可获取焦点
            dialog2.show();// dialog 生效
            dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//设置布局
            NavigationBarUtil.hideNavigationBar(dialog2.getWindow());// 隐藏虚拟按键
            NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());// 给 dialog 设置可获取焦点
        }catch (Exception e){
            // Any failure while building or showing the dialog is only logged, and no dialog
            // appears.
            e.printStackTrace();
        }
    }

    /**
     * Uses the default locale, so the weekday name in the header follows the device language. A
     * new formatter is made on each call instead of sharing one SimpleDateFormat.
     */
    public static String getDateStr(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");

        return sdf.format(date);
    }

    /**
     * Four-digit year, two-digit month and two-digit day joined by hyphens. This is the toDay form
     * sent to the server and stamped onto a confirmed slot.
     */
    public static String getDateStr2(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(date);
    }

    /**
     * Shared by the dialog adapter, the item and confirm listeners and postBookingTime. Its check
     * flags hold the current selection.
     */
    private List<BookingTimeBean> mDialogList = new ArrayList<>();

    /**
     * 日期获取可预约的时间段
     */
    private void postBookingTime(String time){
        Gson gson = new Gson();
        Map<String, Object> parms = new HashMap<>();
        parms.put("id",id);
        // The patient id sent here is the app-wide MyApp.PATIENT_ID, not the patientId field that
        // getSelectAll fills.
        parms.put("patientId", MyApp.PATIENT_ID);
        parms.put("toDay",time);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(parms));

        ApiUtil.getHomeApi().postBookingTime(MyApp.Token,jsonBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The list is cleared before the code is checked, so any non-200 reply leaves an
                // empty grid. A network failure leaves the old list and does not refresh it.
                mDialogList.clear();
                if (JSONUtils.getCode(response) == 200){
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)){
                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            if (jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    BookingTimeBean bean = new Gson().fromJson(jsonArray.getString(i), BookingTimeBean.class);
                                    mDialogList.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (JSONUtils.getCode(response) != 401){
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }

                // The notify runs for every reply, including errors, so the grid always matches
                // the list after a response.
                mDialogAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }


    private String payMethod = "2";//支付方式：1 支付宝，2 微信
    //预约下单
    private void postOrderAdd(){
        Gson gson = new Gson();
        Map<String, String> parms = new HashMap<>();
        parms.put("businessId",id);
        parms.put("endTime",mBookingTimeBean.getEndTime());
        parms.put("patientId",patientId);
        parms.put("payMethod",payMethod);
        parms.put("source","0");
        parms.put("startTime",mBookingTimeBean.getStartTime());
        parms.put("tenantId",tenantId);
        parms.put("toDay",mBookingTimeBean.getNian());
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(parms));

        ApiUtil.getHomeApi().postOrderAdd(MyApp.Token, jsonBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (JSONUtils.getCode(response) == 200){
                        String data = JSONUtils.getDataStr(response);
                        if (!StringUtil.isEmpty(data)){
                            // payMethod is read when the response arrives, so the branch follows
                            // the method selected at that moment.
                            if (payMethod.equals("2")){
                                wxPlayBean bean = new Gson().fromJson(data, wxPlayBean.class);
                                if (bean != null){
                                    PaySuccessBean bean1 = new PaySuccessBean();
                                    bean1.setName(name);
                                    bean1.setSex(mSex);
                                    bean1.setAge(age);
                                    bean1.setTime(tv_time.getText().toString().trim());
                                    bean1.setProjectName(tv_projectName.getText().toString().trim());
                                    bean1.setTenantName(tv_tenantName.getText().toString().trim());
                                    bean1.setPhone(tv_phone.getText().toString().trim());
                                    bean1.setPrice(tv_price.getText().toString().trim());

                                    // The summary is saved before WeChat is launched. On this path
                                    // no code in this Activity receives the result, unlike the
                                    // Alipay handler, which builds the bean itself.
                                    SPHelper.saveObject(InformationConfirmationActivity.this,"SP_PAY_BEAN",bean1);

                                    wxPlay(bean);
                                }
                            }else {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // The Alipay reply must be a JSON object with an orderString.
                                    // If the key is missing, the exception is only logged and no
                                    // payment starts.
                                    String orderString = jsonObject.getString("orderString");

                                    zfbPlay(orderString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else if (JSONUtils.getCode(response) != 401){
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure is reported as a failed payment, even though the order may
                // never have reached the server.
                ToastUtil.showTextShort("支付失败,请重试");
            }
        });
    }
    /**
     * 调起支付宝支付
     */
    private void zfbPlay(String orderString){
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result
        // map goes back through handler because the success path updates the UI.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(InformationConfirmationActivity.this);
                Map<String, String> result = alipay.payV2(orderString, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 调起微信支付
     */
    private void wxPlay(wxPlayBean bean){
        final PayReq request = new PayReq();  //调起微信APP的对象
        //设置调起支付的必要参数
        request.appId = bean.getAppid();
        request.partnerId = bean.getMchId();
        request.prepayId= bean.getPrepayId();
        // The WeChat open SDK expects this fixed package value for app payments; the other fields
        // are copied from the server's prepay reply.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= bean.getNoncestr();
        request.timeStamp= bean.getTimestamp();
        request.sign= bean.getSign();

        // The payment type "2" is stored before the request is sent, so it is already saved when
        // the WeChat app takes over.
        SPHelper.setString(InformationConfirmationActivity.this,"SP_PAY_TYPE","2");

        //在支持上微信支付的手机上调起微信
        MyApp.wxApi.sendReq(request);
    }
}
