/*
 * Loads a game's details when the screen opens and again after each collect toggle. getGameDetail
 * updates the name, growth goals and collect label on every load. It gives the HTML introduction
 * to the WebView and starts the video only on the first successful load, so a reload after
 * collecting doesn't restart playback. mBean holds the latest detail and decides which of the two
 * collection endpoints postCollection calls.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.universalvideoview.UniversalVideoView;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.GameDetailBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 游戏攻略详情（extra "gameId"）：视频、成长目标、玩法介绍，收藏或取消收藏
 */
public class GameGuidanceDetailsActivity extends BaseAc {
    private String gameId;
    /**
     * Null until the first successful detail response; collect taps made before then are ignored.
     */
    private GameDetailBean mBean;
    private UniversalVideoView videoView;
    private TextView tv_name;
    private TextView tv_growthGoals;
    private TextView tv_collect;
    private WebView wv_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_guidance_details;
    }

    @Override
    public void initViews() {
        super.initViews();
        gameId = getIntent().getStringExtra("gameId");
        ((TextView) findViewById(R.id.tv_title)).setText("游戏详情");
        videoView = findViewById(R.id.videoView);
        tv_name = findViewById(R.id.tv_name);
        tv_growthGoals = findViewById(R.id.tv_growthGoals);
        tv_collect = findViewById(R.id.tv_collect);
        wv_view = findViewById(R.id.wv_view);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and the collect label share this listener, so
                // ClickUtils.isClickAllowed gates taps on both.
                if (!ClickUtils.isClickAllowed()) return;
                if (v.getId() == R.id.iv_back) {
                    finish();
                } else if (mBean != null) {
                    //已收藏则取消收藏，否则收藏
                    postCollection(!mBean.getIsCollection());
                }
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(listener);
        tv_collect.setOnClickListener(listener);
        getGameDetail();
    }

    //获取游戏详情
    private void getGameDetail() {
        ApiUtil.getHomeApi().getGameDetail(MyApp.Token, gameId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        // Captured before mBean is replaced, so it is true only while no detail
                        // has been loaded yet.
                        boolean first = mBean == null;
                        mBean = new Gson().fromJson(data, GameDetailBean.class);
                        tv_name.setText(mBean.getName());
                        tv_growthGoals.setText("成长目标:" + mBean.getGrowthGoals());
                        tv_collect.setText(mBean.getIsCollection() ? "已收藏" : "收藏");
                        if (first) {
                            // With null base and history URLs, the introduction is loaded as a
                            // plain HTML string.
                            wv_view.loadDataWithBaseURL(null, mBean.getIntroduce(), "text/html", "utf-8", null);
                            // An empty video path skips playback and leaves the view unstarted.
                            if (!StringUtil.isEmpty(mBean.getGameVideo())) {
                                videoView.setVideoPath(mBean.getGameVideo());
                                videoView.requestFocus();
                                videoView.start();
                            }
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

    //收藏、取消收藏游戏
    private void postCollection(final boolean collect) {
        // Both endpoints take the same body: a JSON object whose only key is gameId.
        Map<String, String> map = new HashMap<>();
        map.put("gameId", gameId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        // collect true calls the collection endpoint and false calls the cancel endpoint. The
        // click passes the negation of the current state, so tapping a collected game cancels it.
        Call<JsonObject> call = collect ? ApiUtil.getHomeApi().postCollectionGame(MyApp.Token, body)
                : ApiUtil.getHomeApi().postCancelCollectionGame(MyApp.Token, body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort(collect ? "收藏成功" : "已取消收藏");
                    // Reloads the detail so isCollection and the label come from the server rather
                    // than being flipped locally.
                    getGameDetail();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
