/*
 * Shows one circle's header and its paged list of posts, and lets the user join or quit the
 * circle, open a post, start a new post or share the circle to WeChat. initViews wires the
 * collapsing header, the refresh and load-more callbacks and the share buttons, and each onResume
 * reloads both the header (getCircleInfo) and page 1 of the posts (getCircleDynamic).
 * getCircleInfo stores the response in circleInfoBean, which the join, post, expand and share
 * handlers read afterwards. getCircleDynamic appends rows to mList, the same list the adapter
 * renders, with page tracking the next page to fetch. The dialog fields hold the dialog currently
 * built for joining, quitting, sharing or showing a mute notice, so later callbacks can dismiss
 * it.
 */
package com.peltanix.zhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_network.constrant.U;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.CircleInfoBean;
import com.peltanix.zhiliao.bean.DynamicPageBean;
import com.peltanix.zhiliao.bean.UserMutedDetailBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircleDetailsActivity extends BaseAc {

    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.to_view)
    Toolbar to_view;
    @BindView(R.id.rl_view)
    RelativeLayout rl_view;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_circleName)
    TextView tv_circleName;
    @BindView(R.id.tv_memberNum)
    TextView tv_memberNum;
    @BindView(R.id.tv_join)
    TextView tv_join;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_zhankai)
    ImageView iv_zhankai;

    @BindView(R.id.tv_circleName2)
    TextView tv_circleName2;
    @BindView(R.id.tv_join2)
    TextView tv_join2;
    @BindView(R.id.share_iv)
    ImageView share_iv;
    @BindView(R.id.iv_share)
    ImageView iv_share;

    /**
     * Renders mList directly, so any change to mList must be followed by a notify call on this
     * adapter.
     */
    private CommonRecyclerViewAdapter<DynamicPageBean> mAdapter;
    /**
     * Circle id read from the "id" intent extra; it is sent with every info, list, join and quit
     * request and passed on as "circleId" to the posting screen.
     */
    private String id;
    /**
     * Join prompt built by dialog(); postJoinCircle dismisses it after a successful join.
     */
    private AlertDialog dialog;
    /**
     * dialog2 is assigned by both dialogQuitCircle and dialogShare, so it refers to whichever of
     * those two was built most recently; dialog3 holds the mute notice.
     */
    private AlertDialog dialog2,dialog3;
    /**
     * Null until the first successful getCircleInfo response, which is why the join, post and
     * share handlers check it before reading it.
     */
    private CircleInfoBean circleInfoBean;
    /**
     * One-based page number of the post list; a refresh and every resume reset it to 1, which also
     * makes the next response clear mList.
     */
    private int page = 1;
    private List<DynamicPageBean> mList = new ArrayList<>();
    /**
     * True while the description is expanded to its full text, false while it shows the shortened
     * form kept in description.
     */
    private boolean flag = false;
    /**
     * Collapsed description text computed in setDetails, restored when the user collapses the
     * header text again.
     */
    private String description;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_details;
    }

    @Override
    public void initViews() {
        super.initViews();
        id = getIntent().getStringExtra("id");

        // verticalOffset is zero when the app bar is fully expanded and grows more negative as it
        // collapses. Between -400 and -200 neither branch runs, so the views keep their last
        // state; for example at -300 the toolbar stays visible if it was shown at -450, which
        // stops the header flickering near a single threshold.
        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < -400) {
                    to_view.setVisibility(View.VISIBLE);
                    rl_view.setVisibility(View.INVISIBLE);
                    tv_description.setVisibility(View.INVISIBLE);
                } else if (verticalOffset > -200) {
                    to_view.setVisibility(View.GONE);
                    rl_view.setVisibility(View.VISIBLE);
                    tv_description.setVisibility(View.VISIBLE);
                }
            }
        });

        // Must run before any request is made, because both response paths call
        // mAdapter.notifyDataSetChanged and mAdapter is created here.
        initRecyclerView();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response handler clear mList before adding the first
                // page, so a pull-to-refresh replaces the list instead of appending to it.
                page = 1;
                getCircleDynamic();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request and is lowered again if the request fails.
                page++;
                getCircleDynamic();
            }
        });
        share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from posting, login or a post's details
        // reloads the header and the list from page 1.
        getCircleInfo();
        page = 1;
        getCircleDynamic();
    }

    private void getCircleDynamic() {
        // Fetches the current page of posts for this circle with the stored token; the empty third
        // argument is sent as is. The response both ends any refresh or load-more animation and
        // decides whether load-more stays enabled.
        ApiUtil.getHomeApi().getCircleDynamic(MyApp.Token, id, "", String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both spinners are stopped on every response, whichever of refresh or load-more
                // started the call, before the result is inspected.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // Clearing happens before the status code is checked, so on page 1 a non-200
                // response still leaves the list empty after the notify at the end.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(data)) {
                            // The data object carries the overall post count in "total" and the
                            // current page's posts in "records"; each record is parsed with Gson
                            // into a DynamicPageBean and appended.
                            int total = new JSONObject(data).getInt("total");
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Gson gson = new Gson();
                                    DynamicPageBean dynamicPageBean = gson.fromJson(jsonArray.getString(i), DynamicPageBean.class);
                                    mList.add(dynamicPageBean);
                                }
                            }
                            // Compares the number of rows loaded so far with the server total.
                            // With total 25, after loading 20 rows the list is shorter, so
                            // load-more stays enabled; once it reaches 25 it is disabled; if more
                            // rows than the total were loaded it is disabled as well.
                            if (mList.size() == total) {
                                refreshLayout.setNoMoreData(true);
                            } else if (mList.size() <= total) {
                                refreshLayout.setNoMoreData(false);
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
                // Runs for success and error codes alike, so the cleared or appended list is
                // always redrawn.
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call stops both spinners with a failure state and gives back the page
                // taken by load-more; page 1 is never lowered below 1.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void getCircleInfo() {
        // Loads the circle's header details; on success it replaces circleInfoBean and redraws the
        // header, and network failures are ignored, leaving the previous header in place.
        ApiUtil.getHomeApi().getCircleInfo(MyApp.Token, id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        Gson gson = new Gson();
                        circleInfoBean = gson.fromJson(data, CircleInfoBean.class);
                        if (circleInfoBean != null) {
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

    /**
     * Fills both the expanded header and the collapsed toolbar from circleInfoBean, so the two
     * views always show the same name and join state.
     */
    private void setDetails() {
        tv_circleName.setText(circleInfoBean.getCircleName());
        tv_circleName2.setText(circleInfoBean.getCircleName());
        tv_memberNum.setText(circleInfoBean.getMemberNum() + "人加入");
        tv_description.setText(circleInfoBean.getDescription());
        // The shortened description is derived from the text view, trimmed, rather than from the
        // bean, and this value is what the collapse action restores.
        description = tv_description.getText().toString().trim();
        // Texts longer than 53 characters are cut to their first 53 and get "..." plus trailing
        // spaces, which leave room at the end of the line; for example a 60-character description
        // becomes 53 characters followed by that suffix. Shorter texts are kept whole and only
        // trimmed.
        if (description.length() > 53) {
            description = description.substring(0, 53);
            description = description + "...　　  ";
            tv_description.setText(description);
        }
        if (!StringUtil.isEmpty(circleInfoBean.getLogUrl())) {
            GlideUtil.getInstance().loadRoundImage(iv_head, circleInfoBean.getLogUrl(),10);
        }
        // isJoin "0" means not joined, which shows the join label and the colored background; any
        // other value shows the joined label with the grey background on both buttons.
        if (circleInfoBean.getIsJoin().equals("0")) {
            tv_join.setText("加入");
            tv_join2.setText("加入");
            tv_join.setBackgroundResource(R.drawable.maximum_blue_green_bg_25);
            tv_join2.setBackgroundResource(R.drawable.maximum_blue_green_bg_25);
        } else {
            tv_join.setText("已加入");
            tv_join2.setText("已加入");
            tv_join.setBackgroundResource(R.drawable.gainsboro_bg_25);
            tv_join2.setBackgroundResource(R.drawable.gainsboro_bg_25);
        }

    }

    /**
     * Builds the adapter over mList with a single item layout and opens a post's details when a
     * row is tapped.
     */
    private void initRecyclerView() {

        rv_data.setLayoutManager(new LinearLayoutManager(this));
        // convert binds one post: avatar, nickname, text with an optional pinned marker, comment
        // count, an optional image or video thumbnail, and an end-of-list label on the last row.
        mAdapter = new CommonRecyclerViewAdapter<DynamicPageBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, DynamicPageBean item, int position) {
                GlideUtil.getInstance().loadCircleImage(((ImageView) holder.getView(R.id.iv_head)), item.getHeadUrl());
                holder.setText(R.id.tv_nick_name, item.getNickname());
                ImageView iv_top = holder.getView(R.id.iv_top);
                // isTop "1" shows the pin icon and prefixes the content with spaces, indenting the
                // first line while the icon is visible; other values hide the icon and show the
                // content unchanged.
                if (item.getIsTop().equals("1")) {
                    iv_top.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_text, "　　  " + item.getContent());
                } else {
                    iv_top.setVisibility(View.GONE);
                    holder.setText(R.id.tv_text, item.getContent());
                }
                ImageView iv_image = holder.getView(R.id.iv_image);
                ImageView iv_play = holder.getView(R.id.iv_play);
                FrameLayout fl_layout = holder.getView(R.id.fl_layout);

                holder.setText(R.id.tv_commentNum, item.getCommentNum());

                // materialType "1" shows the first material as a rounded image, "2" shows a frame
                // of the first material as a video thumbnail with the play icon, and any other
                // value hides the whole media area. Both media branches read element 0 of
                // getMaterialVOS, so they need at least one material.
                if (item.getMaterialType().equals("1")) {
                    fl_layout.setVisibility(View.VISIBLE);
                    iv_image.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(View.GONE);
                    GlideUtil.getInstance().loadRoundImage(iv_image,item.getMaterialVOS().get(0).getMaterialUrl(),10);
                } else if (item.getMaterialType().equals("2")) {
                    fl_layout.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(View.VISIBLE);
                    iv_image.setVisibility(View.VISIBLE);
                    // 视频封面取一帧
                    RequestOptions mRequestOptions = RequestOptions.frameOf(100L);
                    // frameOf takes a time in microseconds, so the frame is taken 100 microseconds
                    // into the video, and OPTION_CLOSEST asks the retriever for the frame nearest
                    // that time rather than the nearest sync frame.
                    mRequestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                    // This transformation returns the bitmap unchanged; its updateDiskCacheKey
                    // writes the package name plus a fixed suffix into the digest, which becomes
                    // part of the key Glide caches the result under.
                    mRequestOptions.transform(new BitmapTransformation() {
                        @Override
                        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                            return toTransform;
                        }

                        @Override
                        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                            try {
                                messageDigest.update((getPackageName() + "RotateTransform").getBytes("utf-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The per-request transform applied after the options adds center crop and
                    // 10-pixel rounded corners so video thumbnails match the rounded image branch.
                    Glide.with(CircleDetailsActivity.this).load(item.getMaterialVOS().get(0).getMaterialUrl()).apply(mRequestOptions).transform(new CenterCrop(), new RoundedCorners(10)).into(iv_image);
                } else {
                    fl_layout.setVisibility(View.GONE);
                    iv_play.setVisibility(View.GONE);
                    iv_image.setVisibility(View.GONE);
                }

                TextView tv_no_data = holder.getView(R.id.tv_no_data);
                // Only the last row of the current list shows tv_no_data, so it appears under the
                // final loaded post and moves down as more pages are appended.
                if (position == mList.size() - 1) {
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    tv_no_data.setVisibility(View.GONE);
                }
            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_circle_details;
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The handler continues only when ClickUtils.isClickAllowed() returns true and
                // returns early otherwise. The same check guards setOnClick and the join dialog
                // button.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Opens the details screen for the tapped post, passing its id as "dynamicId";
                // returning from there triggers onResume and a reload.
                startActivity(new Intent(CircleDetailsActivity.this, ContentDetailsActivity.class).putExtra("dynamicId", mList.get(position).getId()));

            }
        });
    }

    /**
     * One handler for the back buttons in both header states, the expand arrow, both join buttons
     * and the post button; taps are dropped while ClickUtils.isClickAllowed returns false.
     */
    @OnClick({R.id.iv_back, R.id.iv_back2, R.id.iv_zhankai, R.id.tv_join, R.id.tv_join2, R.id.tv_post})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back2:
                finish();
                break;
            case R.id.iv_zhankai:
                // Expanding shows the full description from the bean with a large line limit and
                // an up arrow; collapsing restores two lines, the shortened text from setDetails
                // and a down arrow. flag records which state is showing.
                if (!flag) {
                    flag = true;
                    tv_description.setMaxLines(1000);
                    tv_description.setText(circleInfoBean.getDescription());
                    iv_zhankai.setImageResource(R.mipmap.white_shang);
                } else {
                    flag = false;
                    tv_description.setMaxLines(2);
                    tv_description.setText(description);
                    iv_zhankai.setImageResource(R.mipmap.white_xia);
                }
                break;
            // A user without a token is sent to login; with a token, nothing happens until the
            // header has loaded. Not joined goes straight to the join request, while joined asks
            // for confirmation before quitting.
            case R.id.tv_join:
            case R.id.tv_join2:
                if (TokenUtil.isToken()) {
                    if (circleInfoBean == null) {
                        break;
                    }
                    if (circleInfoBean.getIsJoin().equals("0")) {
                        postJoinCircle();
                    } else {
                        dialogQuitCircle();
                    }
                } else {
                    startActivity(new Intent(CircleDetailsActivity.this, LoginActivity.class));
                }
                break;
            // Posting requires login and a loaded header; a user who has not joined gets the join
            // prompt instead of the editor.
            case R.id.tv_post:
                if (TokenUtil.isToken()) {
                    if (circleInfoBean == null) {
                        break;
                    }
                    if (circleInfoBean.getIsJoin().equals("0")) {
                        dialog();
                    } else {
                        // The mute check reads the marker string and the stored
                        // UserMutedDetailBean that the mute dialog saved earlier. Only a stored
                        // bean with mutedType "1" blocks posting and shows the notice again; a
                        // missing marker, a missing bean or another mutedType opens
                        // PostingActivity with this circle's id.
                        if (!StringUtil.isEmpty(SPHelper.getString(CircleDetailsActivity.this, "SP_JIN_YAN_STR"))) {
                            UserMutedDetailBean userMutedDetailBean = (UserMutedDetailBean) SPHelper.getObject(CircleDetailsActivity.this, "SP_JIN_YAN");
                            if (userMutedDetailBean != null) {
                                if (userMutedDetailBean.getMutedType().equals("1")) {
                                    dialog(userMutedDetailBean);
                                } else {
                                    startActivity(new Intent(CircleDetailsActivity.this, PostingActivity.class).putExtra("circleId", id));
                                }
                            } else {
                                startActivity(new Intent(CircleDetailsActivity.this, PostingActivity.class).putExtra("circleId", id));
                            }
                        } else {
                            startActivity(new Intent(CircleDetailsActivity.this, PostingActivity.class).putExtra("circleId", id));
                        }
                    }
                } else {
                    startActivity(new Intent(CircleDetailsActivity.this, LoginActivity.class));
                }

                break;
        }
    }

    /**
     * Shows the mute notice for the given details and saves them in preferences so later taps on
     * the post button find them. Any exception while building or showing the dialog is caught and
     * printed, so nothing is thrown to the caller.
     */
    private void dialog(UserMutedDetailBean dialogBean) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(CircleDetailsActivity.this, R.style.CustomAlertDialogBackground);//获取dialog实例
            View view = View.inflate(CircleDetailsActivity.this, R.layout.dialog_3, null);
            builder.setView(view);
            dialog3 = builder.create();

            TextView tv_text = view.findViewById(R.id.tv_text);
            // The bean and the marker string are written before the text is built, which is what
            // the post button's check in setOnClick reads on later taps.
            SPHelper.saveObject(CircleDetailsActivity.this, "SP_JIN_YAN", dialogBean);
            SPHelper.setString(CircleDetailsActivity.this, "SP_JIN_YAN_STR", "SP_JIN_YAN_STR");
            // isPermanent "0" builds the timed message containing the mute length in days; any
            // other value shows the permanent message without a day count.
            if (dialogBean.getIsPermanent().equals("0")) {
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号禁言【" + dialogBean.getMutedDays() + "】天，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");

                // The highlight covers exactly the day count: with mutedDays "7" the span runs
                // from index 31 to 32, and with "15" from 31 to 33.
                String tv1 = dialogBean.getMutedDays();
                SpannableStringBuilder style = new SpannableStringBuilder(tv_text.getText().toString());
                // 禁言天数从第31个字符开始，标色显示
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coral_reef)), 31, 31 + tv1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_text.setText(style);
            } else {
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号永久禁言，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");
            }
            TextView tv_button = view.findViewById(R.id.tv_button2);
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                }
            });
            // The window is centered and given 100 pixels of side padding so the dialog sits inset
            // from the screen edges.
            Window dialogWindow = dialog3.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.getDecorView().setPadding(100, 0, 100, 0);//边框
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            NavigationBarUtil.focusNotAle(dialog3.getWindow());
            dialog3.show();
            // The layout is set after show() so that the shown window spans the full width inside
            // the padding and wraps its height to the content.
            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialog3.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog3.getWindow());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before leaving the circle; the first button sends the quit request and
     * the second only closes the dialog.
     */
    private void dialogQuitCircle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);//获取dialog实例
        View view = View.inflate(this, R.layout.dialog_22, null);
        builder.setView(view);
        dialog2 = builder.create();

        TextView tv_button1 = view.findViewById(R.id.tv_button1);
        // The dialog is not closed here; postQuitCircle dismisses it after a 200 response, so on
        // an error the dialog stays open next to the error toast.
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postQuitCircle();
            }
        });
        TextView tv_button2 = view.findViewById(R.id.tv_button2);
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });

        Window dialogWindow = dialog2.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(100, 0, 100, 0);//边框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());
    }

    /**
     * Sends a JSON body of the form {"circleId": id} to leave the circle; network failures are
     * ignored.
     */
    private void postQuitCircle() {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("circleId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
        ApiUtil.getHomeApi().postQuitCircle(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    // On success the data string from the response is shown as the toast and the
                    // header is reloaded, which turns both join buttons back to the not-joined
                    // style.
                    ToastUtil.showTextShort(JSONUtils.getDataStr(response));
                    getCircleInfo();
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
     * Sends the same {"circleId": id} JSON body to the join endpoint; on a 200 response it toasts
     * the returned data string, reloads the header so the buttons show the joined state, and
     * closes the join prompt if one was built.
     */
    private void postJoinCircle() {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("circleId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
        ApiUtil.getHomeApi().postJoinCircle(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort(JSONUtils.getDataStr(response));
                    getCircleInfo();
                    if (dialog != null) {
                        dialog.dismiss();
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

    /**
     * Join prompt shown when a logged-in user who has not joined taps the post button; its button
     * sends the join request or opens login, then closes the prompt. Exceptions while building it
     * are caught and printed.
     */
    private void dialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(CircleDetailsActivity.this, R.style.CustomAlertDialogBackground);//获取dialog实例
            View view = View.inflate(CircleDetailsActivity.this, R.layout.dialog_9, null);
            builder.setView(view);
            dialog = builder.create();


            TextView tv_button = view.findViewById(R.id.tv_button2);
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }

                    // The token is checked again because the prompt can stay open; without a token
                    // the user is sent to login instead of joining, and the prompt is dismissed in
                    // both cases.
                    if (TokenUtil.isToken()) {
                        postJoinCircle();
                    } else {
                        startActivity(new Intent(CircleDetailsActivity.this, LoginActivity.class));
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            Window dialogWindow = dialog.getWindow();
            dialogWindow.getDecorView().setPadding(100, 0, 100, 0);//边框
            dialogWindow.setGravity(Gravity.CENTER);


            NavigationBarUtil.focusNotAle(dialog.getWindow());
            dialog.show();
            NavigationBarUtil.hideNavigationBar(dialog.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog.getWindow());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Bottom sheet offering two WeChat share targets for this circle's web page; both build the
     * same message and differ only in scene, and nothing is sent before the header has loaded.
     */
    private void dialogShare() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);//获取dialog实例
        View view = View.inflate(this, R.layout.dialog_24, null);
        builder.setView(view);
        // This overwrites dialog2, so a quit dialog built earlier is no longer reachable through
        // that field.
        dialog2 = builder.create();

        LinearLayout ll_share1 = view.findViewById(R.id.ll_share1);
        LinearLayout ll_share2 = view.findViewById(R.id.ll_share2);
        ImageView iv_guanbi = view.findViewById(R.id.iv_guanbi);
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
        ll_share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化一个WXWebpageObject，填写url
                if (circleInfoBean != null) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The shared link is the web base URL followed by the circle page path and the
                    // circle id from the loaded header.
                    webpage.webpageUrl = U.BASE_URLH5+"/#/pages/circle?id="+circleInfoBean.getId();

                    //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = circleInfoBean.getCircleName();
                    msg.description = circleInfoBean.getDescription();
                    Bitmap bitmap = BitmapFactory.decodeResource(CircleDetailsActivity.this.getResources(),R.mipmap.fenxiang123);
                    // The thumbnail is decoded from a bundled resource on each tap and recycled
                    // inside bmpToByteArray, so the bitmap is not reused afterwards.
                    msg.thumbData = bmpToByteArray(bitmap, true);

                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage"); //transaction字段用于唯一标识一个请求
                    req.message = msg;
                    // WXSceneSession sends the page into a chat; the second option below uses
                    // WXSceneTimeline to post it to the timeline instead.
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    //调用api接口，发送数据到微信
                    MyApp.wxApi.sendReq(req);
                }
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
        ll_share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化一个WXWebpageObject，填写url
                if (circleInfoBean != null) {

                    WXWebpageObject webpage2 = new WXWebpageObject();
                    webpage2.webpageUrl = U.BASE_URLH5+"/#/pages/circle?id="+circleInfoBean.getId();

                    //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                    WXMediaMessage msg2 = new WXMediaMessage(webpage2);
                    msg2.title = circleInfoBean.getCircleName();
                    msg2.description = circleInfoBean.getDescription();
                    Bitmap bitmap = BitmapFactory.decodeResource(CircleDetailsActivity.this.getResources(), R.mipmap.fenxiang123);
                    msg2.thumbData = bmpToByteArray(bitmap, true);

                    //构造一个Req
                    SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                    req2.transaction = buildTransaction("webpage"); //transaction字段用于唯一标识一个请求
                    req2.message = msg2;
                    // Same message as the first option, sent to the timeline scene; the sheet is
                    // dismissed whether or not a message was sent.
                    req2.scene = SendMessageToWX.Req.WXSceneTimeline;

                    //调用api接口，发送数据到微信
                    MyApp.wxApi.sendReq(req2);
                }
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
        Window dialogWindow = dialog2.getWindow();
        // Anchored to the bottom with no padding and a white background rounded at the top, so the
        // sheet sits flush against the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);//边框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);
        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());
    }
    /**
     * Encodes the bitmap as PNG into a byte array; PNG is lossless, so the quality argument of 100
     * does not change the output. Recycling happens only after compress has finished writing, so
     * the bytes stay valid, but the caller must not use the bitmap again when needRecycle is true.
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
     * Produces a transaction tag from the type plus the current time in milliseconds, for example
     * "webpage" followed by the millisecond count; a null type yields the millisecond count alone.
     * Two calls within the same millisecond produce the same tag.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
