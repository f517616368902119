/*
 * Collects a feedback message, an optional contact, a category and up to four images, then submits
 * them to the user API. Images come from a cropping camera or a multi-select picker and return
 * through onActivityResult into mImageList, which also holds one empty entry that the grid draws
 * as an add tile. The submit button is enabled only when the text is longer than four characters
 * and a category has been confirmed; both conditions are tracked in flag1 and flag2 and combined
 * by isCheck. On submit, the image paths are uploaded to object storage under generated names, and
 * the feedback JSON is posted once they have all succeeded. With no images, the feedback is posted
 * directly. Camera and album access first check runtime permissions and, when they are missing,
 * show an explanation dialog before requesting them.
 */
package com.peltanix.zhiliao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.goodluck028.showloading.LoadingShow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.lcw.library.imagepicker.ImagePicker;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_base.base_util.MyToast;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.TestCheckBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.PushNameUtils;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.SystemUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//意见反馈
public class FeedbackActivity extends BaseAc {
    /**
     * These views are filled in by ButterKnife from the activity layout; they are null until that
     * binding has run, so no method below may touch them before initViews.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_text)
    EditText et_text;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.rv_image)
    RecyclerView rv_image;
    @BindView(R.id.tv_image_number)
    TextView tv_image_number;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_type)
    TextView tv_type;
    /**
     * The bottom sheet that offers album, camera or cancel. It is replaced each time dialog()
     * runs, and the album and camera paths dismiss it once they have launched their picker.
     */
    private AlertDialog dialog;
    /**
     * The permission explanation dialog built by the five-argument dialog(); its second button
     * starts the real permission request.
     */
    private AlertDialog dialog2;

    /**
     * Built on the same mImageList instance, so any change to the list followed by
     * notifyDataSetChanged redraws the grid without copying.
     */
    private CommonRecyclerViewAdapter<String> mImageAdapter;

    /**
     * Holds local image paths plus at most one empty string, which marks the add tile and is kept
     * as the last entry. tv_image_number counts only the non-empty entries, out of 4.
     */
    private List<String> mImageList = new ArrayList<>();

    /**
     * flag1 means the trimmed content is longer than four characters, and flag2 means a category
     * id has been chosen. isCheck enables submit only when both are true.
     */
    private boolean flag1 = false, flag2 = false;
    private AlertDialog dialogType;
    /**
     * The category id string ("1" to "8") taken from the confirmed item in dialogType. It stays
     * null until a category is confirmed, and it is sent as the "type" field of the feedback body.
     */
    private String type;

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("意见反馈");

        // Resets the list to a single empty entry, so the grid starts as one add tile and the
        // later slot arithmetic can count that placeholder.
        mImageList.clear();
        mImageList.add("");

        //初始化图片加载器
        ISNav.getInstance().init(new com.yuyh.library.imgsel.common.ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                GlideUtil.getInstance().loadImage(imageView, path);
            }
        });
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is re-evaluated on every edit. For example, "hello" trims to 5
                // characters and sets flag1, "abcd" clears it, and whitespace-only text trims to
                // empty and also clears it. isCheck then restyles the submit button right away.
                if (!StringUtil.isEmpty(et_text.getText().toString().trim())) {
                    if (et_text.getText().toString().trim().length() > 4) {
                        flag1 = true;
                    } else {
                        flag1 = false;
                    }
                    isCheck();
                } else {
                    flag1 = false;
                    isCheck();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The contact field needs no live validation; it is only read at submit time and sent when
        // non-empty.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the list has been seeded, so the first bind already shows the add tile.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Four columns fit a full set of four images on one row. While fewer than four are chosen,
        // the add tile takes the next cell.
        rv_image.setLayoutManager(new GridLayoutManager(this, 4));

        mImageAdapter = new CommonRecyclerViewAdapter<String>(this, mImageList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, String localMedia, int position) {

                ImageView iv_delete = holder.getView(R.id.iv_delete);
                ImageView iv_image = holder.getView(R.id.iv_image);
                ImageView iv_add = holder.getView(R.id.iv_add);
                // An empty entry draws as the add tile: the add icon is shown and the delete icon
                // is hidden, so a placeholder cannot be removed.
                if (StringUtil.isEmpty(localMedia)) {
                    iv_image.setImageResource(getResources().getColor(R.color.transparent));
                    iv_add.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.GONE);
                } else {
                    // A real path is drawn with rounded corners of radius 15 through GlideUtil,
                    // and its delete icon is shown.
                    iv_add.setVisibility(View.GONE);
                    GlideUtil.getInstance().loadRoundImage(iv_image,localMedia,15);
                    iv_delete.setVisibility(View.VISIBLE);
                }

                // Tapping either an added image or the add tile opens the same source chooser.
                // getPhotograph then refuses to open the camera once the list has no placeholder
                // left.
                iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tap target in this screen proceeds only when
                        // ClickUtils.isClickAllowed() returns true.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        dialog();
                    }
                });

                // Removes the entry at the position captured when this row was bound. If fewer
                // than four entries remain, empty entries are dropped and one placeholder is
                // appended, so the add tile returns to the end. For example, ["a","b","c","d"]
                // with index 1 deleted becomes ["a","c","d"], which is size 3, so "" is appended
                // to give ["a","c","d",""].
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mImageList.size() > 0) {
                            mImageList.remove(position);
                            if (mImageList.size() < 4) {
                                for (int i = 0; i < mImageList.size(); i++) {
                                    if (StringUtil.isEmpty(mImageList.get(i))){
                                        mImageList.remove(i);
                                    }
                                }
                                mImageList.add("");
                            }
                        }
                        // The label counts only the non-empty paths. In the example above this
                        // gives "3/4", whatever the list size is.
                        if (mImageList.size() > 0) {
                            int num = 0;
                            for (int i = 0; i < mImageList.size(); i++) {
                                if (!StringUtil.isEmpty(mImageList.get(i))) {
                                    num++;
                                }
                            }
                            tv_image_number.setText(num+"/4");
                        } else {
                            tv_image_number.setText("0/4");
                        }

                        // A full rebind is needed because every row's listener captured its
                        // position at bind time, and those positions shift after a removal.
                        mImageAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_add_image_2;
            }
        };
        rv_image.setAdapter(mImageAdapter);

    }

    /**
     * Builds the album/camera/cancel bottom sheet. Any exception raised while building or showing
     * it is printed and swallowed, so on failure the tap simply shows nothing.
     */
    private void dialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);

            View view = View.inflate(this, R.layout.dialog_5, null);

            builder.setView(view);
            dialog = builder.create();

            TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
            TextView tv_shot = (TextView) view.findViewById(R.id.tv_shot);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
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

            //拍摄
            tv_shot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    // "1" marks the camera path. It selects the dialog_7 explanation layout and,
                    // once permission is granted, the cropping camera.
                    getPhotograph("需要打开拍照权限","1");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            //打开相册
            tv_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    // "2" marks the album path. It selects the dialog_6 explanation layout and,
                    // once permission is granted, the multi-select picker.
                    getImage("需要打开获取相册权限","2");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            // Pins the sheet to the bottom at full width with no decor padding and a transparent
            // backdrop, so the inflated layout supplies its own background.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setBackgroundResource(R.color.transparent);
            NavigationBarUtil.focusNotAle(dialog.getWindow());
            dialog.show();
            // The width and height are set again after show(), where they take effect over the
            // size the dialog applies when it is shown.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialog.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                // Both the picker and the crop screen use the key "result", but with different
                // types. Bundle returns null for the type that was not stored, so at most one of
                // mImagePath and cropPath is set for a given result.
                List<String> mImagePath = data.getStringArrayListExtra("result");
//                相册多选返回
                List<String> selects = data.getStringArrayListExtra("selectItems");
//              裁剪返回
                String cropPath = data.getStringExtra("result");

                // Appends the cropped image and then restores the placeholder rule. For example,
                // [""] plus "p" gives ["","p"], which is size 2, so the "" is removed and one
                // appended to give ["p",""].
                if (!StringUtil.isEmpty(cropPath)) {
                    mImageList.add(cropPath);
                    if (mImageList.size() > 0) {
                        // Size 5 means four images plus the old placeholder, and then no add tile
                        // is kept. For example, ["a","b","c",""] plus "d" becomes
                        // ["a","b","c","d"].
                        if (mImageList.size() == 5) {
                            for (int i = 0; i < mImageList.size(); i++) {
                                if (StringUtil.isEmpty(mImageList.get(i))){
                                    mImageList.remove(i);
                                }
                            }
                        }else {
                            for (int i = 0; i < mImageList.size(); i++) {
                                if (StringUtil.isEmpty(mImageList.get(i))){
                                    mImageList.remove(i);
                                }
                            }
                            mImageList.add("");
                        }
                    }
                }
                // Multi-select results follow the same rule: append all the paths, drop the
                // placeholder, and re-append it unless that would make a fifth entry.
                if (selects != null) {
                    for (int i = 0; i < selects.size(); i++) {
                        mImageList.add(selects.get(i));
                    }
                    if (mImageList.size() > 0) {
                        if (mImageList.size() == 5) {
                            for (int i = 0; i < mImageList.size(); i++) {
                                if (StringUtil.isEmpty(mImageList.get(i))){
                                    mImageList.remove(i);
                                }
                            }
                        }else {
                            for (int i = 0; i < mImageList.size(); i++) {
                                if (StringUtil.isEmpty(mImageList.get(i))){
                                    mImageList.remove(i);
                                }
                            }
                            mImageList.add("");
                        }
                    }
                }
                // The picker's list result is merged by the same steps as the two blocks above.
                if (mImagePath != null) {
                    for (int i = 0; i < mImagePath.size(); i++) {
                        mImageList.add(mImagePath.get(i));
                    }
                    if (mImageList.size() > 0) {
                        if (mImageList.size() == 5) {
                            for (int i = 0; i < mImageList.size(); i++) {
                                if (StringUtil.isEmpty(mImageList.get(i))){
                                    mImageList.remove(i);
                                }
                            }
                        }else {
                            for (int i = 0; i < mImageList.size(); i++) {
                                if (StringUtil.isEmpty(mImageList.get(i))){
                                    mImageList.remove(i);
                                }
                            }
                            mImageList.add("");
                        }
                    }
                }
                // Redraws the grid first and then recounts the non-empty entries for the "n/4"
                // label.
                mImageAdapter.notifyDataSetChanged();
                if (mImageList.size() > 0) {
                    int imageNum = 0;
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (!StringUtil.isEmpty(mImageList.get(i))) {
                            imageNum++;
                        }
                    }
                    tv_image_number.setText(imageNum+"/4");
                }else {
                    tv_image_number.setText("0/4");
                }
            }
        }
    }

    //从相册选择图片，无权限时弹出权限说明
    private void getImage(String title, String type) {
        PermissionsRequest.with(this);
        if (PermissionsRequest.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            boolean isIclude = false;
            for (int i = 0; i < mImageList.size(); i++) {
                if (StringUtil.isEmpty(mImageList.get(i))){
                    isIclude = true;
                }
            }
            // Computes how many images may still be picked. A placeholder adds one to the list
            // size, hence 5 minus the size. For example, ["a",""] gives 5-2=3, and a full
            // ["a","b","c","d"] gives 4-4=0.
            int imageNum = isIclude == true ? 5-mImageList.size():4-mImageList.size();
            // Configured to show a camera tile and images only, as a single media type, capped at
            // the free slot count. Its result comes back to onActivityResult under request code
            // 10.
            ImagePicker.getInstance()
                    .showCamera(true)
                    .showImage(true)
                    .showVideo(false)
                    .setSingleType(true)
                    .setMaxCount(imageNum)
                    .setImageLoader(new GlideLoader())
                    .start(this, 10);
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            // Passes an empty camera argument, so openPermission asks for the two storage
            // permissions only.
            dialog(title, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "",type);
        }
    }

    //拍照，无权限时弹出权限说明
    private void getPhotograph(String title, String type) {
        PermissionsRequest.with(this);
        if (PermissionsRequest.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            // A non-empty last entry means the placeholder is gone, so four images are already
            // chosen and the camera is not opened.
            if (!StringUtil.isEmpty(mImageList.get(mImageList.size()-1))){
                return;
            }
            //裁剪配置
            ISCameraConfig config = new ISCameraConfig.Builder()
                    .needCrop(true) // 启用裁剪功能
                    .cropSize(1, 1, 200, 200) // 宽高比及裁剪尺寸
                    .build();

            ISNav.getInstance().toCameraActivity(this, config, 10);

            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            // Passes the camera permission as well, so openPermission takes its three-permission
            // branch.
            dialog(title, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,type);
        }
    }

    /**
     * The explanation dialog shown before a permission request. It is a separate overload from the
     * no-argument source chooser, and type picks which layout it inflates.
     */
    private void dialog(String text, String storage, String storage_two, String camera,String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view;
        if (type.equals("1")){
             view = View.inflate(this, R.layout.dialog_7, null);
        }else {
             view = View.inflate(this, R.layout.dialog_6, null);
        }
        builder.setView(view);
        dialog2 = builder.create();
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);

        TextView tv_button1 = (TextView) view.findViewById(R.id.tv_button1);
        TextView tv_button2 = (TextView) view.findViewById(R.id.tv_button2);


        tv_text.setText(text);

        //取消权限申请
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (dialog2 != null) {
                    dialog2.dismiss();
                }

            }
        });

        //申请权限
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                openPermission(storage, storage_two, camera,type);
                if (dialog2 != null) {
                    dialog2.dismiss();
                }

            }
        });

        Window window = dialog2.getWindow();
        // A 100-pixel inset on each side with centre gravity gives a centred card rather than a
        // bottom sheet.
        window.getDecorView().setPadding(100, 0, 100, 0);
        window.setGravity(Gravity.CENTER);
        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());
    }

    //申请权限
    public void openPermission(String storage, String storage_two, String camera,final String type) {
        if (StringUtil.isEmpty(camera)) {
            PermissionsRequest.with(this)
                    .permission(storage, storage_two)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // Only a full grant opens anything. Type "1" opens the cropping
                            // camera, and any other type opens the picker with the same free-slot
                            // arithmetic as getImage.
                            if (all) {
                                //权限获取成功
                                if (type.equals("1")) {
                                    //裁剪配置
                                    ISCameraConfig config = new ISCameraConfig.Builder()
                                            .needCrop(true) // 启用裁剪功能
                                            .cropSize(1, 1, 200, 200) // 宽高比及裁剪尺寸
                                            .build();

                                    ISNav.getInstance().toCameraActivity(FeedbackActivity.this, config, 10);
                                }else {
                                    boolean isIclude = false;
                                    for (int i = 0; i < mImageList.size(); i++) {
                                        if (StringUtil.isEmpty(mImageList.get(i))){
                                            isIclude = true;
                                        }
                                    }
                                    int imageNum = isIclude == true ? 5-mImageList.size():4-mImageList.size();
                                    ImagePicker.getInstance()
                                            .showCamera(true)
                                            .showImage(true)
                                            .showVideo(false)
                                            .setSingleType(true)
                                            .setMaxCount(imageNum)
                                            .setImageLoader(new GlideLoader())
                                            .start(FeedbackActivity.this, 10);
                                }


                            } else {
                                MyToast.makeText(FeedbackActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }

                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // A permanent denial sends the user to the system permission settings
                            // for the denied permissions, since a new request cannot show the
                            // system prompt again. An ordinary denial only shows a toast.
                            if (never) {
                                MyToast.makeText(FeedbackActivity.this, "被永久拒绝授权，请手动授予权限");
                                //如果是被永久拒绝就跳转到应用权限系统设置页面

                                PermissionsRequest.startPermissionActivity(FeedbackActivity.this, denied);
                            } else {
                                MyToast.makeText(FeedbackActivity.this, "获取权限失败");
                            }
                        }
                    });
        } else {
            PermissionsRequest.with(this)
                    .permission(storage, storage_two, camera)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            if (all) {
                                //权限获取成功

                                if (type.equals("1")) {
                                    //裁剪配置
                                    ISCameraConfig config = new ISCameraConfig.Builder()
                                            .needCrop(true) // 启用裁剪功能
                                            .cropSize(1, 1, 200, 200) // 宽高比及裁剪尺寸
                                            .build();

                                    ISNav.getInstance().toCameraActivity(FeedbackActivity.this, config, 10);
                                }else {
                                    boolean isIclude = false;
                                    for (int i = 0; i < mImageList.size(); i++) {
                                        if (StringUtil.isEmpty(mImageList.get(i))){
                                            isIclude = true;
                                        }
                                    }
                                    int imageNum = isIclude == true ? 5-mImageList.size():4-mImageList.size();
                                    ImagePicker.getInstance()
                                            .showCamera(true)
                                            .showImage(true)
                                            .showVideo(false)
                                            .setSingleType(true)
                                            .setMaxCount(imageNum)
                                            .setImageLoader(new GlideLoader())
                                            .start(FeedbackActivity.this, 10);
                                }


                            } else {
                                MyToast.makeText(FeedbackActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }

                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            if (never) {
                                MyToast.makeText(FeedbackActivity.this, "被永久拒绝授权，请手动授予权限");
                                //如果是被永久拒绝就跳转到应用权限系统设置页面

                                PermissionsRequest.startPermissionActivity(FeedbackActivity.this, denied);
                            } else {
                                MyToast.makeText(FeedbackActivity.this, "获取权限失败");
                            }
                        }
                    });
        }

    }

    /**
     * One handler covers back, the category row and submit, all behind the same repeated-tap
     * guard.
     */
    @OnClick({R.id.iv_back, R.id.tv_comment, R.id.ll_type})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_type:
                dialogType();
                break;
            case R.id.tv_comment:
                // The loading indicator on the submit button is shown before the request chain
                // starts. It is dismissed by an upload failure or by the outcome of the post.
                LoadingShow.with(tv_comment).showLoading();
                getUserFeedback();
                break;
        }
    }

    /**
     * Drops placeholder entries and then either uploads the remaining images or posts the feedback
     * right away when there are none.
     */
    private void getUserFeedback() {
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < mImageList.size(); i++) {
            if (!StringUtil.isEmpty(mImageList.get(i))){
                imageList.add(mImageList.get(i));
            }
        }
        if (imageList.size()>0){

            // Generates one object name per image. pathUrl[i] and imageList[i] must stay
            // index-aligned, because upImage pairs them to build each upload.
            List<String> pathUrl = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                String imgName = PushNameUtils.getName1();

                pathUrl.add(imgName);
            }
            upImage(imageList, pathUrl);
        }else {
            postUserFeedback();
        }
    }

    /**
     * Uploads every image and posts the feedback once, after all of them succeed. position counts
     * this attempt's successful uploads, whose callbacks may run at once on the SDK's threads. If
     * any upload fails, the loader is dismissed and no feedback is posted for this attempt.
     */
    private void upImage(List<String> imageList, List<String> pathUrl) {
        AtomicInteger position = new AtomicInteger();
        // The target count for the success counter. For example, with three images only the third
        // successful callback continues to the post.
        int number = imageList.size();
        for (int i = 0; i < pathUrl.size(); i++) {

            // 构造上传请求。
            PutObjectRequest put = new PutObjectRequest("app-uploads", pathUrl.get(i), imageList.get(i));

            // MyApp.oss is the shared storage client, and asyncPutObject returns at once. That is
            // why completion is tracked in the callbacks rather than after the loop.
            MyApp.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 全部图片上传完成后提交反馈
                    if (position.incrementAndGet() == number){
                        // Rewrites the keys in place into full public URLs by adding the storage
                        // host prefix. This runs only after every request has been built and has
                        // succeeded, so the uploads themselves used the bare keys.
                        for (int i = 0; i < pathUrl.size(); i++) {
                            pathUrl.set(i, "https://app-uploads.files.example/" + pathUrl.get(i));
                        }
                        // Called on the storage SDK's callback thread. Retrofit's enqueue accepts
                        // that and delivers its own response on the main thread.
                        postUserFeedback(pathUrl);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // The loader belongs to a view, so its dismissal is posted to the UI thread
                    // from this background callback.
                    runOnUiThread(() -> LoadingShow.with(tv_comment).dismiss());
                    // 请求异常。
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    // Service errors are only logged (error code, request id, host id and raw
                    // message), and the user gets no message beyond the loader being dismissed.
                    if (serviceException != null) {
                        // 服务异常。
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
    }

    /**
     * Builds and posts the feedback with image URLs. On Android, Retrofit delivers the callbacks
     * below on the main thread, so they can touch views directly.
     */
    private void postUserFeedback(List<String> pathUrl) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        // Despite its key, "appVersion" carries the device brand and model joined with no
        // separator.
        map.put("appVersion", SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel());
        map.put("content", et_text.getText().toString().trim());
        map.put("systemVersion", SystemUtil.getSystemVersion());
        map.put("type", type);
        // The contact is sent only when its trimmed text is non-empty, so the key is absent rather
        // than blank.
        if (!StringUtil.isEmpty(et_phone.getText().toString().trim())){
            map.put("contactInfo", et_phone.getText().toString().trim());
        }
        // urls holds the full URLs produced in upImage, in the same order as the images in the
        // grid.
        map.put("urls", pathUrl);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getUserApi().postUserFeedback(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                LoadingShow.with(tv_comment).dismiss();
                // Code 200 shows the server message and closes the screen. Code 401 dismisses the
                // loader and does nothing more, leaving the form open. Any other code shows the
                // server message and keeps the form for another attempt.
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    finish();
                } else if (JSONUtils.getCode(response) == 401) {

                } else
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                LoadingShow.with(tv_comment).dismiss();
            }
        });
    }

    /**
     * The same request as the overload above without the "urls" key, used when no images were
     * chosen. The same response rules apply.
     */
    private void postUserFeedback() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("appVersion", SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel());
        map.put("content", et_text.getText().toString().trim());
        map.put("systemVersion", SystemUtil.getSystemVersion());
        map.put("type", type);
        if (!StringUtil.isEmpty(et_phone.getText().toString().trim())){
            map.put("contactInfo", et_phone.getText().toString().trim());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getUserApi().postUserFeedback(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                LoadingShow.with(tv_comment).dismiss();
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    finish();
                } else if (JSONUtils.getCode(response) == 401) {

                } else
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                LoadingShow.with(tv_comment).dismiss();
            }
        });
    }

    /**
     * The category bottom sheet. Its list is rebuilt with every item unchecked each time it opens,
     * so an earlier choice is not shown as checked.
     */
    private void dialogType() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);

            View view = View.inflate(this, R.layout.dialog_10, null);
            builder.setView(view);
            dialogType = builder.create();

            TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
            tv_dialog_title.setText("请选择问题分类");

            // Eight fixed categories. Each one pairs the id string that will be sent as type with
            // the label shown in tv_type, for example "2" with "功能".
            List<TestCheckBean> mList = new ArrayList<>();
            TestCheckBean testCheckBean = new TestCheckBean();
            testCheckBean.setIntStr("1");
            testCheckBean.setText("账号");
            testCheckBean.setCheck(false);
            TestCheckBean testCheckBean2 = new TestCheckBean();
            testCheckBean2.setIntStr("2");
            testCheckBean2.setText("功能");
            testCheckBean2.setCheck(false);
            TestCheckBean testCheckBean3 = new TestCheckBean();
            testCheckBean3.setIntStr("3");
            testCheckBean3.setText("卡顿闪退");
            testCheckBean3.setCheck(false);
            TestCheckBean testCheckBean4 = new TestCheckBean();
            testCheckBean4.setIntStr("4");
            testCheckBean4.setText("活动");
            testCheckBean4.setCheck(false);
            TestCheckBean testCheckBean5 = new TestCheckBean();
            testCheckBean5.setText("课程购买");
            testCheckBean5.setIntStr("5");
            testCheckBean5.setCheck(false);
            TestCheckBean testCheckBean6 = new TestCheckBean();
            testCheckBean6.setIntStr("6");
            testCheckBean6.setText("预约");
            testCheckBean6.setCheck(false);
            TestCheckBean testCheckBean7 = new TestCheckBean();
            testCheckBean7.setIntStr("7");
            testCheckBean7.setText("评估");
            testCheckBean7.setCheck(false);
            TestCheckBean testCheckBean8 = new TestCheckBean();
            testCheckBean8.setIntStr("8");
            testCheckBean8.setText("其它");
            testCheckBean8.setCheck(false);
            mList.add(testCheckBean);
            mList.add(testCheckBean2);
            mList.add(testCheckBean3);
            mList.add(testCheckBean4);
            mList.add(testCheckBean5);
            mList.add(testCheckBean6);
            mList.add(testCheckBean7);
            mList.add(testCheckBean8);

            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            // Cancel closes the sheet without touching type, tv_type or flag2.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    if (dialogType != null) {
                        dialogType.dismiss();
                    }
                }
            });
            TextView tv_content = view.findViewById(R.id.tv_content);
            // Confirm copies the checked item's id and label into type and tv_type. If nothing was
            // checked, type keeps its previous value, so flag2 stays true after an earlier choice.
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isCheck() == true) {
                            type = mList.get(i).getIntStr();
                            tv_type.setText(mList.get(i).getText());
                        }

                    }
                    if (dialogType != null) {
                        dialogType.dismiss();
                    }
                    // flag2 follows whether type holds an id, and isCheck then restyles the submit
                    // button immediately.
                    if (!StringUtil.isEmpty(type)) {
                        flag2 = true;
                    } else {
                        flag2 = false;
                    }
                    isCheck();
                }
            });

            RecyclerView rv_dialog_data = view.findViewById(R.id.rv_dialog_data);

            rv_dialog_data.setLayoutManager(new LinearLayoutManager(this));
            CommonRecyclerViewAdapter<TestCheckBean> mAdapter = new CommonRecyclerViewAdapter<TestCheckBean>(this, mList) {
                @Override
                public void convert(CommonRecyclerViewHolder holder, TestCheckBean testCheckBean, int position) {
                    holder.setText(R.id.tv_text1, testCheckBean.getText());
                    // The checked item is drawn in the accent colour and every other item in
                    // black. Every bind sets one of the two colours, so recycled rows keep nothing
                    // from their last use.
                    if (testCheckBean.isCheck() == true) {
                        TextView tv_text1 = holder.getView(R.id.tv_text1);
                        tv_text1.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                    } else {
                        TextView tv_text1 = holder.getView(R.id.tv_text1);
                        tv_text1.setTextColor(getResources().getColor(R.color.black));
                    }
                }

                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_dialog3;
                }
            };
            rv_dialog_data.setAdapter(mAdapter);
            mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    // Single selection: the tapped item is checked and every other item is
                    // cleared, then the whole list rebinds to update the colours.
                    mList.get(position).setCheck(true);
                    for (int i = 0; i < mList.size(); i++) {
                        if (i != position) {
                            mList.get(i).setCheck(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });

            // Pinned to the bottom at full width with a white background rounded at the top, using
            // the same show-then-size order as the source chooser.
            Window window = dialogType.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);
            NavigationBarUtil.focusNotAle(dialogType.getWindow());
            dialogType.show();
            dialogType.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialogType.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialogType.getWindow());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables submit with the accent style when both flags are set; otherwise it disables the
     * button with the grey style. The return value reports the same state.
     */
    public boolean isCheck() {
        if (flag1 == true && flag2 == true) {
            tv_comment.setEnabled(true);
            tv_comment.setBackgroundResource(R.drawable.maximum_blue_green_bg_25);
            tv_comment.setTextColor(getResources().getColor(R.color.white));
            return true;
        } else {
            tv_comment.setEnabled(false);
            tv_comment.setBackgroundResource(R.drawable.anti_flash_white_bg_25);
            tv_comment.setTextColor(getResources().getColor(R.color.spanish_gray));
            return false;
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Adapts GlideUtil to the picker library's loader interface. It is created for each picker
     * launch and passed to setImageLoader.
     */
    public class GlideLoader implements com.lcw.library.imagepicker.utils.ImageLoader {

        /**
         * 加载图片
         *
         * @param imageView 用于显示图片的控件
         * @param path      图片的路径
         */
        @Override
        public void loadImage(ImageView imageView, String path) {
            // Thumbnails and full previews below both go through the same GlideUtil call, with no
            // separate sizing.
            GlideUtil.getInstance().loadImage(imageView, path);
        }

        /**
         * 加载预览图
         */
        @Override
        public void loadPreImage(ImageView imageView, String url) {
            GlideUtil.getInstance().loadImage(imageView, url);
        }

        /**
         * A request from the picker to clear its memory cache does nothing here; caching is left
         * to Glide.
         */
        @Override
        public void clearMemoryCache() {

        }
    }
}
