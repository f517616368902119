/*
 * Shows a recorded live session. initViews reads the session id from the intent and fetches its
 * detail. A successful response fills in the title, sizes and starts the video, and builds a
 * two-page pager for interaction and introduction. Tab clicks, swipes and setTextColor keep
 * mPosition, the two indicator views and the pager page in step. The share button does nothing
 * until the detail has arrived. After that it opens a dialog whose cover image can be drawn to a
 * bitmap and sent through the WeChat SDK, or saved as a PNG and added to the gallery once storage
 * permissions are held.
 */
package com.peltanix.zhiliao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_base.base_util.MyToast;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.ViewPagerAdapter;
import com.peltanix.zhiliao.bean.BeforeLiveDetailBean;
import com.peltanix.zhiliao.fragment.InteractionFragment2;
import com.peltanix.zhiliao.fragment.IntroduceFragment;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description 直播回放
 */
public class LivePlaybackActivity extends BaseAc {

    @BindView(R.id.videoView)
    UniversalVideoView mVideoView;
    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;
    @BindView(R.id.video_layout)
    View mVideoLayout;
    /**
     * Height of the video area in its normal state, computed once the layout has a width.
     * onScaleChange restores it when leaving full screen. It stays 0 if no video URL arrived.
     */
    private int cachedHeight;

    @BindView(R.id.vp_view)
    ViewPager vp_view;
    @BindView(R.id.view_type1)
    View view_type1;
    @BindView(R.id.view_type2)
    View view_type2;
    @BindView(R.id.ll_layout_view)
    LinearLayout ll_layout_view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Selected page index, shared by tab clicks and swipes. initFragment opens the pager at it, so
     * a tab chosen before the detail arrives is kept.
     */
    private int mPosition=0;
    private BeforeLiveDetailBean mBeforeLiveDetailBean;
    private String id;                                                  //直播id
    /**
     * Indicator views in page order: index 0 marks the interaction page and index 1 the
     * introduction page. setTextColor relies on this order.
     */
    private List<View> mViewList=new ArrayList<>();

    /**
     * The latest share dialog and permission-explanation dialog, kept as fields so their own
     * button listeners can dismiss them.
     */
    private AlertDialog dialog1;
    private AlertDialog dialog2;

    @Override
    public void initViews() {
        super.initViews();
        // Session id sent by getBeforeLiveDetail; if the intent has no "id" extra, getStringExtra
        // returns null and that null is sent.
        id=getIntent().getStringExtra("id");
        // Cleared first so a repeated initViews call doesn't add the indicators twice.
        mViewList.clear();
        mViewList.add(view_type1);
        mViewList.add(view_type2);
        // The request runs after the indicator list is filled, because its success path reaches
        // setTextColor through page changes.
        getBeforeLiveDetail();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_playback;
    }

    /**
     * @Description 设置视频区域大小
     */
    private void setVideoAreaSize(String videoUrl) {
        // Posted so the code runs after layout, when getWidth returns the measured width instead
        // of 0. For example, a 1080-pixel-wide area gets 1080 × 405 / 720 = 607.5, truncated to
        // 607, which is a 16:9 box.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {

                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);

                // The path is set inside the same posted task, so it applies only after the area
                // has its final size.
                mVideoView.setVideoPath(videoUrl);
                mVideoView.requestFocus();

            }
        });
    }

    /**
     * @Description  设置viewPager数据
     */
    private void initFragment(BeforeLiveDetailBean bean) {
        // Page 0 is the interaction fragment keyed by the session id, and page 1 the introduction
        // fragment given the whole bean. This order must match mViewList.
        List<Fragment> fragmentList=new LinkedList<>();
        fragmentList.add(InteractionFragment2.newInstance(bean.getId()));
        fragmentList.add(IntroduceFragment.newInstance(bean,"2"));
        ViewPagerAdapter viewPagerAdapter=new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        vp_view.setAdapter(viewPagerAdapter);
        vp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates mPosition and the indicators. setTextColor also calls
                // setCurrentItem, but with the page already shown.
                mPosition=position;
                setTextColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens the page chosen by an earlier tab click, or page 0 if there was none.
        vp_view.setCurrentItem(mPosition);
    }

    private void getBeforeLiveDetail(){
        // Sends the token and session id. On Android, Retrofit delivers enqueue callbacks on the
        // main thread, so the handlers can touch views directly.
        ApiUtil.getHomeApi().getBeforeLiveDetail(MyApp.Token,id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only code 200 with a non-empty data string that parses to a bean reaches
                // setData. Empty data or a null parse result leaves the screen blank with no
                // message.
                if (JSONUtils.getCode(response)==200){
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)){
                        Gson gson = new Gson();
                        // The parsed bean is also kept in the field so the share button can read
                        // its cover URL later.
                        mBeforeLiveDetailBean = gson.fromJson(data, BeforeLiveDetailBean.class);
                        if (mBeforeLiveDetailBean!=null){
                            setData(mBeforeLiveDetailBean);
                        }
                    }
                }else {
                    // Code 401 is passed over silently; every other non-200 code shows the
                    // server's message as a toast.
                    if (JSONUtils.getCode(response)==401){
                        // 401 不提示
                    }else {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            // A network failure shows a toast and leaves the screen without title, video or pages.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showTextShort("加载失败，请检查网络");
            }
        });
    }

    /**
     * @Description  设置数据
     */
    private void setData(BeforeLiveDetailBean bean) {
        // The title is set even when the bean carries no playable file.
        tv_title.setText(bean.getTitle());
        // The video area is sized and given a path only when urlVOS exists and its fileUrl is
        // non-empty. Otherwise the area keeps its layout height and cachedHeight stays 0.
        if (bean.getUrlVOS()!=null && !StringUtil.isEmpty(bean.getUrlVOS().getFileUrl())){
            setVideoAreaSize(bean.getUrlVOS().getFileUrl());
        }
        mVideoView.setMediaController(mMediaController);
        mVideoView.start();
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
                // Full screen stretches the video area to fill its parent and hides the tabs,
                // pager and back button. Leaving full screen restores the width-derived
                // cachedHeight and shows them again. The four player event callbacks below are
                // left empty.
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                    ll_layout_view.setVisibility(View.GONE);
                    vp_view.setVisibility(View.GONE);
                    iv_back.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = cachedHeight;
                    mVideoLayout.setLayoutParams(layoutParams);
                    ll_layout_view.setVisibility(View.VISIBLE);
                    vp_view.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) { // 视频暂停
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) { // 视频开始播放
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {// 视频开始缓冲
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {// 视频缓冲结束
            }
        });

        // Pages are built last, after the player is wired, and mPosition picks the starting page.
        initFragment(bean);
    }


    //设置点击
    @OnClick({R.id.fl_type1,R.id.fl_type2,R.id.iv_back,R.id.iv_share})
    public void setOnClick(View view){
        // Taps rejected by ClickUtils.isClickAllowed are dropped before any branch runs.
        if(!ClickUtils.isClickAllowed()){
            return;
        }
        switch (view.getId()){
            // Each tab branch stores its index and lets setTextColor switch the indicators and the
            // pager page, so the end state matches a swipe to that page.
            case R.id.fl_type1:
                mPosition=0;
                setTextColor(0);
                break;
            case R.id.fl_type2:
                mPosition=1;
                setTextColor(1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Sharing needs the detail bean for its cover URL; before the response arrives the
                // button does nothing.
                if (mBeforeLiveDetailBean!=null){
                    dialogShare(mBeforeLiveDetailBean.getImgUrl());
                }
                break;
        }
    }


    /**
     * @Description 分享弹框
     * @param data 分享图片地址
     */
    private void dialogShare(String data){
        // Each call builds a fresh dialog and stores it in dialog1, which the buttons below
        // dismiss.
        AlertDialog.Builder builder=new AlertDialog.Builder(LivePlaybackActivity.this, R.style.CustomAlertDialogBackground);
        View inflate = View.inflate(LivePlaybackActivity.this, R.layout.dialog_17, null);
        builder.setView(inflate);
        dialog1 = builder.create();

        ImageView iv_share = inflate.findViewById(R.id.iv_share);
        if (!StringUtil.isEmpty(data)){
            // The cover is loaded with a corner radius of 10. With an empty URL, the image view
            // keeps whatever the layout gives it.
            GlideUtil.getInstance().loadRoundImage(iv_share,data,10);
        }

        LinearLayout ll_wx1=inflate.findViewById(R.id.ll_wx1);
        ll_wx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed image view is drawn to a white-backed bitmap for the full image.
                // Another render is scaled to a 150 × 150 thumbnail, which bmpToByteArray turns
                // into PNG bytes and then recycles.
                WXImageObject wxImageObject = new WXImageObject(viewSaveToImage2(iv_share));
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = wxImageObject;
                Bitmap thumbBmp = Bitmap.createScaledBitmap(viewSaveToImage2(iv_share), 150, 150, true);
                viewSaveToImage2(iv_share).recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction tag is "img" followed by the current time in milliseconds.
                req.transaction = buildTransaction("img");
                req.message = msg;
                // WXSceneSession sends the image to a chat.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApp.wxApi.sendReq(req);
                if (dialog1!=null){
                    dialog1.dismiss();
                }
            }
        });

        LinearLayout ll_wx2=inflate.findViewById(R.id.ll_wx2);
        ll_wx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXImageObject wxImageObject = new WXImageObject(viewSaveToImage2(iv_share));
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = wxImageObject;
                Bitmap thumbBmp = Bitmap.createScaledBitmap(viewSaveToImage2(iv_share), 150, 150, true);
                viewSaveToImage2(iv_share).recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                // WXSceneTimeline posts to the timeline instead of a chat; everything else matches
                // the ll_wx1 handler.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyApp.wxApi.sendReq(req);
                if (dialog1!=null){
                    dialog1.dismiss();
                }
            }
        });

        TextView tv_dialog_cancel=inflate.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickUtils.isClickAllowed()){
                    return;
                }
                if (dialog1!=null){
                    dialog1.dismiss();
                }
            }
        });
        LinearLayout ll_save=inflate.findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickUtils.isClickAllowed()){
                    return;
                }
                // Saving goes through the permission check; the message text is shown only if
                // storage access is missing.
                getImage("需要打开获取相册权限",iv_share);
            }
        });

        // Window placement is set before show(): centred, full width, with 30-pixel side padding
        // on the decor view.
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(30,0,30,0);
        window.getAttributes().width=ViewGroup.LayoutParams.MATCH_PARENT;

        // focusNotAle is applied before show() and cleared only after hideNavigationBar, so keep
        // these calls in this order around show().
        NavigationBarUtil.focusNotAle(dialog1.getWindow());
        dialog1.show();

        // Width and height are set again after show(), with the height wrapping the content.
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog1.getWindow());

        NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());
    }

    /**
     * @Description  点击获取权限
     */
    private void getImage(String message, View view) {
        // Read and write storage must both be held already to save at once. Otherwise the
        // explanation dialog opens with an empty third permission, which openPermission treats as
        // a two-permission request.
        PermissionsRequest permissionsRequest = PermissionsRequest.with(this);

        //获取读写权限
        if (permissionsRequest.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            viewSaveToImage(view);
        } else {
            dialog(message, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "",view);
        }
    }



    /**
     * @Description  弹框
     */
    private void dialog(String message, String permission1, String permission2, String permission3,View view){
        // Each call replaces dialog2. Button 1 only closes it; button 2 starts the permission
        // request and then closes it.
        AlertDialog.Builder builder=new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View inflate = View.inflate(this, R.layout.dialog_23, null);
        builder.setView(inflate);
        dialog2 = builder.create();

        TextView tv_text=inflate.findViewById(R.id.tv_text);
        tv_text.setText(message);

        TextView tv_button1=inflate.findViewById(R.id.tv_button1);
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickUtils.isClickAllowed()){
                    return;
                }
                if (dialog2!=null){
                    dialog2.dismiss();
                }
            }
        });

        TextView tv_button2=inflate.findViewById(R.id.tv_button2);
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickUtils.isClickAllowed()){
                    return;
                }
                // The request is started before dismissing. Its result arrives later through the
                // OnPermission callbacks, which save the captured view when every permission is
                // granted.
                openPermission(permission1, permission2, permission3,view);
                if (dialog2!=null){
                    dialog2.dismiss();
                }
            }
        });
        Window window = dialog2.getWindow();
        // Centred with 100-pixel side padding, and the same focus-flag order around show() as in
        // dialogShare.
        window.getDecorView().setPadding(100,0,100,0);
        window.setGravity(Gravity.CENTER);

        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());

        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());

    }


    /**
     * @Description  获取权限
     */
    public void openPermission(String permission1, String permission2, String permission3,View view) {
        // An empty third permission selects the two-permission request. The two branches share
        // identical callbacks.
        if (StringUtil.isEmpty(permission3)) {
            PermissionsRequest.with(this)
                    .permission(permission1, permission2)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // Only a full grant saves the image; a partial grant shows a toast and
                            // saves nothing.
                            if (all) {
                                // 如果所有的权限都授予了
                                viewSaveToImage(view);
                            } else {
                                MyToast.makeText(LivePlaybackActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                //如果是被永久拒绝
                                //提示用户需要权限，引导用户打开应用设置页面去手动授权
                                MyToast.makeText(LivePlaybackActivity.this, "被永久拒绝授权，请手动授予权限");
                                //跳转到权限设置页面
                                PermissionsRequest.startPermissionActivity(LivePlaybackActivity.this, denied);
                            } else {
                                // 获取权限失败
                                MyToast.makeText(LivePlaybackActivity.this, "获取权限失败");
                            }
                        }
                    });
        } else {
            // Same flow as the branch above, with permission3 added to the request.
            PermissionsRequest.with(this)
                    .permission(permission1, permission2, permission3)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            if (all) {
                                // 如果所有的权限都授予了
                                viewSaveToImage(view);
                            } else {
                                MyToast.makeText(LivePlaybackActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                //如果是被永久拒绝
                                //提示用户需要权限，引导用户打开应用设置页面去手动授权
                                MyToast.makeText(LivePlaybackActivity.this, "被永久拒绝授权，请手动授予权限");
                                //跳转到权限设置页面
                                PermissionsRequest.startPermissionActivity(LivePlaybackActivity.this, denied);
                            } else {
                                // 获取权限失败
                                MyToast.makeText(LivePlaybackActivity.this, "获取权限失败");
                            }
                        }
                    });
        }
    }

    /**
     * @Description 截屏，转换图片
     * @param view 这个View 是你需要截图的View
     */
    private void viewSaveToImage(View view) {
        // The drawing-cache settings are switched on and the cache destroyed afterwards. The
        // bitmap itself comes from loadBitmapFromView drawing into its own canvas.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(LinearLayout.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(0xffffffff);
        saveBitmap(this,loadBitmapFromView(view));
        view.destroyDrawingCache();
    }

    /**
     * @Description 保存图片方法
     */
    public void saveBitmap(Context context, Bitmap view) {
        // The file name is the current millisecond count followed by "code.png", stored in the
        // app's external Pictures folder.
        String imageName = System.currentTimeMillis() + "code.png";       // 创建文件名
        File scFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES); // 创建文件夹
        File file = new File(scFile.getPath() + "/" + imageName);
        FileOutputStream outputStream = null;

        // Write errors are logged, show the failure toast and stop before the gallery insert.
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect; compress returns false when
            // the bitmap could not be encoded.
            boolean saved = view.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            if (!saved) {
                Toast.makeText(LivePlaybackActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(LivePlaybackActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(LivePlaybackActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 这种方式就会保存到本地相册
        try {
            // The saved file is registered with the media store, titled imageName, so it appears
            // in the gallery. A FileNotFoundException here shows the failure toast.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), imageName, null);
            Toast.makeText(LivePlaybackActivity.this, "保存成功，请您到 相册/图库 中查看", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(LivePlaybackActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // The scan broadcast is sent whenever the write succeeded, even after a failed insert,
        // since it sits outside the try.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }



    /**
     * Serializes the bitmap as PNG bytes. When needRecycle is true, the bitmap is recycled right
     * after compressing, so callers must not use it again. Close errors are printed and the bytes
     * are still returned.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null type yields just the millisecond count; "img" yields "img" followed by that count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Same cache settings as viewSaveToImage, but the bitmap is returned without saving or
     * destroying the cache. Each call renders a new bitmap.
     */
    private Bitmap viewSaveToImage2(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(LinearLayout.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(0xffffffff);
        return loadBitmapFromView(view);
    }

    /**
     * @Description 把View绘制成白底的bitmap
     * @param v 这个view 是指把哪个View 转为bitmap
     */
    private Bitmap loadBitmapFromView(View v) {
        // The bitmap matches the view's current size, so the view must be laid out: a zero width
        // or height makes createBitmap throw IllegalArgumentException. White is painted first so
        // transparent parts come out white.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        v.draw(c);
        return b;
    }

    /**
     * @Description  设置指示条显示和当前页
     */
    private void setTextColor(int position){
        // Shows only the indicator at position and hides the rest while keeping their space. For
        // example, position 1 leaves view_type1 INVISIBLE and view_type2 VISIBLE.
        for (int i=0;i<mViewList.size();i++){
            if (i==position){
                mViewList.get(i).setVisibility(View.VISIBLE);
            }else {
                mViewList.get(i).setVisibility(View.INVISIBLE);
            }
        }
        vp_view.setCurrentItem(position);
    }



}
