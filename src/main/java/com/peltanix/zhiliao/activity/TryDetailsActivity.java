/*
 * Shows one training item: a video box sized to 16:9, difficulty stars, text sections, a favourite
 * toggle, a share card and a list of recommended courses. initViews reads the intent extras, picks
 * a button bar from intervalDay, and enqueues two independent requests. getRecommend refills mList
 * for the adapter, and getTrainingDetail stores trainingDetailBean and hands off to setDetails,
 * which fills the views and starts the video once. Favouriting posts the training id and then
 * re-fetches the detail, so the icons follow the server's state. The share dialog renders its card
 * view to a bitmap, which is either saved to the gallery or sent as an image message through
 * MyApp.wxApi.
 */
package com.peltanix.zhiliao.activity;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.RecommendBean;
import com.peltanix.zhiliao.bean.TrainDetailsBean;
import com.peltanix.zhiliao.bean.TrainingDetailBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.view.ParentRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Screen state lives in fields: the intent extras, the last fetched TrainingDetailBean and the
 * recommendation list. The Retrofit callbacks and the click handlers all read and write these
 * fields on the main thread.
 */
public class TryDetailsActivity extends BaseAc {

    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;
    @BindView(R.id.video_layout)
    View mVideoLayout;
    @BindView(R.id.videoView)
    UniversalVideoView mVideoView;
    @BindView(R.id.tv_trainingName)
    TextView tv_trainingName;
    @BindView(R.id.ll_button)
    LinearLayout ll_button;
    @BindView(R.id.ll_top_button)
    LinearLayout ll_top_button;
    /**
     * The five star icons are collected into mXingList in initViews, so a difficulty number can
     * switch on the first N of them by index.
     */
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
    @BindView(R.id.tv_preparation)
    TextView tv_preparation;
    @BindView(R.id.tv_introduce)
    TextView tv_introduce;
    @BindView(R.id.tv_main_points)
    TextView tv_main_points;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rv_data)
    ParentRecyclerView rv_data;
    @BindView(R.id.iv_collection)
    ImageView iv_collection;
    @BindView(R.id.iv_isCollection2)
    ImageView iv_isCollection2;
    @BindView(R.id.sc_view)
    ScrollView sc_view;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private CommonRecyclerViewAdapter<RecommendBean> mAdapter;
    /**
     * The adapter holds this list by reference. getRecommend clears and refills this same instance
     * and then notifies the adapter, so the field must keep pointing at one list rather than being
     * replaced.
     */
    private List<RecommendBean> mList = new ArrayList<>();
    /**
     * Training id from the intent. It is used to fetch the detail and is sent as trainingId in
     * both favourite requests.
     */
    private String id;
    /**
     * Only forwarded to the payment screen, together with mTrainDetailsBean.
     */
    private String courseId;
    /**
     * Chooses the visible button bar: an empty value or "1" shows ll_button, and any other value
     * shows ll_top_button.
     */
    private String intervalDay;
    /**
     * Null until the first successful detail response. Share and favourite clicks do nothing while
     * it is null.
     */
    private TrainingDetailBean trainingDetailBean;
    private List<ImageView> mXingList = new ArrayList<>();
    private AlertDialog dialog1;
    /**
     * Height of the video box in pixels. It is computed once the box has been laid out and reused
     * to restore the box after fullscreen.
     */
    private int cachedHeight;
    private TrainDetailsBean mTrainDetailsBean;
    /**
     * Set on the first setDetails call so that later refreshes, such as the one after a favourite
     * toggle, do not reload or restart the video.
     */
    private boolean videoSet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_try_details;
    }

    @Override
    public void initViews() {
        super.initViews();
        Log.e("initViews", "11111111111111111111");
        id = getIntent().getStringExtra("id");
        courseId = getIntent().getStringExtra("courseId");
        intervalDay = getIntent().getStringExtra("intervalDay");
        mTrainDetailsBean = (TrainDetailsBean) getIntent().getSerializableExtra("trainDetailsBean");
        // An empty intervalDay is handled the same as "1".
        if (StringUtil.isEmpty(intervalDay)) {
            ll_button.setVisibility(View.VISIBLE);
            ll_top_button.setVisibility(View.GONE);
        } else {
            if (intervalDay.equals("1")) {
                ll_button.setVisibility(View.VISIBLE);
                ll_top_button.setVisibility(View.GONE);
            } else {
                ll_button.setVisibility(View.GONE);
                ll_top_button.setVisibility(View.VISIBLE);
            }
        }

        // Cleared first so a repeated initViews does not append the stars twice. The order matters
        // because index i maps to star i+1.
        mXingList.clear();
        mXingList.add(iv_xing1);
        mXingList.add(iv_xing2);
        mXingList.add(iv_xing3);
        mXingList.add(iv_xing4);
        mXingList.add(iv_xing5);
        // The adapter must exist before getRecommend's response calls notifyDataSetChanged on it.
        initRecyclerView();
        getRecommend();
        // Both requests are only enqueued here and return at once. Their results arrive later in
        // the callbacks, in either order.
        getTrainingDetail();
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener closes the screen without going through the ClickUtils gate.
                Log.e("findViewById", "11111111111111111111");
                finish();
            }
        });
        // All stars are hidden first, and the loop below then shows one star per difficulty point.
        for (int i = 0; i < mXingList.size(); i++) {
            mXingList.get(i).setVisibility(View.GONE);
        }
        // trainingDetailBean is normally still null at this point because the detail request has
        // only been enqueued. In that case value stays 0, and setDetails shows the stars later.
        int value = 0;
        if (trainingDetailBean != null && !StringUtil.isEmpty(trainingDetailBean.getDifficulty())) {
            // Difficulty is a numeric string expected to be between 0 and 5. For example, "3"
            // turns on iv_xing1 through iv_xing3.
            value = Integer.valueOf(trainingDetailBean.getDifficulty());
        }

        for (int i = 0; i < value; i++) {
            mXingList.get(i).setVisibility(View.VISIBLE);
        }
    }

    private void setVideoAreaSize(String VIDEO_URL) {
        // The work is posted so that it runs after layout, when getWidth returns the real width
        // instead of 0. The height and the video path are applied only then.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // 按 16:9 比例计算视频区域高度
                cachedHeight = (int) (width * 405f / 720f);
                // Example: a 1080 px wide box gives 1080 * 405 / 720 = 607.5, which is cast down
                // to 607 px; cachedHeight keeps this value for leaving fullscreen.
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The path is set inside the posted task, so it is applied after the box already
                // has its final size.
                mVideoView.setVideoPath(VIDEO_URL);
                mVideoView.requestFocus();
            }
        });
    }

    /**
     * Fetches the detail for id using the stored token. A 200 with a non-empty data string is
     * parsed with Gson and shown through setDetails. A 401 is passed over without a toast, any
     * other code shows the server message, and transport failures are ignored. This is also called
     * after each favourite change to refresh the icons.
     */
    private void getTrainingDetail() {
        ApiUtil.getHomeApi()
                .getTrainingDetail(MyApp.Token, id)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {
                            String strData = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(strData)) {
                                trainingDetailBean = new Gson().fromJson(strData, TrainingDetailBean.class);
                                if (trainingDetailBean != null) {
                                    setDetails();
                                }
                            }


                        } else if (JSONUtils.getCode(response) != 401) {
                            ToastUtil.showTextShort(JSONUtils.getMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }


    private void getRecommend() {
        // Loads recommended courses, passing the two string arguments as they stand. On 200 the
        // list is emptied first, so an empty or missing data string leaves an empty list. The
        // adapter is notified in either case.
        ApiUtil.getHomeApi()
                .getRecommend(MyApp.Token, "", "2")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {
                            mList.clear();
                            String strData = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(strData)) {
                                try {
                                    // Each array element is read back as a string and parsed on
                                    // its own. If a JSONException is thrown part-way, the items
                                    // already added stay in mList.
                                    JSONArray array = new JSONArray(strData);
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            RecommendBean recommendBean = new Gson().fromJson(array.getString(i), RecommendBean.class);
                                            mList.add(recommendBean);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mAdapter.notifyDataSetChanged();

                        } else if (JSONUtils.getCode(response) != 401) {
                            ToastUtil.showTextShort(JSONUtils.getMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }


    /**
     * Requires trainingDetailBean to be non-null, which getTrainingDetail checks before calling.
     * This method only switches stars on; hiding them is done in initViews.
     */
    private void setDetails() {
        int value = 0;
        if (!StringUtil.isEmpty(trainingDetailBean.getDifficulty())) {
            value = Integer.valueOf(trainingDetailBean.getDifficulty());
        }

        for (int i = 0; i < value; i++) {
            mXingList.get(i).setVisibility(View.VISIBLE);
        }
        tv_preparation.setText(trainingDetailBean.getPreparation());
        tv_introduce.setText(trainingDetailBean.getIntroduce());
        tv_main_points.setText(trainingDetailBean.getMainPoints());
        tv_tips.setText(trainingDetailBean.getTips());
        tv_trainingName.setText(trainingDetailBean.getTrainingName());
        if (!videoSet) {
            videoSet = true;
            setVideoAreaSize(trainingDetailBean.getTrainingVideo());
            mVideoView.setMediaController(mMediaController);
            mVideoView.start();
        }
        // The callback is set again each time setDetails runs. Only onScaleChange acts; the other
        // hooks are empty.
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onStart(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {

            }

            // Fullscreen gives the whole window to the video and hides the scroll view, both button
            // bars and back button. Leaving fullscreen restores cachedHeight, shows the scroll view
            // and back button, and shows the bar that suits intervalDay.
            @Override
            public void onScaleChange(boolean isFullscreen) {
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                    sc_view.setVisibility(View.GONE);
                    ll_button.setVisibility(View.GONE);
                    ll_top_button.setVisibility(View.GONE);
                    iv_back.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = cachedHeight;
                    mVideoLayout.setLayoutParams(layoutParams);
                    sc_view.setVisibility(View.VISIBLE);
                    ll_button.setVisibility(StringUtil.isEmpty(intervalDay) || intervalDay.equals("1") ? View.VISIBLE : View.GONE);
                    ll_top_button.setVisibility(StringUtil.isEmpty(intervalDay) || intervalDay.equals("1") ? View.GONE : View.VISIBLE);
                    iv_back.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {

            }
        });

        // Both favourite icons always show the same state: collection_1 when favourited,
        // collection_img otherwise.
        if (trainingDetailBean.isCollection()) {
            iv_collection.setImageResource(R.mipmap.collection_1);
            iv_isCollection2.setImageResource(R.mipmap.collection_1);
        } else {
            iv_collection.setImageResource(R.mipmap.collection_img);
            iv_isCollection2.setImageResource(R.mipmap.collection_img);
        }

    }

    private void initRecyclerView() {

        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<RecommendBean>(this, mList) {

            @Override
            public void convert(CommonRecyclerViewHolder holder, RecommendBean recommendBean, int position) {
                GlideUtil.getInstance().loadRoundImage((ImageView) holder.getView(R.id.iv_home_item_view1), recommendBean.getCourseBanner(), 5);
                holder.setText(R.id.tv_home_item_text1, recommendBean.getCourseName());
                // Labels are joined with commas and no trailing comma, so ["a","b","c"] becomes
                // "a,b,c". An empty list leaves the text empty.
                String stringBuilder = "";
                for (int i = 0; i < recommendBean.getLabels().size(); i++) {
                    if (i < recommendBean.getLabels().size() - 1) {
                        stringBuilder = stringBuilder + recommendBean.getLabels().get(i) + ",";
                    } else {
                        stringBuilder = stringBuilder + recommendBean.getLabels().get(i);
                    }
                }
                holder.setText(R.id.tv_labels, stringBuilder);
                // Both prices go through NumberUtils.getMoney, but only the crossed-out price gets
                // the ￥ prefix. A lesson time of 12 reads "共12课时".
                holder.setText(R.id.tv_coursePrice, NumberUtils.getMoney(recommendBean.getCoursePrice()));
                holder.setText(R.id.tv_crossedPrice, "￥" + NumberUtils.getMoney(recommendBean.getCrossedPrice()));
                holder.setText(R.id.tv_lessonTime, "共" + recommendBean.getLessonTime() + "课时");


            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_family_training;
            }
        };

        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the tapped course, passing its id as courseId. It
                // then finishes this screen so it does not stay underneath.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                startActivity(new Intent(TryDetailsActivity.this, TrainDetailsActivity.class).putExtra("courseId", mList.get(position).getId()));
                finish();
            }
        });
    }

    @OnClick({R.id.tv_more, R.id.tv_unlock, R.id.iv_back, R.id.iv_share, R.id.iv_share2, R.id.iv_collection, R.id.iv_isCollection2})
    public void setOnClick(View v) {
        // One handler serves all the bound buttons. A click is dropped whenever
        // ClickUtils.isClickAllowed returns false.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more:
                startActivity(new Intent(this, FamilyTrainingActivity.class));
                break;
            case R.id.tv_unlock:
                startActivity(new Intent(this, TrainPayActivity.class).putExtra("details", mTrainDetailsBean).putExtra("courseId", courseId));
                break;
            case R.id.iv_share2:
            case R.id.iv_share:
                if (trainingDetailBean == null) {
                    break;
                }
                dialogShare();
                break;
            case R.id.iv_collection:
            case R.id.iv_isCollection2:
                if (trainingDetailBean == null) {
                    break;
                }
                // The request is chosen from the current favourite state. On success the detail is
                // re-fetched rather than the icon being flipped locally, so a failed request
                // leaves the icon unchanged.
                if (trainingDetailBean.isCollection()) {
                    postCancelCollection();
                } else {
                    postCollectionTraining();
                }
                break;

        }
    }

    private void dialogShare() {
        // A new dialog is built on every call and kept in dialog1 so the cancel and share
        // listeners can dismiss it. The card shows the stored user's nickname, the training name,
        // the difficulty stars and the main points. ll_dialog_view is the part rendered to an
        // image.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.dialog_15, null);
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
        LinearLayout ll_dialog_view = view.findViewById(R.id.ll_dialog_view);
        List<ImageView> xingList = new ArrayList<>();
        xingList.add(iv_dialog_xing1);
        xingList.add(iv_dialog_xing2);
        xingList.add(iv_dialog_xing3);
        xingList.add(iv_dialog_xing4);
        xingList.add(iv_dialog_xing5);
        // Reads the user saved under SP_USER. The nickname line expects that user to be present.
        UserBean userBean = (UserBean) SPHelper.getObject(TryDetailsActivity.this, "SP_USER");
        tv_nick_name.setText(userBean.getNickname());
        tv_dialog_name.setText(trainingDetailBean.getTrainingName());
        int value = 0;
        if (!StringUtil.isEmpty(trainingDetailBean.getDifficulty())) {
            value = Integer.valueOf(trainingDetailBean.getDifficulty());
        }
        // Follows the same rule as the screen stars: difficulty "2" switches on the first two card
        // stars.
        for (int i = 0; i < value; i++) {
            xingList.get(i).setVisibility(View.VISIBLE);
        }
        tv_dialog_text.setText(trainingDetailBean.getMainPoints());
        ((LinearLayout) view.findViewById(R.id.ll_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Save renders the card and writes it to a file and to the gallery. The dialog
                // stays open afterwards.
                viewSaveToImage(ll_dialog_view);
            }
        });
        ((TextView) view.findViewById(R.id.tv_dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
        ((LinearLayout) view.findViewById(R.id.ll_wx1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the card to a single chat (WXSceneSession). The full-size render becomes
                // the image, and a 150x150 scaled copy becomes the thumbnail, which bmpToByteArray
                // compresses to PNG bytes and recycles.
                WXImageObject imgObj = new WXImageObject(viewSaveToImage2(ll_dialog_view));
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                Bitmap bmp = viewSaveToImage2(ll_dialog_view);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                viewSaveToImage2(ll_dialog_view).recycle();
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "img" followed by the current millisecond time, for example
                // "img12345".
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApp.wxApi.sendReq(req);
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
        ((LinearLayout) view.findViewById(R.id.ll_wx2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the chat share above, except that the scene is WXSceneTimeline.
                WXImageObject imgObj = new WXImageObject(viewSaveToImage2(ll_dialog_view));
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                Bitmap bmp = viewSaveToImage2(ll_dialog_view);
                Bitmap mbmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                viewSaveToImage2(ll_dialog_view).recycle();
                msg.thumbData = bmpToByteArray(mbmp, true);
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
        // The window's gravity and 30 px side padding are set before show(). The final
        // MATCH_PARENT by WRAP_CONTENT size is applied after show(), once the dialog window has
        // been created and shown.
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(30, 0, 30, 0);
        WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        NavigationBarUtil.focusNotAle(dialog1.getWindow());
        dialog1.show();
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog1.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());
    }

    private Bitmap viewSaveToImage2(View view) {
        // Returns a new bitmap of the view for sharing and saves nothing. The drawing-cache
        // settings are applied to the view, but the pixels come from loadBitmapFromView drawing
        // onto its own canvas. Each call allocates a fresh bitmap.
        view.setDrawingCacheEnabled(true);

        // 允许当前窗口保存缓存信息，这样获取的就是极限清晰的bitmap
        // (前面的setDrawingCacheEnabled只能保证获取到bitmap，但是获取到的bitmap是比较模糊的)
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        view.setDrawingCacheBackgroundColor(Color.WHITE);

        // 把一个View转换成图片
        Bitmap cacheBitmap = loadBitmapFromView(view);

        return cacheBitmap;
    }

    /**
     * 构造一个用于请求的唯一标识
     *
     * @param type 分享的消息类型 图片、音乐、视频、文字、网页
     */
    private String buildTransaction(final String type) {
        // A null type gives only the millisecond time; otherwise the type is prefixed. Two calls
        // within the same millisecond give the same value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 将bitmap类型的图片转化成bytearray类型的
     *
     * @param bmp          bitmap的对象
     * @param needRecycled 是否需要回收
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycled) {
        // Encodes the bitmap as PNG, which is lossless, so the quality value 100 does not change
        // the output. When needRecycled is true the bitmap is recycled after encoding, and the
        // caller must not draw it again. The bytes are read before the stream is closed.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycled) {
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

    private void postCancelCollection() {
        // Sends {"trainingId": id} as a JSON body to remove the favourite. On 200 it re-fetches
        // the detail so isCollection and both icons are redrawn. A 401 is passed over silently,
        // and other codes show the message as a toast.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("trainingId", id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi()
                .postCancelCollection(MyApp.Token, body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {
                            getTrainingDetail();
                        } else if (JSONUtils.getCode(response) != 401) {
                            ToastUtil.showTextShort(JSONUtils.getMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    private void postCollectionTraining() {
        // Mirrors postCancelCollection but adds the favourite, with the same body and the same
        // refresh on 200.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("trainingId", id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi()
                .postCollectionTraining(MyApp.Token, body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {
                            getTrainingDetail();
                        } else if (JSONUtils.getCode(response) != 401) {
                            ToastUtil.showTextShort(JSONUtils.getMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    private void viewSaveToImage(View view) {

        // Renders the view and hands the bitmap to saveBitmap, then destroys the view's drawing
        // cache. The bitmap itself is not recycled here.
        view.setDrawingCacheEnabled(true);

        // 允许当前窗口保存缓存信息，这样获取的就是极限清晰的bitmap
        // (前面的setDrawingCacheEnabled只能保证获取到bitmap，但是获取到的bitmap是比较模糊的)
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        view.setDrawingCacheBackgroundColor(Color.WHITE);

        // 转换成bitmap
        Bitmap bitmap = loadBitmapFromView(view);
        saveBitmap(TryDetailsActivity.this, bitmap);
        view.destroyDrawingCache();

    }

    /**
     * 保存方法
     */
    public void saveBitmap(Context context, Bitmap bitmap) {
        // The name is the millisecond time plus "code.png", for example "12345code.png", so
        // repeated saves do not overwrite each other unless two fall in the same millisecond.
        String fileName = System.currentTimeMillis() + "code.png";
        // The file is written first to the app's own external Pictures directory, which needs no
        // storage permission from API 19 on.
        File fileDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String filePath = fileDir.getPath() + "/" + fileName;
        File file = new File(filePath);
        try {
            // An IOException during writing shows the failure toast and returns before the gallery
            // step.
            FileOutputStream fos = new FileOutputStream(file);
            // 第一个参数  指定图片格式
            // 第二个参数 图片质量，100为最高
            // 第三个参数 ，保存流
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // insertImage copies the file into the shared media store as its own gallery entry,
            // titled with fileName and with no description. Only a FileNotFoundException here
            // leads to the failure toast.
            MediaStore.Images.Media.insertImage(
                    context.getContentResolver(),
                    file.getAbsolutePath(),
                    fileName, null);
            Toast.makeText(this, "保存成功，请您到 相册/图库 中查看", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // 通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath())));
        // The scan broadcast asks the media scanner to index the file in the app directory as
        // well.
        context.sendBroadcast(intent);
    }

    private Bitmap loadBitmapFromView(View v) {
        // Draws the view at its current laid-out size into a new ARGB_8888 bitmap, so a 600x400
        // view takes 600 * 400 * 4 = 960,000 bytes. The view must already be measured, because
        // createBitmap rejects a width or height of 0. The white fill comes first so transparent
        // areas turn out white.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        //相当于系统进行白色填充
        c.drawColor(Color.WHITE);
        // 将控件内容绘制到bitmap上
        v.draw(c);

        return bmp;
    }
}
