/*
 * Shows the signed-in user's own profile page. A header with avatar, nickname, counts and
 * signature sits above a paged list of that user's posts, and a bottom sheet lists the comments of
 * a chosen post. The user comes from the object saved under "SP_USER", and every request sends
 * MyApp.Token. Retrofit callbacks fill mList and mCommentBySourceList, which the adapters render.
 * After a 200 response, the like, favourite, follow, comment and delete actions change those lists
 * in place rather than reloading them. mListPosition links the open comment sheet back to its row
 * in mList so the two comment counts stay in step.
 */
package com.peltanix.zhiliao.activity;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的主页
 */
public class MyHomePageActivity extends BaseAc {

    /**
     * Wraps the post list. Pull-down reloads from page 1 and pull-up asks for the next page.
     * getUserDynamic ends either gesture and sets the no-more-data flag from the server's total.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;

    /**
     * These header views are looked up in the inflated header layout inside initRecyclerView
     * rather than bound by ButterKnife. They stay null until initRecyclerView has run, and
     * setUserDetail writes to them.
     */
    private TextView tv_edit, tv_autograph, tv_nick_name, tv_praisedNum, tv_focusNum, tv_fansNum, tv_quanzi;

    private ImageView iv_head;
    /**
     * 1-based page of the post list. It is raised before a load-more request and lowered again in
     * onFailure, so after a failed load-more the next pull asks for the same page again.
     */
    private int page = 1;
    private LinearLayout ll_follow, ll_fans;
    /**
     * Renders mList with the header view added on top. Every successful like, favourite, follow or
     * comment change calls notifyDataSetChanged on it rather than updating a single row.
     */
    private CommonRecyclerViewAdapter<DynamicPageBean> mAdapter;
    private List<DynamicPageBean> mList = new ArrayList<>();
    /**
     * The comment bottom sheet. dialog2(...) builds a new one on each call, and its back icon
     * dismisses it.
     */
    private AlertDialog dialog2;
    /**
     * Id of the comment whose replies were expanded last. Together with commentIdPage it decides
     * whether a "more" tap continues the same row or resumes another row's page from
     * commentIdPages.
     */
    private String commentId = "";
    /**
     * 1-based page of top-level comments in the sheet. It is set to 1 when the sheet opens, on
     * pull-down and after publishing. Load-more raises it, and a failed getCommentBySource2 lowers
     * it again.
     */
    private int commentPage = 1;
    /**
     * Saved user read in initViews. Its id chooses whose posts and details are fetched, whose
     * follow and fans lists open, and whether an avatar tap opens this screen or another user's
     * page.
     */
    private UserBean userBean;
    /**
     * Refresh layout of the comment sheet currently built. getCommentBySource2 checks it for null,
     * because it only exists once dialog2 has run.
     */
    private SmartRefreshLayout dialog_refreshLayout;
    /**
     * Adapter for the top-level comments in mCommentBySourceList. It is created in dialog2 and
     * notified after comment loads, likes and deletes.
     */
    private CommonRecyclerViewAdapter<CommentBySourceBean> mCommentBySourceAdapter;
    private List<CommentBySourceBean> mCommentBySourceList = new ArrayList<>();
    /**
     * Reply page sent by getCommentByComment. It is worked out on each "more" tap and reset to 1
     * when the sheet opens or is pulled down.
     */
    private int commentIdPage = 1;
    /**
     * The last reply page fetched for each comment id in the open dialog.
     */
    private Map<String, Integer> commentIdPages = new HashMap<>();
    /**
     * Holds the reply adapter of whichever top-level row was bound most recently; each bind of a
     * comment row replaces it.
     */
    private CommonRecyclerViewAdapter mCommentBySourceItemAdapter;
    /**
     * The delete-confirmation dialog. postDeleteComment dismisses it after a successful delete.
     */
    private AlertDialog dialog3;
    /**
     * Row of mList that the last like, favourite or comment tap came from. After a comment is
     * published or deleted, that row's comment count is adjusted through this index.
     */
    private int mListPosition = 0;
    /**
     * Id of the comment the next send replies to. It is set by a "reply" tap and sent as
     * replyCommentId. It is emptied when the sheet opens and after a publish reloads the list, so
     * an empty value means a top-level comment.
     */
    private String replyCommentId = "";
    /**
     * The post shown in the open comment sheet. Its like and favourite state decides which request
     * the sheet's buttons send, and the sheet's favourite handlers update it on success.
     */
    private DynamicPageBean mDynamicPageBean;

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("我的主页");
        // Read before initRecyclerView and before any request, because getUserDynamic and the
        // header click handlers call userBean.getUserId() directly.
        userBean = (UserBean) SPHelper.getObject(this, "SP_USER");
        initRecyclerView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response handler clear mList before adding the
                // new rows.
                page = 1;
                getUserDynamic();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request. If the request fails, onFailure lowers it back.
                page++;
                getUserDynamic();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so changes made on screens opened from here, such as
        // MyInfoActivity, show on return. The list is reloaded from page 1.
        page = 1;
        getUserDetail();
        getUserDynamic();
        // Restarts bound videos that are on screen; videos are paused again in onPause.
        setVideosPlaying(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses every loaded player in the visible rows so playback stops while another screen
        // covers this one.
        setVideosPlaying(false);
    }

    /**
     * Walks only the rows currently attached to rv_data, not every item in mList. A player counts
     * only once convert has stored its path as the R.id.videoView tag. Playing starts a player
     * only if isShown() is true, meaning it and all its ancestors are visible; pausing pauses
     * every tagged player.
     */
    private void setVideosPlaying(boolean play) {
        for (int i = 0; i < rv_data.getChildCount(); i++) {
            UniversalVideoView videoView = rv_data.getChildAt(i).findViewById(R.id.videoView);
            if (videoView != null && videoView.getTag(R.id.videoView) != null) {
                if (play) {
                    if (videoView.isShown()) {
                        videoView.start();
                    }
                } else {
                    videoView.pause();
                }
            }
        }
    }

    //用户动态列表
    private void getUserDynamic() {
        // Fetches one page of this user's posts; the page number is sent as a string.
        ApiUtil.getHomeApi().getUserDynamic(MyApp.Token, userBean.getUserId(), String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both finish calls run whichever gesture started the request, so the refresh or
                // load-more indicator always stops.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // mList is cleared only when the page-1 response arrives, so the old rows stay
                // visible during a reload. This runs before the code check, so a non-200 answer on
                // page 1 leaves the list empty.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(data)) {
                            // total is the server's count of all this user's posts. The data
                            // string is parsed again on the next line to read the records array.
                            int total = new JSONObject(data).getInt("total");
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    DynamicPageBean dynamicPageBean = new Gson().fromJson(jsonArray.getString(i), DynamicPageBean.class);
                                    mList.add(dynamicPageBean);
                                }
                            }
                            // Load-more is switched off once the loaded rows reach total. Example:
                            // total = 23 with pages of 10, 10 and 3 rows; after the third page
                            // mList.size() is 23 and no further pull is offered. A list larger
                            // than total stops too.
                            if (mList.size() == total || mList.size() > total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (JSONUtils.getCode(response) != 401) {
                    // A 401 code shows no toast here; any other non-200 code shows the server's
                    // message.
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
                // Notified even on error, because mList may have been cleared above.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Page 1 is never lowered. A failed load-more steps back so that the next pull
                // requests the same page.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    //用户详情
    private void getUserDetail() {
        // With no saved user no request is made, and the header keeps whatever its layout shows.
        if (userBean != null) {
            ApiUtil.getUserApi().getUserDetail(MyApp.Token, userBean.getUserId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (JSONUtils.getCode(response) == 200) {
                        String data = JSONUtils.getDataStr(response);
                        if (!StringUtil.isEmpty(data)) {
                            UserDetailBean userDetailBean = new Gson().fromJson(data, UserDetailBean.class);
                            if (userDetailBean != null) {
                                // Only a non-empty data string that parses to an object reaches
                                // the header.
                                setUserDetail(userDetailBean);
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

    }

    /**
     * Writes avatar, nickname, counts and signature into the header views found in
     * initRecyclerView.
     */
    private void setUserDetail(UserDetailBean userDetailBean) {
        //用户头像
        GlideUtil.getInstance().loadCircleImage(iv_head, userDetailBean.getHeadUrl());
        //用户昵称
        tv_nick_name.setText(userDetailBean.getNickname());
        //赞过我
        tv_praisedNum.setText(userDetailBean.getPraisedNum());
        //关注
        tv_focusNum.setText(userDetailBean.getFocusNum());
        //粉丝
        tv_fansNum.setText(userDetailBean.getFansNum());
        //签名
        if (!StringUtil.isEmpty(userDetailBean.getSignature())) {
            tv_autograph.setText(userDetailBean.getSignature());

        } else {
            // Shown as a placeholder when the user has no signature or it is empty.
            tv_autograph.setText("TA在忙,没空写签名");
        }


    }

    /**
     * Builds the post adapter, inflates the header and wires all click handlers. It must run
     * before any response arrives, because the callbacks call mAdapter.notifyDataSetChanged and
     * setUserDetail writes to the header views set here.
     */
    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<DynamicPageBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, DynamicPageBean entity, int position) {
                // Each row shows one of four media layouts, chosen by material type below: text
                // only, a single image, an image grid, or a video.
                ParentRecyclerView rvImage = (ParentRecyclerView) holder.getView(R.id.rv_image);
                ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
                UniversalVideoView videoView = (UniversalVideoView) holder.getView(R.id.videoView);
                RelativeLayout rlVideoView = (RelativeLayout) holder.getView(R.id.rl_video_view);

                GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), entity.getHeadUrl());
                holder.setText(R.id.tv_nick_name, entity.getNickname());
                holder.setText(R.id.tv_time, entity.getCreateTime());

                // The saved user is read again on every bind. This local hides the field, and the
                // two avatar and nickname handlers below use it.
                UserBean userBean = (UserBean) SPHelper.getObject(MyHomePageActivity.this, "SP_USER");

                // The follow button is hidden when the author is already followed or the post is
                // the signed-in user's own.
                if (entity.isFollow() || (entity.getUserId().equals(userBean.getUserId()))) {
                    ((TextView) holder.getView(R.id.tv_follow)).setVisibility(View.GONE);
                } else {
                    ((TextView) holder.getView(R.id.tv_follow)).setVisibility(View.VISIBLE);
                }

                //内容
                holder.setText(R.id.tv_text, entity.getContent());

                //头像
                /**
                 * userBean.getUserId().equals(entity.getUserId())=true，表示是自己
                 * userBean.getUserId().equals(entity.getUserId())=false，表示是别人
                 */
                ((ImageView) holder.getView(R.id.iv_head)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TokenUtil.isToken()) {
                            if (userBean.getUserId().equals(entity.getUserId())) {
                                startActivity(new Intent(MyHomePageActivity.this, MyHomePageActivity.class));
                            } else {
                                startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        } else {
                            startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                        }

                    }
                });
                //昵称
                ((TextView) holder.getView(R.id.tv_nick_name)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TokenUtil.isToken()) {
                            if (userBean.getUserId().equals(entity.getUserId())) {
                                startActivity(new Intent(MyHomePageActivity.this, MyHomePageActivity.class));
                            } else {
                                startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        } else {
                            startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                        }
                    }
                });

                holder.setText(R.id.tv_likeNum, entity.getLikeNum());
                holder.setText(R.id.tv_collectionNum, entity.getCollectionNum());
                holder.setText(R.id.tv_commentNum, entity.getCommentNum());

                //收藏
                TextView tv_collectionNum = (TextView) holder.getView(R.id.tv_collectionNum);
                // Both bounds use the intrinsic width, so the icon is drawn square at that width.
                Drawable collection2 = getResources().getDrawable(R.mipmap.collection_2);
                // 这一步必须要做,否则不会显示.
                collection2.setBounds(0, 0, collection2.getIntrinsicWidth(), collection2.getIntrinsicWidth());

                Drawable collection1 = getResources().getDrawable(R.mipmap.dynamic_shoucang);
                // 这一步必须要做,否则不会显示.
                collection1.setBounds(0, 0, collection1.getIntrinsicWidth(), collection1.getIntrinsicWidth());
                // The favourite flag chooses the filled or outline icon. The count text was set
                // above.
                if (entity.isCollection()) {
                    tv_collectionNum.setCompoundDrawables(collection2, null, null, null);
                } else {
                    tv_collectionNum.setCompoundDrawables(collection1, null, null, null);

                }

                tv_collectionNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The handler continues only when ClickUtils.isClickAllowed() returns
                        // true; otherwise the tap is dropped.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // Recorded so that a comment sheet opened later, and its count updates,
                        // refer to this row.
                        mListPosition = position;

                        // The current flag picks the request. The two-argument overloads flip the
                        // flag and change the count in mList[position] only after a 200 response.
                        if (entity.isCollection()) {
                            postCancelDynamicCollection(entity.getDynamicId(), position);

                        } else {
                            postDynamicCollection(entity.getDynamicId(), position);
                        }

                    }
                });


                //点赞
                TextView tv_likeNum = (TextView) holder.getView(R.id.tv_likeNum);
                // Same square-bounds setup as the favourite icons, here for the like icons.
                Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                // 这一步必须要做,否则不会显示.
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());

                Drawable drawable1 = getResources().getDrawable(R.mipmap.dynamic_zan);
                // 这一步必须要做,否则不会显示.
                drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());
                // The like flag chooses the highlighted or plain thumb icon.
                if (entity.isLike()) {
                    tv_likeNum.setCompoundDrawables(drawable2, null, null, null);

                } else {
                    tv_likeNum.setCompoundDrawables(drawable1, null, null, null);
                }

                tv_likeNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        mListPosition = position;

                        // A liked post sends the cancel request, otherwise a like. The count in
                        // mList changes by one on success.
                        if (entity.isLike()) {
                            postCancelThumbsUp(entity.getDynamicId(), position);
                        } else {
                            postThumbsUp(entity.getDynamicId(), position);
                        }

                    }
                });


                //关注
                ((TextView) holder.getView(R.id.tv_follow)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // On success postUserFollow marks every loaded post by this author as
                        // followed, which hides each of their follow buttons.
                        postUserFollow(entity.getUserId());
                    }
                });

                // Material type is compared as a string: "0" text, "1" images, "2" video. Any
                // other value changes none of the three media views.
                if (entity.getMaterialType().equals("0")) {
                    //文字
                    rvImage.setVisibility(View.GONE);
                    ivImage.setVisibility(View.GONE);
                    rlVideoView.setVisibility(View.GONE);
                } else if (entity.getMaterialType().equals("1")) {
                    //图片
                    rlVideoView.setVisibility(View.GONE);
                    // More than one image uses the grid. Otherwise the first material is loaded
                    // with corner radius 5, so a type "1" post needs at least one material.
                    if (entity.getMaterialVOS().size() > 1) {
                        rvImage.setVisibility(View.VISIBLE);
                        ivImage.setVisibility(View.GONE);
                    } else {
                        GlideUtil.getInstance().loadRoundImage(ivImage, entity.getMaterialVOS().get(0).getMaterialUrl(), 5);
                        rvImage.setVisibility(View.GONE);
                        ivImage.setVisibility(View.VISIBLE);

                    }
                } else if (entity.getMaterialType().equals("2")) {
                    //视频
                    rlVideoView.setVisibility(View.VISIBLE);
                    rvImage.setVisibility(View.GONE);
                    ivImage.setVisibility(View.GONE);
                    // The video is loaded and started when a video row is bound to a new address.
                    if (!entity.getMaterialVOS().get(0).getMaterialUrl().equals(videoView.getTag(R.id.videoView))) {
                        // The path is stored as a tag so that rebinding the same row, for example
                        // after notifyDataSetChanged from a like, does not restart playback.
                        // setVideosPlaying also uses the tag to find loaded players.
                        videoView.setTag(R.id.videoView, entity.getMaterialVOS().get(0).getMaterialUrl());
                        videoView.setVideoPath(entity.getMaterialVOS().get(0).getMaterialUrl());
                        videoView.requestFocus();
                        videoView.start();
                    }
                }

                // Three-column grid. The layout manager and image adapter are replaced on every
                // bind, even for posts that hide the grid.
                rvImage.setLayoutManager(new GridLayoutManager(MyHomePageActivity.this, 3));
                if (entity.getMaterialVOS() != null) {
                    // The grid is built over the post's material list, so each cell shows one
                    // material URL with corner radius 30.
                    CommonRecyclerViewAdapter imageAdapter = new CommonRecyclerViewAdapter<DynamicPageBean.Material>(MyHomePageActivity.this, entity.getMaterialVOS()) {
                        @Override
                        public void convert(CommonRecyclerViewHolder holder1, DynamicPageBean.Material entity1, int position) {
                            GlideUtil.getInstance().loadRoundImage((ImageView) holder1.getView(R.id.iv_image), entity1.getMaterialUrl(), 30);
                            TextView tv_number = (TextView) holder1.getView(R.id.tv_number);
                            // With more than three images only three cells show, and the third
                            // carries the total. Example: 5 images give cells 0, 1 and 2, with
                            // cell 2 showing "+5".
                            if (entity.getMaterialVOS().size() > 3) {
                                if (position == 2) {
                                    tv_number.setVisibility(View.VISIBLE);
                                    tv_number.setText("+" + entity.getMaterialVOS().size());
                                } else {
                                    tv_number.setVisibility(View.GONE);
                                }
                            } else {
                                tv_number.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public int getLayoutViewId(int viewType) {
                            return R.layout.item_image;
                        }

                        @Override
                        public int getItemCount() {
                            // Caps the grid at three cells; three or fewer images show one cell
                            // each.
                            if (entity.getMaterialVOS().size() > 3) {
                                return 3;
                            } else {
                                return super.getItemCount();
                            }

                        }
                    };
                    rvImage.setAdapter(imageAdapter);
                }

                //评论
                TextView tv_commentNum = (TextView) holder.getView(R.id.tv_commentNum);
                tv_commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // The row index is stored first, because publishing and deleting in the
                        // sheet update mList through mListPosition.
                        mListPosition = position;
                        // Loads page 1 of this post's comments and opens the sheet only when that
                        // request returns 200.
                        getCommentBySource(entity, position);
                    }
                });

                // A long press on the comment count reports this post, as the details screen does.
                tv_commentNum.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        startActivity(new Intent(MyHomePageActivity.this, ReportActivity.class)
                                .putExtra("sourceId", entity.getDynamicId()).putExtra("reportType", "1"));
                        // Returning true consumes the long press, so no click follows on release.
                        return true;
                    }
                });

            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_dynamic;
            }
        };

        // Inflated with no parent and passed to addHeaderView, so it scrolls with the posts.
        View header = LayoutInflater.from(this).inflate(R.layout.user_my_homepage_head, null);
        iv_head = header.findViewById(R.id.iv_head);
        tv_nick_name = header.findViewById(R.id.tv_nick_name);
        tv_praisedNum = header.findViewById(R.id.tv_praisedNum);
        tv_focusNum = header.findViewById(R.id.tv_focusNum);
        tv_fansNum = header.findViewById(R.id.tv_fansNum);
        tv_autograph = header.findViewById(R.id.tv_autograph);
        tv_edit = header.findViewById(R.id.tv_edit);
        ll_follow = header.findViewById(R.id.ll_follow);
        ll_fans = header.findViewById(R.id.ll_fans);
        tv_quanzi = header.findViewById(R.id.tv_quanzi);


        // Both lists open for the saved user's id.
        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyHomePageActivity.this, FollowListActivity.class).putExtra("userId", userBean.getUserId()));
            }
        });
        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyHomePageActivity.this, FansListActivity.class).putExtra("userId", userBean.getUserId()));
            }
        });

        // Opens CircleActivity with no extras.
        tv_quanzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyHomePageActivity.this, CircleActivity.class));
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyHomePageActivity.this, MyInfoActivity.class));
            }
        });

        // The header is added after the adapter is attached; mAdapter was assigned above, so the
        // null check always passes.
        rv_data.setAdapter(mAdapter);
        if (mAdapter != null) {
            mAdapter.addHeaderView(header);
        }


        // Opens the post's details screen with its dynamicId, taken from mList at the reported
        // position.
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                startActivity(new Intent(MyHomePageActivity.this, DynamicDetailsActivity.class).putExtra("dynamicId", mList.get(position).getDynamicId()));
            }
        });
    }

    /**
     * Requests the post's first page of top-level comments, with sourceType "1", an empty fourth
     * argument and page "1". The results go into a fresh local list that dialog2 copies.
     */
    private void getCommentBySource(DynamicPageBean dynamicPageBean, int position) {
        List<CommentBySourceBean> commentBySourceBeanList = new ArrayList<>();
        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, dynamicPageBean.getDynamicId(), "1", "", "1").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(data)) {
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean commentBySourceBean = new Gson().fromJson(jsonArray.getString(i), CommentBySourceBean.class);
                                    commentBySourceBeanList.add(commentBySourceBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The sheet opens on any 200 response, including one whose data is empty or
                    // fails to parse, in which case it shows no comments. Other codes open
                    // nothing.
                    dialog2(commentBySourceBeanList, dynamicPageBean, position);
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
     * Opens the comment sheet for one post. It resets all paging and reply state, copies the
     * comments into the shared mCommentBySourceList, builds the adapters and listeners, then sizes
     * and shows the window. Any exception while building is printed and no sheet appears.
     */
    private void dialog2(List<CommentBySourceBean> commentBySourceBeanList, DynamicPageBean dynamicPageBean, int position) {
        // Reply paging, the per-comment page map, top-level paging and the reply target all start
        // fresh for each new sheet, so state from a previous post cannot leak in.
        commentIdPage = 1;
        commentIdPages.clear();
        commentPage = 1;
        replyCommentId = "";
        mDynamicPageBean = dynamicPageBean;
        // The shared list is refilled rather than replaced, so the adapter built below and every
        // later handler that indexes mCommentBySourceList see the same list.
        mCommentBySourceList.clear();
        mCommentBySourceList.addAll(commentBySourceBeanList);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MyHomePageActivity.this, R.style.CustomAlertDialogBackground);
            @SuppressLint("InflateParams")
            View view = View.inflate(this, R.layout.dialog_4, null);
            builder.setView(view);
            dialog2 = builder.create();

            //收藏
            TextView tv_collectionNum = view.findViewById(R.id.tv_collectionNum);
            TextView tv_likeNum = view.findViewById(R.id.tv_likeNum);
            dialog_refreshLayout = view.findViewById(R.id.refreshLayout);
            // Pull-down resets both top-level and reply paging before reloading page 1.
            dialog_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    commentIdPage = 1;
                    commentIdPages.clear();
                    commentPage = 1;
                    getCommentBySource2(dynamicPageBean);
                }
            });

            dialog_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Load-more asks getCommentBySource2 for the next top-level page, which is
                    // appended to the shared list.
                    commentPage = commentPage + 1;
                    getCommentBySource2(dynamicPageBean);
                }
            });

            // The counts are copied from the post when the sheet opens. Later changes reach these
            // views only through the sheet's own like and favourite handlers.
            tv_likeNum.setText(mDynamicPageBean.getLikeNum());
            tv_collectionNum.setText(mDynamicPageBean.getCollectionNum());

            Drawable collection2 = getResources().getDrawable(R.mipmap.collection_2);
            // 这一步必须要做,否则不会显示.
            collection2.setBounds(0, 0, collection2.getIntrinsicWidth(), collection2.getIntrinsicWidth());

            Drawable collection1 = getResources().getDrawable(R.mipmap.dynamic_shoucang);
            // 这一步必须要做,否则不会显示.
            collection1.setBounds(0, 0, collection1.getIntrinsicWidth(), collection1.getIntrinsicWidth());
            // Favourited shows the filled icon in the dark_tangerine colour, otherwise the outline
            // icon in black.
            if (mDynamicPageBean.isCollection()) {
                tv_collectionNum.setCompoundDrawables(collection2, null, null, null);
                tv_collectionNum.setTextColor(getResources().getColor(R.color.dark_tangerine));

            } else {
                tv_collectionNum.setCompoundDrawables(collection1, null, null, null);
                tv_collectionNum.setTextColor(getResources().getColor(R.color.black));

            }

            tv_collectionNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }

                    // The three-argument overloads update this text view as well as
                    // mDynamicPageBean and the matching mList row.
                    if (mDynamicPageBean.isCollection()) {
                        postCancelDynamicCollection(mDynamicPageBean.getDynamicId(), position, tv_collectionNum);

                    } else {
                        postDynamicCollection(mDynamicPageBean.getDynamicId(), position, tv_collectionNum);
                    }

                }
            });

            //点赞
            Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
            // 这一步必须要做,否则不会显示.
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());

            Drawable drawable1 = getResources().getDrawable(R.mipmap.dynamic_zan);
            // 这一步必须要做,否则不会显示.
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());
            // Liked shows the filled thumb in maximum_blue_green, otherwise the plain thumb in
            // black.
            if (mDynamicPageBean.isLike()) {
                tv_likeNum.setCompoundDrawables(drawable2, null, null, null);
                tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));

            } else {
                tv_likeNum.setCompoundDrawables(drawable1, null, null, null);
                tv_likeNum.setTextColor(getResources().getColor(R.color.black));
            }

            tv_likeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other buttons, this one has no ClickUtils gate. Without a token
                    // it opens LoginActivity instead of sending a request.
                    if (TokenUtil.isToken()) {
                        if (mDynamicPageBean.isLike()) {
                            postCancelThumbsUp(mDynamicPageBean.getDynamicId(), position, tv_likeNum);
                        } else {
                            postThumbsUp(mDynamicPageBean.getDynamicId(), position, tv_likeNum);
                        }
                    } else {
                        startActivity(new Intent(MyHomePageActivity.this, LoginActivity.class));

                    }

                }
            });

            (view.findViewById(R.id.iv_black_dialog)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
            });

            TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);


            // The title count comes from the post's commentNum. Publishing and deleting rewrite it
            // later.
            tv_dialog_title.setText("共" + dynamicPageBean.getCommentNum() + "条评论");

            RecyclerView rv_dialog_data = view.findViewById(R.id.rv_dialog_data);
            EditText et_text_dialog = view.findViewById(R.id.et_text_dialog);
            rv_dialog_data.setLayoutManager(new LinearLayoutManager(this));
            mCommentBySourceAdapter = new CommonRecyclerViewAdapter<CommentBySourceBean>(MyHomePageActivity.this, mCommentBySourceList) {
                @Override
                public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean entity, int position) {

                    GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), entity.getHeadUrl());
                    holder.setText(R.id.tv_nick_name, entity.getNickName());
                    holder.setText(R.id.tv_text, entity.getContent());
                    holder.setText(R.id.tv_time, entity.getCreateTime());
                    holder.setText(R.id.tv_likeNum, entity.getLikeNum());
                    TextView tv_likeNum = (TextView) holder.getView(R.id.tv_likeNum);

                    //回复
                    ((TextView) holder.getView(R.id.tv_pinglun_huifu)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            replyCommentId = entity.getCommentId();
                            et_text_dialog.setHint("@" + entity.getNickName());
                        }
                    });

                    //头像
                    /**
                     * userBean.getUserId().equals(entity.getUserId())=true，表示是自己
                     * userBean.getUserId().equals(entity.getUserId())=false，表示是别人
                     */
                    ((ImageView) holder.getView(R.id.iv_head)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (TokenUtil.isToken()) {
                                if (userBean.getUserId().equals(entity.getUserId())) {
                                    startActivity(new Intent(MyHomePageActivity.this, MyHomePageActivity.class));
                                } else {
                                    startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                                }
                            } else {
                                startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        }
                    });
                    //昵称
                    ((TextView) holder.getView(R.id.tv_nick_name)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TokenUtil.isToken()) {
                                if (userBean.getUserId().equals(entity.getUserId())) {
                                    startActivity(new Intent(MyHomePageActivity.this, MyHomePageActivity.class));
                                } else {
                                    startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                                }
                            } else {
                                startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        }
                    });

                    Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                    // 这一步必须要做,否则不会显示.
                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());

                    Drawable drawable1 = getResources().getDrawable(R.mipmap.dynamic_zan);
                    // 这一步必须要做,否则不会显示.
                    drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());

                    // Delete is offered only on the signed-in user's own comments. INVISIBLE keeps
                    // the button's space, so row layouts line up.
                    TextView tv_delete = (TextView) holder.getView(R.id.tv_delete);
                    UserBean userBean = (UserBean) SPHelper.getObject(MyHomePageActivity.this, "SP_USER");

                    if (userBean.getUserId().equals(entity.getUserId())) {
                        tv_delete.setVisibility(View.VISIBLE);
                    } else {
                        tv_delete.setVisibility(View.INVISIBLE);

                    }

                    //删除1级评论
                    tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Type "1" marks a top-level delete. The trailing 0 fills the reply
                            // index, which only type "2" uses.
                            deleteCommentDialog(entity.getCommentId(), "1", position, tv_dialog_title, dynamicPageBean.getCommentNum(), 0);
                        }
                    });
                    if (entity.isLike()) {
                        tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                        tv_likeNum.setCompoundDrawables(drawable2, null, null, null);

                    } else {
                        tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                        tv_likeNum.setCompoundDrawables(drawable1, null, null, null);

                    }

                    //点赞1级评论
                    tv_likeNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!ClickUtils.isClickAllowed()) {
                                return;
                            }

                            // Comment likes use likeType "3". Positiontype "1" tells the handler
                            // to update the top-level comment at position.
                            if (TokenUtil.isToken()) {
                                if (entity.isLike()) {
                                    postCancelThumbsUp("3", entity.getCommentId(), position, 0, "1");
                                } else {
                                    postThumbsUp("3", entity.getCommentId(), position, 0, "1");
                                }
                            } else {
                                startActivity(new Intent(MyHomePageActivity.this, LoginActivity.class));
                            }

                        }
                    });


                    ParentRecyclerView rv_item_comment = (ParentRecyclerView) holder.getView(R.id.rv_item_comment);
                    rv_item_comment.setLayoutManager(new LinearLayoutManager(MyHomePageActivity.this));
                    LinearLayout ll_more = (LinearLayout) holder.getView(R.id.ll_more);
                    TextView tv_more_comments = (TextView) holder.getView(R.id.tv_more_comments);


                    //展开更多评论
                    if (!StringUtil.isEmpty(entity.getCommentNum())) {
                        if (entity.getChildCommentList() != null) {
                            int commentNum = Integer.valueOf(entity.getCommentNum());
                            if (commentNum > entity.getChildCommentList().size()) {
                                ll_more.setVisibility(View.VISIBLE);
                                tv_more_comments.setText("查看更多");
                            } else if (commentNum == entity.getChildCommentList().size() && entity.getChildCommentList().size() > 3) {
                                ll_more.setVisibility(View.VISIBLE);
                                tv_more_comments.setText("没有更多了");
                                entity.setCheck(true);
                            } else {
                                entity.setCheck(false);
                                ll_more.setVisibility(View.GONE);
                            }
                        }
                    }

                    tv_more_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the same comment again moves to its next page. Switching to
                            // another comment resumes that comment's stored page, or 1, and adds
                            // one. Example: A, A, B, A asks for pages 2, 3, 2, 4.
                            if (!StringUtil.isEmpty(commentId)) {
                                if (commentId.equals(entity.getCommentId())) {
                                    commentIdPage = commentIdPage + 1;
                                } else {
                                    commentIdPage = commentIdPages.containsKey(entity.getCommentId()) ? commentIdPages.get(entity.getCommentId()) : 1;
                                    commentIdPage = commentIdPage + 1;
                                }
                            } else {
                                commentIdPage = commentIdPages.containsKey(entity.getCommentId()) ? commentIdPages.get(entity.getCommentId()) : 1;
                                commentIdPage = commentIdPage + 1;
                            }
                            commentId = entity.getCommentId();
                            // The page is stored per comment, so collapsing one row and expanding
                            // another does not lose either one's position.
                            commentIdPages.put(commentId, commentIdPage);
                            // Replies are appended to this row's child list. The first tap on a row
                            // asks for page 2, the next for page 3.
                            getCommentByComment(mCommentBySourceList.get(position).getCommentId(), position);
                            // The row is marked expanded and shows "没有更多了" straight away, before
                            // the response arrives.
                            entity.setCheck(true);
                            rv_item_comment.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("没有更多了");

                        }
                    });


                    //收起评论
                    TextView tv_shouqi = (TextView) holder.getView(R.id.tv_shouqi);
                    tv_shouqi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Collapsing hides the replies but keeps the ones already loaded; the
                            // label goes back to "查看更多".
                            if (entity.isCheck()) {
                                entity.setCheck(false);
                                rv_item_comment.setVisibility(View.GONE);
                                tv_more_comments.setText("查看更多");
                            }

                        }
                    });

                    //2级评论
                    mCommentBySourceItemAdapter = new CommonRecyclerViewAdapter<CommentBySourceBean.ChildComment>(MyHomePageActivity.this, entity.getChildCommentList()) {

                        @Override
                        public void convert(CommonRecyclerViewHolder holder1, CommentBySourceBean.ChildComment entity1, int itemposition) {

                            GlideUtil.getInstance().loadCircleImage((ImageView) holder1.getView(R.id.iv_head), entity1.getHeadUrl());

                            // When the reply quotes someone, "@" is added after the name and
                            // tv_highLight shows the highlighted text.
                            if (StringUtil.isEmpty(entity1.getHighLight())) {
                                holder1.setText(R.id.tv_nick_name, entity1.getNickName());
                            } else {
                                holder1.setText(R.id.tv_nick_name, entity1.getNickName() + "@");
                            }

                            holder1.setText(R.id.tv_highLight, entity1.getHighLight());
                            holder1.setText(R.id.tv_text, entity1.getContent());
                            holder1.setText(R.id.tv_time, entity1.getCreateTime());
                            holder1.setText(R.id.tv_likeNum, entity1.getLikeNum());
                            TextView tv_likeNum = (TextView) holder1.getView(R.id.tv_likeNum);

                            //头像
                            /**
                             * userBean.getUserId().equals(entity.getUserId())=true，表示是自己
                             * userBean.getUserId().equals(entity.getUserId())=false，表示是别人
                             */
                            ((ImageView) holder1.getView(R.id.iv_head)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TokenUtil.isToken()) {
                                        if (userBean.getUserId().equals(entity1.getUserId())) {
                                            startActivity(new Intent(MyHomePageActivity.this, MyHomePageActivity.class));
                                        } else {
                                            startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity1.getUserId()));
                                        }
                                    } else {
                                        startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity1.getUserId()));
                                    }
                                }
                            });
                            //昵称
                            ((TextView) holder1.getView(R.id.tv_nick_name)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TokenUtil.isToken()) {
                                        if (userBean.getUserId().equals(entity1.getUserId())) {
                                            startActivity(new Intent(MyHomePageActivity.this, MyHomePageActivity.class));
                                        } else {
                                            startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity1.getUserId()));
                                        }
                                    } else {
                                        startActivity(new Intent(MyHomePageActivity.this, UserHomePageActivity.class).putExtra("userId", entity1.getUserId()));
                                    }
                                }
                            });

                            Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                            // 这一步必须要做,否则不会显示.
                            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());

                            Drawable drawable1 = getResources().getDrawable(R.mipmap.dynamic_zan);
                            // 这一步必须要做,否则不会显示.
                            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());

                            TextView tv_delete = (TextView) holder1.getView(R.id.tv_delete);
                            // The saved user is read again per reply. Only the signed-in user's
                            // own replies show the delete button.
                            UserBean userBean = (UserBean) SPHelper.getObject(MyHomePageActivity.this, "SP_USER");
                            if (userBean.getUserId().equals(entity1.getUserId())) {
                                tv_delete.setVisibility(View.VISIBLE);
                            } else {
                                tv_delete.setVisibility(View.INVISIBLE);
                            }
                            //删除2级评论
                            tv_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type "2" with the parent row and the reply index lets
                                    // postDeleteComment remove just this reply.
                                    deleteCommentDialog(entity1.getCommentId(), "2", position, tv_dialog_title, dynamicPageBean.getCommentNum(), itemposition);

                                }
                            });
                            if (entity1.isLike()) {
                                tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                                tv_likeNum.setCompoundDrawables(drawable2, null, null, null);

                            } else {
                                tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                                tv_likeNum.setCompoundDrawables(drawable1, null, null, null);

                            }
                            //回复
                            ((TextView) holder1.getView(R.id.tv_pinglun_huifu)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Replying to a reply sends the reply's own id as
                                    // replyCommentId.
                                    replyCommentId = entity1.getCommentId();
                                    et_text_dialog.setHint("@" + entity1.getNickName());
                                }
                            });

                            //点赞2级评论
                            tv_likeNum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (!ClickUtils.isClickAllowed()) {
                                        return;
                                    }
                                    if (TokenUtil.isToken()) {

                                        if (entity1.isLike()) {
                                            // Positiontype "2" makes the handler update the reply
                                            // at itemposition inside the comment at position.
                                            postCancelThumbsUp("3", entity1.getCommentId(), position, itemposition, "2");
                                        } else {
                                            postThumbsUp("3", entity1.getCommentId(), position, itemposition, "2");
                                        }
                                    } else {
                                        startActivity(new Intent(MyHomePageActivity.this, LoginActivity.class));
                                    }

                                }
                            });
                        }

                        @Override
                        public int getLayoutViewId(int viewType) {
                            return R.layout.item_comment_view;
                        }
                    };
                    rv_item_comment.setAdapter(mCommentBySourceItemAdapter);
                }

                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_comment;
                }
            };
            rv_dialog_data.setAdapter(mCommentBySourceAdapter);


            // Fires on the IME send action or the Enter key. Both cases return true, so the key is
            // consumed even when nothing is sent.
            et_text_dialog.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                    // Without a token the send opens LoginActivity. Otherwise a non-empty
                    // "SP_JIN_YAN_STR" marks a saved mute record: mutedType "1" shows the mute
                    // notice and sends nothing, while any other type, or no saved record,
                    // publishes. Trimmed empty text is never sent.
                    if ((keyCode == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (TokenUtil.isToken()) {
                            //已登录
                            if (!StringUtil.isEmpty(SPHelper.getString(MyHomePageActivity.this, "SP_JIN_YAN_STR"))) {
                                //被禁言
                                UserMutedDetailBean userMutedDetailBean = (UserMutedDetailBean) SPHelper.getObject(MyHomePageActivity.this, "SP_JIN_YAN");

                                if (userMutedDetailBean != null) {
                                    if (userMutedDetailBean.getMutedType().equals("1")) {
                                        dialog(userMutedDetailBean);
                                    } else {
                                        et_text_dialog.requestFocus();
                                        if (!StringUtil.isEmpty(et_text_dialog.getText().toString().trim())) {
                                            postPublishComment(et_text_dialog.getText().toString().trim(), dynamicPageBean.getDynamicId(), replyCommentId, et_text_dialog, tv_dialog_title);
                                        }
                                    }
                                } else {
                                    et_text_dialog.requestFocus();
                                    if (!StringUtil.isEmpty(et_text_dialog.getText().toString().trim())) {
                                        postPublishComment(et_text_dialog.getText().toString().trim(), dynamicPageBean.getDynamicId(), replyCommentId, et_text_dialog, tv_dialog_title);
                                    }
                                }

                            } else {
                                et_text_dialog.requestFocus();
                                if (!StringUtil.isEmpty(et_text_dialog.getText().toString().trim())) {
                                    postPublishComment(et_text_dialog.getText().toString().trim(), dynamicPageBean.getDynamicId(), replyCommentId, et_text_dialog, tv_dialog_title);
                                }
                            }

                        } else {
                            startActivity(new Intent(MyHomePageActivity.this, LoginActivity.class));
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Focusing the input while signed out sends the user to LoginActivity.
            et_text_dialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    //表示获得焦点
                    if (hasFocus) {
                        //判断是否登录
                        if (!TokenUtil.isToken()) {
                            //未登录
                            startActivity(new Intent(MyHomePageActivity.this, LoginActivity.class));
                        }
                    }
                }
            });


            // The sheet sits at the bottom of the screen, edge to edge, with a background whose
            // top corners are rounded.
            Window dialogWindow = dialog2.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM); //可设置dialog的位置
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0); //消除边距

            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            //设置属性
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);
            dialog2.show();
            // The height is 80% of the display height and is set after show(). Example: a 2000 px
            // tall display gives a 1600 px sheet.
            int height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.8);
            dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the mute notice. It saves the bean back under "SP_JIN_YAN" and writes the
     * "SP_JIN_YAN_STR" flag, so later sends go through the mute check in the comment sheet.
     */
    private void dialog(UserMutedDetailBean bean) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MyHomePageActivity.this, R.style.CustomAlertDialogBackground);
            @SuppressLint("InflateParams")
            View view = View.inflate(this, R.layout.dialog_3, null);
            builder.setView(view);
            dialog4 = builder.create();

            TextView tv_text = view.findViewById(R.id.tv_text);
            SPHelper.saveObject(MyHomePageActivity.this, "SP_JIN_YAN", bean);
            SPHelper.setString(MyHomePageActivity.this, "SP_JIN_YAN_STR", "SP_JIN_YAN_STR");
            // isPermanent "0" shows a temporary mute with the day count; any other value shows the
            // permanent-mute text.
            if (bean.getIsPermanent().equals("0")) {
                //临时禁言
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号禁言【" + bean.getMutedDays() + "】天，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");
                String mutedDays = bean.getMutedDays();

                SpannableStringBuilder ssb = new SpannableStringBuilder(tv_text.getText().toString());
                // The text up to and including 【 is 31 characters, so the coloured span starts on
                // the day count and covers its length. Example: mutedDays "15" colours offsets 31
                // to 32.
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coral_reef)), 31, 31 + mutedDays.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_text.setText(ssb);

            } else {
                //永久禁言
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号永久禁言，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");
            }
            ((TextView) view.findViewById(R.id.tv_button2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                }
            });

            Window dialogWindow = dialog4.getWindow();
            dialogWindow.setGravity(Gravity.CENTER); //可设置dialog的位置
            dialogWindow.getDecorView().setPadding(100, 0, 100, 0);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            //设置属性
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // NavigationBarUtil adjusts the window before show() and again after it, in this
            // order, around sizing the notice to full width and wrapped height.
            NavigationBarUtil.focusNotAle(dialog4.getWindow());
            dialog4.show();
            dialog4.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialog4.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog4.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The mute notice. dialog() creates it, and its tv_button2 dismisses it.
     */
    private AlertDialog dialog4;
    /**
     * Posts a comment as JSON with content, sourceId, sourceType "1" and replyCommentId, which is
     * empty for a top-level comment. On 200 it resets commentPage to 1 and reloads the comment
     * list through the three-argument getCommentBySource.
     */
    private void postPublishComment(String content, String sourceId, String replyCommentId, EditText et_text_dialog, TextView tv_dialog_title) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("sourceId", sourceId);
        map.put("sourceType", "1");
        map.put("replyCommentId", replyCommentId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postPublishComment(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    commentPage = 1;
                    getCommentBySource(sourceId, et_text_dialog, tv_dialog_title);
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private void getCommentBySource(String sourceId, EditText et_text_dialog, TextView tv_dialog_title) {
        // The shared comment list is emptied when a 200 response arrives. It is then refilled from
        // page commentPage.
        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, sourceId, "1", "", String.valueOf(commentPage)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mCommentBySourceList.clear();
                    String data = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(data)) {
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean commentBySourceBean = new Gson().fromJson(jsonArray.getString(i), CommentBySourceBean.class);
                                    mCommentBySourceList.add(commentBySourceBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (mCommentBySourceAdapter != null) {
                        mCommentBySourceAdapter.notifyDataSetChanged();
                    }

                    // The post's count in mList, found through mListPosition, rises by one and the
                    // title is rewritten from it. Example: "12" becomes "13".
                    int commentNum = Integer.valueOf(mList.get(mListPosition).getCommentNum());
                    mList.get(mListPosition).setCommentNum(commentNum + 1 + "");
                    tv_dialog_title.setText("共" + mList.get(mListPosition).getCommentNum() + "条评论");
                    mAdapter.notifyDataSetChanged();
                    et_text_dialog.setText("");
                    // The hint and reply target are emptied so the next send is a top-level
                    // comment.
                    et_text_dialog.setHint("");
                    replyCommentId = "";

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
     * Fetches page commentIdPage of replies to one comment and appends them to the child list of
     * the row at position. The third argument is empty and the last is "6".
     */
    private void getCommentByComment(String commentId, int position) {

        ApiUtil.getHomeApi().getCommentByComment(MyApp.Token, commentId, "", String.valueOf(commentIdPage), "6").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        try {
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean.ChildComment childComment = new Gson().fromJson(jsonArray.getString(i), CommentBySourceBean.ChildComment.class);
                                    // Replies are appended, not replaced, so earlier pages stay in
                                    // the list.
                                    mCommentBySourceList.get(position).getChildCommentList().add(childComment);
                                }
                            }
                            mCommentBySourceAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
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
     * Cancels a like on a comment or reply. On 200, positiontype "1" lowers the top-level
     * comment's count, and "2" lowers the count of reply itemposition within comment position. The
     * count string is parsed with Integer.valueOf.
     */
    private void postCancelThumbsUp(String type, String likeObjectId, int position, int itemposition, String positiontype) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("likeObjectId", likeObjectId);
        map.put("likeType", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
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
                        // Both adapters are notified. The item adapter field belongs to the last
                        // bound row, and the top-level notify rebinds every row's reply list.
                        mCommentBySourceItemAdapter.notifyDataSetChanged();
                        mCommentBySourceAdapter.notifyDataSetChanged();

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
     * Like counterpart of postCancelThumbsUp for comments: on 200 the chosen comment or reply
     * gains one like and is marked liked.
     */
    private void postThumbsUp(String type, String likeObjectId, int position, int itemposition, String positiontype) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("likeObjectId", likeObjectId);
        map.put("likeType", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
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
     * Confirmation dialog for deleting a comment. tv_button2 confirms and sends postDeleteComment
     * with the same arguments, and tv_button1 only dismisses.
     */
    private void deleteCommentDialog(String commentId, String type, int position, TextView tv_dialog_title, String commentNum, int itemposition) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MyHomePageActivity.this, R.style.CustomAlertDialogBackground);
            @SuppressLint("InflateParams")
            View view = View.inflate(this, R.layout.dialog_12, null);
            builder.setView(view);
            dialog3 = builder.create();

            ((TextView) view.findViewById(R.id.tv_text)).setText("确定要删除这条评论吗？");
            ((TextView) view.findViewById(R.id.tv_button2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postDeleteComment(commentId, type, position, tv_dialog_title, commentNum, itemposition);
                }
            });

            ((TextView) view.findViewById(R.id.tv_button1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                }
            });

            Window dialogWindow = dialog3.getWindow();
            dialogWindow.setGravity(Gravity.CENTER); //可设置dialog的位置
            dialogWindow.getDecorView().setPadding(100, 0, 100, 0);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            //设置属性
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            NavigationBarUtil.focusNotAle(dialog3.getWindow());
            dialog3.show();
            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialog3.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog3.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a comment by id. On 200, type "1" removes the top-level row and also counts its
     * loaded replies, while type "2" removes one reply. Both dismiss the confirmation and lower
     * the title and the post's count in mList.
     */
    private void postDeleteComment(String commentId, String type, int position, TextView tv_dialog_title, String commentNum, int itemposition) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postDeleteComment(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // Only type "1" sets this, so the post count drops by the comment plus its
                    // loaded replies. Example: commentNum "10" with 3 loaded replies shows 6 in
                    // the title and sets the mList row to 10 − 1 − 3 = 6.
                    int childCommentNum = 0;
                    if (type.equals("1")) {
                        if (mCommentBySourceList.get(position).getChildCommentList() != null) {
                            if (mCommentBySourceList.get(position).getChildCommentList().size() > 0) {
                                childCommentNum = mCommentBySourceList.get(position).getChildCommentList().size();
                            }
                        }

                        mCommentBySourceList.remove(position);
                        mCommentBySourceAdapter.notifyDataSetChanged();
                        if (dialog3 != null) {
                            dialog3.dismiss();
                        }
                        if (!StringUtil.isEmpty(commentNum)) {
                            if (tv_dialog_title != null) {
                                tv_dialog_title.setText("共" + (Integer.valueOf(commentNum) - 1 - childCommentNum) + "条评论");
                            }
                        }
                    } else if (type.equals("2")) {
                        if (mCommentBySourceList.size() > 0) {
                            if (mCommentBySourceList.get(position).getChildCommentList() != null) {
                                mCommentBySourceList.get(position).getChildCommentList().remove(itemposition);
                            }
                        }

                        if (dialog3 != null) {
                            dialog3.dismiss();
                        }
                        if (!StringUtil.isEmpty(commentNum)) {
                            if (tv_dialog_title != null) {
                                // Removing a reply lowers the title by exactly one, starting from
                                // the commentNum passed in.
                                tv_dialog_title.setText("共" + (Integer.valueOf(commentNum) - 1) + "条评论");
                            }
                        }
                    }

                    mCommentBySourceAdapter.notifyDataSetChanged();

                    // The mList count is read fresh from the row, while the title above starts
                    // from the commentNum argument.
                    int commentNum1 = Integer.valueOf(mList.get(mListPosition).getCommentNum());
                    mList.get(mListPosition).setCommentNum(commentNum1 - 1 - childCommentNum + "");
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
     * Liking from the comment sheet uses likeType "1", as post likes in the list do. On 200 it
     * updates mList[position] and also the sheet's own like view, if one is passed.
     */
    private void postThumbsUp(String likeObjectId, int position, TextView tv_likeNum) {

        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("likeObjectId", likeObjectId);
        map.put("likeType", "1");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setLike(true);
                    int likeNum = Integer.valueOf(mList.get(position).getLikeNum());
                    mList.get(position).setLikeNum(likeNum + 1 + "");
                    mAdapter.notifyDataSetChanged();

                    Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                    // 这一步必须要做,否则不会显示.
                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                    if (tv_likeNum != null) {
                        tv_likeNum.setCompoundDrawables(drawable2, null, null, null);
                        tv_likeNum.setText(mList.get(position).getLikeNum());
                        tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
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
     * Unlike counterpart of the sheet's postThumbsUp: on 200 it clears the flag, lowers the count
     * by one and resets the sheet's icon and colour.
     */
    private void postCancelThumbsUp(String likeObjectId, int position, TextView tv_likeNum) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("likeObjectId", likeObjectId);
        map.put("likeType", "1");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setLike(false);
                    int likeNum = Integer.valueOf(mList.get(position).getLikeNum());
                    mList.get(position).setLikeNum(likeNum - 1 + "");
                    mAdapter.notifyDataSetChanged();

                    Drawable drawable1 = getResources().getDrawable(R.mipmap.dynamic_zan);
                    // 这一步必须要做,否则不会显示.
                    drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());
                    if (tv_likeNum != null) {
                        tv_likeNum.setCompoundDrawables(drawable1, null, null, null);
                        tv_likeNum.setText(mList.get(position).getLikeNum());
                        tv_likeNum.setTextColor(getResources().getColor(R.color.black));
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
     * Favourites a post from the comment sheet. The new count is read from the text view rather
     * than from mList. Example: text "4" becomes "5" in the view, in mDynamicPageBean and in
     * mList[position].
     */
    private void postDynamicCollection(String dynamicId, int position, TextView textView) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mDynamicPageBean.setCollection(true);
                    int i = Integer.valueOf(textView.getText().toString().trim());
                    textView.setText((i + 1) + "");
                    Drawable collection2 = getResources().getDrawable(R.mipmap.collection_2);
                    // 这一步必须要做,否则不会显示.
                    collection2.setBounds(0, 0, collection2.getIntrinsicWidth(), collection2.getIntrinsicWidth());
                    textView.setCompoundDrawables(collection2, null, null, null);
                    textView.setTextColor(getResources().getColor(R.color.dark_tangerine));

                    mDynamicPageBean.setCollectionNum((i + 1) + "");
                    mList.get(position).setCollectionNum((i + 1) + "");
                    mList.get(position).setCollection(true);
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
     * Removes a favourite from the comment sheet, counting down from the text view's number.
     * Example: "5" becomes "4" in the view, mDynamicPageBean and mList[position].
     */
    private void postCancelDynamicCollection(String dynamicId, int position, TextView textView) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelDynamicCollection(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mDynamicPageBean.setCollection(false);
                    int i = Integer.valueOf(textView.getText().toString().trim());
                    textView.setText((i - 1) + "");
                    Drawable collection1 = getResources().getDrawable(R.mipmap.dynamic_shoucang);
                    // 这一步必须要做,否则不会显示.
                    collection1.setBounds(0, 0, collection1.getIntrinsicWidth(), collection1.getIntrinsicWidth());
                    textView.setCompoundDrawables(collection1, null, null, null);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    mDynamicPageBean.setCollectionNum((i - 1) + "");
                    mList.get(position).setCollectionNum((i - 1) + "");
                    mList.get(position).setCollection(false);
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
     * Loads the sheet's top-level comments for pull-down and load-more. Page 1 clears the shared
     * list when the response arrives, and later pages append. Load-more stops once the list
     * reaches the server total.
     */
    private void getCommentBySource2(DynamicPageBean entity1) {

        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, entity1.getDynamicId(), "1", "", String.valueOf(commentPage)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (dialog_refreshLayout != null) {
                    dialog_refreshLayout.finishRefresh(true);
                    dialog_refreshLayout.finishLoadMore(true);
                }
                // The list is cleared before the code check, as in getUserDynamic, so a failed
                // page-1 reply leaves the sheet empty.
                if (commentPage == 1) {
                    mCommentBySourceList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);

                    try {
                        if (!StringUtil.isEmpty(data)) {
                            int total = new JSONObject(data).getInt("total");
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean commentBySourceBean = new Gson().fromJson(jsonArray.getString(i), CommentBySourceBean.class);
                                    mCommentBySourceList.add(commentBySourceBean);
                                }
                            }

                            // Example: total 14 after pages holding 10 and 4 comments gives 14
                            // loaded, so load-more is switched off.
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

                } else if (JSONUtils.getCode(response) != 401) {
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
                // A failed load-more steps back a page; page 1 stays at 1.
                if (commentPage > 1) {
                    commentPage--;
                }
            }
        });

    }


    /**
     * Follows a user. On 200 every loaded post by that user is marked as followed, so all their
     * follow buttons hide on the next bind.
     */
    private void postUserFollow(String followUserId) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("followUserId", followUserId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getUserApi().postUserFollow(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getUserId().equals(followUserId)) {
                                mList.get(i).setFollow(true);
                            }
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
     * Likes a post from the list with likeType "1". On 200 it marks mList[position] liked and adds
     * one to its count, parsed as an integer.
     */
    private void postThumbsUp(String dynamicId, int position) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("likeObjectId", dynamicId);
        map.put("likeType", "1");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {

                    mList.get(position).setLike(true);
                    int i = Integer.valueOf(mList.get(position).getLikeNum());
                    mList.get(position).setLikeNum((i + 1) + "");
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
     * Removes a like from a post in the list: on 200 it clears the flag and lowers the parsed
     * count by one.
     */
    private void postCancelThumbsUp(String dynamicId, int position) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("likeObjectId", dynamicId);
        map.put("likeType", "1");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setLike(false);
                    int i = Integer.valueOf(mList.get(position).getLikeNum());
                    mList.get(position).setLikeNum((i - 1) + "");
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
     * Removes a favourite from a list post: on 200 it clears the flag and lowers the count in
     * mList[position] by one.
     */
    private void postCancelDynamicCollection(String dynamicId, int position) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelDynamicCollection(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setCollection(false);
                    int i = Integer.valueOf(mList.get(position).getCollectionNum());
                    mList.get(position).setCollectionNum((i - 1) + "");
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
     * Favourites a list post: on 200 it sets the flag and raises the count in mList[position] by
     * one.
     */
    private void postDynamicCollection(String dynamicId, int position) {
        Gson gson = new Gson();
        Map<Object, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token, requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setCollection(true);
                    int i = Integer.valueOf(mList.get(position).getCollectionNum());
                    mList.get(position).setCollectionNum((i + 1) + "");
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
     * The back icon closes the screen, gated by ClickUtils like the other taps.
     */
    @OnClick({R.id.iv_back})
    public void setOnClick(View view) {

        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Content layout holding the title, refresh layout and list bound by the fields above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_homepage;
    }

}
