/*
 * Shows the live-streaming screen: a header card for the current or upcoming session, an
 * auto-advancing banner pager and a paged list of past sessions that refreshes on pull and loads
 * more on scroll. onResume and pull-to-refresh both reset page to 1 and fire three independent
 * Retrofit requests, whose callbacks fill liveDetailsBean, mBannerList and mList and then update
 * the bound views. Taps are routed by login state and by the status and booking strings to the
 * login, preview, live or playback screens, and the check flag lets only one booking request run
 * at a time. A past session's image can be shared to WeChat from a worker thread or saved to the
 * gallery after a storage permission check.
 */
package com.peltanix.zhiliao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.peltanix.ZhiLiao.utils.NoticePermissionUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_base.base_util.MyToast;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.adapter.LiveBannerAdapter;
import com.peltanix.zhiliao.bean.BeforeLiveBean;
import com.peltanix.zhiliao.bean.LiveBannerBean;
import com.peltanix.zhiliao.bean.LiveDetailsBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TimeUtil;
import com.peltanix.zhiliao.utils.TokenUtil;
import com.peltanix.zhiliao.view.MyViewPager;
import com.peltanix.zhiliao.view.ParentRecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveListActivity extends BaseAc {
    @BindView(R.id.vp_view)
    MyViewPager vp_view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_data)
    ParentRecyclerView rv_data;
    @BindView(R.id.iv_image1)
    ImageView iv_image1;
    @BindView(R.id.tv_live_title)
    TextView tv_live_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_make)
    TextView tv_make;
    @BindView(R.id.rl_live)
    RelativeLayout rl_live;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * dialog holds the booking-result or notification dialog, dialog1 the share dialog and dialog2
     * the storage-permission prompt. Each is reassigned whenever its dialog is rebuilt, so the
     * dismiss handlers close the most recently created one.
     */
    private AlertDialog dialog,dialog1,dialog2;
    /**
     * Keeps booking requests from overlapping: it is set to false just before getBooking and back
     * to true in both its response and failure callbacks, so a second tap while a request is in
     * flight is ignored.
     */
    private boolean check=true;
    /**
     * One-based page number for the past-session list; it is reset to 1 on refresh and resume,
     * incremented on load-more and rolled back in onFailure while above 1.
     */
    private int page=1;
    /**
     * The same list instance is handed to LiveBannerAdapter, so it is cleared and refilled in
     * place and the adapter is only notified, never given a new list.
     */
    private List<LiveBannerBean> mBannerList = new ArrayList<>();
    private LiveBannerAdapter mLiveBannerAdapter;
    /**
     * Backing list of mAdapter; a page 1 response clears it and every page appends its records.
     */
    private List<BeforeLiveBean> mList = new ArrayList<>();
    /**
     * Built as an anonymous subclass in initRecyclerView; a tap on a row and a tap on its share
     * button are handled separately.
     */
    private CommonRecyclerViewAdapter<BeforeLiveBean> mAdapter;

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("直播");
        initRecyclerView();
        // A pull reloads all three sections; page returns to 1 so the next list response clears
        // mList before adding records.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getHomeLiveDetail();
                getLiveBanner();
                getBeforeLiveList();
            }
        });
        // Load-more asks only for the next page of past sessions; if that request fails, onFailure
        // undoes this increment.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page+=1;
                getBeforeLiveList();
            }
        });
        // The timer threads started by initBanner post to this handler.
        initHandler();
    }

    private Handler handler;
    private void initHandler() {
        // Created without a Looper argument on the thread running initViews, so its messages are
        // handled on that thread and may touch vp_view directly.
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // what 0 comes from the three-second timer threads. The pager moves to its second
                // page only when there are at least two banners. Example: with three banners on
                // page 0, three seconds later the pager shows page 1 and stays there until the
                // user returns to page 0.
                if (msg.what == 0) {
                    //已经过了三秒，需要更新图片了
                    if (mBannerList.size() > 1) {
                        vp_view.setCurrentItem(1);
                    }
                }
            }
        };
    }

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        // convert binds one past session into item_before_live: title, a duration only when one is
        // present, a rounded cover image and a share button.
        mAdapter = new CommonRecyclerViewAdapter<BeforeLiveBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, BeforeLiveBean entity, int i) {
                holder.setText(R.id.tv_title,entity.getTitle());
                if (!StringUtil.isEmpty(entity.getDuration())){
                    // The duration string goes through Long.valueOf, so it must hold a plain
                    // integer before TimeUtil.longtoHM formats it.
                    holder.setText(R.id.tv_time,"时长:"+ TimeUtil.longtoHM(Long.valueOf(entity.getDuration())));
                }
                GlideUtil.getInstance().loadRoundImage((ImageView)holder.getView(R.id.iv_image),entity.getBannerUrl(),10);
                holder.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap goes ahead only when isClickAllowed returns true; otherwise
                        // it is dropped.
                        if (!ClickUtils.isClickAllowed()) return;
                        // Sharing needs a logged-in user; otherwise the login screen opens
                        // instead. The shared image is imgUrl, not the bannerUrl used for the
                        // cover.
                        if (TokenUtil.isToken()) {
                            dialogShare(entity.getImgUrl());
                        }else {
                            startActivity(new Intent(LiveListActivity.this, LoginActivity.class));
                        }
                    }
                });

            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_before_live;
            }
        };
        rv_data.setAdapter(mAdapter);
        // position indexes mList directly, and the session id is passed as the id extra to the
        // playback screen.
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isClickAllowed()) return;
                if (TokenUtil.isToken()) {
                    startActivity(new Intent(LiveListActivity.this, LivePlaybackActivity.class).putExtra("id",mList.get(position).getId()));
                }else {
                    startActivity(new Intent(LiveListActivity.this, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Builds and shows the share dialog for one image URL. Save renders the dialog's preview
     * ImageView to a file. The two WeChat buttons download the image again on a worker thread and
     * send it to the timeline or to a chat.
     */
    private void dialogShare(String imgUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.CustomAlertDialogBackground);
        View v = View.inflate(this, R.layout.dialog_17, null);
        builder.setView(v);
        dialog1 = builder.create();
        ImageView iv_share=v.findViewById(R.id.iv_share);
        // With an empty URL the preview keeps the layout's default content, and both WeChat
        // buttons then send nothing.
        if (!StringUtil.isEmpty(imgUrl)){
            GlideUtil.getInstance().loadRoundImage(iv_share,imgUrl,20);
        }
        v.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isClickAllowed()) return;
                if (dialog1 != null) {dialog1.dismiss();}
            }
        });
        v.findViewById(R.id.ll_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isClickAllowed()) return;
                // The rendered preview ImageView is what gets saved, not the downloaded image, so
                // the view must already be laid out when this runs.
                getImage("需要打开获取相册权限",iv_share);

            }
        });
        v.findViewById(R.id.ll_wx2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A one-element array lets the anonymous Thread assign the bitmap, since locals
                // captured by an inner class must be effectively final.
                Bitmap[] bmp = {null};
                // The network download must stay off the main thread, so the whole build-and-send
                // runs here and the request is sent from this worker thread.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        if (!StringUtil.isEmpty(imgUrl)){
                            bmp[0] =netToLoacalBitmap(imgUrl);
                            if (bmp[0] != null) {
                                WXImageObject imgobj = new WXImageObject(bmp[0]);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imgobj;
                                // The thumbnail is scaled to 150x150 before the source bitmap is
                                // recycled, and bmpToByteArray recycles the thumbnail after
                                // turning it into PNG bytes.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp[0], 150, 150, true);
                                bmp[0].recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("img");
                                req.message = msg;
                                // WXSceneTimeline posts to the moments feed. The ll_wx1 handler
                                // below is the same except that it uses WXSceneSession to send to
                                // a chat.
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                MyApp.wxApi.sendReq(req);
                            }
                        }

                    }
                }.start();
            }
        });
        v.findViewById(R.id.ll_wx1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap[] bmp = {null};
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (!StringUtil.isEmpty(imgUrl)) {
                            bmp[0] = netToLoacalBitmap(imgUrl);
                            if (bmp[0] != null) {
                                WXImageObject imgobj = new WXImageObject(bmp[0]);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imgobj;
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp[0], 150, 150, true);
                                bmp[0].recycle();
                                msg.thumbData = bmpToByteArray(thumbBmp, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("img");
                                req.message = msg;
                                // Chat scene; every other step matches the timeline handler above.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                MyApp.wxApi.sendReq(req);
                            }
                        }

                    }
                }.start();
            }
        });
        // The window is centered with 30 px side padding. Its full width is applied by setLayout
        // after show, so the shown window takes that size.
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(30, 0, 30, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // focusNotAle before show and hideNavigationBar plus clearFocusNotAle after it bracket the
        // show call; keep this order when changing the dialog.
        NavigationBarUtil.focusNotAle(dialog1.getWindow());
        dialog1.show();
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog1.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());
    }
    /**
     * Saves view at once when both storage permissions are already held. Otherwise it shows the
     * explanation dialog with text and passes an empty third permission, so openPermission asks
     * for only two.
     */
    private void getImage(String text,View view) {
        PermissionsRequest.with(this);
        if (PermissionsRequest.hasPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            viewSaveToImage(view);
        }else {
            dialog(text,android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE,"",view);
        }
    }
    /**
     * Explanation dialog shown before a permission request: the first button only closes it, and
     * the second starts the request through openPermission and then closes it. The target view is
     * carried along so that a grant can save it.
     */
    private void dialog(String text,String permission1, String permission2,String permission3,View view) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.CustomAlertDialogBackground);
        View v = View.inflate(this, R.layout.dialog_23, null);
        builder.setView(v);
        dialog2 = builder.create();
        TextView tv_text=v.findViewById(R.id.tv_text);
        tv_text.setText(text);
        v.findViewById(R.id.tv_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                if (dialog2!=null){
                    dialog2.dismiss();
                }
            }
        });
        v.findViewById(R.id.tv_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                openPermission(permission1,permission2,permission3,view);
                if (dialog2!=null){
                    dialog2.dismiss();
                }
            }
        });
        Window window = dialog2.getWindow();
        window.getDecorView().setPadding(100, 0, 100, 0);
        window.setGravity(Gravity.CENTER);
        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());
    }
    /**
     * Requests two permissions when permission3 is empty and three otherwise; the callbacks in
     * both branches behave the same.
     */
    public void openPermission(String permission1, String permission2,String permission3,View view) {
        if (StringUtil.isEmpty(permission3)){
            PermissionsRequest.with(this)
                    .permission(permission1, permission2).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // Saving happens only when every requested permission was granted; a partial
                    // grant just shows a toast.
                    if (isAll) {viewSaveToImage(view);
                    }else {
                        MyToast.makeText(LiveListActivity.this, "获取部分权限成功，但部分权限未正常授予");}}
                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    // quick marks a permanent denial, which opens the system permission page for
                    // the denied entries; any other denial only shows a toast.
                    if (quick) {
                        MyToast.makeText(LiveListActivity.this, "被永久拒绝授权，请手动授予权限");
                        PermissionsRequest.startPermissionActivity(LiveListActivity.this, denied);
                    } else {
                        MyToast.makeText(LiveListActivity.this, "获取权限失败");}}});
        }else {
            PermissionsRequest.with(this)
                    .permission(permission1, permission2,permission3).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (isAll) {viewSaveToImage(view);
                    }else {
                        MyToast.makeText(LiveListActivity.this, "获取部分权限成功，但部分权限未正常授予");}}
                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    if (quick) {
                        MyToast.makeText(LiveListActivity.this, "被永久拒绝授权，请手动授予权限");
                        PermissionsRequest.startPermissionActivity(LiveListActivity.this, denied);
                    } else {
                        MyToast.makeText(LiveListActivity.this, "获取权限失败");}}});
        }
    }
    /**
     * Turns on a high-quality drawing cache with a white background, renders the view through
     * loadBitmapFromView, writes the result with saveBitmap and then drops the cache.
     */
    private void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap=loadBitmapFromView(view);
        saveBitmap(this,bitmap);
        view.destroyDrawingCache();
    }
    /**
     * Writes the bitmap as a PNG into the app's external Pictures directory, named with the
     * current millisecond count plus code.png. It then adds the image to the system gallery and
     * asks the media scanner to index the file.
     */
    public void saveBitmap(Context context, Bitmap mBitmap) {
        String savePath;
        String filePath;
        String fileName = System.currentTimeMillis() + "code.png";
        savePath =context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();//创建为app文件 只能本app使用
        filePath = savePath + "/" + fileName;
        File file = new File(filePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(LiveListActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            // After an IOException nothing is inserted into the gallery and no scan is requested.
            return;
        }
        //插入到系统图库
        try {
            // insertImage stores the image in MediaStore with fileName as its title, and the file
            // in the app directory is left where it is.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Toast.makeText(LiveListActivity.this, "保存成功，请您到 相册/图库 中查看", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(LiveListActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // The scan broadcast is sent whatever the insert result was, unless the write had failed
        // with an IOException.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }
    /**
     * 获取bitmap
     */
    private Bitmap loadBitmapFromView(View v) {
        // Width and height come from the current layout, so the view must already be measured;
        // Bitmap.createBitmap rejects a zero width or height with IllegalArgumentException.
        int w = v.getWidth();
        int h = v.getHeight();
        // ARGB_8888 takes four bytes per pixel, so a 600x800 view needs 1,920,000 bytes.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.draw(c);
        return bmp;
    }
    //下载网络图片
    public Bitmap netToLoacalBitmap(String url) {
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            // The body is copied through a 1024-byte buffered stream into memory, so the full byte
            // array can be decoded in one call.
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            out.flush();
            final byte[] data = dataStream.toByteArray();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed in finally, each in its own try, so a failed close of one
            // does not skip the other.
            if (in != null) {
                try { in.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (out != null) {
                try { out.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
    }
    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream, writing only the bytes
     * actually read in each round.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
    /**
     * Encodes bmp as PNG bytes. When needRecycle is true the bitmap is recycled after encoding, so
     * the caller must not use it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so result is already complete at this
            // point.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Id for a WeChat request that differs for each millisecond: the name followed by the current
     * millisecond count, for example "img" then that count, or the count alone when name is null.
     */
    private String buildTransaction(String name) {
        return (name == null) ? String.valueOf(System.currentTimeMillis()) : name + System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page=1;
        getHomeLiveDetail();
        getLiveBanner();
        getBeforeLiveList();
    }

    /**
     * Requests the current page of past sessions and merges it into mList. Both the refresh and
     * the load-more indicators are finished on any response, so whichever gesture started the call
     * stops spinning.
     */
    private void getBeforeLiveList() {
        ApiUtil.getHomeApi().getBeforeLiveList(MyApp.Token,String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The clear waits for the response, so the old list stays on screen during a
                // refresh; it happens even when the response code is an error.
                if (page==1){
                    mList.clear();
                }
                if (JSONUtils.getCode(response)==200){
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)){
                        try {
                            // total is the server's full record count. It is compared with the
                            // accumulated list size to decide whether more pages exist.
                            int total=new JSONObject(dataStr).getInt("total");
                            JSONArray jsonArray=new JSONObject(dataStr).getJSONArray("records");
                            if (jsonArray.length()>0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    BeforeLiveBean mBeforeLiveBean = new Gson().fromJson(jsonArray.getString(i),BeforeLiveBean.class);
                                    mList.add(mBeforeLiveBean);
                                }
                            }
                            // Example: with total 25 and mList grown to 20, load-more stays on;
                            // once a later page brings it to 25 or more, setNoMoreData(true) stops
                            // further loading.
                            if (mList.size() == total) {
                                //设置true后，不触发加载更多了
                                refreshLayout.setNoMoreData(true);
                            }else {
                                if (mList.size()>total){
                                    //设置true后，不触发加载更多了
                                    refreshLayout.setNoMoreData(true);
                                }else {
                                    refreshLayout.setNoMoreData(false);}}
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                } else {
                    // A 401 response shows nothing here; any other code besides 200 shows the
                    // server's message.
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
                // Runs for every response, error codes included, so the list view always matches
                // mList after a clear.
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // never drops below 1.
                if (page > 1) {
                    page -= 1;
                }
            }
        });
    }

    /**
     * Clears mBannerList on any response and, for code 200, refills it from the JSON array before
     * initBanner rebinds the pager. A network failure leaves the list untouched.
     */
    private void getLiveBanner() {
        ApiUtil.getHomeApi().getLiveBanner(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mBannerList.clear();
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        try {
                            // The data string must be a JSON array; each element is mapped to
                            // LiveBannerBean with Gson.
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    LiveBannerBean mBanner = new Gson().fromJson(jsonArray.getString(i), LiveBannerBean.class);
                                    mBannerList.add(mBanner);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    initBanner();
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
     * Binds the banner list to the pager, starts the three-second auto-advance and attaches the
     * item click and page change handlers. The adapter is built once and afterwards only notified,
     * since it shares mBannerList.
     */
    private void initBanner() {
        if (mLiveBannerAdapter==null){
            mLiveBannerAdapter=new LiveBannerAdapter(mBannerList,this);
        }else {
            mLiveBannerAdapter.notifyDataSetChanged();
        }
        vp_view.setAdapter(mLiveBannerAdapter);
        // Three seconds later this thread posts what 0 to handler, which moves the pager to page 1
        // on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(3000);
                    Message msg = new Message();
                    msg.what = 0;
                    //通知UI界面更新
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        if (mLiveBannerAdapter!=null){
            // The click listener is replaced on every call. It reads mBannerList at tap time, so
            // it sees the latest banners.
            mLiveBannerAdapter.setOnItemClick(new LiveBannerAdapter.OnClickView() {
                @Override
                public void onItemClick(int position) {
                    if (TokenUtil.isToken()) {
                        // For status "0", booking "1" opens the preview detail and booking "2"
                        // books, but only when no booking request is pending. Other booking values
                        // do nothing; status "1" and "2" open the live and playback screens.
                        if (mBannerList.get(position).getStatus().equals("0")) {
                            if (mBannerList.get(position).getBooking().equals("1")){
                                //已预约
                                startActivity(new Intent(LiveListActivity.this, LiveBroadcastPreviewDetailActivity.class).putExtra("id",mBannerList.get(position).getId()));
                            }else if (mBannerList.get(position).getBooking().equals("2")){
                                //立即预约
                                if (check){
                                    check=false;
                                    getBooking(mBannerList.get(position).getId());
                                }
                            }
                        }else if (mBannerList.get(position).getStatus().equals("1")){
                            //直播中
                            startActivity(new Intent(LiveListActivity.this, LiveDetailActivity.class).putExtra("id",mBannerList.get(position).getId()));
                        }else if (mBannerList.get(position).getStatus().equals("2")){
                            //直播回放
                            startActivity(new Intent(LiveListActivity.this, LivePlaybackActivity.class).putExtra("id",mBannerList.get(position).getId()));
                        }
                    }else {
                        startActivity(new Intent(LiveListActivity.this, LoginActivity.class));
                    }
                }
            });
        }
        // pageListenerAdded keeps this to one listener even though initBanner runs on every
        // successful banner response.
        if (!pageListenerAdded) vp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Returning to the first page schedules another move to page 1 after three
                // seconds, so the pager keeps returning to its second page; other pages schedule
                // nothing.
                if (position==0){
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                sleep(3000);
                                Message msg = new Message();
                                msg.what = 0;
                                //通知UI界面更新
                                handler.sendMessage(msg);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pageListenerAdded = true;
    }

    private boolean pageListenerAdded;
    private LiveDetailsBean liveDetailsBean;
    //获取直播正在直播和即将开播数据
    private void getHomeLiveDetail() {
        // Fills the header card. A parsed bean shows rl_live and fills it through setLiveDetails,
        // a null parse hides it, and an empty data string leaves the card as it was.
        ApiUtil.getHomeApi().getHomeLiveDetail(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response)==200){
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)){
                        // Kept in a field because setOnClick reads its status, booking and id when
                        // the card image or its button is tapped.
                        liveDetailsBean = new Gson().fromJson(dataStr, LiveDetailsBean.class);
                        if (liveDetailsBean!=null){
                            rl_live.setVisibility(View.VISIBLE);
                            setLiveDetails(liveDetailsBean);
                        }else {
                            rl_live.setVisibility(View.GONE);
                        }
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                }else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
    /**
     * Button label rules: status "0" with booking "1" shows 已预约, status "0" with any other or
     * empty booking shows 立即预约, and any other status shows 进入直播.
     */
    private void setLiveDetails(LiveDetailsBean liveDetailsBean) {
        //获取数据刷新界面
        GlideUtil.getInstance().loadImage(iv_image1,liveDetailsBean.getImgUrl());
        tv_live_title.setText(liveDetailsBean.getTitle());
        tv_time.setText("开播时间："+liveDetailsBean.getStartTime());
        // Status is compared with equals directly, so it must be non-null here, while booking is
        // checked for emptiness first.
        if (liveDetailsBean.getStatus().equals("0")) {
            if (!StringUtil.isEmpty(liveDetailsBean.getBooking())){
                if (liveDetailsBean.getBooking().equals("1")){
                    //已预约
                    tv_make.setText("已预约");
                }else {
                    tv_make.setText("立即预约");
                }
            }else {
                tv_make.setText("立即预约");
            }
        }else {
            tv_make.setText("进入直播");
        }
    }

    /**
     * Butter Knife routes clicks on the back arrow, the header button and the header image here,
     * after the shared ClickUtils gate.
     */
    @OnClick({R.id.iv_back,R.id.tv_make,R.id.iv_image1})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_image1:
                if (TokenUtil.isToken()) {
                    // The image tap opens the preview for status "0" and the live detail screen
                    // for every other status, including "2".
                    if (liveDetailsBean.getStatus().equals("0")){
                        startActivity(new Intent(LiveListActivity.this, LiveBroadcastPreviewDetailActivity.class).putExtra("id",liveDetailsBean.getId()));
                    }else {
                        startActivity(new Intent(LiveListActivity.this,LiveDetailActivity.class).putExtra("id",liveDetailsBean.getId()));
                    }
                }else {
                    startActivity(new Intent(LiveListActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_make:
                if (TokenUtil.isToken()) {
                    // The button follows the same rules as a banner tap and reads liveDetailsBean
                    // from the last header response; booking values other than "1" and "2" do
                    // nothing.
                    if (liveDetailsBean.getStatus().equals("0")){
                        //即将开播
                        if ("1".equals(liveDetailsBean.getBooking())){
                            //已预约
                            startActivity(new Intent(LiveListActivity.this, LiveBroadcastPreviewDetailActivity.class).putExtra("id",liveDetailsBean.getId()));
                        }else if ("2".equals(liveDetailsBean.getBooking())){
                            //立即预约
                            if (check){
                                check=false;
                                getBooking(liveDetailsBean.getId());
                            }
                        }
                    }else if (liveDetailsBean.getStatus().equals("1")){
                        //直播中
                        startActivity(new Intent(LiveListActivity.this,LiveDetailActivity.class).putExtra("id",liveDetailsBean.getId()));
                    }else if (liveDetailsBean.getStatus().equals("2")){
                        //回放
                        startActivity(new Intent(LiveListActivity.this,LivePlaybackActivity.class).putExtra("id",liveDetailsBean.getId()));
                    }
                }else {
                    startActivity(new Intent(LiveListActivity.this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Sends a booking toggle for one session id. Both callbacks first reset check so the next
     * booking tap is accepted, and a response also finishes the refresh indicators.
     */
    private void getBooking(String id) {
        ApiUtil.getHomeApi().getBooking(MyApp.Token,id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                check=true;
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (JSONUtils.getCode(response)==200){

                    String dataStr = JSONUtils.getDataStr(response);
                    // On success both the header and the banners are reloaded so their booking
                    // labels match the server. Then the result dialog opens: data "true" means a
                    // new booking, and anything else a cancellation.
                    if (!StringUtil.isEmpty(dataStr)){
                        //刷新正在直播和即将直播
                        getHomeLiveDetail();
                        //获取直播预告数据
                        getLiveBanner();
                        if (dataStr.equals("true")){
                            //预约成功
                            dialog("1");
                        }else {
                            //取消预约成功
                            dialog("2");
                        }
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                }else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                check=true;
            }
        });

    }

    /**
     * Shows the booking result, or asks for notifications instead when they are off for the app. A
     * result of "1" shows the extra tv_text line; any other value hides it.
     */
    private void dialog(String result) {
        if (!NoticePermissionUtil.areNotificationsEnabled(this)){
            authorityDialog();
        }else {
            AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.CustomAlertDialogBackground);
            View v = View.inflate(this, R.layout.dialog_13, null);
            builder.setView(v);
            dialog = builder.create();
            TextView tv_comment=v.findViewById(R.id.tv_comment);
            tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                }
            });
            TextView tv_text=v.findViewById(R.id.tv_text);
            if (result.equals("1")){
                tv_text.setVisibility(View.VISIBLE);
            }else {
                tv_text.setVisibility(View.GONE);
            }
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(100, 0, 100, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            NavigationBarUtil.focusNotAle(dialog.getWindow());
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialog.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
        }
    }

    /**
     * Asks the user to turn on notifications. The confirm button opens the app's notification
     * settings and falls back to the app details screen if that launch throws.
     */
    private void authorityDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.CustomAlertDialogBackground);
        View v = View.inflate(this, R.layout.dialog_26, null);
        builder.setView(v);
        dialog = builder.create();
        v.findViewById(R.id.tv_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
        });
        v.findViewById(R.id.tv_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                try {
                    //跳转到通知设置页面
                    Intent localIntent = new Intent();
                    // Both the platform extra keys and the app_package/app_uid pair are set, so
                    // the settings screen can find the package under either naming.
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    localIntent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                    localIntent.putExtra("app_package", getPackageName());
                    localIntent.putExtra("app_uid", getApplicationInfo().uid);
                    startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    //出现异常则跳转到应用设置界面
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_list;
    }
}
