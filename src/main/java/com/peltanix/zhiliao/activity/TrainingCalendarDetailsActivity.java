/*
 * Shows one training item, picked by the "id" and "type" intent extras, as a video with difficulty
 * stars, text sections, collection icons, a clock-in button and a list of recommended courses.
 * Each time onResume runs, a type of "1" loads the detail through getTrainingDetailUser and shows
 * the bottom button row; any other type loads it through getTrainingDetail and shows the top row.
 * Both loaders store the parsed bean in mTrainingDetailUserBean and pass it to setDetails, and the
 * click handlers, collection calls and share dialog read that shared bean later. A successful
 * collect or uncollect reloads the detail through the same type branch, so the icons follow the
 * server's state. Sharing renders a card view to a bitmap, which is either saved to the pictures
 * folder and media store or sent through MyApp.wxApi with a 150 by 150 thumbnail.
 */
package com.peltanix.zhiliao.activity;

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
import com.peltanix.zhiliao.bean.TrainingClockBean;
import com.peltanix.zhiliao.bean.TrainingDetailUserBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.NumberUtils;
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
 * 训练日历页
 */
public class TrainingCalendarDetailsActivity extends BaseAc {

    /**
     * The views below are filled when ButterKnife binds this activity to the layout from
     * getLayoutId, so they are only usable after that binding has run.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.sc_view)
    ScrollView sc_view;

    /**
     * Container whose height is rewritten at runtime: setVideoAreaSize sets it to cachedHeight,
     * and onScaleChange switches it between MATCH_PARENT and cachedHeight.
     */
    @BindView(R.id.video_layout)
    View mVideoLayout;
    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;
    @BindView(R.id.videoView)
    UniversalVideoView mVideoView;
    /**
     * The five difficulty stars. initViews adds them to mXingList in order, so index i is star
     * i+1.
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
    /**
     * ll_button is shown for type "1" and ll_top_button for any other type; fullscreen hides both.
     */
    @BindView(R.id.ll_button)
    LinearLayout ll_button;
    @BindView(R.id.ll_top_button)
    LinearLayout ll_top_button;

    @BindView(R.id.ll_daka)
    LinearLayout ll_daka;

    @BindView(R.id.tv_trainingName)
    TextView tv_trainingName;
    @BindView(R.id.tv_preparation)
    TextView tv_preparation;
    @BindView(R.id.tv_introduce)
    TextView tv_introduce;
    @BindView(R.id.tv_mainPoints)
    TextView tv_mainPoints;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Both collection icons are always set together from isCollection, but the second one uses its
     * own image (shoucang_bai) in the uncollected state.
     */
    @BindView(R.id.iv_isCollection)
    ImageView iv_isCollection;
    @BindView(R.id.iv_isCollection2)
    ImageView iv_isCollection2;
    @BindView(R.id.tv_daka)
    TextView tv_daka;

    /**
     * Training id from the intent. It is sent to both detail requests and as the "id" field of the
     * clock-in body.
     */
    private String id;
    /**
     * Chooses between the two detail endpoints and the two button rows; compared with "1" in
     * onResume, onScaleChange and both collection callbacks.
     */
    private String type;
    /**
     * Last successfully parsed detail, null until the first 200 response; setOnClick and
     * dialogShare check it before reading it.
     */
    private TrainingDetailUserBean mTrainingDetailUserBean;
    /**
     * Video height for a 720:405 frame, e.g. a width of 720 gives 405. It stays 0 until
     * setVideoAreaSize's posted runnable has run, and it is reused when leaving fullscreen.
     */
    private int cachedHeight;

    @BindView(R.id.rv_data)
    ParentRecyclerView rv_data;
    /**
     * mAdapter and mList share one list instance; getRecommend refills it in place, and item
     * clicks index it by adapter position.
     */
    private CommonRecyclerViewAdapter<RecommendBean> mAdapter;
    private List<RecommendBean> mList = new ArrayList<>();

    /**
     * Share dialog from the latest dialogShare call; each call replaces it with a new dialog.
     */
    private AlertDialog dialog1;
    private List<ImageView> mXingList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_training_calendar_details;
    }


    @Override
    public void initViews() {
        super.initViews();

        // Clearing first keeps the list at exactly five entries if initViews runs again, so the
        // index-to-star mapping holds.
        mXingList.clear();
        mXingList.add(iv_xing1);
        mXingList.add(iv_xing2);
        mXingList.add(iv_xing3);
        mXingList.add(iv_xing4);
        mXingList.add(iv_xing5);

        // mAdapter is created here, before any recommend response can arrive, because that
        // response calls notifyDataSetChanged on it.
        initRecyclerView();

        // onResume requests the list again. Each response clears and refills mList, so whichever
        // response arrives last decides the list.
        getRecommend();

        //返回
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All stars start hidden; setDetails only makes the first difficulty-count of them
        // visible.
        for (int i = 0; i < mXingList.size(); i++) {
            mXingList.get(i).setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read on every resume, so returning to the page reloads the detail. type
        // must be non-null because equals is called on it.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        if (type.equals("1")) {
            ll_top_button.setVisibility(View.GONE);
            ll_button.setVisibility(View.VISIBLE);
            getTrainingDetailUser();
        } else {
            ll_button.setVisibility(View.GONE);
            ll_top_button.setVisibility(View.VISIBLE);
            getTrainingDetail();
        }
        getRecommend();

    }

    //获取训练详细
    private void getTrainingDetail() {
        // Response codes are handled as follows: on 200, the data string is parsed with Gson and
        // stored, and a non-null result is shown; 401 does nothing; any other code toasts the
        // server message; a network failure is dropped without feedback.
        ApiUtil.getHomeApi().getTrainingDetail(MyApp.Token, id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    mTrainingDetailUserBean = new Gson().fromJson(dataStr, TrainingDetailUserBean.class);
                    if (mTrainingDetailUserBean != null) {
                        setDetails(mTrainingDetailUserBean);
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

    //获取推荐
    private void getRecommend() {
        // Asks for recommendations with the token, MyApp.PATIENT_ID and the constant "2". The data
        // string is parsed as a JSON array, and each element is turned into a RecommendBean with
        // Gson.
        ApiUtil.getHomeApi().getRecommend(MyApp.Token, MyApp.PATIENT_ID, "2").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // The clear comes before parsing, so an empty data string or a JSONException
                    // part way through leaves an empty or partly filled list, not the old one.
                    mList.clear();
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    RecommendBean recommendBean = new Gson().fromJson(jsonArray.getString(i),
                                            RecommendBean.class);
                                    mList.add(recommendBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter is notified even when nothing was parsed, so an empty result
                    // clears the items on screen.
                    mAdapter.notifyDataSetChanged();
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


    //获取当日训练详细
    private void getTrainingDetailUser() {
        // Handles the response exactly like getTrainingDetail, including the 401 and failure
        // cases, but calls the getTrainingDetailUser endpoint.
        ApiUtil.getHomeApi().getTrainingDetailUser(MyApp.Token, id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    mTrainingDetailUserBean = new Gson().fromJson(dataStr, TrainingDetailUserBean.class);
                    if (mTrainingDetailUserBean != null) {
                        setDetails(mTrainingDetailUserBean);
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
     * 视频
     *
     * @param path
     */
    private void setVideoAreaSize(String path) {
        // Posting defers the work until the layout pass has run, so getWidth returns the real
        // width and not 0. For example, a width of 1080 gives 1080 * 405 / 720 = 607.5, which the
        // cast truncates to 607.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.setVideoPath(path);
                mVideoView.requestFocus();
            }
        });
    }

    //赋值
    private void setDetails(TrainingDetailUserBean trainingDetailUserBean) {

        // difficulty is a string. Null or empty leaves 0 stars, and non-numeric text makes
        // Integer.valueOf throw NumberFormatException. The loop indexes the five-entry mXingList,
        // so only values from 0 to 5 fit, e.g. "3" shows iv_xing1 to iv_xing3. Stars are only
        // turned on here, never hidden again.
        int xing = 0;
        if (!StringUtil.isEmpty(trainingDetailUserBean.getDifficulty()))
            xing = Integer.valueOf(trainingDetailUserBean.getDifficulty());
        for (int i = 0; i < xing; i++) {
            mXingList.get(i).setVisibility(View.VISIBLE);
        }
        tv_preparation.setText(trainingDetailUserBean.getPreparation());
        tv_introduce.setText(trainingDetailUserBean.getIntroduce());
        tv_mainPoints.setText(trainingDetailUserBean.getMainPoints());
        tv_tips.setText(trainingDetailUserBean.getTips());
        tv_trainingName.setText(trainingDetailUserBean.getTrainingName());
        // The video path is applied inside setVideoAreaSize's posted runnable, together with the
        // resize.
        setVideoAreaSize(trainingDetailUserBean.getTrainingVideo());
        mVideoView.setMediaController(mMediaController);
        mVideoView.start();
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
                // Fullscreen stretches the video layout over the screen and hides the scroll
                // content, back icon and both button rows. Leaving fullscreen restores cachedHeight,
                // shows the scroll content and back icon, and shows the button row that suits type.
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                    sc_view.setVisibility(View.GONE);
                    iv_back.setVisibility(View.GONE);
                    ll_button.setVisibility(View.GONE);
                    ll_top_button.setVisibility(View.GONE);

                } else {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = cachedHeight;
                    mVideoLayout.setLayoutParams(layoutParams);
                    sc_view.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.VISIBLE);
                    ll_button.setVisibility(type.equals("1") ? View.VISIBLE : View.GONE);
                    ll_top_button.setVisibility(type.equals("1") ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {

            }
        });
        // The same isCollection flag decides in setOnClick whether a tap cancels or adds the
        // collection.
        if (trainingDetailUserBean.isCollection()) {
            iv_isCollection.setImageResource(R.mipmap.collection_1);
            iv_isCollection2.setImageResource(R.mipmap.collection_1);
        } else {
            iv_isCollection.setImageResource(R.mipmap.collection_img);
            iv_isCollection2.setImageResource(R.mipmap.shoucang_bai);
        }

        // A buttonType of "1" enables the clock-in text on a green background; any other non-empty
        // value disables it on a grey background. Null or empty leaves the button as it was.
        if (!StringUtil.isEmpty(trainingDetailUserBean.getButtonType())) {
            if (trainingDetailUserBean.getButtonType().equals("1")) {
                tv_daka.setText("去打卡");
                tv_daka.setEnabled(true);
                ll_daka.setBackgroundResource(R.drawable.maximum_blue_green_bg_5);
            } else {
                tv_daka.setText("已经打卡");
                tv_daka.setEnabled(false);
                ll_daka.setBackgroundResource(R.drawable.light_silver_bg_5);
            }
        }

    }

    /**
     * Builds the recommend list: one item_family_training row per RecommendBean in mList, with a
     * row click opening that course.
     */
    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<RecommendBean>(this, mList) {

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_family_training;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, RecommendBean recommendBean, int position) {
                // Loads the course banner as an image with rounded corners of radius 5.
                GlideUtil.getInstance().loadRoundImage((ImageView) holder.getView(R.id.iv_home_item_view1), recommendBean.getCourseBanner(), 5);
                holder.setText(R.id.tv_home_item_text1, recommendBean.getCourseName());
                // Joins the labels with commas and no trailing comma, e.g. ["a","b","c"] gives
                // "a,b,c" and an empty list gives "". getLabels must not return null.
                String lab = "";
                for (int i = 0; i < recommendBean.getLabels().size(); i++) {
                    if (i < recommendBean.getLabels().size() - 1) {
                        lab += recommendBean.getLabels().get(i) + ",";
                    } else {
                        lab += recommendBean.getLabels().get(i);
                    }
                }
                holder.setText(R.id.tv_labels, lab);
                // Both prices go through NumberUtils.getMoney; only the crossed price gets the ￥
                // prefix, and the lesson count is wrapped in "共…课时".
                holder.setText(R.id.tv_coursePrice, NumberUtils.getMoney(recommendBean.getCoursePrice()));
                holder.setText(R.id.tv_crossedPrice, "￥" + NumberUtils.getMoney(recommendBean.getCrossedPrice()));
                holder.setText(R.id.tv_lessonTime, "共" + recommendBean.getLessonTime() + "课时");
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same rule as setOnClick: the item opens only when isClickAllowed returns
                // true.
                if (!ClickUtils.isClickAllowed())
                    return;
                // Passes the clicked course's id as "courseId"; position indexes the shared mList.
                startActivity(
                        new Intent(TrainingCalendarDetailsActivity.this, TrainDetailsActivity.class) //
                                .putExtra("courseId", mList.get(position).getId())
                );

            }
        });

    }

    @OnClick({R.id.tv_daka, //
            R.id.iv_isCollection, R.id.iv_isCollection2, //
            R.id.iv_share, R.id.iv_share2, R.id.tv_gengduo})
    public void setOnClick(View view) {
        // Going by the code, the click goes on only when isClickAllowed returns true; a false
        // result drops it.
        if (!ClickUtils.isClickAllowed())
            return;
        // Every case below runs only after the isClickAllowed check above has passed.
        switch (view.getId()) {
            case R.id.tv_daka://打卡
                // Clock-in posts the training id; the page then moves on only if the server
                // returns data.
                postTrainingClock();
                break;
            case R.id.iv_isCollection:
            case R.id.iv_isCollection2:
                // Reads the last loaded detail, so a click before any detail has arrived has no
                // bean to check and is ignored.
                if (mTrainingDetailUserBean == null)
                    break;
                if (mTrainingDetailUserBean.isCollection())
                    postCancelCollection();
                else
                    postCollectionTraining();
                break;
            case R.id.iv_share:
            case R.id.iv_share2://分享
                // Does nothing until a detail has loaded, because dialogShare returns early on a
                // null bean.
                dialogShare();
                break;
            case R.id.tv_gengduo://更多
                startActivity(
                        new Intent(TrainingCalendarDetailsActivity.this, FamilyTrainingActivity.class));
                break;
        }
    }

    /**
     * 分享弹窗
     */
    private void dialogShare() {
        // The card is filled from the loaded bean, so there is nothing to share before the first
        // detail arrives.
        if (mTrainingDetailUserBean == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view = View.inflate(this, R.layout.dialog_15, null);
        builder.setView(view);
        // A fresh dialog and view are built on every call, so listeners and star states never
        // carry over from an earlier dialog.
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

        // This local mList hides the recommend-list field and holds only the dialog's five stars,
        // filled by the same difficulty rule as setDetails.
        List<ImageView> mList = new ArrayList<>();
        mList.add(iv_dialog_xing1);
        mList.add(iv_dialog_xing2);
        mList.add(iv_dialog_xing3);
        mList.add(iv_dialog_xing4);
        mList.add(iv_dialog_xing5);

        tv_nick_name.setText(MyApp.PATIENT_NAME);
        tv_kecheng.setText("免费送您\"" + mTrainingDetailUserBean.getTrainingName() + "\"");
        tv_dialog_name.setText(mTrainingDetailUserBean.getTrainingName());
        // The duration text is always "0分钟"; it does not come from the bean.
        tv_dialog_time.setText("0分钟");

        int xing = 0;
        if (!StringUtil.isEmpty(mTrainingDetailUserBean.getDifficulty()))
            xing = Integer.valueOf(mTrainingDetailUserBean.getDifficulty());
        for (int i = 0; i < xing; i++) {
            mList.get(i).setVisibility(View.VISIBLE);
        }

        tv_dialog_text.setText(mTrainingDetailUserBean.getMainPoints());

        LinearLayout ll_save = view.findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the current card view, ll_dialog_view, and saves it as a PNG. The dialog
                // stays open afterwards.
                viewSaveToImage(ll_dialog_view);
            }
        });

        LinearLayout ll_wx1 = view.findViewById(R.id.ll_wx1);
        ll_wx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each viewSaveToImage2 call draws a new bitmap of the card. The first goes into
                // the image object, and the second is scaled to a 150 by 150 thumbnail, which
                // bmpToByteArray encodes and then recycles.
                WXImageObject imageObject = new WXImageObject(viewSaveToImage2(ll_dialog_view));
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;

                Bitmap bmpThumb = Bitmap.createScaledBitmap(viewSaveToImage2(ll_dialog_view), 150, 150, true);
                viewSaveToImage2(ll_dialog_view).recycle();
                msg.thumbData = bmpToByteArray(bmpThumb, true);

                SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
                // Gives each request a unique transaction such as "img" plus the current
                // millisecond count.
                sendReq.transaction = buildTransaction("img");
                sendReq.message = msg;
                // This listener and the ll_wx2 listener differ only in scene: WXSceneSession here,
                // WXSceneTimeline there.
                sendReq.scene = SendMessageToWX.Req.WXSceneSession;// 发送到会话
                MyApp.wxApi.sendReq(sendReq);
                // The dialog closes right after the request is handed to MyApp.wxApi; no result is
                // awaited here.
                if (dialog1 != null)
                    dialog1.dismiss();
            }
        });

        LinearLayout ll_wx2 = view.findViewById(R.id.ll_wx2);
        ll_wx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXImageObject imageObject = new WXImageObject(viewSaveToImage2(ll_dialog_view));
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;

                Bitmap bmpThumb = Bitmap.createScaledBitmap(viewSaveToImage2(ll_dialog_view), 150, 150, true);
                viewSaveToImage2(ll_dialog_view).recycle();
                msg.thumbData = bmpToByteArray(bmpThumb, true);

                SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
                sendReq.transaction = buildTransaction("img");
                sendReq.message = msg;
                sendReq.scene = SendMessageToWX.Req.WXSceneTimeline;// 发送到朋友圈
                MyApp.wxApi.sendReq(sendReq);
                if (dialog1 != null)
                    dialog1.dismiss();
            }
        });

        TextView tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1 != null)
                    dialog1.dismiss();
            }
        });


        // Centers the window with 30 px of side padding on the decor view. setLayout is called
        // after show() so the final window is full width and wraps its content's height.
        Window dialogWindow = dialog1.getWindow();
        // 居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        int padding = 30;
        dialogWindow.getDecorView().setPadding(padding, 0, padding, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        NavigationBarUtil.focusNotAle(dialog1.getWindow());// 获取焦点
        dialog1.show();// 显示对话框
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);//此处可以设置dialog高度
        NavigationBarUtil.hideNavigationBar(dialog1.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());
    }

    /**
     * Appends the current time in milliseconds to the tag, e.g. "img" and 12345 give "img12345"; a
     * null tag gives the milliseconds alone.
     */
    private String buildTransaction(String id) {
        return (id == null) ? String.valueOf(System.currentTimeMillis()) : id + System.currentTimeMillis();
    }

    /**
     * The PNG is encoded first and the bitmap recycled only afterwards, so the bytes are taken
     * before the pixels are freed. PNG is lossless, so the quality value of 100 has no effect.
     * Closing a ByteArrayOutputStream does nothing, so the catch only guards the declared
     * exception.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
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
     * Returns a new bitmap from loadBitmapFromView; the caller owns it and must recycle it if
     * needed.
     */
    private Bitmap viewSaveToImage2(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bmp = loadBitmapFromView(view);
        return bmp;
    }


    /**
     * Same rendering as viewSaveToImage2, but the bitmap goes straight to saveBitmap, and the
     * view's drawing cache is destroyed afterwards.
     */
    private void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        saveBitmap(this, loadBitmapFromView(view));
        // 储存后，释放绘图缓存
        view.destroyDrawingCache();
    }

    /**
     * 需要传入context
     */
    public void saveBitmap(Context context, Bitmap bitmap) {
        // The name is the current millisecond count followed by "code.png", placed in the app's
        // external pictures folder.
        String fileName = System.currentTimeMillis() + "code.png";
        File appDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(appDir.getPath() + "/" + fileName);
        // A failed write shows the failure toast and stops; a file that was never created makes
        // the insert below throw FileNotFoundException, which shows it too.
        try {
            FileOutputStream fos = new FileOutputStream(file);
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
        // insertImage adds the written file to the media store under fileName, and the success
        // toast only follows if it returns without throwing.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Toast.makeText(this, "保存成功，请您到 相册/图库 中查看", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        //保存图片后发送广播通知更新数据库
        Uri uri = Uri.fromFile(new File(file.getPath()));
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Draws the view at its current laid-out size. A width or height of 0 makes
     * Bitmap.createBitmap throw, so the view must already be measured and shown.
     */
    private Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Filling with white first gives the PNG an opaque background where the view draws
        // nothing.
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        view.draw(c);

        return bmp;
    }


    /**
     * 打卡
     */
    private void postTrainingClock() {
        // Sends {"id": id} as JSON. On 200 with non-empty data, it opens PunchTheClockActivity
        // with the parsed TrainingClockBean as "data" and finishes this page. An empty data string
        // leaves the page unchanged.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(map));
        ApiUtil.getHomeApi().postTrainingClock(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        TrainingClockBean trainingClockBean =
                                new Gson().fromJson(dataStr, TrainingClockBean.class);
                        if (trainingClockBean != null) {
                            startActivity(new Intent(TrainingCalendarDetailsActivity.this, PunchTheClockActivity.class)
                                    .putExtra("data", trainingClockBean));
                            finish();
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


    //取消收藏
    private void postCancelCollection() {
        // Sends {"trainingId": ...} taken from the loaded bean, so it needs a non-null
        // mTrainingDetailUserBean, which setOnClick checks before calling.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("trainingId", mTrainingDetailUserBean.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(map));
        ApiUtil.getHomeApi().postCancelCollection(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // Reloads through the same endpoint that onResume chose, so setDetails redraws
                    // the icons from the server's new isCollection.
                    if (type.equals("1")) getTrainingDetailUser(); else getTrainingDetail();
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


    //收藏
    private void postCollectionTraining() {
        // Mirror of postCancelCollection with the postCollectionTraining endpoint: same body, same
        // null-bean precondition and the same reload on 200.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("trainingId", mTrainingDetailUserBean.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(map));
        ApiUtil.getHomeApi().postCollectionTraining(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (type.equals("1")) getTrainingDetailUser(); else getTrainingDetail();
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

}
