/*
 * Shows a report form for one resource, whose id and report type come from the launching intent,
 * and sends it to the server as JSON. The user picks one reason from a two-column grid, types an
 * optional description, and attaches up to four pictures in a four-column grid; mImageList keeps
 * an empty string there as the add slot. Picking pictures first checks storage and camera
 * permissions, may show an explanation dialog and a permission request, then opens the image
 * picker, whose result comes back through onActivityResult with request code 10. On submit,
 * pictures are uploaded to object storage in parallel and the report is posted only after all of
 * them finish; without pictures it is posted at once. The check flag gates submits across these
 * asynchronous steps.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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
import com.peltanix.zhiliao.view.ParentRecyclerView;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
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

//举报
public class ReportActivity extends BaseAc {
    /**
     * Grid of attached pictures, bound to mImageList through mImageAdapter.
     */
    @BindView(R.id.rv_image)
    ParentRecyclerView rv_image;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.et_text)
    EditText et_text;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    /**
     * Read once from the launching intent in initViews and sent unchanged in the report body.
     */
    private String sourceId;//被举报资源id
    private String reportType;//举报类型
    /**
     * Name of the checked reason, or empty when none; while empty the submit button stays
     * disabled.
     */
    private String reasonName = "";
    // Cleared by a submit and set back when it fails, so only one report is sent at a time.
    private boolean check = true;
    /**
     * Permission explanation dialog, kept in a field so its own buttons and getImage can dismiss
     * it.
     */
    private AlertDialog dialog;
    private CommonRecyclerViewAdapter<TestCheckBean> mAdapter;
    private CommonRecyclerViewAdapter<String> mImageAdapter;
    /**
     * The order sets the grid layout and the order of the reasons in reasonName.
     */
    private String[] typeArray = {"内容不适", "存在侵权", "欺诈骗钱", "广告推销", "涉政敏感", "色情低俗", "网络暴力", "冒充他人", "违法犯罪", "其他"};
    /**
     * One TestCheckBean per typeArray entry, in the same order, so a grid position maps to its
     * reason text.
     */
    private List<TestCheckBean> mList = new ArrayList<>();
    /**
     * Local paths of picked pictures plus at most one empty string marking the add slot; its size
     * decides the picker's max count and whether an add tile is shown.
     */
    private List<String> mImageList = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("举报");
        sourceId = getIntent().getStringExtra("sourceId");
        reportType = getIntent().getStringExtra("reportType");
        // Starts with only the empty add slot, so the grid opens with a single add tile.
        mImageList.clear();
        mImageList.add("");
        // ISNav is used for the camera path in openPermission, so it gets its Glide-backed loader
        // here, before any camera call.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                GlideUtil.getInstance().loadImage(imageView, path);
            }
        });
        initRecyclerView();
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the trimmed text, so "  ab " shows 2/200; the watcher only updates the
                // counter and does not limit input.
                tv_number.setText(et_text.getText().toString().trim().length() + "/200");
            }
        });
    }

    private void initRecyclerView() {
        rv_image.setLayoutManager(new GridLayoutManager(this, 4));
        mImageAdapter = new CommonRecyclerViewAdapter<String>(this, mImageList) {

            @Override
            public void convert(CommonRecyclerViewHolder holder, String bean, int position) {
                ImageView iv_delete = holder.getView(R.id.iv_delete);
                ImageView iv_image = holder.getView(R.id.iv_image);
                // The empty string is the add tile: it shows the add icon and hides the delete
                // button.
                if (StringUtil.isEmpty(bean)) {
                    iv_image.setImageResource(R.mipmap.add_imageview);
                    iv_delete.setVisibility(View.GONE);
                } else {
                    GlideUtil.getInstance().loadRoundImage(iv_image, bean, 15);
                    iv_delete.setVisibility(View.VISIBLE);
                }
                // Every tile, filled or not, opens the picker through getImage with type "2",
                // which selects the gallery dialog layout if permissions are missing.
                iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Handlers in this class continue only when ClickUtils.isClickAllowed()
                        // returns true.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        getImage("需要打开获取相册权限", "2");
                    }
                });
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // Removes the bound position once; position is the index from the last
                        // bind, refreshed by the notifyDataSetChanged below.
                        for (int i = 0; i < mImageList.size(); i++) {
                            if (i == position) {
                                mImageList.remove(position);
                            }
                        }
                        // If no add slot is left, as when four pictures filled the grid, one is
                        // put back at the front: deleting b from [a,b,c,d] gives ["",a,c,d].
                        boolean isEmpty = false;
                        for (int i = 0; i < mImageList.size(); i++) {
                            if (StringUtil.isEmpty(mImageList.get(i))) {
                                isEmpty = true;
                            }
                        }
                        if (!isEmpty) {
                            List<String> mList = new ArrayList<>();
                            mList.add("");
                            for (int i = 0; i < mImageList.size(); i++) {
                                mList.add(mImageList.get(i));
                            }
                            mImageList.clear();
                            mImageList.addAll(mList);
                        }
                        mImageAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getLayoutViewId(int layoutType) {
                return R.layout.item_add_image_80;
            }
        };
        rv_image.setAdapter(mImageAdapter);
        // Builds the reason items in typeArray order, all unchecked at start.
        for (int i = 0; i < typeArray.length; i++) {
            TestCheckBean testCheckBean = new TestCheckBean();
            testCheckBean.setText(typeArray[i]);
            testCheckBean.setCheck(false);
            mList.add(testCheckBean);
        }
        rv_data.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new CommonRecyclerViewAdapter<TestCheckBean>(this, mList) {

            @Override
            public void convert(CommonRecyclerViewHolder holder, TestCheckBean bean, int position) {
                holder.setText(R.id.tv_text, bean.getText());
                ImageView imageView = holder.getView(R.id.iv_check);
                if (bean.isCheck()) {
                    imageView.setImageResource(R.mipmap.yuan_check_true);
                } else {
                    imageView.setImageResource(R.mipmap.yuan_check_false);
                }
            }

            @Override
            public int getLayoutViewId(int layoutType) {
                return R.layout.item_report;
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Single choice: the tapped item is checked and every other item unchecked, so
                // reasonName ends up as one name, e.g. tapping position 3 gives "广告推销".
                for (int i = 0; i < mList.size(); i++) {
                    if (position == i) {
                        mList.get(position).setCheck(true);
                    } else {
                        mList.get(i).setCheck(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                reasonName = "";
                int size = 0;
                // Builds reasonName from the checked items, with a comma between them.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isCheck()) {
                        if (!StringUtil.isEmpty(reasonName)) {
                            reasonName += ",";
                        }
                        reasonName += mList.get(i).getText();
                    } else {
                        size++;
                    }
                }
                // size counts unchecked items; when it equals the list size nothing is checked and
                // reasonName is cleared.
                if (size == mList.size()) {
                    reasonName = "";
                }
                // The submit button is enabled and recoloured only while a reason is set;
                // setOnClick itself does not check reasonName.
                if (StringUtil.isEmpty(reasonName)) {
                    tv_comment.setEnabled(false);
                    tv_comment.setTextColor(getResources().getColor(R.color.philippine_gray));
                    tv_comment.setBackgroundResource(R.drawable.bright_gray_bg_25);
                } else {
                    tv_comment.setEnabled(true);
                    tv_comment.setTextColor(getResources().getColor(R.color.white));
                    tv_comment.setBackgroundResource(R.drawable.maximum_blue_green_bg_25);
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is the request code both the picker and the camera are started with; the chosen
        // paths are read from the "selectItems" extra.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("selectItems");
                // Drops the add slot so new paths are appended after the existing pictures.
                for (int i = 0; i < mImageList.size(); i++) {
                    if (StringUtil.isEmpty(mImageList.get(i))) {
                        mImageList.remove(i);
                    }
                }
                // When old plus new pictures total five, the new paths are appended with no add
                // slot restored.
                if ((paths.size() + mImageList.size()) == 5) {
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (StringUtil.isEmpty(mImageList.get(i))) {
                            mImageList.remove(i);
                        }
                    }
                    for (int i = 0; i < paths.size(); i++) {
                        mImageList.add(paths.get(i));
                    }
                } else {
                    // Otherwise the paths are appended and an add slot is put back unless four
                    // pictures now fill the grid: with [a] and two new paths the list becomes
                    // [a,x,y,""]; with three it becomes [a,x,y,z].
                    for (int i = 0; i < paths.size(); i++) {
                        mImageList.add(paths.get(i));
                    }
                    if (mImageList.size() != 4) {
                        mImageList.add("");
                    }
                }
                mImageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getImage(String text, String type) {
        PermissionsRequest.with(this);
        // All three permissions must already be held for the picker to open without the dialog.
        if (PermissionsRequest.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            boolean isEmpty = false;
            for (int i = 0; i < mImageList.size(); i++) {
                if (StringUtil.isEmpty(mImageList.get(i))) {
                    isEmpty = true;
                }
            }
            //调用相册，开启多图
            int count = 0;
            // The max count leaves room for four pictures in total: with an add slot the size
            // counts it, so ["",a] gives 5-2=3; without one it is 4 minus the size.
            if (isEmpty) {
                count = 5 - mImageList.size();
            } else {
                count = 4 - mImageList.size();
            }
            ImagePicker imagePicker = ImagePicker.getInstance()
                    // 是否显示拍摄图片
                    .showCamera(true)
                    // 是否显示图片
                    .showImage(true)
                    // 是否显示视频
                    .showVideo(false)
                    .setSingleType(true)
                    // 设置最大选择图片数
                    .setMaxCount(count)
                    // 设置图片加载引擎
                    .setImageLoader(new GlideLoader());
            imagePicker.start(this, 10);
            // Dismisses a dialog left over from an earlier permission round.
            if (null != dialog) {
                dialog.dismiss();
            }

        } else {
            // The camera is asked for with the storage permissions, as the check above needs all three.
            dialog(text, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, type);
        }
    }

    private void dialog(String text, String premission1, String premission2, String premission3, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view = null;
        // Type "1" uses dialog_7 and any other type dialog_6; getImage always passes "2".
        if (type.equals("1")) {
            view = View.inflate(this, R.layout.dialog_7, null);
        } else {
            view = View.inflate(this, R.layout.dialog_6, null);
        }
        builder.setView(view);
        // Stored in the field before the button listeners can run, so they can dismiss it.
        dialog = builder.create();
        TextView tv_title = view.findViewById(R.id.tv_text);
        tv_title.setText(text);
        TextView tv_cancel = view.findViewById(R.id.tv_button1);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        TextView tv_setting = view.findViewById(R.id.tv_button2);
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The permission request starts before the dismiss; its outcome arrives later
                // through the OnPermission callbacks.
                openPermission(premission1, premission2, premission3, type);
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        // The window exists once create() has run; the decor gets 100 pixels of padding on each
        // side and is centred.
        dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        // show() is wrapped between NavigationBarUtil.focusNotAle and clearFocusNotAle on the same
        // window, with the navigation bar hidden right after show.
        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
    }

    /**
     * type：1相机   2相册
     */
    public void openPermission(String premission1, String premission2, String premission3, String type) {
        // An empty third permission requests only the first two; both branches then run the same
        // callbacks.
        if (StringUtil.isEmpty(premission3)) {
            PermissionsRequest.with(this).permission(premission1, premission2).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // A full grant is required; a partial grant only shows a toast and opens
                    // nothing.
                    if (isAll) {
                        if (type.equals("1")) {
                            // Type "1" opens the ISNav camera with a 1:1 crop to 200 by 200; any
                            // other type opens the multi-image picker with the same max-count rule
                            // as getImage. Both use request code 10.
                            ISCameraConfig config = new ISCameraConfig.Builder()
                                    .needCrop(true) // 裁剪功能
                                    .cropSize(1, 1, 200, 200)
                                    .build();
                            ISNav.getInstance().toCameraActivity(ReportActivity.this, config, 10);
                        } else {
                            boolean isEmpty = false;
                            for (int i = 0; i < mImageList.size(); i++) {
                                if (StringUtil.isEmpty(mImageList.get(i))) {
                                    isEmpty = true;
                                }
                            }
                            //调用相册，开启多图
                            int count = 0;
                            if (isEmpty) {
                                count = 5 - mImageList.size();
                            } else {
                                count = 4 - mImageList.size();
                            }
                            ImagePicker imagePicker = ImagePicker.getInstance()
                                    // 是否显示拍摄图片
                                    .showCamera(true)
                                    // 是否显示图片
                                    .showImage(true)
                                    // 是否显示视频
                                    .showVideo(false)
                                    .setSingleType(true)
                                    // 设置最大选择图片数
                                    .setMaxCount(count)
                                    // 设置图片加载引擎
                                    .setImageLoader(new GlideLoader());
                            imagePicker.start(ReportActivity.this, 10);
                        }
                    } else {
                        MyToast.makeText(ReportActivity.this, "获取部分权限成功，但部分权限未正常授予");
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    // quick marks a permanent denial, which sends the user to the app's permission
                    // settings; otherwise only a toast is shown.
                    if (quick) {
                        MyToast.makeText(ReportActivity.this, "被永久拒绝授权，请手动授予权限");
                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                        PermissionsRequest.startPermissionActivity(ReportActivity.this, denied);
                    } else {
                        MyToast.makeText(ReportActivity.this, "获取权限失败");
                    }
                }
            });
        } else {
            // Same flow as the branch above, with all three permissions requested.
            PermissionsRequest.with(this).permission(premission1, premission2, premission3).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (isAll) {
                        if (type.equals("1")) {
                            ISCameraConfig config = new ISCameraConfig.Builder()
                                    .needCrop(true) // 裁剪功能
                                    .cropSize(1, 1, 200, 200)
                                    .build();
                            ISNav.getInstance().toCameraActivity(ReportActivity.this, config, 10);
                        } else {
                            boolean isEmpty = false;
                            for (int i = 0; i < mImageList.size(); i++) {
                                if (StringUtil.isEmpty(mImageList.get(i))) {
                                    isEmpty = true;
                                }
                            }
                            //调用相册，开启多图
                            int count = 0;
                            if (isEmpty) {
                                count = 5 - mImageList.size();
                            } else {
                                count = 4 - mImageList.size();
                            }
                            ImagePicker imagePicker = ImagePicker.getInstance()
                                    // 是否显示拍摄图片
                                    .showCamera(true)
                                    // 是否显示图片
                                    .showImage(true)
                                    // 是否显示视频
                                    .showVideo(false)
                                    .setSingleType(true)
                                    // 设置最大选择图片数
                                    .setMaxCount(count)
                                    // 设置图片加载引擎
                                    .setImageLoader(new GlideLoader());
                            imagePicker.start(ReportActivity.this, 10);
                        }
                    } else {
                        MyToast.makeText(ReportActivity.this, "获取部分权限成功，但部分权限未正常授予");
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    if (quick) {
                        MyToast.makeText(ReportActivity.this, "被永久拒绝授权，请手动授予权限");
                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                        PermissionsRequest.startPermissionActivity(ReportActivity.this, denied);
                    } else {
                        MyToast.makeText(ReportActivity.this, "获取权限失败");
                    }
                }
            });
        }
    }

    /**
     * Loader the image picker uses for both thumbnails and previews; each loads the full image
     * through GlideUtil.
     */
    public class GlideLoader implements com.lcw.library.imagepicker.utils.ImageLoader {

        @Override
        public void loadImage(ImageView imageView, String imagePath) {
            //加载原图
            GlideUtil.getInstance().loadImage(imageView, imagePath);
        }

        @Override
        public void loadPreImage(ImageView imageView, String imagePath) {
            //加载原图
            GlideUtil.getInstance().loadImage(imageView, imagePath);
        }

        /**
         * Left empty, so the picker's cache-clear request does nothing.
         */
        @Override
        public void clearMemoryCache() {
            //这里是清除缓存的方法,根据需要自己实现
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @OnClick({R.id.iv_back, R.id.tv_comment})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        // Back only finishes the screen; only the submit case starts network work.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_comment:
                if (!check) {//防重复
                    break;
                }
                // Cleared before any upload or request begins, so a second tap is dropped until a
                // failure or a non-200 response sets it back.
                check = false;
                int isImage = 0;
                // isImage counts real pictures and ignores the add slot: ["",a,b] gives 2 and goes
                // through update; [""] gives 0 and posts with an empty list, which leaves out
                // fileList.
                if (mImageList.size() > 0) {
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (!StringUtil.isEmpty(mImageList.get(i))) {
                            isImage++;
                        }
                    }
                }
                if (isImage > 0) {
                    update();
                } else {
                    postPublishReport(new ArrayList<>());
                }
                break;
            default:
                break;
        }
    }

    //图片集合
    private void update() {
        // Keeps only real picture paths, in grid order.
        List<String> list_imagePath = new ArrayList<>();
        for (int i = 0; i < mImageList.size(); i++) {
            if (!StringUtil.isEmpty(mImageList.get(i))) {
                list_imagePath.add(mImageList.get(i));
            }
        }
        // pathUrl runs parallel to list_imagePath: entry i is the object name for local file i,
        // made by PushNameUtils.getName2().
        final List<String> pathUrl = new ArrayList<>();
        for (int i = 0; i < list_imagePath.size(); i++) {
            pathUrl.add(PushNameUtils.getName2());
        }
        upImage(list_imagePath, pathUrl);
    }

    /**
     * position counts finished uploads across the callbacks of this batch, which may run at once
     * on the SDK's threads; each submit counts its own batch. The report is posted only when it
     * reaches number. A failed upload logs and lets the report be submitted again; position stays
     * short, so no report is sent for that batch.
     */
    private void upImage(List<String> list_imagePath, List<String> pathUrl) {
        AtomicInteger position = new AtomicInteger();
        int number = list_imagePath.size();
        for (int i = 0; i < pathUrl.size(); i++) {
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest("report-bucket", pathUrl.get(i), list_imagePath.get(i));
            MyApp.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(final PutObjectRequest mPutObjectRequest, final PutObjectResult mPutObjectResult) {
                    if (position.incrementAndGet() == number) {
                        //更新图片
                        for (int i = 0; i < pathUrl.size(); i++) {
                            // Only the callback that completes the count runs this block. It turns
                            // each object name into its public address in place in pathUrl by
                            // prefixing the bucket's base address.
                            pathUrl.set(i, "https://report-bucket.oss.example/" + pathUrl.get(i));
                        }
                        // This local list shadows the mImageList field; the field itself is left
                        // untouched.
                        List<String> mImageList = new ArrayList<>();
                        for (int i = 0; i < pathUrl.size(); i++) {
                            if (!StringUtil.isEmpty(pathUrl.get(i))) {
                                mImageList.add(pathUrl.get(i));
                            }
                        }
                        // Runs on the upload SDK's callback thread; the request itself is queued
                        // through Retrofit.
                        postPublishReport(mImageList);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // check is reset on the main thread, where setOnClick reads it.
                    runOnUiThread(() -> check = true);
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常，如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    // Client errors print a stack trace; service errors log the error code,
                    // request id, host id and raw message under separate tags.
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
    }

    /**
     * 举报
     */
    private void postPublishReport(List<String> mImageList) {
        Gson gson = new Gson();
        // A raw map lets the list and the strings share one container; Gson writes it as a single
        // JSON object.
        Map map = new HashMap<>();
        // fileList is left out, not sent empty, when there are no pictures.
        if (mImageList.size() > 0) {
            map.put("fileList", mImageList);
        }
        // reasonDesc is the trimmed description and may be empty; reasonName holds the single
        // chosen reason.
        map.put("reasonDesc", et_text.getText().toString().trim());
        map.put("reasonName", reasonName);
        map.put("reportType", reportType);
        map.put("sourceId", sourceId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        // MyApp.Token goes as the first argument of the call, next to the JSON body.
        ApiUtil.getHomeApi().postPublishReport(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // 200 closes the screen. 401 shows nothing here, and any other code shows the
                // server's message; a report that was not taken may be submitted again.
                check = JSONUtils.getCode(response) != 200;
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort("提交成功");
                    finish();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure only re-enables submit and shows no message to the user.
                check = true;
            }
        });
    }
}
