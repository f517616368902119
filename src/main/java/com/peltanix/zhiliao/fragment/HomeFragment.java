/*
 * Builds the home screen: a live-broadcast card, a banner, recommended courses and game guides for
 * everyone, plus the current child, their counters and an unread-message badge for logged-in
 * users. onResume, pull-to-refresh and load-more each start the same set of independent Retrofit
 * calls. Each callback ends the refresh spinners, writes its result into fields or adapter-backed
 * lists, and calls noLogin on a 401 response. getSelectAll must finish before getHomeUserInfo,
 * because it sets patientId and then makes that second call itself. initRecyclerView has to run
 * before any result arrives, since the course and game callbacks call notifyDataSetChanged on
 * mAdapter1 and mAdapter2.
 */
package com.peltanix.zhiliao.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.liuzhuang.rcimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.peltanix.ZhiLiao.utils.NoticePermissionUtil;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.FamilyTrainingActivity;
import com.peltanix.zhiliao.activity.GameGuidanceActivity;
import com.peltanix.zhiliao.activity.GameGuidanceDetailsActivity;
import com.peltanix.zhiliao.activity.LiveBroadcastPreviewDetailActivity;
import com.peltanix.zhiliao.activity.LiveDetailActivity;
import com.peltanix.zhiliao.activity.LiveListActivity;
import com.peltanix.zhiliao.activity.LivePlaybackActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.MessageCenterActivity;
import com.peltanix.zhiliao.activity.ReservationServiceActivity;
import com.peltanix.zhiliao.activity.SelfAssessmentActivity;
import com.peltanix.zhiliao.activity.SwitchBabyActivity;
import com.peltanix.zhiliao.activity.TrainDetailsActivity;
import com.peltanix.zhiliao.activity.WebViewActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.adapter.ImageAdapter;
import com.peltanix.zhiliao.bean.HomeBannerBean;
import com.peltanix.zhiliao.bean.HomeGameGuidanceBean;
import com.peltanix.zhiliao.bean.HomeRecommendBean;
import com.peltanix.zhiliao.bean.HomeUserBean;
import com.peltanix.zhiliao.bean.LiveDetailsBean;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.bean.UserInfoBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TimeUtil;
import com.peltanix.zhiliao.utils.TokenUtil;
import com.peltanix.zhiliao.view.ParentRecyclerView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFg {
    /**
     * Every request callback below calls finishRefresh and finishLoadMore on this layout: true
     * when any response arrives, false on a transport failure, whatever the response code.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Reads "立即预约", "已预约" or "查看", as chosen by setLiveDetails from the live status and booking
     * flag. Its click is routed by the same two values in setOnClick.
     */
    @BindView(R.id.tv_make)
    TextView tv_make;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_data1)
    ParentRecyclerView rv_data1;
    @BindView(R.id.rv_data2)
    ParentRecyclerView rv_data2;
    /**
     * Cover image of the home live broadcast. Clicking it opens the preview, live or playback
     * screen, depending on liveDetailsBean's status.
     */
    @BindView(R.id.iv_image1)
    ImageView iv_image1;
    /**
     * Avatar of the default child, loaded as a circle, or the group_img placeholder set by
     * noLogin.
     */
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    /**
     * Shows sex and age of the default child, such as "男 5", or "点击登录" when logged out.
     */
    @BindView(R.id.tv_number)
    TextView tv_number;
    /**
     * tv_train, tv_reserve and tv_assess show the three count strings from getHomeUserInfo as they
     * are received.
     */
    @BindView(R.id.tv_train)
    TextView tv_train;
    @BindView(R.id.tv_reserve)
    TextView tv_reserve;
    @BindView(R.id.tv_assess)
    TextView tv_assess;
    /**
     * Divider hidden together with ll_home_view_number when two or more of the three counts are
     * "0". noLogin also hides it.
     */
    @BindView(R.id.view_home_view_xian)
    View view_home_view_xian;
    @BindView(R.id.ll_home_view_number)
    LinearLayout ll_home_view_number;
    /**
     * "Add child" entry. noLogin shows it; it is hidden once a default child is found in
     * getSelectAll.
     */
    @BindView(R.id.ll_home_add)
    LinearLayout ll_home_add;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_live_number)
    TextView tv_live_number;
    @BindView(R.id.tv_live_time)
    TextView tv_live_time;
    /**
     * Only its visibility is changed, by getMessageRemind; the count itself is never written into
     * it.
     */
    @BindView(R.id.tv_message_number)
    TextView tv_message_number;
    /**
     * Container of the live card, hidden when the live request returns empty or unparsable data.
     */
    @BindView(R.id.rl_live)
    RelativeLayout rl_live;

    /**
     * Cleared and refilled in place by getHomeBanner, then handed by reference to the banner
     * adapters built in initBanner.
     */
    private List<HomeBannerBean> mBannerList = new ArrayList<>();

    private CommonRecyclerViewAdapter<HomeRecommendBean> mAdapter1;
    /**
     * Backing list of mAdapter1. It is refilled in place, so the adapter keeps the same list
     * object, and item clicks index into it by position.
     */
    private List<HomeRecommendBean> mList1 = new ArrayList<>();

    private CommonRecyclerViewAdapter<HomeGameGuidanceBean> mAdapter2;
    /**
     * Backing list of mAdapter2, kept in step with it the same way mList1 is with mAdapter1. Game
     * item clicks read ids from it by position.
     */
    private List<HomeGameGuidanceBean> mList2 = new ArrayList<>();

    /**
     * Written only by getUserInfo, just before its nickname and head URL are pushed to the IM
     * profile.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Rebuilt from scratch on every successful child-list response, and then scanned for the child
     * marked as default.
     */
    private List<SelectAllBean> mSelectAllList = new ArrayList<>();

    /**
     * The child marked as default in the last child list, null when none is, and it is sent
     * as-is to getHomeUserInfo.
     */
    private String patientId;
    /**
     * The booking dialog most recently built by dialog(). Its buttons dismiss through this field,
     * so they close the newest dialog.
     */
    private AlertDialog dialog;
    /**
     * Last live record parsed in getHomeLiveDetail, and null until the first success. An empty
     * data string hides the card but leaves the previous object here. The click handlers and
     * getBooking read it.
     */
    private LiveDetailsBean liveDetailsBean;

    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseFg; the @BindView fields above are looked up in it.
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        // Adapters are created before the listeners are attached, so no callback can reach a null
        // mAdapter1 or mAdapter2.
        super.initViews();
        initRecyclerView();
        // A refresh resets the header with noLogin when there is no token, then reloads the public
        // sections. The child list and message badge are requested only with a token, and
        // getUserInfo is not part of a refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!isToken()) {
                    noLogin();
                }
                getHomeLiveDetail();
                getHomeRecommend();
                getHomeBanner();
                getHomeGameGuidance();
                if (isToken()) {
                    getSelectAll();
                    getMessageRemind();
                }
            }
        });
        // Load-more does not page. It reruns exactly the refresh set, and each list is cleared and
        // replaced again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!isToken()) {
                    noLogin();
                }
                getHomeLiveDetail();
                getHomeRecommend();
                getHomeBanner();
                getHomeGameGuidance();
                if (isToken()) {
                    getSelectAll();
                    getMessageRemind();
                }
            }
        });
    }

    /**
     * Every resume reloads all sections. With a token it also fetches the profile for the IM
     * nickname and avatar, which refresh and load-more do not.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isToken()) {
            noLogin();
        }
        getHomeLiveDetail();
        getHomeRecommend();
        getHomeBanner();
        getHomeGameGuidance();
        if (isToken()) {
            getSelectAll();
            getMessageRemind();
            getUserInfo();
        }
    }

    //获取用户和用户资料
    private void getUserInfo() {
        // Fetches the logged-in user's profile. A 200 with non-empty data is parsed into
        // mUserInfoBean and passed to setUserInfo. A 401 is ignored silently, other codes toast
        // the message, and a transport failure does nothing. Unlike the other loaders, this
        // callback does not finish the refresh layout.
        ApiUtil.getUserApi().getUserInfo(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        Gson gson = new Gson();
                        mUserInfoBean = gson.fromJson(data, UserInfoBean.class);
                        setUserInfo(mUserInfoBean);
                    }
                } else if (JSONUtils.getCode(response) != 401) {
                    //错误码
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    //设置用户资料
    private void setUserInfo(UserInfoBean bean) {
        // A null bean, which Gson can return, skips the IM update entirely.
        if (bean != null) {
            //设置自己的昵称和头像
            V2TIMUserFullInfo info = new V2TIMUserFullInfo();
            info.setNickname(bean.getNickname());
            // An empty head URL is replaced with a fixed default image address, so the IM profile
            // always gets a face URL.
            if (!StringUtil.isEmpty(bean.getHeadUrl())) {
                info.setFaceUrl(bean.getHeadUrl());
            } else {
                info.setFaceUrl("https://assets.example/user/default_head.png");
            }
            // Both IM callbacks are empty, so a failed profile update is neither retried nor
            // shown.
            V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show, so the live card is reloaded whenever the fragment is
        // switched to or away from.
        super.onHiddenChanged(hidden);
        //刷新直播
        getHomeLiveDetail();
    }

    //获取首页未读消息提醒
    private void getMessageRemind() {
        // On 200, a data string of "0" hides the badge and any other non-empty value shows it. An
        // empty data string leaves the badge as it was. Only a 401 is handled among the other
        // codes; nothing is toasted.
        ApiUtil.getHomeApi().getMessageRemind(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        if (!data.equals("0")) {
                            tv_message_number.setVisibility(View.VISIBLE);
                        } else {
                            tv_message_number.setVisibility(View.GONE);
                        }
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                    //token失效,重新登陆
                    noLogin();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    //获取首页直播内容
    private void getHomeLiveDetail() {
        // Loads the single live broadcast for the home card. A non-null parse shows rl_live and
        // fills it through setLiveDetails. Empty data or a null parse hides the card. A 401 resets
        // the header, and other codes toast the server message.
        ApiUtil.getHomeApi().getLiveHome(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        Gson gson = new Gson();
                        liveDetailsBean = gson.fromJson(data, LiveDetailsBean.class);
                        if (liveDetailsBean != null) {
                            rl_live.setVisibility(View.VISIBLE);
                            setLiveDetails(liveDetailsBean);
                        } else {
                            rl_live.setVisibility(View.GONE);
                        }
                    } else {
                        rl_live.setVisibility(View.GONE);
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                    //token失效,重新登陆
                    noLogin();
                } else {
                    //错误码
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    //设置直播内容
    private void setLiveDetails(LiveDetailsBean bean) {
        // Loads the cover, then the start time: TimeUtil.dataOne turns the string into a long, and
        // toHomeTime formats it. An empty start time leaves the previous text in place.
        GlideUtil.getInstance().loadImage(iv_image1, bean.getImgUrl());
        if (!StringUtil.isEmpty(bean.getStartTime())) {
            long dataOne = TimeUtil.dataOne(bean.getStartTime());
            tv_live_time.setText(TimeUtil.toHomeTime(dataOne));
        }
        // The count is appended as received, for example appointment count 12 gives "12人已预约".
        tv_live_number.setText(bean.getAppointmentNum() + "人已预约");
        // Status "0" shows "已预约" only when booking is "1", and "立即预约" for any other or empty
        // booking. Every other status, for example "2", shows "查看".
        if (bean.getStatus().equals("0")) {
            if (!StringUtil.isEmpty(bean.getBooking())) {
                if (bean.getBooking().equals("1")) {
                    tv_make.setText("已预约");
                } else {
                    tv_make.setText("立即预约");
                }
            } else {
                tv_make.setText("立即预约");
            }
        } else {
            tv_make.setText("查看");
        }
    }

    //获取全部孩子信息
    private void getSelectAll() {
        // Loads every child of the account. On 200, the list and patientId are reset first, so a
        // child from an earlier response cannot linger when the new list has no default. The
        // default child then fills the header, is saved to SPHelper and the MyApp statics, and
        // getHomeUserInfo follows.
        ApiUtil.getUserApi().getSelectAll(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (JSONUtils.getCode(response) == 200) {
                    mSelectAllList.clear();
                    patientId = null;
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        try {
                            // The data is a JSON array. Each element is re-serialized with
                            // getString and parsed by Gson. A JSONException stops the loop but
                            // keeps the children parsed before it.
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Gson gson = new Gson();
                                    SelectAllBean bean = gson.fromJson(jsonArray.getString(i), SelectAllBean.class);
                                    mSelectAllList.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mSelectAllList != null) {
                        if (mSelectAllList.size() > 0) {
                            for (int i = 0; i < mSelectAllList.size(); i++) {
                                // The entry whose defPatient is "1" becomes the current child.
                                // There is no break, so if several entries are marked the last one
                                // wins. If none is marked, no child is chosen (patientId stays null).
                                if (mSelectAllList.get(i).getDefPatient().equals("1")) {
                                    patientId = mSelectAllList.get(i).getId();
                                    tv_name.setText(mSelectAllList.get(i).getPatientName());
                                    ll_home_add.setVisibility(View.GONE);
                                    String sex;
                                    // Sex "1" maps to "男" and any other value to "女". With age "5"
                                    // the line reads "男 5".
                                    if (mSelectAllList.get(i).getSex().equals("1")) {
                                        sex = "男";
                                    } else {
                                        sex = "女";
                                    }
                                    GlideUtil.getInstance().loadCircleImage(iv_head, mSelectAllList.get(i).getImgUrl());
                                    tv_number.setText(sex + " " + mSelectAllList.get(i).getAge());
                                    // Stored both in preferences and in MyApp's static fields, so
                                    // other screens can read the chosen child's id and name.
                                    SPHelper.setString(getContext(), "SP_PATIENT_ID", mSelectAllList.get(i).getId());
                                    SPHelper.setString(getContext(), "SP_PATIENT_NAME", mSelectAllList.get(i).getPatientName());
                                    MyApp.PATIENT_ID = mSelectAllList.get(i).getId();
                                    MyApp.PATIENT_NAME = mSelectAllList.get(i).getPatientName();
                                }
                            }
                        }
                    }
                    // Called after the scan on every 200, even for an empty list, so the request
                    // carries the final patientId, possibly null.
                    getHomeUserInfo();
                } else if (JSONUtils.getCode(response) == 401) {
                    //token失效,重新登陆
                    noLogin();
                } else {
                    //错误码
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * Treats any non-empty MyApp.Token as logged in. This is the gate for the account-only
     * requests and for several click targets.
     */
    private boolean isToken() {
        if (StringUtil.isEmpty(MyApp.Token)) {
            return false;
        } else {
            return true;
        }
    }

    //获取孩子的关联信息
    private void getHomeUserInfo() {
        // Fetches the train, reserve and assess counts for patientId. It is only called from
        // getSelectAll, after patientId has been settled.
        ApiUtil.getHomeApi().getHomeUserInfo(MyApp.Token, patientId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (JSONUtils.getCode(response) == 200) {
                    HomeUserBean homeUserBean = (HomeUserBean) new JSONUtils<HomeUserBean>().getData(response, HomeUserBean.class);
                    // Counts how many of the three values equal "0". For reserve "0", assess "3"
                    // and train "0" the count is 2, which hides the block. For "1", "0" and "4" it
                    // is 1, which shows it. A null bean leaves the count at 0, so the block is
                    // shown.
                    int number = 0;
                    if (homeUserBean != null) {
                        if (homeUserBean.getReserveCount().equals("0")) {
                            number++;
                        }
                        if (homeUserBean.getAssessCount().equals("0")) {
                            number++;
                        }
                        if (homeUserBean.getTrainCount().equals("0")) {
                            number++;
                        }
                        tv_train.setText(homeUserBean.getTrainCount());
                        tv_reserve.setText(homeUserBean.getReserveCount());
                        tv_assess.setText(homeUserBean.getAssessCount());
                    }
                    if (number >= 2) {
                        view_home_view_xian.setVisibility(View.GONE);
                        ll_home_view_number.setVisibility(View.GONE);
                    } else {
                        view_home_view_xian.setVisibility(View.VISIBLE);
                        ll_home_view_number.setVisibility(View.VISIBLE);
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                    //token失效,重新登陆
                    noLogin();
                } else {
                    //错误码
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    //获取游戏攻略
    private void getHomeGameGuidance() {
        // Loads the game guides shown in rv_data2. The data string is parsed as a JSON array of
        // HomeGameGuidanceBean.
        ApiUtil.getHomeApi().getGameHome(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (JSONUtils.getCode(response) == 200) {
                    mList2.clear();
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Gson gson = new Gson();
                                    HomeGameGuidanceBean bean = gson.fromJson(jsonArray.getString(i), HomeGameGuidanceBean.class);
                                    mList2.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Notified after the list was cleared, even when data was empty, so an empty
                    // response also empties the list on screen.
                    mAdapter2.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) == 401) {
                    //token失效,重新登陆
                    noLogin();
                } else {
                    //错误码
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    //获取首页轮播图
    private void getHomeBanner() {
        // Requests banners with the literal argument "1" and no token, so this call does not
        // depend on login.
        ApiUtil.getHomeApi().getHomeBanner("1").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (JSONUtils.getCode(response) == 200) {
                    mBannerList.clear();
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Gson gson = new Gson();
                                    HomeBannerBean bean = gson.fromJson(jsonArray.getString(i), HomeBannerBean.class);
                                    mBannerList.add(bean);
                                }
                            }
                            // Visibility is decided only when data is non-empty and parses;
                            // otherwise the banner keeps its earlier visibility, though initBanner
                            // still runs.
                            if (mBannerList.size() == 0) {
                                banner.setVisibility(View.GONE);
                            } else {
                                banner.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs on every successful response, so adapters, lifecycle observers and
                    // indicators are set up again each time.
                    initBanner();
                } else if (JSONUtils.getCode(response) == 401) {
                    //token失效,重新登陆
                    noLogin();
                } else {
                    //错误码
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    //初始化轮播图
    private void initBanner() {
        // Sets an ImageAdapter with an indicator, then sets an inline BannerImageAdapter on the
        // same banner, each time adding an observer and an indicator. The inline adapter is the
        // last one set, and it binds the rounded images and click handling.
        banner.addBannerLifecycleObserver(this).setAdapter(new ImageAdapter(mBannerList)).setIndicator(new CircleIndicator(getContext()));
        banner.setAdapter(new BannerImageAdapter<HomeBannerBean>(mBannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeBannerBean data, int position, int size) {
                //通过图片加载器实现圆角
                GlideUtil.getInstance().loadRoundImage(holder.imageView, data.getImgUrl(), 10);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The banner click proceeds only when ClickUtils.isClickAllowed()
                        // returns true. Every other result drops the click.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        Intent intent = new Intent(HomeFragment.this.getContext(), WebViewActivity.class);
                        // The whole banner bean is passed under "data". This compiles only because
                        // HomeBannerBean is Serializable or Parcelable.
                        intent.putExtra("data", data);
                        HomeFragment.this.startActivity(intent);
                    }
                });
            }
        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getContext()));
    }

    //获取首页儿童亲子为推荐
    private void getHomeRecommend() {
        // Loads recommended courses without a token. The data is an object whose "records" field
        // holds the array. A missing "records" throws JSONException, leaving mList1 empty, and the
        // adapter is still notified.
        ApiUtil.getHomeApi().getHomeRecommend().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (JSONUtils.getCode(response) == 200) {
                    mList1.clear();
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(dataStr);
                            String records = jsonObject.getString("records");
                            JSONArray jsonArray = new JSONArray(records);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Gson gson = new Gson();
                                HomeRecommendBean bean = gson.fromJson(jsonArray.getString(i), HomeRecommendBean.class);
                                mList1.add(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapter1.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) == 401) {
                    //token失效,重新登陆
                    noLogin();
                } else {
                    //错误码
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    //初始化所有RecyclerView
    private void initRecyclerView() {
        //第一个
        rv_data1.setLayoutManager(new LinearLayoutManager(getContext()));
        // Row binding for courses: the banner image gets rounded corners of 10, and an empty buy
        // count is shown as "0人已加入".
        mAdapter1 = new CommonRecyclerViewAdapter<HomeRecommendBean>(getContext(), mList1) {

            @Override
            public void convert(CommonRecyclerViewHolder holder, HomeRecommendBean bean, int position) {
                ImageView iv_home_item_view1 = (ImageView) holder.getView(R.id.iv_home_item_view1);
                //加载图片
                GlideUtil.getInstance().loadRoundImage(iv_home_item_view1, bean.getCourseBanner(), 10);
                holder.setText(R.id.tv_home_item_text1, bean.getCourseName());
                if (!StringUtil.isEmpty(bean.getBuyNum())) {
                    holder.setText(R.id.tv_buyNm, bean.getBuyNum() + "人已加入");
                } else {
                    holder.setText(R.id.tv_buyNm, "0人已加入");
                }
            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_home_layout1;
            }
        };
        rv_data1.setAdapter(mAdapter1);
        // Opens TrainDetailsActivity with the clicked course's id as "courseId". No login check is
        // made here.
        mAdapter1.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                Intent intent = new Intent(getContext(), TrainDetailsActivity.class);
                intent.putExtra("courseId", mList1.get(position).getId());
                startActivity(intent);
            }
        });

        //游戏攻略
        rv_data2.setLayoutManager(new LinearLayoutManager(getContext()));
        // Row binding for game guides: the cover is a frame taken from the game video, not a
        // separate image.
        mAdapter2 = new CommonRecyclerViewAdapter<HomeGameGuidanceBean>(getContext(), mList2) {

            @Override
            public void convert(CommonRecyclerViewHolder holder, HomeGameGuidanceBean bean, int position) {
                ImageView iv_home_item_view2 = (ImageView) holder.getView(R.id.iv_home_item_view2);
                // frameOf takes microseconds, so the frame is taken 100 µs into the video.
                // OPTION_CLOSEST asks for the closest frame rather than the nearest sync frame.
                RequestOptions options = RequestOptions.frameOf(100);
                options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                // This transformation returns the bitmap unchanged. Its disk cache key is the
                // package name plus "RotateTransform", hashed as UTF-8 bytes.
                options.transform(new BitmapTransformation() {
                    @Override
                    public void updateDiskCacheKey(MessageDigest messageDigest) {
                        try {
                            messageDigest.update((HomeFragment.this.getContext().getPackageName() + "RotateTransform").getBytes("utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                        return toTransform;
                    }
                });
                //加载视频封面
                Glide.with(HomeFragment.this.getContext())
                        .load(bean.getGameVideo())
                        .apply(options)// 设置参数
                        .transform(new CenterCrop(), new RoundedCorners(10))
                        .into(iv_home_item_view2);
                holder.setText(R.id.tv_home_item_text1, bean.getName());
                holder.setText(R.id.tv_home_item_text2, "成长目标:" + bean.getGrowthGoals());
            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_home_layout2;
            }
        };
        rv_data2.setAdapter(mAdapter2);
        // Game details require TokenUtil.isToken; without it the click opens LoginActivity
        // instead.
        mAdapter2.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (TokenUtil.isToken()) {
                    Intent intent = new Intent(getContext(), GameGuidanceDetailsActivity.class);
                    intent.putExtra("gameId", mList2.get(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * One throttled handler for all header and section clicks. Message, child switch, assessment
     * and consulting check isToken; the live cover and tv_make check TokenUtil.isToken; add-child
     * always opens LoginActivity.
     */
    @OnClick({R.id.fl_message, R.id.rl_baby, R.id.rl_family_training, R.id.rl_game_guidance, R.id.ll_evaluation, R.id.ll_consulting_service, R.id.rl_view2, R.id.tv_gengduo, R.id.iv_image1, R.id.tv_more_games, R.id.tv_more_courses, R.id.tv_make, R.id.ll_home_add})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.fl_message:
                if (isToken()) {
                    Intent messageCenter = new Intent(getContext(), MessageCenterActivity.class);
                    startActivity(messageCenter);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_game_guidance://游戏攻略
            case R.id.tv_more_games://游戏攻略更多
                Intent gameGuidance = new Intent(getContext(), GameGuidanceActivity.class);
                startActivity(gameGuidance);
                break;
            case R.id.rl_family_training://亲子训练
            case R.id.tv_more_courses://亲子训练更多
                Intent familyTraining = new Intent(getContext(), FamilyTrainingActivity.class);
                startActivity(familyTraining);
                break;
            case R.id.tv_gengduo://直播全部
                Intent liveList = new Intent(getContext(), LiveListActivity.class);
                startActivity(liveList);
                break;
            case R.id.iv_image1://首页直播
                // Routes by live status: "0" opens the preview detail, "1" the live detail, and
                // any other value the playback, each with the live id as "id".
                if (TokenUtil.isToken()) {
                    //按直播状态跳转
                    if (liveDetailsBean.getStatus().equals("0")) {
                        Intent intentDetails = new Intent(getContext(), LiveBroadcastPreviewDetailActivity.class);
                        intentDetails.putExtra("id", liveDetailsBean.getId());
                        startActivity(intentDetails);
                    } else if (liveDetailsBean.getStatus().equals("1")) {
                        Intent intentDetails = new Intent(getContext(), LiveDetailActivity.class);
                        intentDetails.putExtra("id", liveDetailsBean.getId());
                        startActivity(intentDetails);
                    } else {
                        Intent intentDetails = new Intent(getContext(), LivePlaybackActivity.class);
                        intentDetails.putExtra("id", liveDetailsBean.getId());
                        startActivity(intentDetails);
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Status "0" with booking "1" opens the preview detail; booking "2" books through
            // getBooking; any other booking does nothing. Status "1" opens the live screen and "2"
            // the playback. Any other status does nothing, unlike the cover click.
            case R.id.tv_make://立即预约、查看详情
                if (TokenUtil.isToken()) {
                    //按直播状态跳转
                    if (liveDetailsBean.getStatus().equals("0")) {
                        if ("1".equals(liveDetailsBean.getBooking())) {//已预约
                            Intent intentDetails = new Intent(getContext(), LiveBroadcastPreviewDetailActivity.class);
                            intentDetails.putExtra("id", liveDetailsBean.getId());
                            startActivity(intentDetails);
                        } else if ("2".equals(liveDetailsBean.getBooking())) {
                            //预约
                            getBooking();
                        }
                    } else if (liveDetailsBean.getStatus().equals("1")) {//直播
                        Intent intentDetails = new Intent(getContext(), LiveDetailActivity.class);
                        intentDetails.putExtra("id", liveDetailsBean.getId());
                        startActivity(intentDetails);
                    } else if (liveDetailsBean.getStatus().equals("2")) {//回放
                        Intent intentDetails = new Intent(getContext(), LivePlaybackActivity.class);
                        intentDetails.putExtra("id", liveDetailsBean.getId());
                        startActivity(intentDetails);
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_baby://护孩子切换
                if (isToken()) {
                    Intent intent = new Intent(getContext(), SwitchBabyActivity.class);
                    // "type" is set to "home" for the child-switching screen.
                    intent.putExtra("type", "home");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_evaluation://自我评估
                if (isToken()) {//登录
                    Intent intent = new Intent(getContext(), SelfAssessmentActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_consulting_service://咨询服务
            case R.id.rl_view2://咨询服务点击
                if (isToken()) {//登录
                    Intent intent = new Intent(getContext(), ReservationServiceActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_home_add://添加孩子
                Intent addBaby = new Intent(getContext(), LoginActivity.class);
                startActivity(addBaby);
                break;
        }
    }

    //预约直播
    private void getBooking() {
        // Books the live broadcast held in liveDetailsBean. On 200 with non-empty data it reloads
        // the live card, so the label follows the server's new booking flag, and shows the
        // confirmation dialog. Empty data does neither. A 401 is ignored, and other codes toast
        // the message.
        ApiUtil.getHomeApi().getBooking(MyApp.Token, liveDetailsBean.getId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        //刷新直播
                        getHomeLiveDetail();
                        //弹窗
                        dialog();
                    }
                } else if (JSONUtils.getCode(response) != 401) {
                    //错误码
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    //预约直播成功弹窗
    private void dialog() {
        // Builds the booking confirmation from dialog_30. With notifications off, it shows
        // ll_layout_dialog2 and asks the user to enable them; with notifications on, it shows
        // ll_layout_dialog1. The button listeners close it through the dialog field.
        boolean areNotificationsEnabled = NoticePermissionUtil.areNotificationsEnabled(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogBackground);
        View view = View.inflate(getContext(), R.layout.dialog_30, null);
        builder.setView(view);
        LinearLayout ll_layout_dialog1 = view.findViewById(R.id.ll_layout_dialog1);
        LinearLayout ll_layout_dialog2 = view.findViewById(R.id.ll_layout_dialog2);
        dialog = builder.create();
        TextView tv_button1 = view.findViewById(R.id.tv_button1);
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        TextView tv_button2 = view.findViewById(R.id.tv_button2);
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Tries the app's notification settings page, sending both the platform extras and the
        // app_package and app_uid keys. If starting it throws, it falls back to the app details
        // page. The dialog is dismissed in both cases.
        TextView tv_button3 = view.findViewById(R.id.tv_button3);
        tv_button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //跳转到本应用的通知设置页面
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getContext().getPackageName());
                    intent.putExtra("android.intent.extra.CHANNEL_ID", getContext().getApplicationInfo().uid);
                    intent.putExtra("app_package", getContext().getPackageName());
                    intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 出现异常则跳转到应用设置界面
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        TextView tv_text = view.findViewById(R.id.tv_text);
        if (!areNotificationsEnabled) {
            tv_text.setText("预约成功！您需要打开通知权限才\n能收到开播通知");
            ll_layout_dialog1.setVisibility(View.GONE);
            ll_layout_dialog2.setVisibility(View.VISIBLE);
        } else {
            tv_text.setText("预约成功！直播开始前15分钟会\n向您发送开播通知");
            ll_layout_dialog1.setVisibility(View.VISIBLE);
            ll_layout_dialog2.setVisibility(View.GONE);
        }
        // The window is centered with 100 px of side padding on its decor view, so the dialog
        // leaves a margin at each edge.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        //左右留出边距
        window.getDecorView().setPadding(100, 0, 100, 0);
        //设置宽度
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is set on the attributes before show. setLayout after show then fixes the size to
        // full width and content height. show sits between focusNotAle and clearFocusNotAle, with
        // hideNavigationBar applied to the shown window.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
    }

    //没有登录时
    public void noLogin() {
        // Resets only the header to its logged-out look. Counts, lists, patientId and the MyApp
        // statics are left as they are. The 401 branches call it, and so do onResume, refresh and
        // load-more when no token is set.
        tv_name.setText("未登录");
        tv_number.setText("点击登录");
        iv_head.setImageResource(R.mipmap.group_img);
        ll_home_add.setVisibility(View.VISIBLE);
        view_home_view_xian.setVisibility(View.GONE);
    }

}
