/*
 * Shows another user's home page: a header with that user's profile counts, and below it a paged
 * list of their posts, each with like, collect, follow, comment and media views. onResume fetches
 * the profile and page 1 of posts, and pull-to-refresh and load-more move the shared page counter.
 * Tapping a row's comment count loads the first page of comments, then opens a bottom sheet whose
 * list, reply target and page counters live in fields shared with the comment, like, delete and
 * publish calls. On success each network callback edits its backing list and asks the matching
 * adapter to rebind, so the counts shown come from local edits rather than a reload.
 */
package com.peltanix.zhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.universalvideoview.UniversalVideoView;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.CommentBySourceBean;
import com.peltanix.zhiliao.bean.DynamicPageBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.bean.UserDetailBean;
import com.peltanix.zhiliao.bean.UserMutedDetailBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;
import com.peltanix.zhiliao.view.ParentRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

//用户主页
public class UserHomePageActivity extends BaseAc {
    /**
     * ButterKnife fills these three views by id. initViews uses them without null checks, so
     * binding has to be done before it runs.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    /**
     * Adapter for the sheet's top-level comments. dialog2 builds a new one over
     * mCommentBySourceList each time it runs, and the like, delete, reload and paging callbacks
     * notify it.
     */
    private CommonRecyclerViewAdapter<CommentBySourceBean> mCommentBySourceAdapter;
    /**
     * Raw-typed adapter for one comment's nested replies. Every bind of a top-level comment row
     * replaces it, so it holds the adapter of whichever row was bound last.
     */
    private CommonRecyclerViewAdapter mCommentBySourceItemAdapter;
    /**
     * Adapter for the post list, backed by mList, with the profile header added on top.
     */
    private CommonRecyclerViewAdapter<DynamicPageBean> mAdapter;
    /**
     * Id of the user whose page this is, read from the "userId" extra. It goes with the profile
     * and post requests and with the follow, fans and circle screens opened from the header.
     */
    private String userId;
    /**
     * Header views, looked up in the inflated user_homepage_head layout rather than bound by
     * ButterKnife. setUserDetail fills them.
     */
    private ImageView iv_head;
    private TextView tv_nick_name, tv_praisedNum, tv_focusNum, tv_fansNum, tv_autograph, tv_follow, tv_circleNum;
    private LinearLayout ll_follow, ll_fans, ll_circle;
    /**
     * The signed-in user's record from SPHelper, loaded only while TokenUtil.isToken() is true.
     * Avatar and name taps compare its id with a row's author to choose which home page to open,
     * and they read it only inside an isToken() branch.
     */
    private UserBean userBean;
    /**
     * Posts on screen. A page-1 response clears it and later pages append to it; row positions
     * captured by listeners index into it.
     */
    private List<DynamicPageBean> mList = new ArrayList<>();
    /**
     * Refresh layout inside the comment sheet. It is replaced each time dialog2 inflates a new
     * view.
     */
    private SmartRefreshLayout dialog_refreshLayout;
    /**
     * dialog2 is the comment sheet, dialog3 the delete confirmation and dialog4 the mute notice.
     * Each is reassigned when its builder method runs again, and the dismiss handlers close
     * whichever instance is current.
     */
    private AlertDialog dialog2, dialog3, dialog4;
    /**
     * Post whose comments the sheet shows, set by dialog2. The sheet's like and collect taps read
     * its flags at tap time, and the sheet's collect callbacks write its flag and count back.
     */
    private DynamicPageBean mDynamicPageBean;
    private List<String> imageList = new ArrayList<>();
    private String TAG = "UserHomePageActivity";
    /**
     * page is the post list's page number and commentPage the sheet's. Both start at 1, and each
     * failure callback steps its counter back after a failed load-more.
     */
    private int page = 1, commentPage = 1;
    /**
     * Row of mList for the post last acted on from the list. The publish and delete callbacks use
     * it to correct that row's comment count, so it must still point at the post whose sheet is
     * open.
     */
    private int mListPosition = 0;
    /**
     * Id of the comment being replied to. It is sent as replyCommentId when publishing and is
     * empty when no reply target is chosen. It is reset when the sheet opens and after a
     * successful reload.
     */
    private String replyCommentId = "";

    /**
     * Top-level comments of the open sheet. It is shared by every getCommentBySource variant, the
     * paging loader, the like callbacks and the delete callback.
     */
    private List<CommentBySourceBean> mCommentBySourceList = new ArrayList<>();


    /**
     * One-time setup: title, target id, list and header, then the refresh listeners.
     * initRecyclerView runs before any request can start, so mAdapter exists by the time a
     * response is handled.
     */
    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("TA的主页");
        // Null when the extra is missing; the value is passed unchanged to every request and
        // screen that takes it.
        userId = getIntent().getStringExtra("userId");
        initRecyclerView();
        // userBean stays null when signed out.
        if (TokenUtil.isToken()){
            userBean= (UserBean) SPHelper.getObject(this, "SP_USER");
        }
        // Pull-to-refresh starts over at page 1, which makes the response clear mList before
        // adding records.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getUserDynamic();
            }
        });

        // Load-more moves to the next page first. If the call fails, onFailure steps page back, so
        // the same page is requested next time.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        page++;
                        getUserDynamic();
                    }
                }
        );
    }

    /**
     * The signed-in user is read again here, so a login made on a screen opened from this one is
     * seen on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TokenUtil.isToken()){
            userBean= (UserBean) SPHelper.getObject(this, "SP_USER");
        }
        // Both requests run on every return to this screen, including from screens opened here.
        // The list is reloaded from page 1.
        page = 1;
        getUserDetail();
        getUserDynamic();
    }

    /**
     * Fetches one page of this user's posts for the current page value. The response ends both
     * spinners, clears mList on page 1, appends the parsed records, and turns load-more off once
     * the loaded count reaches the reported total. Example: if pages hold 10 and total is 25,
     * load-more stays on after 10 and 20 rows and turns off at 25.
     */
    private void getUserDynamic() {
        ApiUtil.getHomeApi().getUserDynamic(MyApp.Token, userId, String.valueOf(page)).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both spinners are finished on every response, success or not, since either a
                // refresh or a load-more may have started the call.
                refreshLayout.finishRefresh(true); // 传入false表示刷新失败
                refreshLayout.finishLoadMore(true);
                // The clear happens before the code check, so a page-1 response with a non-200
                // code also leaves the list empty.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(data)) {
                            // total and records are read from two separate parses of the same
                            // string. A missing key throws JSONException, which skips the rest and
                            // leaves whatever rows were already added.
                            int total = new JSONObject(data).getInt("total");
                            JSONArray mArray = new JSONObject(data).getJSONArray("records");
                            if (mArray.length() > 0) {
                                for (int i = 0; i < mArray.length(); i++) {
                                    DynamicPageBean mDynamicPageBean = new Gson().fromJson(mArray.getString(i), DynamicPageBean.class);
                                    mList.add(mDynamicPageBean);
                                }
                            }
                            // A count equal to or above total turns load-more off. Otherwise it is
                            // turned back on, which matters after a refresh that had ended with no
                            // more data.
                            if (mList.size() == total || mList.size() > total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                } else {
                    // Any code other than 200 or 401 shows the server's message; a 401 passes
                    // silently.
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
                // The rebind runs after every response, so a page-1 clear is shown even when
                // parsing fails.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Marks both animations as failed so the layout returns to idle.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Page 1 is never stepped below 1. On later pages the decrement undoes the
                // increment in onLoadMore.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Loads the profile for userId and fills the header through setUserDetail. An empty data
     * string or a null parse leaves the header as it was, and failures are ignored.
     */
    private void getUserDetail() {
        ApiUtil.getUserApi().getUserDetail(MyApp.Token, userId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        // This local hides the userBean field, so the signed-in user's record is
                        // left untouched.
                        UserDetailBean userBean = new Gson().fromJson(data, UserDetailBean.class);
                        if (userBean != null) {
                            setUserDetail(userBean);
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

    /**
     * Copies profile values into the header views. The counts go straight to setText, and an empty
     * signature falls back to a fixed text.
     */
    private void setUserDetail(UserDetailBean userBean) {
        //头像
        GlideUtil.getInstance().loadCircleImage(iv_head, userBean.getHeadUrl());
        //用户名
        tv_nick_name.setText(userBean.getNickname());
        //获赞数
        tv_praisedNum.setText(userBean.getPraisedNum());
        //关注数
        tv_focusNum.setText(userBean.getFocusNum());
        //粉丝数
        tv_fansNum.setText(userBean.getFansNum());
        //签名
        if (!StringUtil.isEmpty(userBean.getSignature())) {
            tv_autograph.setText(userBean.getSignature());
        } else {
            tv_autograph.setText("TA在忙,没空写签名");
        }
        //加入的圈子
        tv_circleNum.setText("加入的圈子（" + userBean.getCircleNum() + "）");
    }


    /**
     * Builds the post adapter, inflates the profile header and wires its three tiles, then
     * attaches the adapter, header and row tap. setUserDetail writes into the header views found
     * here, so this must run before the first profile response.
     */
    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        // Binds one post row. Every view's state and listener is set on each call, because a
        // recycled row keeps whatever the previous post left.
        mAdapter = new CommonRecyclerViewAdapter<DynamicPageBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, DynamicPageBean entity, int position) {
                ParentRecyclerView rv_image = holder.getView(R.id.rv_image);
                ImageView iv_image = holder.getView(R.id.iv_image);
                UniversalVideoView videoView = holder.getView(R.id.videoView);
                RelativeLayout rl_video_view = holder.getView(R.id.rl_video_view);
                //头像
                GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), entity.getHeadUrl());
                //用户名
                holder.setText(R.id.tv_nick_name, entity.getNickname());
                //时间
                holder.setText(R.id.tv_time, entity.getCreateTime());
                ((ImageView) holder.getView(R.id.iv_head)).setOnClickListener(new View.OnClickListener() {
                    // When signed in and the author is the signed-in user, this opens
                    // MyHomePageActivity. Otherwise it stacks a new UserHomePageActivity for the
                    // author, even when that is the user this page already shows.
                    @Override
                    public void onClick(View v) {
                        if (TokenUtil.isToken()) {
                            if (userBean.getUserId().equals(entity.getUserId())) {
                                startActivity(new Intent(UserHomePageActivity.this, MyHomePageActivity.class));
                            } else {
                                startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId",  entity.getUserId() ));
                            }
                        } else {
                            startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                        }
                    }
                });
                ((TextView) holder.getView(R.id.tv_nick_name)).setOnClickListener(new View.OnClickListener() {
                    // Same routing as the avatar tap.
                    @Override
                    public void onClick(View v) {
                        if (TokenUtil.isToken()) {
                            if (userBean.getUserId().equals(entity.getUserId())) {
                                startActivity(new Intent(UserHomePageActivity.this, MyHomePageActivity.class));
                            } else {
                                startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        } else {
                            startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                        }
                    }
                });
                //文本
                holder.setText(R.id.tv_text, entity.getContent());
                //点赞数
                holder.setText(R.id.tv_likeNum, entity.getLikeNum());
                //收藏数
                holder.setText(R.id.tv_collectionNum, entity.getCollectionNum());
                //评论数
                holder.setText(R.id.tv_commentNum, entity.getCommentNum());
                // setCompoundDrawables draws with each drawable's current bounds, so bounds are
                // set first. Both sides use the intrinsic width, so the icon is drawn square.
                TextView tv_collectionNum = holder.getView(R.id.tv_collectionNum);
                Drawable drawable2 = getResources().getDrawable(R.mipmap.collection_2);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_shoucang);
                drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());
                // collection_2 marks a post already collected and dynamic_shoucang one that is
                // not; a tap sends the opposite request.
                if (entity.isCollection()) {
                    tv_collectionNum.setCompoundDrawables(drawable2, null, null, null);
                } else {
                    tv_collectionNum.setCompoundDrawables(drawable3, null, null, null);
                }
                tv_collectionNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap goes on only when ClickUtils.isClickAllowed() returns true,
                        // and a false result drops it. Every guarded handler in this class uses
                        // the same test in the same direction.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        if (TokenUtil.isToken()) {
                            // The row index is saved for later comment-count updates and passed
                            // on, so the callback edits that row of mList.
                            mListPosition = position;
                            // The flag at tap time picks the call: a collected post is
                            // un-collected, any other is collected.
                            if (entity.isCollection()) {
                                postCancelDynamicCollection(entity.getDynamicId(), position);
                            } else {
                                postDynamicCollection(entity.getDynamicId(), position);
                            }
                        } else {
                            startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                        }
                    }
                });
                TextView tv_likeNum = holder.getView(R.id.tv_likeNum);
                Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_zan2);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                Drawable drawable1 = getResources().getDrawable(R.mipmap.dynamic_zan);
                drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());
                // A liked post shows dynamic_zan2 and others dynamic_zan; the tap below sends the
                // opposite request based on the same flag.
                if (entity.isLike()) {
                    tv_likeNum.setCompoundDrawables(drawable, null, null, null);
                } else {
                    tv_likeNum.setCompoundDrawables(drawable1, null, null, null);
                }
                tv_likeNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        if (TokenUtil.isToken()) {
                            mListPosition = position;
                            if (entity.isLike()) {
                                postCancelThumbsUp(entity.getDynamicId(), position);
                            } else {
                                postThumbsUp(entity.getDynamicId(), position);
                            }
                        } else {
                            startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                        }
                    }
                });
                // The follow button shows until the author is followed, as on MyHomePageActivity.
                holder.getView(R.id.tv_follow).setVisibility(entity.isFollow() ? View.GONE : View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_follow)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // Sends the follow request for this row's author. On success every loaded
                        // row by that author is marked followed, and the rebind hides their
                        // buttons.
                        postUserFollow(entity.getUserId());
                    }
                });
                // materialType picks the media area: "0" hides all three views, "1" shows one
                // rounded image or a grid, and "2" shows the video player. Any other value leaves
                // those views as the recycled row had them.
                if (entity.getMaterialType().equals("0")) {
                    rv_image.setVisibility(View.GONE);
                    iv_image.setVisibility(View.GONE);
                    rl_video_view.setVisibility(View.GONE);
                } else if (entity.getMaterialType().equals("1")) {
                    rl_video_view.setVisibility(View.GONE);
                    // More than one material uses the grid, and otherwise item 0 goes to iv_image.
                    // For type "1" the material list must hold at least one entry, or get(0)
                    // throws.
                    if (entity.getMaterialVOS().size() > 1) {
                        rv_image.setVisibility(View.VISIBLE);
                        iv_image.setVisibility(View.GONE);
                    } else {
                        GlideUtil.getInstance().loadRoundImage(iv_image, entity.getMaterialVOS().get(0).getMaterialUrl(), 5);
                        rv_image.setVisibility(View.GONE);
                        iv_image.setVisibility(View.VISIBLE);
                    }
                } else if (entity.getMaterialType().equals("2")) {
                    rl_video_view.setVisibility(View.VISIBLE);
                    rv_image.setVisibility(View.GONE);
                    iv_image.setVisibility(View.GONE);
                    // The video starts playing when its row is bound to a new address, the first
                    // material's URL.
                    if (!entity.getMaterialVOS().get(0).getMaterialUrl().equals(videoView.getTag(R.id.videoView))) {
                        // The URL is stored as a tag under R.id.videoView, so rebinding a row to
                        // the same post does not restart playback.
                        videoView.setTag(R.id.videoView, entity.getMaterialVOS().get(0).getMaterialUrl());
                        videoView.setVideoPath(entity.getMaterialVOS().get(0).getMaterialUrl());
                        videoView.requestFocus();
                        videoView.start();
                    }
                }
                // A new three-column grid manager is set on every bind, even for rows whose grid
                // is hidden.
                rv_image.setLayoutManager(new GridLayoutManager(UserHomePageActivity.this, 3));
                // Without materials the grid keeps whatever adapter the recycled row had.
                if (entity.getMaterialVOS() != null) {
                    rv_image.setAdapter(new CommonRecyclerViewAdapter<DynamicPageBean.Material>(UserHomePageActivity.this,
                            entity.getMaterialVOS()) {
                        @Override
                        public void convert(CommonRecyclerViewHolder holder, DynamicPageBean.Material material, int position) {
                            GlideUtil.getInstance().loadRoundImage(((ImageView) holder.getView(R.id.iv_image)), material.getMaterialUrl(), 30);
                            TextView tv_number = holder.getView(R.id.tv_number);
                            if (entity.getMaterialVOS().size() > 3) {
                                if (position == (3 - 1)) {
                                    tv_number.setVisibility(View.VISIBLE);
                                    tv_number.setText("+" + entity.getMaterialVOS().size());
                                } else {
                                    tv_number.setVisibility(View.GONE);
                                }
                            } else {
                                tv_number.setVisibility(View.GONE);
                            }
                        }

                        // Caps the grid at three tiles, judged by the parent post's material
                        // count.
                        @Override
                        public int getItemCount() {
                            if (entity.getMaterialVOS().size() > 3) {
                                return 3;
                            }
                            return super.getItemCount();
                        }

                        @Override
                        public int getLayoutViewId(int position) {
                            return R.layout.item_image;
                        }
                    });
                }
                TextView tv_commentNum = holder.getView(R.id.tv_commentNum);
                tv_commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // When signed in, the comment sheet opens only after page 1 of comments
                        // has loaded; otherwise the tap leads to login.
                        if (TokenUtil.isToken()) {
                            mListPosition = position;
                            getCommentBySource(entity, position);
                        } else {
                            startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                        }
                    }
                });
                // A long press opens ReportActivity with this post's id and reportType "1".
                tv_commentNum.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        startActivity(new Intent(UserHomePageActivity.this, ReportActivity.class)
                                .putExtra("sourceId", entity.getDynamicId()).putExtra("reportType", "1"));
                        // Returning true consumes the long press, so no click follows on release.
                        return true;
                    }
                });
            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_dynamic;
            }
        };
        // The header is inflated without a parent and added to the adapter after setAdapter. Its
        // views are kept in fields for setUserDetail.
        View header = LayoutInflater.from(this).inflate(R.layout.user_homepage_head, null);
        iv_head = header.findViewById(R.id.iv_head);
        tv_nick_name = header.findViewById(R.id.tv_nick_name);
        tv_praisedNum = header.findViewById(R.id.tv_praisedNum);
        tv_focusNum = header.findViewById(R.id.tv_focusNum);
        tv_fansNum = header.findViewById(R.id.tv_fansNum);
        tv_autograph = header.findViewById(R.id.tv_autograph);
        tv_follow = header.findViewById(R.id.tv_follow);
        tv_circleNum = header.findViewById(R.id.tv_circleNum);
        ll_follow = header.findViewById(R.id.ll_follow);
        ll_fans = header.findViewById(R.id.ll_fans);
        ll_circle = header.findViewById(R.id.ll_circle);
        // Each of the three header tiles opens a list for this page's userId when signed in, and
        // login otherwise.
        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TokenUtil.isToken()) {
                    startActivity(new Intent(UserHomePageActivity.this, FollowListActivity.class).putExtra("userId", userId));
                } else {
                    startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                }

            }
        });
        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TokenUtil.isToken()) {
                    startActivity(new Intent(UserHomePageActivity.this, FansListActivity.class).putExtra("userId", userId));
                } else {
                    startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                }

            }
        });
        ll_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TokenUtil.isToken()) {
                    startActivity(new Intent(UserHomePageActivity.this, CircleActivity.class).putExtra("userId", userId));
                } else {
                    startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                }
            }
        });
        rv_data.setAdapter(mAdapter);
        // mAdapter was assigned above, so the check passes and the header is always added.
        if (mAdapter != null)
            mAdapter.addHeaderView(header);
        // A row tap opens that post's detail screen with request code 1, looking up mList with the
        // position the adapter reports.
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                startActivityForResult(new Intent(UserHomePageActivity.this, DynamicDetailsActivity.class).putExtra("dynamicId", mList.get(position).getDynamicId()), 1);
            }
        });
    }

    /**
     * Posts {"followUserId": id} as JSON. The parameter hides the userId field, so the loop
     * matches rows by the followed author's id, not by this page's id. On 200 each matching row is
     * set followed, and the rebind hides its follow button.
     */
    private void postUserFollow(String userId) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("followUserId", userId);
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getUserApi().postUserFollow(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getUserId().equals(userId)) {
                                mList.get(i).setFollow(true);
                            }
                        }
                    }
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

    /**
     * Likes a post from the list. On 200 the row at position is marked liked and its count string
     * is parsed and incremented, e.g. "12" becomes "13". Integer.valueOf throws if the count is
     * not a plain integer, and position must still index the same post when the reply arrives.
     */
    private void postThumbsUp(String dynamicId, int position) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("likeObjectId", dynamicId);
        params.put("likeType", "1");
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setLike(true);
                    int likeNum = Integer.valueOf(mList.get(position).getLikeNum());
                    likeNum = likeNum + 1;
                    mList.get(position).setLikeNum(likeNum + "");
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

    /**
     * Mirror of the list like: same body, the cancel endpoint, and on 200 the flag is cleared and
     * the count decremented, e.g. "13" to "12".
     */
    private void postCancelThumbsUp(String dynamicId, int position) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("likeObjectId", dynamicId);
        params.put("likeType", "1");
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setLike(false);
                    int likeNum = Integer.valueOf(mList.get(position).getLikeNum());
                    likeNum = likeNum - 1;
                    mList.get(position).setLikeNum(likeNum + "");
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

    /**
     * Loads page 1 of a post's comments into mCommentBySourceList and, on 200, opens the sheet.
     * The list is cleared before the request is sent, so the sheet is built over exactly this
     * response's records. Non-200 codes leave the list empty, and no sheet opens.
     */
    private void getCommentBySource(DynamicPageBean mDynamicPageBean, int position) {
        mCommentBySourceList.clear();
        // Page "1" is fixed here; commentPage is not read.
        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, mDynamicPageBean.getDynamicId(), "1", "", "1").enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(data)) {
                            JSONArray mArray = new JSONObject(data).getJSONArray("records");
                            if (mArray.length() > 0) {
                                for (int i = 0; i < mArray.length(); i++) {
                                    CommentBySourceBean mCommentBySourceBean = new Gson().fromJson(mArray.getString(i), CommentBySourceBean.class);
                                    mCommentBySourceList.add(mCommentBySourceBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The sheet opens even when parsing failed partway, and shows whatever records
                    // were added.
                    dialog2(mDynamicPageBean, position);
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
     * Page of nested replies last fetched by getCommentByComment, and the id of the comment it
     * belongs to. Together they decide whether a "more" tap continues or starts over.
     */
    private int commentIdPage = 1;
    private String commentId = "";

    /**
     * Builds and shows the bottom comment sheet for one post. It resets comment paging and the
     * reply target, stores the post in mDynamicPageBean, binds the like and collect buttons,
     * builds the two-level comment adapter over mCommentBySourceList, and wires the input box to
     * publish. position is the post's row in mList, handed to the like and collect calls that
     * update it. An exception during setup is printed and ends setup there.
     */
    private void dialog2(DynamicPageBean mDynamicPageBean, int position) {
        commentIdPage = 1;
        commentPage = 1;
        replyCommentId = "";
        this.mDynamicPageBean = mDynamicPageBean;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View v = View.inflate(this, R.layout.dialog_4, null);
            builder.setView(v);
            dialog2 = builder.create();
            TextView tv_likeNum = v.findViewById(R.id.tv_likeNum);
            TextView tv_collectionNum = v.findViewById(R.id.tv_collectionNum);
            dialog_refreshLayout = v.findViewById(R.id.refreshLayout);
            // Refreshing resets both comment page counters and reloads page 1 into the shared
            // list.
            dialog_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    commentIdPage = 1;
                    commentPage = 1;
                    getCommentBySource2(mDynamicPageBean);
                }
            });
            // Load-more asks for the next comment page; getCommentBySource2 appends it and steps
            // the page back on failure.
            dialog_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    commentPage = commentPage + 1;
                    getCommentBySource2(mDynamicPageBean);
                }
            });
            tv_likeNum.setText(mDynamicPageBean.getLikeNum());
            tv_collectionNum.setText(mDynamicPageBean.getCollectionNum());
            Drawable drawable2 = getResources().getDrawable(R.mipmap.collection_2);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
            Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_shoucang);
            drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());
            // A collected post shows collection_2 in dark_tangerine, otherwise dynamic_shoucang in
            // black. The sheet's collect callbacks set the same pairs.
            if (mDynamicPageBean.isCollection()) {
                tv_collectionNum.setCompoundDrawables(drawable2, null, null, null);
                tv_collectionNum.setTextColor(getResources().getColor(R.color.dark_tangerine));
            } else {
                tv_collectionNum.setCompoundDrawables(drawable3, null, null, null);
                tv_collectionNum.setTextColor(getResources().getColor(R.color.black));
            }
            tv_collectionNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    // The field is read at tap time, so after a collect or uncollect the next tap
                    // sends the opposite request. The row position and this button go along so the
                    // callback can update both.
                    if (UserHomePageActivity.this.mDynamicPageBean.isCollection()) {
                        postCancelDynamicCollection(UserHomePageActivity.this.mDynamicPageBean.getDynamicId(), position, tv_collectionNum);
                    } else {
                        postDynamicCollection(UserHomePageActivity.this.mDynamicPageBean.getDynamicId(), position, tv_collectionNum);
                    }
                }
            });
            Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_zan2);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
            Drawable drawable1 = getResources().getDrawable(R.mipmap.dynamic_zan);
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());
            if (mDynamicPageBean.isLike()) {
                tv_likeNum.setCompoundDrawables(drawable, null, null, null);
                tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
            } else {
                tv_likeNum.setCompoundDrawables(drawable1, null, null, null);
                tv_likeNum.setTextColor(getResources().getColor(R.color.black));
            }
            tv_likeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    // Like the collect button, this reads the field at tap time, and the callback
                    // updates both the list row and this button.
                    if (TokenUtil.isToken()) {
                        if (UserHomePageActivity.this.mDynamicPageBean.isLike()) {
                            postCancelThumbsUp(UserHomePageActivity.this.mDynamicPageBean.getDynamicId(), position, tv_likeNum);
                        } else {
                            postThumbsUp(UserHomePageActivity.this.mDynamicPageBean.getDynamicId(), position, tv_likeNum);
                        }
                    } else {
                        startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                    }
                }
            });
            ImageView iv_black_dialog = v.findViewById(R.id.iv_black_dialog);
            iv_black_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
            });
            TextView tv_dialog_title = v.findViewById(R.id.tv_dialog_title);
            // The title uses the post's comment count as held when the sheet opens. The publish
            // and delete callbacks rewrite it later.
            tv_dialog_title.setText("共" + mDynamicPageBean.getCommentNum() + "条评论");
            RecyclerView rv_dialog_data = v.findViewById(R.id.rv_dialog_data);
            EditText et_text_dialog = v.findViewById(R.id.et_text_dialog);
            rv_dialog_data.setLayoutManager(new LinearLayoutManager(this));
            mCommentBySourceAdapter = new CommonRecyclerViewAdapter<CommentBySourceBean>(this, mCommentBySourceList) {
                @Override
                public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean entity, int position) {
                    GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), entity.getHeadUrl());
                    holder.setText(R.id.tv_nick_name, entity.getNickName());
                    holder.setText(R.id.tv_text, entity.getContent());
                    holder.setText(R.id.tv_time, entity.getCreateTime());
                    holder.setText(R.id.tv_likeNum, entity.getLikeNum());
                    TextView tv_likeNum = holder.getView(R.id.tv_likeNum);
                    TextView tv_pinglun_huifu = holder.getView(R.id.tv_pinglun_huifu);
                    // Choosing reply sets the target id and shows @name as the hint, and the next
                    // send carries this id.
                    tv_pinglun_huifu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            replyCommentId = entity.getCommentId();
                            et_text_dialog.setHint("@" + entity.getNickName());
                        }
                    });
                    ((ImageView) holder.getView(R.id.iv_head)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TokenUtil.isToken()) {
                                if (userBean.getUserId().equals(entity.getUserId())) {
                                    startActivity(new Intent(UserHomePageActivity.this, MyHomePageActivity.class));
                                } else {
                                    startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId() ));
                                }
                            } else {
                                startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId() ));
                            }
                        }
                    });
                    ((TextView) holder.getView(R.id.tv_nick_name)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TokenUtil.isToken()) {
                                if (userBean.getUserId().equals(entity.getUserId())) {
                                    startActivity(new Intent(UserHomePageActivity.this, MyHomePageActivity.class));
                                } else {
                                    startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId() ));
                                }
                            } else {
                                startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId() ));
                            }
                        }
                    });
                    Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                    drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());
                    Drawable drawable4 = getResources().getDrawable(R.mipmap.dynamic_zan);
                    drawable4.setBounds(0, 0, drawable4.getIntrinsicWidth(), drawable4.getIntrinsicWidth());

                    TextView tv_delete = holder.getView(R.id.tv_delete);
                    // The saved user record is read on every bind. Delete shows only on the
                    // signed-in user's own comments, and INVISIBLE keeps its space in the row.
                    UserBean mUserInfo = (UserBean) SPHelper.getObject(UserHomePageActivity.this, "SP_USER");
                    if (mUserInfo.getUserId().equals(entity.getUserId())) {
                        tv_delete.setVisibility(View.VISIBLE);
                    } else {
                        tv_delete.setVisibility(View.INVISIBLE);
                    }
                    tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting a top-level comment passes type "1" and the post's comment
                            // count, which the title arithmetic starts from.
                            deleteCommentDialog(entity.getCommentId(), "1", position, tv_dialog_title, mDynamicPageBean.getCommentNum(), 0);
                        }
                    });

                    if (entity.isLike()) {
                        tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                        tv_likeNum.setCompoundDrawables(drawable3, null, null, null);
                    } else {
                        tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                        tv_likeNum.setCompoundDrawables(drawable4, null, null, null);
                    }
                    // Comment likes send likeType "3" with positiontype "1", so the callback
                    // updates the top-level entry at position.
                    tv_likeNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickUtils.isClickAllowed()) {
                                return;
                            }
                            if (TokenUtil.isToken()) {
                                if (entity.isLike()) {
                                    postCancelThumbsUp("3", entity.getCommentId(), position, 0, "1");
                                } else {
                                    postThumbsUp("3", entity.getCommentId(), position, 0, "1");
                                }
                            } else {
                                startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                            }
                        }
                    });
                    ParentRecyclerView rv_item_comment = holder.getView(R.id.rv_item_comment);
                    rv_item_comment.setLayoutManager(new LinearLayoutManager(UserHomePageActivity.this));
                    LinearLayout ll_more = holder.getView(R.id.ll_more);
                    TextView tv_more_comments = holder.getView(R.id.tv_more_comments);
                    // Picks the footer from the reply count and the loaded replies. Example:
                    // commentNum "5" with 3 loaded shows 查看更多; 5 of 5 loaded (more than 3) shows
                    // 没有更多了 and marks the comment expanded; 3 of 3 hides it. An empty count or
                    // null child list leaves the footer as the recycled row had it.
                    if (!StringUtil.isEmpty(entity.getCommentNum()) && entity.getChildCommentList() != null) {
                        int a = Integer.valueOf(entity.getCommentNum());
                        if (a > entity.getChildCommentList().size()) {
                            ll_more.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("查看更多");
                        } else if (a == entity.getChildCommentList().size() && entity.getChildCommentList().size() > 3) {
                            ll_more.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("没有更多了");
                            entity.setCheck(true);
                        } else {
                            entity.setCheck(false);
                            ll_more.setVisibility(View.GONE);
                        }
                    }
                    tv_more_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Another comment than the one expanded last starts again at page 2
                            // (page 1 came with the comment). commentIdPage is reset to 1 whenever
                            // the dialog opens.
                            if (!StringUtil.isEmpty(commentId)) {
                                if (commentId.equals(entity.getCommentId())) {
                                    commentIdPage = commentIdPage + 1;
                                } else {
                                    commentIdPage = 1;
                                    commentIdPage = commentIdPage + 1;
                                }
                            } else {
                                commentIdPage = 1;
                                commentIdPage = commentIdPage + 1;
                            }
                            commentId = entity.getCommentId();
                            // Fetches the next page of replies for this comment and appends them
                            // to its child list. The expanded flag and label change at once,
                            // before the reply arrives.
                            getCommentByComment(mCommentBySourceList.get(position).getCommentId(), position);
                            entity.setCheck(true);
                            rv_item_comment.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("没有更多了");
                        }
                    });
                    ((TextView) holder.getView(R.id.tv_shouqi)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapsing acts only on an expanded comment. It hides the nested
                            // list but keeps the loaded replies.
                            if (entity.isCheck()) {
                                entity.setCheck(false);
                                rv_item_comment.setVisibility(View.GONE);
                                tv_more_comments.setText("查看更多");
                            }
                        }
                    });
                    // Each bind makes a fresh child adapter over this comment's own child list and
                    // also stores it in the shared field.
                    mCommentBySourceItemAdapter = new CommonRecyclerViewAdapter<CommentBySourceBean.ChildComment>(UserHomePageActivity.this, entity.getChildCommentList()) {
                        @Override
                        public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean.ChildComment entity, int itemposition) {
                            GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), entity.getHeadUrl());
                            // A reply with a highLight value shows "@" after the name, then the
                            // highLight text in its own view.
                            if (StringUtil.isEmpty(entity.getHighLight())) {
                                holder.setText(R.id.tv_nick_name, entity.getNickName());
                            } else {
                                holder.setText(R.id.tv_nick_name, entity.getNickName() + "@");
                            }
                            holder.setText(R.id.tv_highLight, entity.getHighLight());
                            holder.setText(R.id.tv_text, entity.getContent());
                            holder.setText(R.id.tv_time, entity.getCreateTime());
                            holder.setText(R.id.tv_likeNum, entity.getLikeNum());
                            ((ImageView) holder.getView(R.id.iv_head)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TokenUtil.isToken()) {
                                        // mUserInfo here is the one read in the parent row's bind;
                                        // the local of the same name below is declared later, so
                                        // it is not yet in scope.
                                        if (mUserInfo.getUserId().equals(entity.getUserId())) {
                                            startActivity(new Intent(UserHomePageActivity.this, MyHomePageActivity.class));
                                        } else {
                                            startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId() ));
                                        }
                                    } else {
                                        startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId",  entity.getUserId() ));
                                    }
                                }
                            });
                            ((TextView) holder.getView(R.id.tv_nick_name)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TokenUtil.isToken()) {
                                        if (mUserInfo.getUserId().equals(entity.getUserId())) {
                                            startActivity(new Intent(UserHomePageActivity.this, MyHomePageActivity.class));
                                        } else {
                                            startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                                        }
                                    } else {
                                        startActivity(new Intent(UserHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                                    }
                                }
                            });
                            TextView tv_likeNum = holder.getView(R.id.tv_likeNum);
                            Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                            drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());
                            Drawable drawable4 = getResources().getDrawable(R.mipmap.dynamic_zan);
                            drawable4.setBounds(0, 0, drawable4.getIntrinsicWidth(), drawable4.getIntrinsicWidth());

                            TextView tv_delete = holder.getView(R.id.tv_delete);
                            UserBean mUserInfo = (UserBean) SPHelper.getObject(UserHomePageActivity.this, "SP_USER");
                            if (mUserInfo.getUserId().equals(entity.getUserId())) {
                                tv_delete.setVisibility(View.VISIBLE);
                            } else {
                                tv_delete.setVisibility(View.INVISIBLE);
                            }
                            tv_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deleting a reply passes type "2" with both indexes, so the
                                    // callback removes that exact child.
                                    deleteCommentDialog(entity.getCommentId(), "2", position, tv_dialog_title, mDynamicPageBean.getCommentNum(), itemposition);
                                }
                            });
                            if (entity.isLike()) {
                                tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                                tv_likeNum.setCompoundDrawables(drawable3, null, null, null);
                            } else {
                                tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                                tv_likeNum.setCompoundDrawables(drawable4, null, null, null);
                            }
                            ((TextView) holder.getView(R.id.tv_pinglun_huifu)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    replyCommentId = entity.getCommentId();
                                    et_text_dialog.setHint("@" + entity.getNickName());
                                }
                            });
                            tv_likeNum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!ClickUtils.isClickAllowed()) {
                                        return;
                                    }
                                    if (TokenUtil.isToken()) {
                                        if (entity.isLike()) {
                                            // Reply likes use positiontype "2", which updates the
                                            // child at itemposition under the parent at position.
                                            postCancelThumbsUp("3", entity.getCommentId(), position, itemposition, "2");
                                        } else {
                                            postThumbsUp("3", entity.getCommentId(), position, itemposition, "2");
                                        }
                                    } else {
                                        startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                                    }
                                }
                            });
                        }

                        @Override
                        public int getLayoutViewId(int position) {
                            return R.layout.item_comment_view;
                        }
                    };
                    rv_item_comment.setAdapter(mCommentBySourceItemAdapter);
                }

                @Override
                public int getLayoutViewId(int position) {
                    return R.layout.item_comment;
                }
            };
            rv_dialog_data.setAdapter(mCommentBySourceAdapter);
            // Sending fires on the IME send action or an Enter key event. When signed in, a saved
            // mute record with mutedType "1" shows the notice instead of posting. Otherwise the
            // trimmed text, if it is not empty, is published with the current reply target.
            // Returning true consumes the action.
            et_text_dialog.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (TokenUtil.isToken()) {
                            // The mute record is consulted only when the SP_JIN_YAN_STR entry is
                            // not empty.
                            if (!StringUtil.isEmpty(SPHelper.getString(UserHomePageActivity.this, "SP_JIN_YAN_STR"))) {
                                UserMutedDetailBean mUserMutedDetailBean = (UserMutedDetailBean) SPHelper.getObject(UserHomePageActivity.this, "SP_JIN_YAN");
                                if (mUserMutedDetailBean != null) {
                                    if (mUserMutedDetailBean.getMutedType().equals("1")) {
                                        dialog(mUserMutedDetailBean);
                                    } else {
                                        et_text_dialog.requestFocus();
                                        if (!StringUtil.isEmpty(et_text_dialog.getText().toString().trim())) {
                                            postPublishComment(et_text_dialog.getText().toString().trim(), mDynamicPageBean.getDynamicId(), replyCommentId, et_text_dialog, tv_dialog_title);
                                        }
                                    }
                                } else {
                                    et_text_dialog.requestFocus();
                                    if (!StringUtil.isEmpty(et_text_dialog.getText().toString().trim())) {
                                        postPublishComment(et_text_dialog.getText().toString().trim(), mDynamicPageBean.getDynamicId(), replyCommentId, et_text_dialog, tv_dialog_title);
                                    }
                                }
                            } else {
                                et_text_dialog.requestFocus();
                                if (!StringUtil.isEmpty(et_text_dialog.getText().toString().trim())) {
                                    postPublishComment(et_text_dialog.getText().toString().trim(), mDynamicPageBean.getDynamicId(), replyCommentId, et_text_dialog, tv_dialog_title);
                                }
                            }
                        } else {
                            startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Focusing the box while signed out sends the user to login.
            et_text_dialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (!TokenUtil.isToken()) {
                            startActivity(new Intent(UserHomePageActivity.this, LoginActivity.class));
                        }
                    }
                }
            });
            // The sheet sits at the bottom, full width and without padding, on the rounded white
            // top background.
            Window dialogWindow2 = dialog2.getWindow();
            dialogWindow2.setGravity(Gravity.BOTTOM);
            dialogWindow2.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow2.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow2.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);
            dialog2.show();
            // Height is set after show() to 80% of the display height, e.g. 1600 px on a 2000 px
            // display; the int cast truncates.
            dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.8)); //设置弹窗大小
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the mute notice. It first saves the record and a non-empty SP_JIN_YAN_STR value, so
     * later sends find it. isPermanent "0" shows the day count colored coral_reef, and any other
     * value shows the permanent text.
     */
    private void dialog(UserMutedDetailBean mUserMutedDetailBean) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View v = View.inflate(this, R.layout.dialog_3, null);
            builder.setView(v);
            dialog4 = builder.create();
            TextView tv_text = v.findViewById(R.id.tv_text);
            SPHelper.saveObject(this, "SP_JIN_YAN", mUserMutedDetailBean);
            SPHelper.setString(this, "SP_JIN_YAN_STR", "SP_JIN_YAN_STR");
            if (mUserMutedDetailBean.getIsPermanent().equals("0")) {
                tv_text.setText("由于您违规发布：动态/内容/评论等，" + "经系统核实后对你账号禁言【" + mUserMutedDetailBean.getMutedDays() + "】天，" + "禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");
                String a = mUserMutedDetailBean.getMutedDays();
                SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder(tv_text.getText().toString());
                ForegroundColorSpan blackColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.coral_reef));
                // The span starts at character 31 of the built text and covers as many characters
                // as the day string has, e.g. "15" covers 31 up to 33. The offset is fixed, so any
                // change to the prefix text moves the colored part.
                spannableStrBuilder.setSpan(blackColorSpan, 31, 31 + a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_text.setText(spannableStrBuilder);
            } else {
                tv_text.setText("由于您违规发布：动态/内容/评论等，".concat("经系统核实后对你账号永久禁言，").concat("禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈"));
            }
            TextView tv_button2 = v.findViewById(R.id.tv_button2);
            tv_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                }
            });
            // The notice is centered with 100 px side padding. focusNotAle is called before show()
            // and clearFocusNotAle after the navigation bar is hidden, and that order is kept
            // around show().
            Window dialogWindow4 = dialog4.getWindow();
            dialogWindow4.setGravity(Gravity.CENTER);
            dialogWindow4.getDecorView().setPadding(100, 0, 100, 0);
            dialogWindow4.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            NavigationBarUtil.focusNotAle(dialog4.getWindow());
            dialog4.show();
            dialog4.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置弹窗大小
            NavigationBarUtil.hideNavigationBar(dialog4.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog4.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the comment as JSON with sourceType "1" and the reply id. On 200 it sets commentPage
     * to 1 and reloads through the three-argument getCommentBySource, which also raises the post's
     * comment count and clears the input.
     */
    private void postPublishComment(String text, String dynamicId, String replyId, EditText et_text_dialog, TextView tv_dialog_title) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("content", text);
        params.put("sourceId", dynamicId);
        params.put("sourceType", "1");
        params.put("replyCommentId", replyId);
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postPublishComment(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    commentPage = 1;
                    getCommentBySource(dynamicId, et_text_dialog, tv_dialog_title);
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
     * Reloads comments at commentPage after a publish. On 200 it replaces mCommentBySourceList,
     * adds one to the count of row mListPosition in mList (e.g. "7" to "8"), shows it in the
     * title, and clears the text, hint and reply target.
     */
    private void getCommentBySource(String dynamicId, EditText et_text_dialog, TextView tv_dialog_title) {
        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, dynamicId, "1", "", String.valueOf(commentPage)).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // The list is cleared only after a 200 code, so an error keeps the old
                    // comments on screen.
                    mCommentBySourceList.clear();
                    String data = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(data)) {
                            JSONArray mArray = new JSONObject(data).getJSONArray("records");
                            if (mArray.length() > 0) {
                                for (int i = 0; i < mArray.length(); i++) {
                                    CommentBySourceBean mCommentBySourceBean = new Gson().fromJson(mArray.getString(i), CommentBySourceBean.class);
                                    mCommentBySourceList.add(mCommentBySourceBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mCommentBySourceAdapter != null) {
                        mCommentBySourceAdapter.notifyDataSetChanged();
                    }
                    int plus = Integer.valueOf(mList.get(mListPosition).getCommentNum());
                    plus = plus + 1;
                    mList.get(mListPosition).setCommentNum(plus + "");
                    tv_dialog_title.setText("共" + mList.get(mListPosition).getCommentNum() + "条评论");
                    mAdapter.notifyDataSetChanged();
                    et_text_dialog.setText("");
                    et_text_dialog.setHint("");
                    replyCommentId = "";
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
     * Unlikes a comment or a reply. positiontype "1" decrements the top-level comment at position,
     * and "2" decrements reply itemposition under it. Any other value still sends the request but
     * changes nothing locally. For replies the outer adapter is notified too, since the nested
     * field holds only the last-bound row's adapter and the outer rebind rebuilds every row.
     */
    private void postCancelThumbsUp(String likeType, String objectId, int position, int itemposition, String positiontype) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("likeObjectId", objectId);
        params.put("likeType", likeType);
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (positiontype.equals("1")) {
                        mCommentBySourceList.get(position).setLikeNum(String.valueOf(Integer.valueOf(mCommentBySourceList.get(position).getLikeNum()) - 1));
                        mCommentBySourceList.get(position).setLike(false);
                        mCommentBySourceAdapter.notifyDataSetChanged();
                    } else if (positiontype.equals("2")) {
                        mCommentBySourceList.get(position).getChildCommentList().get(itemposition).setLikeNum(String.valueOf(Integer.valueOf(mCommentBySourceList.get(position).getChildCommentList().get(itemposition).getLikeNum()) - 1));
                        mCommentBySourceList.get(position).getChildCommentList().get(itemposition).setLike(false);
                        mCommentBySourceItemAdapter.notifyDataSetChanged();
                        mCommentBySourceAdapter.notifyDataSetChanged();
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
     * Mirror of the comment unlike: same routing by positiontype, but it increments the count and
     * sets the like flag, e.g. "0" becomes "1".
     */
    private void postThumbsUp(String likeType, String objectId, int position, int itemposition, String positiontype) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("likeObjectId", objectId);
        params.put("likeType", likeType);
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (positiontype.equals("1")) {
                        mCommentBySourceList.get(position).setLikeNum(String.valueOf(Integer.valueOf(mCommentBySourceList.get(position).getLikeNum()) + 1));
                        mCommentBySourceList.get(position).setLike(true);
                        mCommentBySourceAdapter.notifyDataSetChanged();
                    } else if (positiontype.equals("2")) {
                        mCommentBySourceList.get(position).getChildCommentList().get(itemposition).setLikeNum(String.valueOf(Integer.valueOf(mCommentBySourceList.get(position).getChildCommentList().get(itemposition).getLikeNum()) + 1));
                        mCommentBySourceList.get(position).getChildCommentList().get(itemposition).setLike(true);
                        mCommentBySourceItemAdapter.notifyDataSetChanged();
                        mCommentBySourceAdapter.notifyDataSetChanged();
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
     * Shows a confirmation for deleting one comment. Confirm calls postDeleteComment with the same
     * arguments, and the dialog stays until that request succeeds; cancel only dismisses.
     */
    private void deleteCommentDialog(String commentId, String type, int position, TextView tv_dialog_title, String commentNum, int itemposition) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View v = View.inflate(this, R.layout.dialog_12, null);
            builder.setView(v);
            dialog3 = builder.create();
            TextView tv_text = v.findViewById(R.id.tv_text);
            tv_text.setText("确定要删除这条评论吗？");
            TextView tv_button2 = v.findViewById(R.id.tv_button2);
            tv_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postDeleteComment(commentId, type, position, tv_dialog_title, commentNum, itemposition);
                }
            });
            TextView tv_button1 = v.findViewById(R.id.tv_button1);
            tv_button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                }
            });
            Window dialogWindow3 = dialog3.getWindow();
            dialogWindow3.setGravity(Gravity.CENTER);
            dialogWindow3.getDecorView().setPadding(100, 0, 100, 0);
            dialogWindow3.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            NavigationBarUtil.focusNotAle(dialog3.getWindow());
            dialog3.show();
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置弹窗大小
            NavigationBarUtil.hideNavigationBar(dialog3.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog3.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a comment by id. For type "1" it counts the replies loaded under that comment,
     * removes the comment, and sets the title to commentNum minus one minus that count. For type
     * "2" it removes one reply and subtracts one. The row at mListPosition drops by the same
     * amount, e.g. with commentNum "10", the row also at 10 and 2 loaded replies, both become 7.
     */
    private void postDeleteComment(String commentId, String type, int position, TextView tv_dialog_title, String commentNum, int itemposition) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postDeleteComment(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    int index = 0;
                    if (type.equals("1")) {
                        // index counts only replies loaded into the list, not the reply count the
                        // server reports.
                        if (mCommentBySourceList.get(position).getChildCommentList() != null && mCommentBySourceList.get(position).getChildCommentList().size() > 0) {
                            index = mCommentBySourceList.get(position).getChildCommentList().size();
                        }
                        mCommentBySourceList.remove(position);
                        mCommentBySourceAdapter.notifyDataSetChanged();
                        if (dialog3 != null) {
                            dialog3.dismiss();
                        }
                        if (!StringUtil.isEmpty(commentNum) && tv_dialog_title != null) {
                            tv_dialog_title.setText("共" + (Integer.valueOf(commentNum) - 1 - index) + "条评论");
                        }
                    } else if (type.equals("2")) {
                        // The reply is removed from its parent's child list; the outer notify
                        // below rebuilds that row's child adapter.
                        if (mCommentBySourceList.size() > 0 && mCommentBySourceList.get(position).getChildCommentList() != null) {
                            mCommentBySourceList.get(position).getChildCommentList().remove(itemposition);
                        }
                        if (dialog3 != null) {
                            dialog3.dismiss();
                        }
                        if (!StringUtil.isEmpty(commentNum) && tv_dialog_title != null) {
                            tv_dialog_title.setText("共" + (Integer.valueOf(commentNum) - 1) + "条评论");
                        }
                    }
                    mCommentBySourceAdapter.notifyDataSetChanged();
                    // postion holds the new comment count, not an index.
                    int postion = Integer.valueOf(mList.get(mListPosition).getCommentNum());
                    postion = postion - 1 - index;
                    mList.get(mListPosition).setCommentNum(postion + "");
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

    /**
     * Fetches page commentIdPage of replies under commentId and appends them to the child list of
     * the comment at position. That child list must be non-null, since add is called on it
     * directly. The outer notify rebinds the row with a new child adapter.
     */
    private void getCommentByComment(String commentId, int position) {
        ApiUtil.getHomeApi().getCommentByComment(MyApp.Token, commentId, "", String.valueOf(commentIdPage), "6").enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        try {
                            JSONArray mArray = new JSONObject(data).getJSONArray("records");
                            if (mArray.length() > 0) {
                                for (int i = 0; i < mArray.length(); i++) {
                                    CommentBySourceBean.ChildComment mChildComment = new Gson().fromJson(mArray.getString(i), CommentBySourceBean.ChildComment.class);
                                    mCommentBySourceList.get(position).getChildCommentList().add(mChildComment);
                                }
                            }
                            mCommentBySourceAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    /**
     * Sheet version of the post like. Besides updating the row in mList, it sets this button's
     * icon, text and color from the new count. position must still index the same post.
     */
    private void postThumbsUp(String dynamicId, int position, TextView tv_likeNum) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("likeObjectId", dynamicId);
        params.put("likeType", "1");
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setLike(true);
                    int likeNum = Integer.valueOf(mList.get(position).getLikeNum());
                    likeNum = likeNum + 1;
                    mList.get(position).setLikeNum(likeNum + "");
                    mAdapter.notifyDataSetChanged();
                    Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_zan2);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                    if (tv_likeNum != null) {
                        tv_likeNum.setCompoundDrawables(drawable, null, null, null);
                        tv_likeNum.setText(mList.get(position).getLikeNum());
                        tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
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
     * Sheet version of the unlike: same list update as the list version, then the button gets
     * dynamic_zan, the lowered count and black text.
     */
    private void postCancelThumbsUp(String dynamicId, int position, TextView tv_likeNum) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("likeObjectId", dynamicId);
        params.put("likeType", "1");
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setLike(false);
                    int likeNum = Integer.valueOf(mList.get(position).getLikeNum());
                    likeNum = likeNum - 1;
                    mList.get(position).setLikeNum(likeNum + "");
                    mAdapter.notifyDataSetChanged();
                    Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_zan);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                    if (tv_likeNum != null) {
                        tv_likeNum.setCompoundDrawables(drawable, null, null, null);
                        tv_likeNum.setText(mList.get(position).getLikeNum());
                        tv_likeNum.setTextColor(getResources().getColor(R.color.black));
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
     * Sheet version of collecting. The new count is read from the button's text, not from the
     * list, e.g. "4" becomes "5". It is then written to the button, mDynamicPageBean and the row
     * at position in mList, which keeps all three in step.
     */
    private void postDynamicCollection(String dynamicId, int position, TextView tv_collectionNum) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mDynamicPageBean.setCollection(true);
                    // The button text must be a plain integer; Integer.valueOf throws otherwise.
                    int collectionNum = Integer.valueOf(tv_collectionNum.getText().toString().trim());
                    collectionNum = collectionNum + 1;
                    tv_collectionNum.setText(collectionNum + "");
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.collection_2);
                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                    tv_collectionNum.setCompoundDrawables(drawable2, null, null, null);
                    tv_collectionNum.setTextColor(getResources().getColor(R.color.dark_tangerine));
                    mDynamicPageBean.setCollectionNum(collectionNum + "");
                    mList.get(position).setCollectionNum(collectionNum + "");
                    mList.get(position).setCollection(true);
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

    /**
     * Sheet version of un-collecting. It mirrors the collect: the count read from the button drops
     * by one, e.g. "5" to "4", and the flag is cleared in all three places.
     */
    private void postCancelDynamicCollection(String dynamicId, int position, TextView tv_collectionNum) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postCancelDynamicCollection(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mDynamicPageBean.setCollection(false);
                    int collectionNum = Integer.valueOf(tv_collectionNum.getText().toString().trim());
                    collectionNum = collectionNum - 1;
                    tv_collectionNum.setText(collectionNum + "");
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_shoucang);
                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                    tv_collectionNum.setCompoundDrawables(drawable2, null, null, null);
                    tv_collectionNum.setTextColor(getResources().getColor(R.color.black));
                    mDynamicPageBean.setCollectionNum(collectionNum + "");
                    mList.get(position).setCollectionNum(collectionNum + "");
                    mList.get(position).setCollection(false);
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

    /**
     * Paged load behind the sheet's refresh and load-more. It clears on page 1 before the code
     * check, appends records, and turns load-more off once the list reaches total. Example: if
     * pages hold 10 and total is 12, load-more stays on after page 1 and ends after page 2.
     */
    private void getCommentBySource2(DynamicPageBean mDynamicPageBean) {
        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, mDynamicPageBean.getDynamicId(), "1", "", String.valueOf(commentPage)).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (dialog_refreshLayout != null) {
                    dialog_refreshLayout.finishRefresh(true); // 传入false表示刷新失败
                    dialog_refreshLayout.finishLoadMore(true);
                }
                if (commentPage == 1) {
                    mCommentBySourceList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(data)) {
                            int total = new JSONObject(data).getInt("total");
                            JSONArray mArray = new JSONObject(data).getJSONArray("records");
                            if (mArray.length() > 0) {
                                for (int i = 0; i < mArray.length(); i++) {
                                    CommentBySourceBean mCommentBySourceBean = new Gson().fromJson(mArray.getString(i), CommentBySourceBean.class);
                                    mCommentBySourceList.add(mCommentBySourceBean);
                                }
                            }
                            if (mCommentBySourceList.size() == total || mCommentBySourceList.size() > total) {
                                if (dialog_refreshLayout != null) {
                                    dialog_refreshLayout.setNoMoreData(true);
                                }
                            } else {
                                if (dialog_refreshLayout != null) {
                                    dialog_refreshLayout.setNoMoreData(false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
                mCommentBySourceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (dialog_refreshLayout != null) {
                    dialog_refreshLayout.finishRefresh(false);
                    dialog_refreshLayout.finishLoadMore(false);
                }
                // As in getUserDynamic, a failed load-more returns commentPage to the page already
                // shown.
                if (commentPage > 1) {
                    commentPage--;
                }
            }
        });
    }

    /**
     * List version of un-collecting: on 200 it clears the row's flag and lowers its count parsed
     * from mList, e.g. "5" to "4".
     */
    private void postCancelDynamicCollection(String dynamicId, int position) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postCancelDynamicCollection(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setCollection(false);
                    int collectionNum = Integer.valueOf(mList.get(position).getCollectionNum());
                    collectionNum = collectionNum - 1;
                    mList.get(position).setCollectionNum(collectionNum + "");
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

    /**
     * List version of collecting: on 200 it sets the row's flag and raises its count, e.g. "4" to
     * "5".
     */
    private void postDynamicCollection(String dynamicId, int position) {
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        RequestBody body = RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(params));
        ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token, body).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setCollection(true);
                    int collectionNum = Integer.valueOf(mList.get(position).getCollectionNum());
                    collectionNum = collectionNum + 1;
                    mList.get(position).setCollectionNum(collectionNum + "");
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

    /**
     * Reloads page 1 into the given list and adapter, then clears the given input and the reply
     * target. The list and adapter parameters hide the fields of the same names, so only what the
     * caller passes is changed. No comment count is touched.
     */
    private void getCommentBySource(String dynamicId, List<CommentBySourceBean> mCommentBySourceList, CommonRecyclerViewAdapter mAdapter, EditText et_text_dialog) {
        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, dynamicId, "1", "", "1").enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mCommentBySourceList.clear();
                    String data = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(data)) {
                            JSONArray mArray = new JSONObject(data).getJSONArray("records");
                            if (mArray.length() > 0) {
                                for (int i = 0; i < mArray.length(); i++) {
                                    CommentBySourceBean mCommentBySourceBean = new Gson().fromJson(mArray.getString(i), CommentBySourceBean.class);
                                    mCommentBySourceList.add(mCommentBySourceBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mAdapter.notifyDataSetChanged();
                    et_text_dialog.setText("");
                    et_text_dialog.setHint("");
                    replyCommentId = "";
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

    @OnClick({R.id.iv_back})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        // Only the back arrow is registered; it closes this screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_homepage;
    }

}
