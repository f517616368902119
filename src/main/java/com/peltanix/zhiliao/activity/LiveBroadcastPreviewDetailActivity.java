/*
 * Shows one scheduled live broadcast and counts down to its start. The broadcast is fetched by the
 * id passed in the launching Intent. Each resume re-requests the detail, and a successful reply
 * fills the title, start time, HTML description and action-button label, then restarts a
 * once-a-second Handler loop that drives the day/hour/minute/second digits. The action button
 * books the live, opens the live page or opens playback, chosen by the status string; a booking
 * reply shows a result dialog and requests the detail again. A share dialog renders its image view
 * to a bitmap, which is sent through the WeChat SDK to a chat or to moments, or saved to the
 * gallery after a storage permission check.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_base.base_util.MyToast;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.LiveDetailBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveBroadcastPreviewDetailActivity extends BaseAc {

    @BindView(R.id.wv_view)
    WebView wv_view;
    /**
     * Null until the first successful detail response; the click handler checks for that case, and
     * the Handler only reads it after setDetail has posted the first message.
     */
    private LiveDetailBean mLiveDetailBean;
    /**
     * Taken from the "id" extra; used for the detail request and forwarded unchanged to the live
     * and playback pages, while booking uses the id inside the parsed bean instead.
     */
    private String id;
    /**
     * Booking-result dialog; dialog1 is the share dialog and dialog2 the permission explanation.
     * Each field is overwritten whenever its dialog is rebuilt, so the button listeners dismiss
     * the newest instance.
     */
    private AlertDialog dialog;
    private AlertDialog dialog1;
    private AlertDialog dialog2;
    @BindView(R.id.tv_delete_title)
    TextView tv_delete_title;
    @BindView(R.id.tv_startTime)
    TextView tv_startTime;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    private Handler handler;
    /**
     * Remaining countdown value, which addTime and the one-second tick treat as seconds; it
     * persists between ticks because self-posted messages carry no value.
     */
    private long time;
    @BindView(R.id.tv_time1)
    TextView tv_time1;
    @BindView(R.id.tv_time2)
    TextView tv_time2;
    @BindView(R.id.tv_time3)
    TextView tv_time3;
    @BindView(R.id.tv_time4)
    TextView tv_time4;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_broadcast_preview_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("直播预告详情");
        id = getIntent().getStringExtra("id");
        // The handler has to exist before setDetail posts to it, which first happens when the
        // detail reply arrives after onResume.
        initHandler();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only the message from setDetail carries obj (the boxed difference cha), so a
                // fresh reply resets the countdown, while the empty self-posted ticks keep
                // decrementing the stored value.
                if (msg.obj != null) {
                    time = (long) msg.obj;
                }
                if (time > 0) {
                    // The long is narrowed to int for the split into days, hours, minutes and
                    // seconds; the value shown is the one before this tick's decrement.
                    addTime((int) time);
                    time = time - 1;
                } else if ("0".equals(mLiveDetailBean.getStatus())) {
                    // Once the start time of a live that has not started is reached, the local
                    // status is switched to "1". The button then opens the live page without
                    // waiting for a reload. A live already at "1" or "2" keeps its status and label.
                    mLiveDetailBean.setStatus("1");
                    tv_comment.setText("进入直播");
                }
                // Reposts on every tick, including after zero, so the loop runs until setDetail or
                // onDestroy removes pending messages.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting again on each resume lets the label and booking state reflect changes made on
        // the live, playback or settings screens the user returns from.
        getLiveDetail();
    }

    /**
     * Stops the countdown, which otherwise keeps ticking after the page is gone and writes to its
     * released views.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //请求直播详情数据
    private void getLiveDetail() {
        //请求数据，new一个Callback，参数为泛型。加载完毕后会有回调。
        ApiUtil.getHomeApi().getLiveDetail(MyApp.Token, id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A 200 reply with a non-empty data string is parsed; 401 is ignored here; any
                // other code shows the server message; a network failure (onFailure) leaves the
                // current screen as it is.
                if (JSONUtils.getCode(response) == 200) {
                    String str = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(str)) {
                        //拿到数据后，json解析
                        mLiveDetailBean = new Gson().fromJson(str, LiveDetailBean.class);
                        if (mLiveDetailBean != null) {
                            setDetail();
                        }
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

    private void setDetail() {
        tv_delete_title.setText(mLiveDetailBean.getTitle());
        tv_startTime.setText("开播时间：" + mLiveDetailBean.getStartTime());
        //status 0：未开播。1：直播中。2：直播回放。
        if (mLiveDetailBean.getStatus().equals("0")) {
            //------预约
            if (mLiveDetailBean.getBooking().equals("1")) {
                tv_comment.setText("已预约");
            } else {
                tv_comment.setText("预约");
            }
        } else if (mLiveDetailBean.getStatus().equals("1")) {
            //------进入直播
            tv_comment.setText("进入直播");
        } else if (mLiveDetailBean.getStatus().equals("2")) {
            //------查看回放
            tv_comment.setText("查看回放");
        }
        // Wraps the description in a full HTML page whose viewport and img rule keep it within the
        // screen width.
        String img = getHtmlData(mLiveDetailBean.getDescription());
        wv_view.loadDataWithBaseURL(null, "" + img, "text/html", "utf-8", null);
        // After each page finishes loading, imgReset also sets inline styles on every img element.
        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                imgReset();
            }
        });
        // The current time is formatted and parsed back through the same TimeUtil method as the
        // start time, so both sides of the subtraction use one conversion.
        Long now = TimeUtil.getStringTimestamp((String) DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        Long cha = TimeUtil.getStringTimestamp(mLiveDetailBean.getStartTime()) - now;
        //只保留一个倒计时循环
        handler.removeCallbacksAndMessages(null);
        Message message = new Message();
        message.obj = cha;
        // Sent at once rather than delayed, so the digits appear with the details, and from then
        // on the handler schedules itself.
        handler.sendMessage(message);
    }

    public void imgReset() {
        // Runs script in the already loaded page that caps each image at full width with
        // proportional height.
        wv_view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                "var img = objs[i];  " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                "}" +
                "})()");
    }

    /**
     * The body is inserted as given, without escaping; the viewport also turns off user zoom.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Example: 90061 gives 1 day (90061 / 86400), leaving 3661, which is 1 hour, leaving 61, which
     * is 1 minute and 1 second, shown as 01 01 01 01.
     */
    public void addTime(int times) {
        int days = times / (24 * 3600);
        int hours = (times - days * 24 * 3600) / 3600;
        int minutes = (times - days * 24 * 3600 - hours * 3600) / 60;
        int seconds = times - days * 24 * 3600 - hours * 3600 - minutes * 60;
        setTime(days, hours, minutes, seconds);
    }

    /**
     * Pads each part to two digits; days of 100 or more show three digits.
     */
    private void setTime(int days, int hours, int minutes, int seconds) {
        if (days < 10) {
            tv_time1.setText("0" + days);
        } else {
            tv_time1.setText("" + days);
        }
        if (hours < 10) {
            tv_time2.setText("0" + hours);
        } else {
            tv_time2.setText("" + hours);
        }
        if (minutes < 10) {
            tv_time3.setText("0" + minutes);
        } else {
            tv_time3.setText("" + minutes);
        }
        if (seconds < 10) {
            tv_time4.setText("0" + seconds);
        } else {
            tv_time4.setText("" + seconds);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.tv_comment})
    public void setOnClick(View view) {
        // The click only goes ahead when ClickUtils.isClickAllowed() returns true, so true from
        // this helper means the click is allowed.
        if (!ClickUtils.isClickAllowed()) {//双击判断
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                dialogShare();
                break;
            case R.id.tv_comment:
                // Ignores taps before the first detail reply has been parsed.
                if (mLiveDetailBean == null) {
                    break;
                }
                // Status "0" sends a booking request only when not yet booked; "1" opens the live
                // page and "2" opens playback, both with the same id.
                if (mLiveDetailBean.getStatus().equals("0")) {
                    if (!mLiveDetailBean.getBooking().equals("1")) {
                        getBooking();
                    }
                } else if (mLiveDetailBean.getStatus().equals("1")) {
                    startActivity(new Intent(LiveBroadcastPreviewDetailActivity.this, LiveDetailActivity.class).putExtra("id", id));
                } else if (mLiveDetailBean.getStatus().equals("2")) {
                    startActivity(new Intent(LiveBroadcastPreviewDetailActivity.this, LivePlaybackActivity.class).putExtra("id", id));
                }
                break;
        }
    }

    /**
     * Builds a new share dialog on each tap; the image view is filled from the bean's image URL
     * only when that URL is not empty.
     */
    private void dialogShare() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view = View.inflate(this, R.layout.dialog_17, null);
        builder.setView(view);
        //创建alertDialog对象
        dialog1 = builder.create();
        ImageView iv_share = view.findViewById(R.id.iv_share);
        if (mLiveDetailBean != null) {
            if (!StringUtil.isEmpty(mLiveDetailBean.getImgUrl())) {
                GlideUtil.getInstance().loadImage(iv_share, mLiveDetailBean.getImgUrl());
            }
        }
        TextView tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
        LinearLayout ll_wx1 = view.findViewById(R.id.ll_wx1);
        ll_wx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full image is the view as currently drawn, so the share works only once the
                // dialog is shown and the view has a size.
                WXImageObject imgObj = new WXImageObject(viewSaveToImage2(iv_share));
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The thumbnail is scaled to 150 by 150; bmpToByteArray with true recycles the
                // scaled bitmap once it is compressed.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(viewSaveToImage2(iv_share), 150, 150, true);
                viewSaveToImage2(iv_share).recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // A transaction id such as "img" followed by the current milliseconds tells the
                // request apart from others.
                req.transaction = buildTransaction("img");
                req.message = msg;
                // Session scene sends to a chat; the second button below differs only by using the
                // timeline scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApp.wxApi.sendReq(req);
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
        LinearLayout ll_wx2 = view.findViewById(R.id.ll_wx2);
        ll_wx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXImageObject imgObj = new WXImageObject(viewSaveToImage2(iv_share));
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                Bitmap thumbBmp = Bitmap.createScaledBitmap(viewSaveToImage2(iv_share), 150, 150, true);
                viewSaveToImage2(iv_share).recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyApp.wxApi.sendReq(req);
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
        LinearLayout ll_save = view.findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the save button is throttled here; the two share buttons send on every tap.
                if (!ClickUtils.isClickAllowed()) {//双击判断
                    return;
                }
                getImage("需要打开获取相册权限", iv_share);
            }
        });
        Window window = dialog1.getWindow();
        //设置位置、大小、透明度、动画等窗口属性
        //设置位置
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(30, 0, 30, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The NavigationBarUtil calls bracket show(): one before it and two after it, the same
        // order used by the other two dialogs.
        NavigationBarUtil.focusNotAle(dialog1.getWindow());
        dialog1.show();
        // The window width is set after show(), so the dialog spans the screen less the decor
        // padding set above.
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //隐藏导航栏
        NavigationBarUtil.hideNavigationBar(dialog1.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());
    }

    //bitmap转byte
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // For PNG the quality argument has no effect, since the format is lossless.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling after compress is fine because the encoded bytes are already in the
            // stream.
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
     * When both storage permissions are granted it saves straight away; otherwise it first
     * explains, passing an empty third permission so the two-permission request path is taken.
     */
    private void getImage(String dialogMessage, View view) {
        //检查权限的命令
        PermissionsRequest.with(this);
        //检查是否获取了相应的权限
        boolean hasPermission = PermissionsRequest.hasPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            viewSaveToImage(view);
        } else {
            //弹窗说明后再申请权限
            dialog(dialogMessage, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, "", view);
        }
    }

    /**
     * The first button only closes the dialog; the second requests the permissions, then closes;
     * the view is captured so the save can run after a grant.
     */
    private void dialog(String string, String permission1, String permission2, String permission3, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View dialogView = View.inflate(this, R.layout.dialog_23, null);
        builder.setView(dialogView);
        //创建alertDialog对象
        dialog2 = builder.create();
        TextView tv_text = dialogView.findViewById(R.id.tv_text);
        tv_text.setText(string);
        TextView tv_button1 = dialogView.findViewById(R.id.tv_button1);
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {//双击判断
                    return;
                }
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
        TextView tv_button2 = dialogView.findViewById(R.id.tv_button2);
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {//双击判断
                    return;
                }
                openPermission(permission1, permission2, permission3, view);
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
        Window window = dialog2.getWindow();
        //去掉Dialog顶上的padding值
        window.getDecorView().setPadding(100, 0, 100, 0);
        window.setGravity(Gravity.CENTER);
        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        //隐藏导航栏
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());
    }

    //申请权限，授予后保存图片
    public void openPermission(String permission1, String permission2, String permission3, View view) {
        // An empty third permission selects the two-permission request; both branches handle
        // results the same way.
        if (StringUtil.isEmpty(permission3)) {
            PermissionsRequest.with(this).permission(permission1, permission2).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {
                    // Saving happens only when every requested permission is granted; a partial
                    // grant shows a toast instead.
                    if (all) {
                        viewSaveToImage(view);
                    } else {
                        MyToast.makeText(LiveBroadcastPreviewDetailActivity.this, "获取部分权限成功，但部分权限未正常授予");
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                    // A permanent denial opens the app's system permission page with the denied
                    // list; an ordinary denial only shows a toast.
                    if (never) {
                        MyToast.makeText(LiveBroadcastPreviewDetailActivity.this, "被永久拒绝授权，请手动授予权限");
                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                        PermissionsRequest.startPermissionActivity(LiveBroadcastPreviewDetailActivity.this, denied);
                    } else {
                        MyToast.makeText(LiveBroadcastPreviewDetailActivity.this, "获取权限失败");
                    }
                }
            });
        } else {
            PermissionsRequest.with(this).permission(permission1, permission2, permission3).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {
                    if (all) {
                        viewSaveToImage(view);
                    } else {
                        MyToast.makeText(LiveBroadcastPreviewDetailActivity.this, "获取部分权限成功，但部分权限未正常授予");
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                    if (never) {
                        MyToast.makeText(LiveBroadcastPreviewDetailActivity.this, "被永久拒绝授权，请手动授予权限");
                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                        PermissionsRequest.startPermissionActivity(LiveBroadcastPreviewDetailActivity.this, denied);
                    } else {
                        MyToast.makeText(LiveBroadcastPreviewDetailActivity.this, "获取权限失败");
                    }
                }
            });
        }
    }

    /**
     * The saved bitmap comes from loadBitmapFromView, which draws the view itself; the drawing
     * cache is turned on here and destroyed afterwards.
     */
    private void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // 若控件设置cacheColor为非透明色，加快View.getDrawingCache()执行速度
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap cachebmp = loadBitmapFromView(view);
        saveBitmap(this, cachebmp);
        view.destroyDrawingCache();
    }

    /**
     * The file name is the current milliseconds followed by "code.png", written to the app's
     * external pictures directory.
     */
    public void saveBitmap(Context context, Bitmap bm) {
        //以当前时间作为图片名称
        String fileName = System.currentTimeMillis() + "code.png";
        //获取应用外部存储的图片目录
        File appDirectory0 = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        //根据路径创建一个文件
        File appDirectory = new File(appDirectory0.getPath() + "/" + fileName);
        // A write failure shows a toast and returns before the gallery insert and the media scan.
        try {
            FileOutputStream outputStream = new FileOutputStream(appDirectory);
            //将bitmap 转换成 输入流  将其保存在输出流中
            bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            //把文件插入系统相册
            MediaStore.Images.Media.insertImage(context.getContentResolver(), appDirectory.getAbsolutePath(), fileName, null);
            Toast.makeText(this, "保存成功，请您到 相册/图库 中查看", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // Asks the media scanner to index the saved file path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(appDirectory.getPath()))));
    }

    private String buildTransaction(String type) {
        // A null type yields just the milliseconds; otherwise the type is prefixed, for example
        // "img" plus the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Same preparation as viewSaveToImage, but returns the bitmap instead of saving it; each call
     * allocates a new bitmap.
     */
    private Bitmap viewSaveToImage2(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // 若控件设置cacheColor为非透明色，加快View.getDrawingCache()执行速度
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap cachebmp = loadBitmapFromView(view);
        return cachebmp;
    }

    //把控件绘制到白底位图上
    private Bitmap loadBitmapFromView(View view) {
        // Sized to the view's current width and height, so a view that has not been laid out (zero
        // size) makes createBitmap throw; at 4 bytes per pixel, a 500 by 500 view takes 1,000,000
        // bytes.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    private void getBooking() {
        // Uses the id from the parsed bean, so it needs a detail reply first, which the tv_comment
        // null check ensures.
        ApiUtil.getHomeApi().getBooking(MyApp.Token, mLiveDetailBean.getId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String str = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(str)) {
                        // A data string of "true" shows the dialog with its extra text; any other
                        // non-empty value shows it without. Both then request the detail again so
                        // the label can update.
                        if (str.equals("true")) {
                            dialog("1");
                        } else {
                            dialog("2");
                        }
                        getLiveDetail();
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

    private void dialog(String string) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view = View.inflate(this, R.layout.dialog_13, null);
        builder.setView(view);
        //创建alertDialog对象
        dialog = builder.create();
        // This local view is the dialog's own button and hides the activity's tv_comment field
        // inside this method.
        TextView tv_comment = view.findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        TextView tv_text = view.findViewById(R.id.tv_text);
        // Only the argument "1" shows the extra text line; any other value hides it.
        if (string.equals("1")) {
            tv_text.setVisibility(View.VISIBLE);
        } else {
            tv_text.setVisibility(View.GONE);
        }
        Window window = dialog.getWindow();
        //设置位置、大小、透明度、动画等窗口属性
        //设置位置
        window.setGravity(Gravity.CENTER);
        //去掉Dialog顶上的padding值
        window.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //隐藏导航栏
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
    }
}
