/*
 * Shows one appointment whose id arrives as the "id" intent extra, and lets the user cancel it
 * while it is still open. Each onResume fetches the detail again with the stored token and id. A
 * 200 reply is parsed by Gson into UserAppointmentDetailBean and written into the bound TextViews
 * by setData. The cancel TextView opens a confirmation dialog whose confirm button posts the id as
 * JSON. On success it fetches the detail again, so the status and the cancel button refresh, and
 * then dismisses the dialog held in the shared dialog field.
 */
package com.peltanix.zhiliao.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.UserAppointmentDetailBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAppointmentDetailsActivity extends BaseAc {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_startTime)
    TextView tv_startTime;
    @BindView(R.id.tv_projectName)
    TextView tv_projectName;
    @BindView(R.id.tv_hospitalName)
    TextView tv_hospitalName;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_contactTel)
    TextView tv_contactTel;
    @BindView(R.id.tv_appointmentType)
    TextView tv_appointmentType;

    @BindView(R.id.tv_patientName)
    TextView tv_patientName;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_price)
    TextView tv_price;

    /**
     * Visible only while the status is "1" (not finished); setData hides it for the finished and
     * cancelled states.
     */
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    /**
     * Held in a field so the cancel request's callback can dismiss it after success; each tap on
     * cancel builds a new dialog and replaces this reference.
     */
    private AlertDialog dialog;
    /**
     * The empty default is overwritten in initViews by the intent extra, which is null when the
     * extra is absent; both the detail and the cancel request send this value.
     */
    private String id = "";

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("我的预约");
        // Must be set before onResume's fetch, because getUserAppointmentDetail sends this id as
        // the lookup key.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_appointment_details;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once means coming back to this screen always shows the
        // server's current status.
        getUserAppointmentDetail();
    }

    private void getUserAppointmentDetail() {
        ApiUtil.getHomeApi().getUserAppointmentDetail(
                MyApp.Token,
                id
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A 200 code fills the views, a 401 code changes nothing and shows no message, and
                // any other code shows the server's message as a toast.
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        // Gson maps the data string onto the bean; if the result is null, setData
                        // is skipped and the views keep their previous text.
                        UserAppointmentDetailBean bean = new Gson().fromJson(data, UserAppointmentDetailBean.class);
                        if (bean != null) {
                            setData(bean);
                        }
                    }
                } else if (JSONUtils.getCode(response) == 401) {

                } else {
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
     * Copies bean fields into the views and maps the status code to a label, colour and cancel
     * visibility. For example "2" gives green "completed" text with cancel hidden. A status other
     * than "1", "2" or "3" leaves the label, colour and cancel button as they were.
     */
    private void setData(UserAppointmentDetailBean bean) {
        tv_startTime.setText(bean.getStartTime());
        tv_projectName.setText(bean.getProjectName());
        tv_address.setText(bean.getAddress());
        tv_contactTel.setText(bean.getContactTel());
        if (bean.getAppointmentType().equals("1")) {
            tv_appointmentType.setTextColor(getResources().getColor(R.color.dark_tangerine));
            tv_appointmentType.setText("未完成");

            tv_cancel.setVisibility(View.VISIBLE);
        } else if (bean.getAppointmentType().equals("2")) {
            tv_appointmentType.setTextColor(getResources().getColor(R.color.texas_green));
            tv_appointmentType.setText("已完成");

            tv_cancel.setVisibility(View.GONE);
        } else if (bean.getAppointmentType().equals("3")) {
            tv_appointmentType.setTextColor(getResources().getColor(R.color.black));
            tv_appointmentType.setText("已取消");

            tv_cancel.setVisibility(View.GONE);
        }
        tv_patientName.setText(bean.getPatientName());
        tv_age.setText(bean.getAge());
        // Only "1" shows male; any other value, including an empty string, shows female.
        if (bean.getSex().equals("1")) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }
        // The price goes through NumberUtils.getMoney and then gets the yuan unit appended.
        tv_price.setText(NumberUtils.getMoney(bean.getPrice()) + "元");
    }

    @OnClick({R.id.iv_back,
            R.id.tv_cancel,})
    public void setOnClick(View view) {
        // Every click handled below goes ahead only when ClickUtils.isClickAllowed() returns
        // true.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                dialog();
                break;
        }
    }

    /**
     * Builds a fresh confirmation dialog from dialog_28 on every call and stores it in the dialog
     * field so postCancelAppointment can close it.
     */
    private void dialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View inflateView = View.inflate(this, R.layout.dialog_28, null);
        dialogBuilder.setView(inflateView);
        dialog = dialogBuilder.create();

        TextView tv_text = inflateView.findViewById(R.id.tv_text);
        tv_text.setText("确定要取消预约吗?\n取消预约后费用会原路退回");

        TextView tv_button1 = inflateView.findViewById(R.id.tv_button1);
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button does not dismiss the dialog itself; it stays open until the
                // request succeeds, and a failed request leaves it open behind the error toast.
                postCancelAppointment();
            }
        });
        TextView tv_button2 = inflateView.findViewById(R.id.tv_button2);
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        //设置AlertDialog大小
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The 100-pixel left and right padding on the decor view leaves side margins once the
        // window is stretched to full width.
        dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();//Dialog显示
        // Width and height are applied after show(), so the dialog ends up full width, minus the
        // decor padding, and only as tall as its content.
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
    }

    private void postCancelAppointment() {
        Gson gson = new Gson();
        Map<String, String> datas = new HashMap<>();
        datas.put("id", id);
        // The body is a JSON object with a single "id" key, sent with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(datas));
        ApiUtil.getHomeApi().postCancelAppointment(
                MyApp.Token,
                requestBody
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort("取消成功");

                    // Fetching again pulls the server's new status, so setData hides tv_cancel
                    // when the status comes back as "3".
                    getUserAppointmentDetail();

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the dialog stays open, so the user can press confirm again.
                ToastUtil.showTextShort("网络异常，取消失败，请稍后重试");
            }
        });
    }
}
