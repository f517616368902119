/*
 * Runs a screen where the user enters a baby's name, picks a gender in a bottom dialog and picks a
 * birthday in a date picker, then saves. The sex field is shared state: the gender dialog writes
 * it on confirm, and the dialog's initial check, the save check and the avatar choice all read it.
 * Saving posts a JSON body with the stored user's token. A 200 reply starts getSelectAll, which
 * reloads the patient list, records the default patient's id in MyApp.PATIENT_ID and opens
 * LabelSelectionActivity. getSelectAll reads MyApp.Token, which postSysPatientAdd sets just before
 * it sends the add request.
 */
package com.peltanix.zhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.bean.TestCheckBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TimeUtil;

import java.util.ArrayList;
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

/**
 * function:添加宝宝
 */
public class AddBabyActivity extends BaseAc {

    /**
     * Filled in by AddBabyActivity_ViewBinding, which throws if activity_addbaby lacks any of
     * these three views.
     */
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;


    /**
     * Holds "1" or "2", the intStr of the confirmed gender entry; cancelling the dialog leaves it
     * as it was.
     */
    private String sex = "";
    /**
     * Replaced by a new dialog each time dialogGender() runs; the cancel and confirm listeners
     * dismiss whichever dialog is current.
     */
    private AlertDialog dialogGender;
    /**
     * Cleared and refilled on each 200 reply from getSelectAll.
     */
    private List<SelectAllBean> mSelectAllList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addbaby;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * AddBabyActivity_ViewBinding wires these four views to this method, so the ids here must
     * match the ones bound there.
     */
    @OnClick({R.id.iv_back, R.id.tv_determine, R.id.tv_gender, R.id.tv_birthday})
    public void setOnClick(View view) {
        // The click is handled only when ClickUtils.isClickAllowed() returns true. Otherwise it
        // is dropped, and the same guard wraps every dialog click below.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
//                保存
            case R.id.tv_determine:
                // Checks run in the order name, sex, birthday; the first empty one shows its toast
                // and stops the save.
                if (StringUtil.isEmpty(et_name.getText().toString().trim())) {
                    ToastUtil.showTextShort("请输入宝宝名字");
                    return;
                }
                // sex stays empty until a gender is confirmed in the gender dialog.
                if (StringUtil.isEmpty(sex)) {
                    ToastUtil.showTextShort("请选择宝宝性别");
                    return;
                }
                if (StringUtil.isEmpty(tv_birthday.getText().toString().trim())) {
                    ToastUtil.showTextShort("请选择宝宝生日");
                    return;
                }
                postSysPatientAdd();
                break;
//            性别
            case R.id.tv_gender:
                dialogGender();
                break;
//            生日
            case R.id.tv_birthday:
                // Each tap builds a new picker, and a date is written to tv_birthday only from its
                // callback.
                DatePicker picker = new DatePicker(this, 0);
                picker.setRange(1980, 2090);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // A picked date becomes a string such as 2020-5-3 and is compared with
                        // TimeUtil.getTime2(). When timeCompare returns 3, the date is rejected
                        // and tv_birthday keeps its old text.
                        String format = year + "-" + month + "-" + day;
                        int time = TimeUtil.timeCompare(TimeUtil.getTime2(), format);
                        if (time == 3) {
                            ToastUtil.showTextShort("请选择合理时间");
                            return;
                        }

                        // This text is what the save check reads and what is sent as birthday.
                        tv_birthday.setText(year + "-" + month + "-" + day);

                    }
                });
                picker.show();

                break;
        }
    }

    //    选择性别
    private void dialogGender() {
        // If anything throws while the dialog is built or shown, the stack trace is printed and no
        // dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View dialog = View.inflate(this, R.layout.dialog_10, null);
            builder.setView(dialog);
            dialogGender = builder.create();

            TextView tv_title = dialog.findViewById(R.id.tv_dialog_title);
            tv_title.setText("性别");
            TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses the dialog, so a sex confirmed earlier is kept.
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    if (dialogGender != null) {
                        dialogGender.dismiss();
                    }
                }
            });

//            性别数据
            List<TestCheckBean> genderList = new ArrayList<>();
            TestCheckBean testCheckBean = new TestCheckBean();
            testCheckBean.setIntStr("1");
            testCheckBean.setText("男");
            // The confirmed sex starts checked; 男 when none is confirmed yet.
            testCheckBean.setCheck(!"2".equals(sex));
            TestCheckBean testCheckBean2 = new TestCheckBean();
            testCheckBean2.setIntStr("2");
            testCheckBean2.setText("女");
            testCheckBean2.setCheck("2".equals(sex));
            genderList.add(testCheckBean);
            genderList.add(testCheckBean2);

//            确定
            TextView tv_determine = dialog.findViewById(R.id.tv_content);
            tv_determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }

//                    根据当前选择的状态确定性别IntStr
                    for (int i = 0; i < genderList.size(); i++) {
                        if (genderList.get(i).isCheck()) {
                            sex = genderList.get(i).getIntStr();
                        }
                    }
                    // Any value other than "1" is shown as 女.
                    if (sex.equals("1")) {
                        tv_gender.setText("男");
                    } else {
                        tv_gender.setText("女");
                    }
                    if (dialogGender != null) {
                        dialogGender.dismiss();
                    }
                }
            });

//            RecyclerView
            RecyclerView rv = dialog.findViewById(R.id.rv_dialog_data);
            rv.setLayoutManager(new LinearLayoutManager(this));
            // Each entry shows its text, in maximum_blue_green when checked and black otherwise.
            CommonRecyclerViewAdapter commonRecyclerViewAdapter_gz = new CommonRecyclerViewAdapter<TestCheckBean>(this, genderList) {
                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_dialog3;
                }

                @Override
                public void convert(CommonRecyclerViewHolder holder, TestCheckBean item, int position) {
                    holder.setText(R.id.tv_text1, item.getText());
                    if (item.isCheck()) {
                        TextView view = (TextView) holder.getView(R.id.tv_text1);
                        view.setTextColor(AddBabyActivity.this.getResources().getColor(R.color.maximum_blue_green));
                    } else {
                        TextView view = (TextView) holder.getView(R.id.tv_text1);
                        view.setTextColor(AddBabyActivity.this.getResources().getColor(R.color.black));
                    }
                }
            };
            rv.setAdapter(commonRecyclerViewAdapter_gz);
            commonRecyclerViewAdapter_gz.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
//                    根据当前点击的选项，更新genderList中的选中状态
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    // The listener checks the tapped entry, unchecks every other one and redraws
                    // the list, which keeps a single entry checked.
                    genderList.get(position).setCheck(true);
                    // sex is set on confirm, not when an item is tapped.
                    for (int i = 0; i < genderList.size(); i++) {
                        if (i != position) {
                            genderList.get(i).setCheck(false);
                        }
                    }
                    commonRecyclerViewAdapter_gz.notifyDataSetChanged();

                }
            });
            // The window is taken after create(); it is placed at the bottom with no padding and
            // given a rounded white background.
            Window window = dialogGender.getWindow();

            window.setGravity(Gravity.BOTTOM); //可设置dialog的位置
            window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20); //设置背景
//        dialog不获取焦点，底部导航栏不显示
            NavigationBarUtil.focusNotAle(dialogGender.getWindow());
            dialogGender.show();
            //设置窗口的大小和对话框(MATCH_PARENT代表设置全屏)
            dialogGender.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
//        全屏显示
            NavigationBarUtil.hideNavigationBar(dialogGender.getWindow());
//        去除dialog的获取焦点，底部导航栏不显示
            NavigationBarUtil.clearFocusNotAle(dialogGender.getWindow());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //    添加宝宝
    private void postSysPatientAdd() {
        // If no user is stored, a toast is shown. If the user's token is empty, the save does
        // nothing and shows nothing.
        UserBean user = (UserBean) SPHelper.getObject(this, "SP_USER");
        if (user != null) {
            if (!StringUtil.isEmpty(user.getToken())) {
                // The token is saved under SP_TOKEN and MyApp.Token gets the "Bear " prefix.
                // getSelectAll relies on MyApp.Token being set here.
                SPHelper.setString(this, "SP_TOKEN", user.getToken());
                MyApp.Token = "Bear " + user.getToken();

                Gson gson = new Gson();
                // Gson turns this map into a flat JSON object of four string fields: birthday,
                // patientName, sex and headUrl.
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("birthday", tv_birthday.getText().toString().trim());
                hashMap.put("patientName", et_name.getText().toString().trim());
                hashMap.put("sex", "" + sex);

                // The avatar URL is picked by sex: one image for "1" and the other for any other
                // value.
                if (sex.equals("1")) {
                    hashMap.put("headUrl", "https://cdn.example/user/iOS20230103110347rQnZM.png");
                } else {
                    hashMap.put("headUrl", "https://cdn.example/user/iOS20230103110346aaqoS.png");
                }

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(hashMap));
                // The authorization value is built from the user's token directly, not read from
                // MyApp.Token.
                ApiUtil.getUserApi().postSysPatientAdd(
                                "Bear " + user.getToken(), body)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // On 200, the patient list is reloaded. On 401, nothing is shown.
                                // Any other code shows the server message. A failed request shows
                                // a network message.
                                if (JSONUtils.getCode(response) == 200) {//获取
                                    getSelectAll();
                                } else {
                                    if (JSONUtils.getCode(response) == 401) {

                                    } else {
                                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                ToastUtil.showTextShort("网络异常，请稍后重试");
                            }
                        });

            }
        } else {
            ToastUtil.showTextShort("账号异常，请联系管理员");
        }

    }

    //    获得患者信息
    private void getSelectAll() {
        // Uses MyApp.Token, which postSysPatientAdd has set before this call is made.
        ApiUtil.getUserApi().getSelectAll(
                        MyApp.Token)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {//获取
                            // The list is emptied first so it holds only this reply's patients. If
                            // the data is empty or cannot be parsed, the list stays empty and the
                            // next screen still opens.
                            mSelectAllList.clear();
                            String dataStr = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(dataStr)) {
                                try {
                                    JSONArray jsonArray = new JSONArray(dataStr);
                                    if (jsonArray.length() > 0) {
                                        // Each element is read as a string and parsed by Gson into
                                        // a SelectAllBean. A JSONException stops the loop but
                                        // keeps the beans already added.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            Gson gson = new Gson();
                                            SelectAllBean bean = gson.fromJson(jsonArray.getString(i), SelectAllBean.class);
                                            mSelectAllList.add(bean);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            if (mSelectAllList != null && mSelectAllList.size() > 0) {
                                for (int i = 0; i < mSelectAllList.size(); i++) {
                                    // Every entry whose defPatient is "1" overwrites PATIENT_ID,
                                    // so the last one wins. If no entry matches, PATIENT_ID keeps
                                    // its earlier value.
                                    if (mSelectAllList.get(i).getDefPatient().equals("1")) {
//                                        当前患者
                                        MyApp.PATIENT_ID = mSelectAllList.get(i).getId();
                                    }

                                }
                            }

                            // LabelSelectionActivity opens on any 200 reply, and this activity is
                            // not finished.
                            Intent intent_message = new Intent(AddBabyActivity.this, LabelSelectionActivity.class);
                            startActivity(intent_message);

                        } else {
                            // As in the add call, a 401 shows nothing and any other code shows the
                            // server message.
                            if (JSONUtils.getCode(response) == 401) {
                            } else {
                                ToastUtil.showTextShort(JSONUtils.getMessage(response));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ToastUtil.showTextShort("网络异常，请稍后重试");
                    }
                });
    }


}
