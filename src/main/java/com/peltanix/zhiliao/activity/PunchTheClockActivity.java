/*
 * Shows the check-in screen after a training session and lets the user save or share a picture of
 * it. initViews reads the TrainingClockBean passed in the intent, sets the bottom buttons from its
 * all-success flag, then starts an asynchronous patient-list request. setData fills the texts,
 * stars and a random encouragement line, and it runs only once that reply arrives and a patient
 * with default flag "1" is found. The share button opens a dialog whose card view is drawn into a
 * Bitmap. That picture is either written as a PNG and added to the gallery, or sent to WeChat as
 * an image with a 150x150 thumbnail.
 */
package com.peltanix.zhiliao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.bean.TrainingClockBean;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description: 打卡页面
 */

public class PunchTheClockActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_successNum)
    TextView tv_successNum;
    @BindView(R.id.tv_preparation)
    TextView tv_preparation;
    @BindView(R.id.tv_videoLength)
    TextView tv_videoLength;
    @BindView(R.id.tv_mainPoints)
    TextView tv_mainPoints;
    @BindView(R.id.tv_str)
    TextView tv_str;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_home)
    TextView tv_home;
    @BindView(R.id.iv_xing1)
    ImageView iv_xing1;
    @BindView(R.id.iv_xing2)
    ImageView iv_xing2;
    @BindView(R.id.iv_xing3)
    ImageView iv_xing3;
    @BindView(R.id.iv_xing4)
    ImageView iv_xing4;
    @BindView(R.id.iv_xing5)
    ImageView iv_xing5;
    /**
     * Comes from the intent extra "data" in initViews and is read by every later step, so it must
     * be set before any click or callback uses it.
     */
    private TrainingClockBean mTrainingClockBean;
    /**
     * Filled in initViews in display order, so index i is the (i+1)-th star; setData makes the
     * first difficulty-count entries visible.
     */
    private List<ImageView> mXingList = new ArrayList<>();
    /**
     * Cleared and refilled on each successful patient-list reply, with one bean per element of the
     * returned data array.
     */
    private List<SelectAllBean> mSelectAllList = new ArrayList<>();
    /**
     * Chosen in the patient-list callback as the entry whose default flag is "1"; setData reads
     * its name, so setData must not run before this is set.
     */
    private SelectAllBean mSelectAllBean;
    /**
     * Pool of 25 encouragement lines; setData shows one of them, picked by the clock.
     */
    private String[] Str = {
            "每一个成功者都有一个开始，勇于开始，才能找到成功的路！",
            "古之立大事者，不惟有超世之才，亦必有坚韧不拔之志！",
            "很多失败不是由于才能有限，而是由于没有坚持到底！",
            "你永远是最棒的，一定能行！",
            "你是最棒的孩子！",
            "你瞧，通过努力，你在改变，离成功不远了，祝贺你！",
            "努力从今天开始，成功从“零”开始！",
            "你已经很努力了，别急，自信点！",
            "阳光总在风雨后，没经历挫折的风雨，怎能看到成功的彩虹。",
            "你一定是个人生的强者！",
            "小鸟只有展翅才能飞翔，孩子多动脑的同时还要多动手。",
            "有耐心才能做好任何事情！",
            "靠着你的勤奋，就会站在成功的金顶，傲然挺立。",
            "进步很大，希望你更上一层楼。",
            "你要悄悄努力，惊艳所有人。",
            "继续努力，相信自己，你会做的更好！",
            "希望你抓住每一个机会，永不放弃成功的希望！",
            "人生在勤，不索而获。",
            "坚持，是迈向成功的第一步！",
            "含泪播种的人一定能含笑收获。",
            "骏马是跑出来的，强者是练出来的！",
            "平凡的脚步也可以走完伟大的征程。",
            "每一次努力坚持的背后，必有加倍的赏赐。",
            "积极向上，愿你心向阳光。",
            "学者有自立之志，当拔出流俗，不可泛泛与世浮沉！"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_punch_theclock;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("打卡");
        // The caller must put a TrainingClockBean under "data"; the cast and the isAllSuccess call
        // below depend on it being present.
        mTrainingClockBean = (TrainingClockBean) getIntent().getSerializableExtra("data");
        if (mTrainingClockBean.isAllSuccess()) {//当已满训练要求时显示记录下今日宝宝的训练心得和回到首页按钮
            tv_comment.setText("记录下今日宝宝的训练心得");
            tv_home.setVisibility(View.VISIBLE);
        } else {//当未满训练要求时显示开始下一个训练按钮
            tv_comment.setText("开始下一个训练");
            tv_home.setVisibility(View.GONE);
        }
        // Clearing first keeps the list at exactly five stars if initViews runs again on the same
        // instance.
        mXingList.clear();
        mXingList.add(iv_xing1);
        mXingList.add(iv_xing2);
        mXingList.add(iv_xing3);
        mXingList.add(iv_xing4);
        mXingList.add(iv_xing5);
        // The request is asynchronous, so the stars and texts filled by setData appear only after
        // the server replies; until then the layout shows its own defaults.
        getSelectAll();
    }

    private void getSelectAll() {
        Call<JsonObject> call = ApiUtil.getUserApi().getSelectAll(MyApp.Token);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only code 200 parses the list; any other code except 401 shows the server
                // message as a toast, and 401 is silent.
                if (JSONUtils.getCode(response) == 200) {
                    mSelectAllList.clear();
                    // 获取返回根节点的data数组
                    String data = JSONUtils.getDataStr(response);
                    // An empty data string or an empty array leaves the list empty, so no patient
                    // is chosen and setData is not called.
                    if (!StringUtil.isEmpty(data)) {
                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String jsonStr = jsonArray.getString(i);
                                    // Json解析方法：Gson的fromJson方法将一个json字符串转为一个对象
                                    // 两个参数分别是：json字符串和要转成的对象类
                                    SelectAllBean userBean = new Gson().fromJson(jsonStr, SelectAllBean.class);
                                    mSelectAllList.add(userBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mSelectAllList != null && mSelectAllList.size() > 0) {
                        // The loop does not stop at the first match, so setData runs once per
                        // patient flagged "1" and the last one found decides the name shown.
                        for (int i = 0; i < mSelectAllList.size(); i++) {
                            if (mSelectAllList.get(i).getDefPatient().equals("1")) {
                                mSelectAllBean = mSelectAllList.get(i);
                                setData();
                            }
                        }
                    }
                } else if (JSONUtils.getCode(response) != 401) {// 401（账号过期）时不提示
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            // A network failure is ignored: no toast is shown and setData never runs, so the
            // screen keeps its layout defaults.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private void setData() {
        // Builds the line from the chosen patient's name and the success count from the intent
        // bean, for example name A and count 3 give "恭喜A第3次完成训练".
        tv_successNum.setText("恭喜" + mSelectAllBean.getPatientName() + "第" + mTrainingClockBean.getSuccessNum() + "次完成训练");
        tv_preparation.setText(mTrainingClockBean.getPreparation());
        if (!StringUtil.isEmpty(mTrainingClockBean.getVideoLength())) {
            // The video length is stored as a string; it is parsed to a long and formatted by
            // TimeUtil, and it is skipped when empty so nothing is parsed.
            tv_videoLength.setText(TimeUtil.timeConversion2(Long.valueOf(mTrainingClockBean.getVideoLength())));
        }
        // The star count defaults to zero, so an empty difficulty string shows no stars;
        // difficulty "3" makes iv_xing1 to iv_xing3 visible.
        int a = 0;
        if (!StringUtil.isEmpty(mTrainingClockBean.getDifficulty())) {
            a = Integer.valueOf(mTrainingClockBean.getDifficulty());
        }
        for (int i = 0; i < a; i++) {
            mXingList.get(i).setVisibility(View.VISIBLE);
        }
        tv_mainPoints.setText(mTrainingClockBean.getMainPoints());
        // The index is the current millisecond count modulo the number of lines, so any line can be
        // picked, varying from one call to the next.
        tv_str.setText(Str[(int) (System.currentTimeMillis() % Str.length)]);
    }

    @OnClick({R.id.iv_share, R.id.iv_back, R.id.tv_comment, R.id.tv_home})
    public void setOnClick(View view) {
        // The handler goes on only when isClickAllowed() returns true. Any other click is
        // dropped here.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        // Back closes this screen, and share opens a fresh dialog each time it is pressed.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                dialogShare();
                break;
            case R.id.tv_comment:
                // When training is complete, the posting screen opens on top with the course
                // object and this screen stays in the back stack.
                if (mTrainingClockBean.isAllSuccess()) {
                    Intent intent = new Intent(PunchTheClockActivity.this, PostingActivity.class);
                    intent.putExtra("courseVO", mTrainingClockBean.getCourseVO());
                    startActivity(intent);
                } else {
                    // Otherwise the calendar details screen opens for this training with type "1",
                    // and this screen finishes so Back does not return to it.
                    Intent intent = new Intent(PunchTheClockActivity.this, TrainingCalendarDetailsActivity.class);
                    intent.putExtra("id", mTrainingClockBean.getUserTrainingId());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_home:
                // Opens the main screen and finishes this one.
                startActivity(new Intent(PunchTheClockActivity.this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Holds the most recently built share dialog so the save-free buttons and cancel can dismiss
     * it; each dialogShare call replaces it.
     */
    private AlertDialog dialog1;

    /**
     * Builds the share dialog from scratch on every call, fills the card with the same data
     * setData uses plus the global patient name, and wires four actions: save to gallery, send to
     * a chat, post to the timeline, and cancel. Saving leaves the dialog open, while both WeChat
     * actions and cancel dismiss it.
     */
    private void dialogShare() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view = View.inflate(this, R.layout.dialog_15, null);
        builder.setView(view);
        dialog1 = builder.create();
        TextView tv_nick_name = view.findViewById(R.id.tv_nick_name);
        TextView tv_dialog_name = view.findViewById(R.id.tv_dialog_name);
        TextView tv_dialog_time = view.findViewById(R.id.tv_dialog_time);
        ImageView iv_dialog_xing1 = view.findViewById(R.id.iv_dialog_xing1);
        ImageView iv_dialog_xing2 = view.findViewById(R.id.iv_dialog_xing2);
        ImageView iv_dialog_xing3 = view.findViewById(R.id.iv_dialog_xing3);
        ImageView iv_dialog_xing4 = view.findViewById(R.id.iv_dialog_xing4);
        ImageView iv_dialog_xing5 = view.findViewById(R.id.iv_dialog_xing5);
        TextView tv_dialog_text = view.findViewById(R.id.tv_dialog_text);
        TextView tv_kecheng = view.findViewById(R.id.tv_kecheng);
        LinearLayout ll_dialog_view = view.findViewById(R.id.ll_dialog_view);
        List<ImageView> xingList = new ArrayList<>();
        xingList.add(iv_dialog_xing1);
        xingList.add(iv_dialog_xing2);
        xingList.add(iv_dialog_xing3);
        xingList.add(iv_dialog_xing4);
        xingList.add(iv_dialog_xing5);
        tv_nick_name.setText(MyApp.PATIENT_NAME);
        // The card's offer line quotes the training name, so a name T gives 免费送您"T".
        tv_kecheng.setText("免费送您\"" + mTrainingClockBean.getTrainingName() + "\"");
        tv_dialog_name.setText(mTrainingClockBean.getTrainingName());
        if (!StringUtil.isEmpty(mTrainingClockBean.getVideoLength())) {
            tv_dialog_time.setText(TimeUtil.timeConversion2(Long.valueOf(mTrainingClockBean.getVideoLength())));
        }
        int a = 0;
        if (!StringUtil.isEmpty(mTrainingClockBean.getDifficulty())) {
            a = Integer.valueOf(mTrainingClockBean.getDifficulty());
        }
        // Same star rule as setData, applied to the dialog's own five star views.
        for (int i = 0; i < a; i++) {
            xingList.get(i).setVisibility(View.VISIBLE);
        }
        tv_dialog_text.setText(mTrainingClockBean.getMainPoints());
        LinearLayout ll_save = view.findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures only ll_dialog_view, the card area, rather than the whole dialog with
                // its buttons.
                viewSaveToImage(ll_dialog_view);
            }
        });
        LinearLayout ll_wx1 = view.findViewById(R.id.ll_wx1);
        ll_wx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建一个Image对象
                WXImageObject imgObj = new WXImageObject(viewSaveToImage2(ll_dialog_view));

                WXMediaMessage msg = new WXMediaMessage();
                // 将Image对象放进Message中
                msg.mediaObject = imgObj;
                // 处理缩略图并设置给Message
                Bitmap thumbBmp = Bitmap.createScaledBitmap(viewSaveToImage2(ll_dialog_view), 150, 150, true);
                viewSaveToImage2(ll_dialog_view).recycle();
                // The thumbnail is turned into PNG bytes and then recycled by bmpToByteArray,
                // since needRecycle is true.
                msg.thumbData = bmpToByteArray(thumbBmp, true);

                // 构造一个请求
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Gives each request a unique tag made of "img" followed by the current
                // millisecond count.
                req.transaction = buildTransaction("img");
                req.message = msg;
                // 分享到微信会话
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // 调用api接口，发送数据到微信
                MyApp.wxApi.sendReq(req);
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
        LinearLayout ll_wx2 = view.findViewById(R.id.ll_wx2);
        ll_wx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建一个Image对象
                WXImageObject imgObj = new WXImageObject(viewSaveToImage2(ll_dialog_view));

                WXMediaMessage msg = new WXMediaMessage();
                // 将Image对象放进Message中
                msg.mediaObject = imgObj;
                // 处理缩略图并设置给Message
                Bitmap thumbBmp = Bitmap.createScaledBitmap(viewSaveToImage2(ll_dialog_view), 150, 150, true);
                viewSaveToImage2(ll_dialog_view).recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);

                // 构造一个请求
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                // 分享到朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // 调用api接口，发送数据到微信
                MyApp.wxApi.sendReq(req);
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
        TextView tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
        Window dialogWindow = dialog1.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(30, 0, 30, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //显示dialog前加上
        NavigationBarUtil.focusNotAle(dialog1.getWindow());
        dialog1.show();
        // Width and height are set again after show because an AlertDialog's window size is
        // applied during show, and a size set earlier can be overridden.
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog1.getWindow());
        //显示dialog后执行，注意要在show之后调用
        NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());
    }

    /**
     * Captures the view into a Bitmap and saves it; the picture comes from loadBitmapFromView
     * drawing the view on a fresh canvas, and the drawing cache is released afterwards.
     */
    private void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = loadBitmapFromView(view);
        saveBitmap(PunchTheClockActivity.this, bitmap);
        view.destroyDrawingCache();
    }

    /**
     * 将Bitmap图片保存到应用的图片目录，并插入系统相册
     *
     * @param bitmap 需要保存的Bitmap图片
     */
    public void saveBitmap(Context context, Bitmap bitmap) {

        Long tsLong = System.currentTimeMillis();
        String ts = tsLong.toString();
        // The file name uses the current millisecond count so repeated saves do not overwrite each
        // other, for example a count of 1234 gives "1234code.png".
        String fileName = ts + "code.png";
        // 声明文件对象
        File file = null;
        // 声明输出流
        FileOutputStream outStream = null;

        // This is the app's own external Pictures directory, so the PNG is written there first and
        // copied into the gallery in the next step.
        File appDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        file = new File(appDir.getPath() + "/" + fileName);

        try {
            // 获得输出流
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // This copies the PNG into the system gallery. If the file could not be created, it
            // is missing, so this throws FileNotFoundException and the failure toast is shown.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Toast.makeText(this, "保存成功，请您到 相册/图库 中查看", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // 通知图库更新
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(file.getPath()));
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Draws the view at its current laid-out size onto a white ARGB_8888 canvas, so transparent
     * parts come out white; the view must already have a non-zero width and height, or
     * createBitmap throws.
     */
    private Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        view.draw(c);
        return bmp;
    }

    /**
     * Same capture as viewSaveToImage but returns the Bitmap to the caller instead of saving it,
     * so each call gives a new bitmap.
     */
    private Bitmap viewSaveToImage2(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = loadBitmapFromView(view);
        return bitmap;
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count; otherwise the type is put in front, as in
        // "img" followed by the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Compresses the bitmap to PNG in memory; the quality value of 100 has no effect for PNG,
     * which is lossless. Recycling happens after compression, so the bytes are already captured,
     * and the caller must not use the bitmap again when needRecycle is true.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = new byte[0];

        result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds using integer division; for
     * example 3725 gives d=0, h=1, m=2, s=5.
     */
    public void addTime(int time, TextView tv) {
        int d, h, m, s;
        d = time / 60 / 60 / 24;
        h = (time - d * 24 * 60 * 60) / 60 / 60;
        m = (time - d * 24 * 60 * 60 - h * 60 * 60) / 60;
        s = time - d * 24 * 60 * 60 - h * 60 * 60 - m * 60;
        setTime(d, h, m, s, tv);
    }

    /**
     * Zero-pads each field below 10 to two digits, so 1, 2 and 5 are shown as "训练时长：01:02:05"; the
     * day value is received but does not appear in the text.
     */
    private void setTime(int day, int hour, int minute, int second, TextView tv) {
        String setHour = "";
        String setMinute = "";
        String setSecond = "";
        if (hour < 10) {
            setHour = "0" + hour;
        } else {
            setHour = "" + hour;
        }
        if (minute < 10) {
            setMinute = "0" + minute;
        } else {
            setMinute = "" + minute;
        }
        if (second < 10) {
            setSecond = "0" + second;
        } else {
            setSecond = "" + second;
        }
        tv.setText("训练时长：" + setHour + ":" + setMinute + ":" + setSecond);
    }
}
