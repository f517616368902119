/*
 * Shows a course taken from the launching intent, lets the user pick one of two payment methods,
 * creates an order on the server and hands it to the matching payment SDK. payMethod is the shared
 * choice: the ll_wx and ll_zfb clicks set it to "2" or "1", and postByCourse both sends it and
 * uses it to pick the response branch. For "1", the returned orderString is paid through PayTask
 * on a worker thread. That result comes back through handler, which opens TrainPaySuccessActivity
 * or shows the retry dialog. For "2", a PayReq is sent and the outcome does not pass through
 * handler. The dialog's retry button repeats postByCourse with the current method.
 */
package com.peltanix.zhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.peltanix.zhiliao.bean.PayResult;
import com.peltanix.zhiliao.bean.TrainDetailsBean;
import com.peltanix.zhiliao.bean.wxPlayBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainPayActivity extends BaseAc {
    /**
     * Starts at "2", matching iv_play1 being checked in initViews. postByCourse treats any value
     * other than "2" as the orderString branch.
     */
    private String payMethod = "2";
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_course_name)
    TextView tv_course_name;
    @BindView(R.id.tv_lesson_time)
    TextView tv_lesson_time;
    @BindView(R.id.tv_course_price)
    TextView tv_course_price;
    @BindView(R.id.iv_play1)
    ImageView iv_play1;
    @BindView(R.id.iv_play2)
    ImageView iv_play2;
    private TrainDetailsBean mTrainDetailsBean;
    private Handler handler;
    /**
     * Message code that tells handler msg.obj holds the PayTask result map.
     */
    private final int SDK_PAY_FLAG = 1;
    private String courseId;
    private AlertDialog dialog;

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("支付");
        // The details extra is dereferenced right below, so a launch without it leaves
        // mTrainDetailsBean null and the next lines throw. courseId is sent with every order
        // request.
        mTrainDetailsBean = (TrainDetailsBean) getIntent().getSerializableExtra("details");
        courseId = getIntent().getStringExtra("courseId");
        GlideUtil.getInstance().loadRoundImage(iv_image, mTrainDetailsBean.getCourseBanner(), 5);
        tv_course_name.setText(mTrainDetailsBean.getCourseName());
        // Shows, for example, 共12课时 for a lesson time of 12.
        tv_lesson_time.setText("共" + mTrainDetailsBean.getLessonTime() + "课时");
        tv_course_price.setText(NumberUtils.getMoney(mTrainDetailsBean.getCoursePrice()));
        // Must run before any payment starts, because zfbPlay's worker thread posts to handler.
        // The handler is created here on the main thread, so handleMessage also runs there and may
        // start activities and show dialogs.
        initHandler();
        iv_play1.setImageResource(R.mipmap.yuan_check_true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty value under SP_PAY_NO acts as a one-shot signal. The retry dialog is shown
        // and the key is reset to empty, so the next onResume does not show it again.
        if (SPHelper.getString(this, "SP_PAY_NO") != null && !StringUtil.isEmpty(SPHelper.getString(this, "SP_PAY_NO"))) {
            dialog();
            SPHelper.setString(this, "SP_PAY_NO", "");
        }
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        // msg.obj is the map payV2 returned; PayResult reads its status from it.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 支付成功，跳转到报名成功页面
                            startActivity(new Intent(TrainPayActivity.this, TrainPaySuccessActivity.class).putExtra("courseId", courseId));
                        } else {
                            // 支付失败
                            dialog();
                        }
                        break;

                }
            }
        };
    }

    private void dialog() {
        // Builds a new dialog on every call and overwrites the dialog field, so the buttons'
        // dismiss calls act on the most recently built one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View dialogView = View.inflate(this, R.layout.dialog_27, null);
        builder.setView(dialogView);
        dialog = builder.create();
        TextView tv_button2 = dialogView.findViewById(R.id.tv_button2);
        tv_button2.setOnClickListener(new View.OnClickListener() {//重新支付按钮
            @Override
            public void onClick(View v) {
                // Proceeds only when ClickUtils.isClickAllowed() returns true, the same gate
                // every click handler in these screens uses.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Retries with whatever payMethod is selected now, sending a new order request.
                // The dialog is dismissed once the request is queued, not when it answers.
                postByCourse();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        TextView tv_button1 = dialogView.findViewById(R.id.tv_button1);
        tv_button1.setOnClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 100 px of side padding on the decor view, combined with MATCH_PARENT width, leaves a
        // margin on each side of the dialog.
        window.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度
        // focusNotAle is applied before show() and clearFocusNotAle after it, with
        // hideNavigationBar in between; keep that order around show().
        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();
        // Width and height are set again after show(), this time on the window that is already
        // shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
    }

    @OnClick({R.id.iv_back, R.id.ll_wx, R.id.ll_zfb, R.id.tv_pay, R.id.tv_web})
    public void setOnClick(View v) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_pay://支付按钮
                if (!StringUtil.isEmpty(payMethod)) {
                    postByCourse();
                } else {
                    ToastUtil.showTextShort("请选择支付方式");
                }
                break;
            case R.id.tv_web://《课程协议》
                startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "3"));
                break;
            case R.id.ll_wx://微信支付
                // Each method switch updates payMethod and swaps the two check icons, so exactly
                // one appears selected.
                payMethod = "2";
                iv_play1.setImageResource(R.mipmap.yuan_check_true);
                iv_play2.setImageResource(R.mipmap.yuan_check_false);
                break;
            case R.id.ll_zfb://支付宝支付
                payMethod = "1";
                iv_play2.setImageResource(R.mipmap.yuan_check_true);
                iv_play1.setImageResource(R.mipmap.yuan_check_false);
                break;

        }
    }

    private void postByCourse() {
        Gson gson = new Gson();
        Map<String, Object> map1 = new HashMap<>();
        // The body is a JSON object with keys courseId, patientId and payMethod, sent with
        // MyApp.Token as the first argument.
        map1.put("courseId", courseId);
        map1.put("patientId", MyApp.PATIENT_ID);
        map1.put("payMethod", payMethod);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map1));
        ApiUtil.getHomeApi().postByCourse(MyApp.Token, requestBody).
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only a code of 200 with non-empty data continues. Any other code, empty
                        // data, or a call that ends in onFailure stops the attempt with nothing
                        // shown.
                        int code = JSONUtils.getCode(response);
                        if (code == 200) {
                            String data = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(data)) {
                                // payMethod is read when the response arrives, not when the
                                // request was sent, so the branch follows the selection at that
                                // moment.
                                if (payMethod.equals("2")) {
                                    wxPlayBean wxBean = new Gson().fromJson(data, wxPlayBean.class);
                                    if (wxBean != null) {
                                        // Stored under "courseId" before the request is sent. This
                                        // path does not open the success screen from here, so the
                                        // id is kept in preferences instead.
                                        SPHelper.setString(TrainPayActivity.this, "courseId", courseId);//课程Id
                                        wxPlay(wxBean);
                                    }
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        // getString throws JSONException if orderString is absent;
                                        // the catch only prints the trace, so no payment starts.
                                        String orderString = jsonObject.getString("orderString");
                                        zfbPlay(orderString);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    private void zfbPlay(String orderString) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks this worker thread until the payment flow returns its result map,
                // which is then passed unchanged to handler.
                PayTask alipay = new PayTask(TrainPayActivity.this);
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result back to the main thread through handler, because the follow-up
                // shows a dialog and must not run on this thread.
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void wxPlay(wxPlayBean mWxPlay) {
        // Every field comes from the server's wxPlayBean except packageValue, which is the fixed
        // "Sign=WXPay".
        PayReq request = new PayReq();
        request.appId = mWxPlay.getAppid();
        request.partnerId = mWxPlay.getMchId();
        request.prepayId = mWxPlay.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = mWxPlay.getNoncestr();
        request.timeStamp = mWxPlay.getTimestamp();
        request.sign = mWxPlay.getSign();
        // SP_PAY_TYPE is set to "1" just before the request goes out through MyApp.wxApi. Nothing
        // here posts to handler, so handleMessage never sees this path.
        SPHelper.setString(TrainPayActivity.this, "SP_PAY_TYPE", "1");
        MyApp.wxApi.sendReq(request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_pay;
    }
}
