/*
 * Plays one live stream, chosen by the "id" extra of the launching Intent, and manages the page
 * around it. initViews asks the home API for the stream's details. On a good reply, setDetail
 * starts the Tencent live player, builds the two-page ViewPager, and closes the page once playback
 * statistics show the stream has stopped. Clicks toggle a rotated full-screen layout, switch
 * pages, or open a share dialog. From that dialog the image goes to WeChat chat or timeline, or is
 * saved to the gallery after a storage permission check. mLiveDetailBean and mLivePlayer stay null
 * until the detail call succeeds, so the click and destroy paths check them first.
 */
package com.peltanix.zhiliao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_base.base_util.MyToast;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.ViewPagerAdapter;
import com.peltanix.zhiliao.bean.LiveDetailBean;
import com.peltanix.zhiliao.fragment.InteractionFragment;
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
 * Holds the player, the loaded details and the UI state for one live room; most fields keep their
 * defaults until the detail request returns.
 */
public class LiveDetailActivity extends BaseAc {

    /**
     * Container of the video view. The full-screen toggle swaps its height between the layout
     * value and MATCH_PARENT, and casts its params to LinearLayout.LayoutParams, so its parent
     * must be a LinearLayout.
     */
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;

    /**
     * view_type1 and view_type2 are the indicators for page 0 and page 1; mViewList stores them in
     * that order so setTextColor can index them by page.
     */
    @BindView(R.id.view_type1)
    View view_type1;

    @BindView(R.id.view_type2)
    View view_type2;
    /**
     * Live room id taken from the Intent extra "id"; it is sent with the token to fetch the
     * details.
     */
    private String id;
    private TXCloudVideoView video_view;
    private V2TXLivePlayer mLivePlayer;
    private LiveDetailBean mLiveDetailBean;
    /**
     * Height of fl_layout, saved on entering full screen and restored on leaving. For example, a
     * height of 600 is saved, replaced by MATCH_PARENT (-1), then put back as 600.
     */
    private int gaodu=0;
    /**
     * True while the full-screen layout is shown; flipped by the iv_quanping button.
     */
    private boolean isLive=false;

    @BindView(R.id.vp_view)
    ViewPager vp_view;

    @BindView(R.id.ll_view1)
    LinearLayout ll_view1;

    /**
     * Current page index: 0 for the interaction page, 1 for the introduction page. Swipes and tab
     * clicks update it, and it is reapplied when the pager gets its adapter.
     */
    private int mPosition = 0;
    /**
     * Indicator views indexed by page number; filled in initViews.
     */
    private List<View> mViewList = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        id = getIntent().getStringExtra("id");
        video_view = findViewById(R.id.video_view);
        // Clearing first keeps the list at exactly two entries if initViews runs again.
        mViewList.clear();
        mViewList.add(view_type1);
        mViewList.add(view_type2);
        // The request is asynchronous; everything that needs the details happens in its callback.
        getLiveDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the two pages in a fixed order that matches mViewList: interaction at index 0,
     * introduction at index 1.
     */
    private void initFragment(LiveDetailBean liveDetailBean) {
        List<Fragment> list = new LinkedList<>();
        list.add(InteractionFragment.newInstance(liveDetailBean.getId()));
        list.add(IntroduceFragment.newInstance(liveDetailBean,"1"));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),list);
        vp_view.setAdapter(adapter);
        // Swipes keep mPosition and the indicators in step with the page shown.
        vp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mPosition = i;
                setTextColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Reapplies mPosition, which tab clicks may have changed before the pager had an adapter.
        vp_view.setCurrentItem(mPosition);
    }

    // 获取直播详情
    private void getLiveDetail(){
        // setDetail runs only on a 200 code with a non-empty data string that parses to a bean. A
        // 401 is passed over silently and other codes show the server message. A network failure
        // does nothing, so the player and pages stay unbuilt.
        ApiUtil.getHomeApi().getLiveDetail(MyApp.Token,id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(JSONUtils.getCode(response) == 200){
                    String obj = JSONUtils.getDataStr(response);
                    if(!StringUtil.isEmpty(obj)){
                        mLiveDetailBean = new Gson().fromJson(obj, LiveDetailBean.class);
                        if(mLiveDetailBean!=null){
                            setDetail();
                        }
                    }
                }else{
                    if(JSONUtils.getCode(response)!=401){
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private int number;
    /**
     * Runs once per successful detail load. The player is created and bound to video_view even
     * when the URL is empty, so later handlers can find a non-null player that was never started.
     */
    private void setDetail(){
        mLivePlayer = new V2TXLivePlayerImpl(this);
        mLivePlayer.setRenderView(video_view);
        if(!StringUtil.isEmpty(mLiveDetailBean.getLiveUrl())){
            String url = mLiveDetailBean.getLiveUrl();
            int ret = mLivePlayer.startLivePlay(url);
            Log.d("ret","alex  播放器" + ret);
        }
        initFragment(mLiveDetailBean);
        // Watches each statistics report to detect that the stream has stopped sending data.
        mLivePlayer.setObserver(new V2TXLivePlayerObserver(){
            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);
                Log.d("ret","直播  "+statistics.audioBitrate + "    " + statistics.videoBitrate);
                // A report counts only when audio and video bitrate are both 0. For example,
                // reports 0/0, 0/0, 32/500, 0/0 give counts 1, 2, 0, 1.
                if(statistics.audioBitrate == 0 && statistics.videoBitrate == 0){
                    number++;
                    // Only four zero-bitrate reports in a row end the page: a non-zero report
                    // resets the counter below.
                    if(number == 4){// 表示直播已经关闭
                        // The IM group left here uses the live room id; both callbacks are empty,
                        // so a failed quit goes unreported.
                        ToastUtil.showTextShort("直播已关闭");
                        // 退出群聊
                        V2TIMManager.getInstance().quitGroup(mLiveDetailBean.getId(), new V2TIMCallback() {
                            @Override
                            public void onError(int i, String s) {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                        // finish leads to onDestroy, which again quits the group and stops the
                        // player.
                        mLivePlayer.stopPlay();
                        finish();
                    }
                }else{
                    number = 0;
                }
            }
        });
    }

    @OnClick({R.id.iv_quanping,R.id.iv_back,R.id.iv_share,R.id.fl_type1,R.id.fl_type2})
    public void setOnClick(View v){
        // The click goes on only when ClickUtils.isClickAllowed() returns true, and a false
        // result drops it. The dialog cancel, save and permission buttons follow the same rule.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()){
            case R.id.iv_quanping:
                // Before the details load there is no player, so the toggle does nothing.
                if(mLivePlayer==null){
                    break;
                }
                // Entering full screen hides the tab row and pager, saves the current height in
                // gaodu and lets fl_layout fill its parent. It then turns the picture 90 degrees
                // and scales it to fit.
                if(!isLive){
                    ll_view1.setVisibility(View.GONE);
                    vp_view.setVisibility(View.GONE);
                    LinearLayout.LayoutParams paRams = (LinearLayout.LayoutParams) fl_layout.getLayoutParams();
                    gaodu = paRams.height;
                    paRams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    paRams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    fl_layout.setLayoutParams(paRams);
                    mLivePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit);
                    mLivePlayer.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation90);
                    isLive=true;
                }else{
                    // Leaving full screen restores the height that the previous entry saved in
                    // gaodu, and rotation 0.
                    ll_view1.setVisibility(View.VISIBLE);
                    vp_view.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams paRams = (LinearLayout.LayoutParams) fl_layout.getLayoutParams();
                    paRams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    paRams.height = gaodu;
                    fl_layout.setLayoutParams(paRams);
                    mLivePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit);
                    mLivePlayer.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);
                    isLive=false;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Share needs the loaded details for the image URL.
                if(mLiveDetailBean!=null){
                    dialogShare(mLiveDetailBean.getImgUrl());
                }
                break;
            case R.id.fl_type1:
                // Tab clicks set mPosition before switching, the same state a swipe sets in
                // onPageSelected.
                mPosition = 0;
                setTextColor(0);
                break;
            case R.id.fl_type2:
                mPosition = 1;
                setTextColor(1);
                break;
        }
    }

    /**
     * The share dialog, kept in a field so its click listeners can dismiss it.
     */
    private AlertDialog dialog1;
    /**
     * Shows a centered dialog with the detail's image and four actions: send to WeChat chat, send
     * to WeChat timeline, cancel, and save to the gallery. The sent and saved images are drawn
     * from iv_share as it looks at click time, so they carry whatever Glide has loaded by then.
     */
    private void dialogShare(String url) {
        AlertDialog.Builder alBulider = new AlertDialog.Builder(this,R.style.CustomAlertDialogBackground);
        View inflate = View.inflate(this, R.layout.dialog_17, null);
        alBulider.setView(inflate);
        dialog1 = alBulider.create();
        //界面控件的处理
        ImageView iv_share = inflate.findViewById(R.id.iv_share);
        // With an empty URL nothing is loaded and iv_share keeps its layout content; otherwise
        // corners are rounded with radius 10.
        if(!StringUtil.isEmpty(url)){
            GlideUtil.getInstance().loadRoundImage(iv_share, url, 10);
        }
        LinearLayout ll_wx1 = inflate.findViewById(R.id.ll_wx1);
        ll_wx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each viewSaveToImage2 call draws a new bitmap, so this handler renders iv_share
                // three times. One render is the full image, one is the source of the 150x150
                // thumbnail, and one is only recycled.
                WXImageObject imageObject = new WXImageObject(viewSaveToImage2(iv_share));
                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.mediaObject = imageObject;
                //设置缩略图
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(viewSaveToImage2(iv_share), 150, 150, true);
                viewSaveToImage2(iv_share).recycle();
                // bmpToByteArray recycles thumbBitmap after encoding it as PNG bytes.
                mediaMessage.thumbData = bmpToByteArray(thumbBitmap, true);

                //构建一个请求对象
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A transaction id made of "img" followed by the current milliseconds.
                req.transaction = buildTransaction("img");
                req.message = mediaMessage;
                // WXSceneSession sends to a chat; the second button repeats these steps with
                // WXSceneTimeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;

                //调用api接口，发送数据到微信
                MyApp.wxApi.sendReq(req);
                if(dialog1!=null){
                    dialog1.dismiss();
                }
            }
        });
        LinearLayout ll_wx2 = inflate.findViewById(R.id.ll_wx2);
        ll_wx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXImageObject imageObject = new WXImageObject(viewSaveToImage2(iv_share));
                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.mediaObject = imageObject;
                //设置缩略图
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(viewSaveToImage2(iv_share), 150, 150, true);
                viewSaveToImage2(iv_share).recycle();
                mediaMessage.thumbData = bmpToByteArray(thumbBitmap, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = mediaMessage;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyApp.wxApi.sendReq(req);

                if(dialog1!=null){
                    dialog1.dismiss();
                }
            }
        });
        TextView cancle = (TextView) inflate.findViewById(R.id.tv_dialog_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if(dialog1!=null){
                    dialog1.dismiss();
                }
            }
        });
        LinearLayout ll_save = inflate.findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Saving goes through the permission check; this text is shown only when
                // permission is missing.
                getImage("需要打开获取相册权限", iv_share);
            }
        });
        // Window settings: centered, 30 px side padding on the decor view, full width.
        Window dialogWindow = dialog1.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(30,0,30,0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        // Each dialog here wraps show() the same way: focusNotAle before it, then
        // hideNavigationBar and clearFocusNotAle after it, in that order.
        NavigationBarUtil.focusNotAle(dialog1.getWindow());
        dialog1.show();
        // setLayout runs after show() so the window takes full width and wraps its content height.
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog1.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());
    }

    /**
     * The permission explanation dialog, held so its buttons can dismiss it.
     */
    private AlertDialog dialog2;
    /**
     * 有存储权限时直接保存图片，否则弹出申请权限的提示框
     *
     * @param content 提示框中显示的文字
     * @param view    需要保存成图片的控件
     */
    private void getImage(String content, View view) {
        // Read and write storage must both already be granted to skip the explanation dialog. The
        // empty third permission passed on makes openPermission request only these two.
        PermissionsRequest.with(this);
        if (PermissionsRequest.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            viewSaveToImage(view);
        } else {
            dialog(content, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "", view);
        }
    }

    /**
     * Shows content with a cancel button (tv_button1) and a confirm button (tv_button2); confirm
     * starts the permission request, then dismisses this dialog.
     */
    private void dialog(String content, String permission1, String permission2, String permission3, View view) {
        AlertDialog.Builder alBulider = new AlertDialog.Builder(this,R.style.CustomAlertDialogBackground);
        View inflate = View.inflate(this, R.layout.dialog_23, null);
        alBulider.setView(inflate);
        dialog2 = alBulider.create();

        TextView tv_text = inflate.findViewById(R.id.tv_text);
        tv_text.setText(content);
        TextView dialog_message_cancel = inflate.findViewById(R.id.tv_button1);
        dialog_message_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
        TextView dialog_message_ok = inflate.findViewById(R.id.tv_button2);
        dialog_message_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                openPermission(permission1, permission2, permission3, view);
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
        Window dialogWindow = dialog2.getWindow();
        // Side padding of 100 px, wider than the share dialog's 30, makes this dialog narrower.
        dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());
    }

    /**
     * 申请权限，全部授予后保存图片
     *
     * @param p1   需要使用的权限1
     * @param p2   需要使用的权限2
     * @param p3   需要使用的权限3（为空时只申请前两个）
     * @param view 需要保存成图片的控件
     */
    public void openPermission(final String p1, final String p2, final String p3, View view) {
        // The two branches differ only in how many permissions they request; both save the view
        // only when every requested permission is granted.
        if (StringUtil.isEmpty(p3)) {
            PermissionsRequest.with(this).permission(p1, p2).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // isAll false means only some were granted, and nothing is saved.
                    if (isAll) {
                        viewSaveToImage(view);
                    } else {
                        MyToast.makeText(LiveDetailActivity.this, "获取部分权限成功，但部分权限未正常授予");
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    // quick true is handled as a permanent denial: the user is told and sent to
                    // the permission settings page with the denied list. Otherwise only a failure
                    // toast shows.
                    if (quick) {
                        MyToast.makeText(LiveDetailActivity.this, "被永久拒绝授权，请手动授予权限");
                        //跳启权限设置界面
                        PermissionsRequest.startPermissionActivity(LiveDetailActivity.this, denied);
                    } else {
                        MyToast.makeText(LiveDetailActivity.this, "获取权限失败");
                    }
                }
            });
        } else {
            PermissionsRequest.with(this).permission(p1, p2, p3).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (isAll) {
                        viewSaveToImage(view);
                    } else {
                        MyToast.makeText(LiveDetailActivity.this, "获取部分权限成功，但部分权限未正常授予");
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    if (quick) {
                        MyToast.makeText(LiveDetailActivity.this, "被永久拒绝授权，请手动授予权限");
                        //跳启权限设置界面
                        PermissionsRequest.startPermissionActivity(LiveDetailActivity.this, denied);
                    } else {
                        MyToast.makeText(LiveDetailActivity.this, "获取权限失败");
                    }
                }
            });
        }
    }

    /**
     * Renders the view with loadBitmapFromView and hands the bitmap to saveBitmap;
     * destroyDrawingCache then releases the drawing cache enabled at the start.
     */
    @SuppressWarnings("deprecation")
    private void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(view);
        saveBitmap(this, cachebmp);
        view.destroyDrawingCache();
    }

    /**
     * 保存bitmap到本地
     *
     * @param context
     * @param mBitmap
     */
    public void saveBitmap(Context context, Bitmap mBitmap) {
        // Writes the bitmap as PNG to the app's external Pictures folder under a
        // millisecond-stamped name, such as 1234code.png. It then copies the file into MediaStore
        // and asks the media scanner to index it.
        String savePath;
        File filePic = null;
        String fileName = System.currentTimeMillis() + "code.png";
        File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        savePath = path.getPath();
        filePic = new File(savePath + "/" + fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
            // A false return means the image was not written; it becomes an IOException so the
            // partial file is deleted below.
            if (!mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            // Reached when the file cannot be opened. This catch must stay before the IOException
            // one, its superclass, or the code would not compile; this path does not delete the
            // file.
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            filePic.delete();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // Closes the stream on success and on both early returns.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 其次把文件插入到系统图库
        try {
            // This runs only after the write above succeeded. It copies the saved file into the system
            // gallery.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    filePic.getAbsolutePath(), fileName, null);
            Toast.makeText(this, "保存成功，请您到 相册/图库 中查看", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            // After this failure the method still goes on to send the scan broadcast.
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(filePic.getPath()))));
    }

    /**
     * Encodes bmp as PNG into memory and returns the bytes. With needRecycle true, the bitmap is
     * recycled after compress, so the caller must not use it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // toByteArray copies the buffer, so closing the stream afterwards leaves result intact.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns type followed by the current milliseconds; for example, "img" and 1234 give
     * "img1234". A null type gives just the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Renders like viewSaveToImage but returns the bitmap instead of saving it, and leaves the
     * drawing cache enabled; the caller owns the returned bitmap.
     */
    @SuppressWarnings("deprecation")
    private Bitmap viewSaveToImage2(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        return loadBitmapFromView(view);
    }

    /**
     * 把控件按当前尺寸绘制到一张新的bitmap上
     *
     * @param v
     * @return
     */
    private Bitmap loadBitmapFromView(View v) {
        // The bitmap takes the view's current size, so the view must be laid out: a width or
        // height of 0 makes createBitmap throw. ARGB_8888 uses 4 bytes per pixel, so a 600x400
        // view needs 960,000 bytes.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.draw(c);

        return bmp;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_detail;
    }

    /**
     * Shows the indicator at postion and makes the others INVISIBLE, which keeps their space, then
     * moves the pager. For example, postion 1 hides view_type1, shows view_type2 and selects the
     * introduction page. A page change fires onPageSelected, which calls back here with the same
     * index.
     */
    private void setTextColor(int postion) {
        for (int i = 0; i < mViewList.size(); i++) {
            if (i == postion) {
                mViewList.get(i).setVisibility(View.VISIBLE);
            } else {
                mViewList.get(i).setVisibility(View.INVISIBLE);
            }
        }
        vp_view.setCurrentItem(postion);
    }

    /**
     * Leaves the live room's IM group and stops the player if they were set up; the null checks
     * cover an exit before the details loaded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出群聊
        if (mLiveDetailBean != null) {
            V2TIMManager.getInstance().quitGroup(mLiveDetailBean.getId(), new V2TIMCallback() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
        }
    }
}
