/*
 * Shows and edits one baby's profile record. The record id comes from a SelectAllBean in the
 * launching intent, and the record is fetched again on every resume to fill the head image, name,
 * sex and birthday. Sex changes come from a bottom dialog and birthday changes from a date picker.
 * A new head image comes from the camera or an album picker after permission checks, is uploaded
 * to OSS, and then triggers the same update. The fields sex, age and pathUrl are shared by every
 * edit path: each update sends all their current values, and a successful update refetches the
 * record so the screen and those fields follow the server.
 */
package com.peltanix.zhiliao.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_base.base_util.MyToast;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.BabyBean;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.bean.TestCheckBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.PushNameUtils;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TimeUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects an intent extra "data" holding a SelectAllBean. The screen layout comes from
 * getLayoutId, and the annotated views are bound through Butter Knife.
 */
public class BabyDetailsActivity extends BaseAc {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_head)
    ImageView iv_head;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_sex)
    TextView tv_sex;

    @BindView(R.id.tv_age)
    TextView tv_age;

    /**
     * Supplies the record id for every fetch and update. Its patient name is overwritten after
     * each fetch, so the nickname screen is handed the current name.
     */
    private SelectAllBean mSelectAllBean;

    /**
     * Holds "1" for 男 and "2" for 女, matching the codes used in dialogGender. It stays empty until
     * the first fetch or a gender confirm, and it is sent unchanged as "sex" in every update.
     */
    private String sex = "";

    /**
     * Despite its name, this holds the birthday string, either as the server returned it or as
     * year-month-day from the picker. It is sent as "birthday" in every update.
     */
    private String age = "";

    /**
     * Stays empty until an upload succeeds. While it is empty, the update body carries no imgUrl
     * key at all.
     */
    private String pathUrl = "";

    /**
     * Each open of a dialog builds a new instance into this field, so the listeners always dismiss
     * the dialog that is currently shown.
     */
    private AlertDialog dialogGender;

    private AlertDialog headDialog;

    /**
     * This list is cleared at the start of every activity result. upData reads only index 0. If
     * both result extras arrive, the "result" path is the one uploaded.
     */
    private List<String> mImageList = new ArrayList<>();

    /**
     * Holds the dialog that explains a missing permission before the permission is requested.
     */
    private AlertDialog extentDialog;

    @Override
    public void initViews() {
        super.initViews();

        tv_title.setText("修改宝宝信息");

        // onResume dereferences this bean, so it must be set before the first resume. A launch
        // without the "data" extra would leave it null.
        mSelectAllBean = (SelectAllBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here instead of once means the screen shows the latest record after returning
        // from SetBabyNickNameActivity, the camera or the picker.
        getSysPatientSelectById(mSelectAllBean.getId());
    }

    /**
     * Runs asynchronously through Retrofit. On code 200 with non-empty data, the JSON is parsed
     * into a BabyBean and passed to setDetails. A 401 does nothing, any other code shows the
     * server message as a toast, and a network failure is silent.
     */
    private void getSysPatientSelectById(String id) {
        Call<JsonObject> call = ApiUtil.getHomeApi().getSysPatientSelectById(MyApp.Token, id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        Gson gson = new Gson();
                        // Gson maps the JSON keys onto the BabyBean fields by name. Keys with no
                        // matching field are ignored.
                        BabyBean babyBean = gson.fromJson(data, BabyBean.class);
                        setDetails(babyBean);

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
     * Overwrites sex and age with the server values, which the next save sends back, and the name
     * that the nickname screen is handed. Any sex other than "1" shows as 女. getSex must not be
     * null here.
     */
    private void setDetails(BabyBean babyBean) {
        GlideUtil.getInstance().loadCircleImage(iv_head, babyBean.getImgUrl());
        // 姓名
        tv_name.setText(babyBean.getPatientName());
        mSelectAllBean.setPatientName(babyBean.getPatientName());
        // 性别
        if (babyBean.getSex().equals("1")) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }
        // Storing these values here is what lets a later birthday-only edit resend the current
        // sex, and a sex-only edit resend the current birthday.
        sex = babyBean.getSex();
        tv_age.setText(babyBean.getBirthday());
        age = babyBean.getBirthday();
    }

    @OnClick({R.id.iv_back, R.id.ll_nickname, R.id.ll_type1, R.id.ll_type2, R.id.ll_head})
    public void setOnClick(View view) {
        // Handlers go on only when ClickUtils.isClickAllowed returns true; every click handler
        // on this screen uses the same guard.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }

        // iv_back closes the screen, and ll_nickname hands the bean to the nickname screen. The
        // other three cases each end in postSysPatientUpdate, directly or after a dialog or an
        // upload.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_nickname: // 宝宝昵称
                Intent intent = new Intent(this, SetBabyNickNameActivity.class)
                        .putExtra("data", mSelectAllBean);
                startActivity(intent);
                break;
            case R.id.ll_type1: // 性别
                dialogGender();
                break;
            case R.id.ll_type2: // 生日
                // The picker allows years from 2000 to 2090 only. It saves nothing until a date is
                // picked.
                DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
                picker.setRange(2000, 2090);//年份范围
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {

                        // The date is built by joining the picker's strings with hyphens, so year
                        // 2021, month 03 and day 05 give "2021-03-05".
                        String str = year+"-"+month+"-"+day;
                        String today = TimeUtil.getTime2();
                        // Only a result of 3 is rejected, with a toast asking for a reasonable
                        // date. Any other result shows and saves the date.
                        int result1 = TimeUtil.timeCompare(today, str);
                        if(result1==3) {
                            ToastUtil.showTextShort("请选择合理时间");
                            return;
                        }else{

                            tv_age.setText(year+"-"+month+"-"+day);
                            // The birthday is read back from the label. That is the same text just
                            // set, trimmed.
                            age = tv_age.getText().toString().trim();

                            // 修改宝宝信息
                            postSysPatientUpdate();
                        }
                    }
                });
                picker.show();
                break;
            case R.id.ll_head: // 宝宝头像
                dialogHead();
                break;
        }
    }

    /**
     * Builds a bottom dialog listing 男 and 女. Tapping a row moves the single check, shown by its
     * colour. Confirming copies the checked code into sex, updates the label, dismisses the dialog
     * and posts the update. Any exception while building the dialog is printed, and the dialog is
     * then not shown.
     */
    private void dialogGender() {
        try {
            AlertDialog.Builder mAlertdialog = new AlertDialog.Builder(this,
                    R.style.CustomAlertDialogBackground);
            // 自定义的布局
            View layout = View.inflate(this, R.layout.dialog_10, null);
            mAlertdialog.setView(layout);
            dialogGender = mAlertdialog.create();

            // The view lookups go through the inflated layout, because the dialog's own views are
            // not bound by Butter Knife.
            TextView tv_dialog_title = layout.findViewById(R.id.tv_dialog_title);
            tv_dialog_title.setText("性别");

            TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }

                    if (dialogGender != null) {
                        dialogGender.dismiss();
                    }
                }
            });

            // The list is final so that the confirm listener and the item listener share the same
            // two beans.
            final List<TestCheckBean> list = new ArrayList<>();
            TestCheckBean bean1 = new TestCheckBean();
            bean1.setIntStr("1");
            bean1.setText("男");
            // The stored sex starts checked; 男 when none is stored.
            bean1.setCheck(!"2".equals(sex));

            TestCheckBean bean2 = new TestCheckBean();
            bean2.setIntStr("2");
            bean2.setText("女");
            // When sex is "2", only bean2 starts checked, so exactly one row begins checked.
            bean2.setCheck("2".equals(sex));

            list.add(bean1);
            list.add(bean2);

            // An empty sex is defaulted to "1", which matches bean1 being checked when nothing is
            // stored. Confirming without a tap therefore saves 男.
            if (StringUtil.isEmpty(sex)) {
                sex = "1";
            }

            TextView tv_content = layout.findViewById(R.id.tv_content);
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }

                    // The item listener keeps exactly one bean checked, so this loop sets sex to
                    // that bean's code, either "1" or "2".
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()) {
                            sex = list.get(i).getIntStr();
                        }
                    }

                    if (sex.equals("1")) {
                        tv_sex.setText("男");
                    } else {
                        tv_sex.setText("女");
                    }

                    if (dialogGender != null) {
                        dialogGender.dismiss();
                    }

                    // 修改宝宝信息
                    postSysPatientUpdate();
                }
            });

            RecyclerView rv_dialog_data = layout.findViewById(R.id.rv_dialog_data);
            rv_dialog_data.setLayoutManager(new LinearLayoutManager(this));

            // convert colours the checked row maximum_blue_green and the other row black. That
            // colour is the only marker of the selection.
            final CommonRecyclerViewAdapter<TestCheckBean> adapter = new CommonRecyclerViewAdapter<TestCheckBean>(this, list) {

                @Override
                public void convert(CommonRecyclerViewHolder holder, TestCheckBean testCheckBean, int position) {
                    holder.setText(R.id.tv_text1, testCheckBean.getText());

                    if (testCheckBean.isCheck()) {
                        TextView textView = (TextView) holder.getView(R.id.tv_text1);
                        textView.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                    } else {
                        TextView textView = (TextView) holder.getView(R.id.tv_text1);
                        textView.setTextColor(getResources().getColor(R.color.black));
                    }
                }

                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_dialog3;
                }
            };

            rv_dialog_data.setAdapter(adapter);

            adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }

                    // The tapped row is checked first, and then every other row is cleared.
                    // Tapping the row that is already checked leaves it checked.
                    list.get(position).setCheck(true);

                    for (int i = 0; i < list.size(); i++) {
                        if (i != position) {
                            list.get(i).setCheck(false);
                        }
                    }

                    // A full refresh re-runs convert for both rows, so the old row loses its
                    // colour and the new row gains it.
                    adapter.notifyDataSetChanged();
                }
            });

            // 隐藏虚拟按键, 并且全屏
            final Window window = dialogGender.getWindow();
            // The window is anchored to the bottom with no padding and full width, so the dialog
            // sits against the screen edge like a sheet.
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0); // 设置内容顶住边缘
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 设置圆角
            window.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);
            // focusNotAle is called before show(), and hideNavigationBar and clearFocusNotAle are
            // called after it. All three dialogs on this screen keep that same order.
            NavigationBarUtil.focusNotAle(dialogGender.getWindow());
            dialogGender.show();

            // Setting the layout after show() gives the shown window its final width and height:
            // full width, with height wrapped to the content.
            dialogGender.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialogGender.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialogGender.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers camera, album and cancel. Camera passes type "1" and album passes type "2". That type
     * is carried through extentDialog and openPermission to choose the dialog layout and the
     * launcher.
     */
    private void dialogHead() {
        try {
            AlertDialog.Builder mAlertdialog = new AlertDialog.Builder(this,
                    R.style.CustomAlertDialogBackground);
            // 自定义的布局
            View layout = View.inflate(this, R.layout.dialog_5, null);
            mAlertdialog.setView(layout);
            headDialog = mAlertdialog.create();

            TextView tv_album = layout.findViewById(R.id.tv_album);
            TextView tv_shot = layout.findViewById(R.id.tv_shot);
            TextView tv_cancel = layout.findViewById(R.id.tv_cancel); // 取消

            // 取消
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        //若短时间内双击，默认执行第一次单击事件，使两次重叠点无效
                        return;
                    }

                    if (headDialog != null) {
                        headDialog.dismiss();
                    }
                }
            });

            // 拍照
            tv_shot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        //若短时间内双击，默认执行第一次单击事件，使两次重叠点无效
                        return;
                    }

                    // The sheet is dismissed here whether or not the permission check passes. The
                    // explanation dialog may then appear in its place.
                    getPhotograph("需要打开拍照权限", "1");

                    if (headDialog != null) {
                        headDialog.dismiss();
                    }
                }
            });

            // 相册
            tv_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        //若短时间内双击，默认执行第一次单击事件，使两次重叠点无效
                        return;
                    }
                    getImage("需要打开获取相册权限", "2");

                    if (headDialog != null) {
                        headDialog.dismiss();
                    }
                }
            });

            // 隐藏虚拟按键, 并且全屏
            final Window window = headDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0); // 设置内容顶住边缘
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setBackgroundResource(R.color.transparent);
            NavigationBarUtil.focusNotAle(headDialog.getWindow());
            headDialog.show();

            headDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(headDialog.getWindow());
            NavigationBarUtil.clearFocusNotAle(headDialog.getWindow());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开相机拍照
     */
    private void getPhotograph(String title, String type) {
        // The camera path needs both storage permissions and CAMERA. If all three are held, the
        // camera opens at once. Otherwise the explanation dialog is shown first.
        PermissionsRequest.with(BabyDetailsActivity.this);
        // 检查权限
        if (PermissionsRequest.hasPermission(BabyDetailsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            // Asks for a square crop with a 200 by 200 output. Request code 10 is the code
            // onActivityResult accepts.
            ISCameraConfig config = new ISCameraConfig.Builder()
                    .needCrop(true)
                    .cropSize(1, 1, 200, 200)
                    .build();
            ISNav.getInstance().toCameraActivity(BabyDetailsActivity.this, config, 10);
            if (headDialog != null) {
                headDialog.dismiss();
            }
        } else {
            // Passes the three permissions and type "1" through, so a later grant reopens the
            // camera.
            extentDialog(title,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, type);
        }
    }

    /**
     * 打开相册
     */
    private void getImage(String title, String type) {
        // The album path needs only the two storage permissions.
        PermissionsRequest.with(BabyDetailsActivity.this);
        // 检查权限
        if (PermissionsRequest.hasPermission(BabyDetailsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 调用相册
            ImagePicker.getInstance()
                    .showCamera(true) // show camera or not
                    .showImage(true) // show image or not
                    .showVideo(false) // show video or not
                    .setSingleType(false)
                    .setMaxCount(1) // max select image amount
                    .setImageLoader(new GlideLoader()) // set image loader
                    .start(BabyDetailsActivity.this, 10);
            if (headDialog != null) {
                headDialog.dismiss();
            }
        } else {
            // An empty third permission tells openPermission to request only the two storage
            // permissions.
            extentDialog(title,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "", type);
        }
    }

    /**
     * 提示框
     */
    private void extentDialog(String content, String permission1, String permission2, String permission3, String type) {
        // Shows the message content with cancel and grant buttons. Type "1" uses the dialog_7
        // layout and any other type uses dialog_6.
        AlertDialog.Builder mAlertdialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        // 自定义的布局
        final View layout;
        if (type.equals("1")) {
            layout = View.inflate(this, R.layout.dialog_7, null);
        } else {
            layout = View.inflate(this, R.layout.dialog_6, null);
        }
        mAlertdialog.setView(layout);
        extentDialog = mAlertdialog.create();

        TextView tv_text = layout.findViewById(R.id.tv_text);
        tv_text.setText(content); // 设置提示信息

        TextView tv_button1 = layout.findViewById(R.id.tv_button1);
        // 取消
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    //若短时间内双击，默认执行第一次单击事件，使两次重叠点无效
                    return;
                }

                if (extentDialog != null) {
                    extentDialog.dismiss();
                }
            }
        });

        TextView tv_button2 = layout.findViewById(R.id.tv_button2);
        // 打开权限
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    //若短时间内双击，默认执行第一次单击事件，使两次重叠点无效
                    return;
                }

                // The permission request is started before this dialog is dismissed, and its
                // callbacks arrive later.
                openPermission(permission1, permission2, permission3, type);
                if (extentDialog != null) {
                    extentDialog.dismiss();
                }
            }
        });

        final Window window = extentDialog.getWindow();
        // The dialog gets 100-pixel side padding and is centred, unlike the bottom-anchored
        // sheets.
        window.getDecorView().setPadding(100, 0, 100, 0);
        // 设置显示位置
        window.setGravity(Gravity.CENTER);
        NavigationBarUtil.focusNotAle(extentDialog.getWindow());
        extentDialog.show();
        NavigationBarUtil.hideNavigationBar(extentDialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(extentDialog.getWindow());
    }

    /**
     * 打开权限
     */
    public void openPermission(String permission1, String permission2, String permission3, String type) {
        // An empty permission3 selects the two-permission request. Otherwise all three are
        // requested. Both branches handle the result the same way.
        if (StringUtil.isEmpty(permission3)) {
            PermissionsRequest.with(BabyDetailsActivity.this).permission(permission1, permission2)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {

                            // Only a full grant launches the camera (type "1") or the album picker
                            // (any other type), both with request code 10. A partial grant shows a
                            // toast and launches nothing.
                            if (isAll) {
                                if (type.equals("1")) {
                                    ISCameraConfig config = new ISCameraConfig.Builder()
                                            .needCrop(true)
                                            .cropSize(1, 1, 200, 200)
                                            .build();
                                    ISNav.getInstance().toCameraActivity(BabyDetailsActivity.this, config, 10);
                                } else {
                                    // 调用相册
                                    ImagePicker.getInstance()
                                            .showCamera(true) // show camera or not
                                            .showImage(true) // show image or not
                                            .showVideo(false) // show video or not
                                            .setSingleType(false)
                                            .setMaxCount(1) // max select image amount
                                            .setImageLoader(new GlideLoader()) // set image loader
                                            .start(BabyDetailsActivity.this, 10);
                                }
                            } else {
                                MyToast.makeText(BabyDetailsActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // A true quick flag marks a permanent denial. In that case the user is
                            // sent to the app's permission settings with the denied list.
                            // Otherwise only a toast is shown.
                            if (quick) {
                                MyToast.makeText(BabyDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                PermissionsRequest.startPermissionActivity(BabyDetailsActivity.this, denied);
                            } else {
                                MyToast.makeText(BabyDetailsActivity.this, "获取权限失败");
                            }
                        }
                    });
        } else {
            PermissionsRequest.with(BabyDetailsActivity.this).permission(permission1, permission2, permission3)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {

                            // This is the same launch logic as the two-permission branch. A full
                            // grant of all three permissions is required.
                            if (isAll) {
                                if (type.equals("1")) {
                                    ISCameraConfig config = new ISCameraConfig.Builder()
                                            .needCrop(true)
                                            .cropSize(1, 1, 200, 200)
                                            .build();
                                    ISNav.getInstance().toCameraActivity(BabyDetailsActivity.this, config, 10);
                                } else {
                                    // 调用相册
                                    ImagePicker.getInstance()
                                            .showCamera(true) // show camera or not
                                            .showImage(true) // show image or not
                                            .showVideo(false) // show video or not
                                            .setSingleType(false)
                                            .setMaxCount(1) // max select image amount
                                            .setImageLoader(new GlideLoader()) // set image loader
                                            .start(BabyDetailsActivity.this, 10);
                                }
                            } else {
                                MyToast.makeText(BabyDetailsActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // A permanent denial of any of the three permissions opens the
                            // settings page for the denied ones.
                            if (quick) {
                                MyToast.makeText(BabyDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                PermissionsRequest.startPermissionActivity(BabyDetailsActivity.this, denied);
                            } else {
                                MyToast.makeText(BabyDetailsActivity.this, "获取权限失败");
                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is cleared on every result, including cancels and other request codes, so a
        // stale path is never uploaded.
        mImageList.clear();

        // Only request code 10, RESULT_OK and a non-null intent go on to the upload. Any other
        // result leaves the record untouched.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            //获取选择器返回的数据
            String images = data.getStringExtra("result");
            // The list extra's first entry is taken because the picker is limited to one image.
            List<String> list = data.getStringArrayListExtra("selectItems");

            if (!StringUtil.isEmpty(images)) {
                mImageList.add(images);
            }

            if (list != null) {
                mImageList.add(list.get(0));
            }

            // 保存到服务器
            upData();
        }
    }

    /**
     * Uploads the file at mImageList index 0 under a key from PushNameUtils.getName1. On success,
     * pathUrl becomes the bucket's public host followed by that key, and the update is posted, so
     * the new image is saved together with the current sex and birthday. On failure, the client or
     * service errors are logged, pathUrl keeps its previous value, and nothing is sent.
     */
    private void upData() {
        // pathUrl keeps the saved image until a successful upload turns the new key into its URL.
        final String key = PushNameUtils.getName1();
        PutObjectRequest put = new PutObjectRequest("example-bucket", key, mImageList.get(0));
        OSS oss = MyApp.oss;
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                pathUrl = "https://example-bucket.oss.example/" + key;

                // 更新患者信息
                postSysPatientUpdate();

            }

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // A service error carries the OSS error code and the request and host ids, which
                // are logged under separate tags.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Sends one update carrying birthday, id and sex, plus imgUrl once an image has been uploaded.
     * For example, with sex "2", age "2021-03-05" and an empty pathUrl, the body holds only the
     * keys birthday, id and sex.
     */
    private void postSysPatientUpdate() {

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();

        map.put("birthday", age);
        map.put("id", mSelectAllBean.getId());

        // With no uploaded image, the imgUrl key is left out entirely rather than sent as an empty
        // string.
        if (!StringUtil.isEmpty(pathUrl)) {
            map.put("imgUrl", pathUrl);
        }

        map.put("sex", sex);

        String entity = gson.toJson(map);

        // The map is serialised as JSON and sent with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), entity);

        Call<JsonObject> call = ApiUtil.getHomeApi().postSysPatientUpdate(MyApp.Token, body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // A successful update is followed by a refetch, so the labels and the sex and
                    // age fields take the values the server stored. A 401 does nothing, other
                    // codes show a toast, and a network failure is silent.
                    getSysPatientSelectById(mSelectAllBean.getId());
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
     * Adapts the picker's ImageLoader to GlideUtil. Thumbnails and previews load the same way, and
     * clearMemoryCache does nothing.
     */
    public class GlideLoader implements ImageLoader {

        @Override
        public void loadImage(ImageView imageView, String imagePath) {
            GlideUtil.getInstance().loadImage(imageView, imagePath);
        }

        @Override
        public void loadPreImage(ImageView imageView, String imagePath) {
            GlideUtil.getInstance().loadImage(imageView, imagePath);
        }

        @Override
        public void clearMemoryCache() {

        }
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that holds the views bound above.
        return R.layout.activity_baby_details;
    }
}
