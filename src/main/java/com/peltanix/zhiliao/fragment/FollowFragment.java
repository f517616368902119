/*
 * Shows a paged feed of posts from followed users in a pull-to-refresh list, where the user can
 * follow authors, like and collect posts, and open a bottom sheet of comments to read, reply to,
 * like and delete comments. Each server call is an asynchronous Retrofit request. Most callbacks
 * change the in-memory lists mList or mCommentBySourceList in place and then call
 * notifyDataSetChanged on the matching adapter. Feed paging lives in page and comment paging in
 * commentPage and commentIdPage; a value of 1 makes the response replace the list, while higher
 * values append. The index of the post being acted on is kept in mListPosition, which the sheet's
 * collection, comment-count and delete paths read when their responses arrive. onResume reloads
 * the stored user and the mute status on each resume, before the list handlers compare author ids.
 */
package com.peltanix.zhiliao.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.universalvideoview.UniversalVideoView;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.DynamicDetailsActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.MyHomePageActivity;
import com.peltanix.zhiliao.activity.UserHomePageActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.CommentBySourceBean;
import com.peltanix.zhiliao.bean.DynamicPageBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.bean.UserMutedDetailBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;
import com.peltanix.zhiliao.utils.UIUtils;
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
 * 关注
 */
public class FollowFragment extends BaseFg {

    /**
     * Bound from R.id.rv_data through the ButterKnife annotation. It is first used in
     * initRecyclerView, which initViews calls.
     */
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Feed adapter built over mList. The callbacks in this class edit entries of mList directly
     * and then call notifyDataSetChanged on it, rather than issuing ranged notifications.
     */
    private CommonRecyclerViewAdapter<DynamicPageBean> mAdapter;

    /**
     * One refresh container serves both gestures, so getUserFollowedDynamic finishes both the
     * refresh and the load-more indicator on every response.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * One-based feed page, sent to the server as a string. When it is 1, the response clears mList
     * before adding records; any higher value appends to it.
     */
    private int page = 1;
    /**
     * Signed-in user read from SPHelper under SP_USER. It stays null until onResume runs with a
     * token. The row handlers compare its user id with the author id to choose between the user's
     * own home page and another user's page.
     */
    private UserBean mUserBean;

    //弹窗
    private CommonRecyclerViewAdapter<CommentBySourceBean> mCommentBySourceAdapter;
    /**
     * Page of top-level comments in the open sheet. getCommentBySource and pull-to-refresh set it
     * to 1, load-more increments it, and a network failure rolls it back by one.
     */
    private int commentPage = 1;
    /**
     * Raw-typed field that convert reassigns on every bind of a comment row, so it refers to the
     * reply adapter of the most recently bound row. The reply-like callbacks notify it before
     * notifying the outer sheet adapter.
     */
    private CommonRecyclerViewAdapter mCommentBySourceItemAdapter;
    /**
     * Id of the comment whose replies were last requested. The more-replies handler compares it
     * with the tapped comment to decide whether commentIdPage continues or starts again.
     */
    private String commentId = "";
    /**
     * Reply page sent by getCommentByComment. The more-replies handler updates it before each
     * request, so the request reads the new value.
     */
    private int commentIdPage = 1;
    /**
     * Current comment sheet. dialog2 replaces it with a new dialog each time it runs, and the
     * close button dismisses it.
     */
    private AlertDialog dialog2;
    /**
     * Refresh layout inside the current sheet. It is null until a sheet has been built, which is
     * why getCommentBySource2 checks it before each use.
     */
    private SmartRefreshLayout dialog_refreshLayout;
    /**
     * Id of the comment being replied to, sent as replyCommentId when a comment is posted. It is
     * reset to an empty string when a sheet opens and after a successful post.
     */
    private String replyCommentId = "";
    /**
     * Delete-confirmation dialog. postDeleteComment dismisses it after a successful delete.
     */
    private AlertDialog dialog3;
    private String TAG = "FollowFragment";
    /**
     * Index into mList of the post last acted on. It is written by row clicks and by
     * getCommentBySource, and it is read by the collection callbacks and by the comment-count
     * updates after a post or delete.
     */
    private int mListPosition = 0;
    /**
     * Feed records backing mAdapter. Only a response for page 1 clears it.
     */
    private List<DynamicPageBean> mList = new ArrayList<>();
    /**
     * Top-level comments of the open sheet, shared by the sheet adapter and every comment
     * callback. Each position argument in the comment methods indexes this list.
     */
    private List<CommentBySourceBean> mCommentBySourceList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    /**
     * Builds the list and attaches the gesture listeners but loads nothing itself; the first feed
     * request comes from onResume.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Must run before any request is sent, because every feed callback calls
        // mAdapter.notifyDataSetChanged.
        initRecyclerView();

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at the first page, so the response clears mList before adding
                // records.
                page = 1;
                getUserFollowedDynamic();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request and is rolled back if the request fails.
                page++;
                getUserFollowedDynamic();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // mUserBean is loaded only if a token exists, and read again on each resume, since a
        // sign-in started from the Community tab returns here.
        if (TokenUtil.isToken()) {
            // Without a token this read is skipped, and mUserBean keeps whatever value it already
            // had, which may be null.
            mUserBean = (UserBean) SPHelper.getObject(getContext(), "SP_USER");
        }
        // page is reset here, so the first page is requested again and replaces the list.
        page = 1;
        getUserFollowedDynamic();
        // Refreshing the mute status on each resume keeps the SP_JIN_YAN_STR flag current for the
        // sheet's send handler, which reads it back from storage.
        getUserMutedDetail();
    }

    /**
     * 查询用户禁言详情数据
     */
    private void getUserMutedDetail() {
        // The result goes to SPHelper storage rather than to a field. The send handler in dialog2
        // reads SP_JIN_YAN_STR and SP_JIN_YAN back from there.
        ApiUtil.getUserApi().getUserMutedDetail(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a code of 200 updates the stored status. Any other code leaves the stored
                // values as they were.
                if (JSONUtils.getCode(response) == 200) {
                    String result = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(result)) {
                        UserMutedDetailBean userMutedDetailBean = new Gson().fromJson(result, UserMutedDetailBean.class);
                        // Only a mutedType of "1" is stored. Any other result clears
                        // SP_JIN_YAN_STR.
                        if ((userMutedDetailBean != null) && (userMutedDetailBean.getMutedType().equals("1"))) {
                            SPHelper.saveObject(getContext(), "SP_JIN_YAN", userMutedDetailBean);
                            // The stored value is only a non-empty marker; the reader in dialog2
                            // checks it for emptiness, not for its content.
                            SPHelper.setString(getContext(), "SP_JIN_YAN_STR", "SP_JIN_YAN_STR");//保存存在禁言的人在
                        } else {
                            SPHelper.setString(getContext(), "SP_JIN_YAN_STR", "");
                        }
                    } else {
                        SPHelper.setString(getContext(), "SP_JIN_YAN_STR", "");
                    }

                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    // Codes other than 200 and 401 show the server's message as a toast; a 401 is
                    // passed over silently.
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            // A network failure leaves both stored mute values unchanged.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 查询用户关注的动态数据
     */
    private void getUserFollowedDynamic() {
        // page is read here when the request is built, but the callback reads page again when the
        // response arrives, to choose between clearing and appending.
        ApiUtil.getHomeApi().getUserFollowedDynamic(MyApp.Token, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are finished because the same callback answers a refresh and a
                // load-more, and only one of them is running at a time.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The clear happens before the code is checked, so a first-page response with an
                // error code still empties the feed.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {

                    String result = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(result)) {
                            // total is the server's count of all matching posts, and it is
                            // compared with the list size below to stop paging.
                            int total = (int) new JSONObject(result).getInt("total");
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    DynamicPageBean mBean = new Gson().fromJson(
                                            jsonArray.getString(i),
                                            DynamicPageBean.class);
                                    mList.add(mBean);
                                }
                            }

                            // Load-more is switched off once the list holds at least total items.
                            // For example, if total is 25 and the list reaches 25 after this
                            // response, no further pages are requested; at 20 it stays on.
                            if ((mList.size() == total) || (mList.size() > total)) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }

                        }
                    } catch (JSONException e) {
                        // A JSON error leaves in mList any records added before the failing one,
                        // and it skips the total check.
                        e.printStackTrace();
                    }

                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
                // A non-200 code on a later page rolls page back, so the next load-more asks for
                // the same page again. Page 1 is never decremented.
                if (JSONUtils.getCode(response) != 200 && page > 1) {
                    page--;
                }
                // Runs for every response, including error codes, so a list cleared above is also
                // redrawn.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                // A network failure reports both indicators as failed and adds nothing to mList.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_data.setLayoutManager(linearLayoutManager);
        // Each row binds a DynamicPageBean: header and author links, counts with toggle states, a
        // follow button, media by material type, and a comment button that opens the sheet.
        mAdapter = new CommonRecyclerViewAdapter<DynamicPageBean>(getContext(), mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_dynamic;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, DynamicPageBean entity, int position) {
                // The three media containers below are shown or hidden according to
                // getMaterialType for each bind.
                ParentRecyclerView rv_image = (ParentRecyclerView) holder.getView(R.id.rv_image);
                ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
                UniversalVideoView videoView = (UniversalVideoView) holder.getView(R.id.videoView);
                RelativeLayout rl_video_view = (RelativeLayout) holder.getView(R.id.rl_video_view);

                GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), entity.getHeadUrl());
                // The avatar and the nickname share the same routing. With a token, the user's own
                // posts open MyHomePageActivity and other posts open UserHomePageActivity with the
                // author id. Without a token, every post opens UserHomePageActivity.
                holder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These branches dereference mUserBean. They rely on onResume having
                        // loaded it whenever TokenUtil.isToken() is true.
                        if (TokenUtil.isToken()) {
                            if (mUserBean.getUserId().equals(entity.getUserId())) {
                                startActivity(new Intent(getContext(), MyHomePageActivity.class));
                            } else {
                                startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        } else {
                            startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                        }
                    }
                });
                holder.getView(R.id.tv_nick_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TokenUtil.isToken()) {
                            if (mUserBean.getUserId().equals(entity.getUserId())) {
                                startActivity(new Intent(getContext(), MyHomePageActivity.class));
                            } else {
                                startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        } else {
                            startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                        }
                    }
                });
                holder.setText(R.id.tv_nick_name, entity.getNickname());
                holder.setText(R.id.tv_time, entity.getCreateTime());

                // The follow button is set to GONE when the author is already followed or is the
                // signed-in user. No branch here sets it back to VISIBLE, and with no user loaded
                // it is left as it is.
                if (mUserBean != null) {
                    if (entity.isFollow() || (entity.getUserId().equals(mUserBean.getUserId()))) {
                        holder.getView(R.id.tv_follow).setVisibility(View.GONE);
                    }
                }

                // The counts are already strings in the bean and are shown as they are; the click
                // callbacks later parse them as integers.
                holder.setText(R.id.tv_text, entity.getContent());
                holder.setText(R.id.tv_likeNum, entity.getLikeNum());
                holder.setText(R.id.tv_collectionNum, entity.getCollectionNum());
                holder.setText(R.id.tv_commentNum, entity.getCommentNum());

                TextView tv_collectionNum = (TextView) holder.getView(R.id.tv_collectionNum);
                // Both icons are built on each bind. setBounds uses the intrinsic width for both
                // sides, so each icon is drawn as a square of that width.
                Drawable drawable = getResources().getDrawable(R.mipmap.collection_2);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                Drawable drawable1 = getResources().getDrawable(R.mipmap.dynamic_shoucang);
                drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());
                // The filled icon and accent colour mark a collected post; otherwise the outline
                // icon and black text are used.
                if (entity.isCollection()) {
                    tv_collectionNum.setCompoundDrawables(drawable, null, null, null);
                    tv_collectionNum.setTextColor(getResources().getColor(R.color.dark_tangerine));
                } else {
                    tv_collectionNum.setCompoundDrawables(drawable1, null, null, null);
                    tv_collectionNum.setTextColor(getResources().getColor(R.color.black));
                }

                //收藏
                tv_collectionNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click proceeds only when ClickUtils.isClickAllowed() returns
                        // true. A false result drops the click. The same gate is used on the other
                        // buttons in this class.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        if (TokenUtil.isToken()) {
                            // postDynamicCollection and postCancelDynamicCollection read
                            // mListPosition when the request is sent. It must therefore be set
                            // before the request.
                            mListPosition = position;
                            // The request is chosen from the bean's current flag. A successful
                            // response flips the flag in mList, so the next tap sends the opposite
                            // request.
                            if (entity.isCollection()) {
                                postCancelDynamicCollection(entity.getDynamicId());//取消收藏动态
                            } else {
                                postDynamicCollection(entity.getDynamicId());//收藏动态
                            }
                        } else {
                            // Without a token the tap opens sign-in, and no request is sent.
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                });

                //点赞
                TextView tv_likeNum = (TextView) holder.getView(R.id.tv_likeNum);
                Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_zan);
                drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());
                // The icon and colour follow isLike in the same way the collection button follows
                // isCollection.
                if (entity.isLike()) {
                    tv_likeNum.setCompoundDrawables(drawable2, null, null, null);
                    tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                } else {
                    tv_likeNum.setCompoundDrawables(drawable3, null, null, null);
                    tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                }
                //点赞
                tv_likeNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        if (TokenUtil.isToken()) {
                            mListPosition = position;
                            if (entity.isLike()) {
                                // The TextView argument is null here, so the callback updates only
                                // mList and redraws the row through notifyDataSetChanged.
                                postCancelThumbsUp(entity.getDynamicId(), position, null);//取消点赞
                            } else {
                                postThumbsUp(entity.getDynamicId(), position, null);//点赞
                            }
                        } else {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                });

                //关注
                TextView tv_follow = (TextView) holder.getView(R.id.tv_follow);
                // Follows the author of this row; on success postUserFollow marks every post by
                // the same author as followed.
                tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        if (TokenUtil.isToken()) {
                            postUserFollow(entity.getUserId());
                        } else {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                });

                // "0" hides all three media views, "1" shows images and "2" shows video. Any other
                // value leaves their visibility as it was from the previous bind.
                if (entity.getMaterialType().equals("0")) {
                    rv_image.setVisibility(View.GONE);
                    iv_image.setVisibility(View.GONE);
                    rl_video_view.setVisibility(View.GONE);
                } else if (entity.getMaterialType().equals("1")) {
                    rl_video_view.setVisibility(View.GONE);
                    // Two or more images use the three-column grid; otherwise the single ImageView
                    // is loaded with a corner radius of 5. The get(0) call needs at least one
                    // material in the list.
                    if (entity.getMaterialVOS().size() > 1) {
                        rv_image.setVisibility(View.VISIBLE);
                        iv_image.setVisibility(View.GONE);
                    } else {
                        GlideUtil.getInstance().loadRoundImage((ImageView) iv_image, entity.getMaterialVOS().get(0).getMaterialUrl(), 5);

                        rv_image.setVisibility(View.GONE);
                        iv_image.setVisibility(View.VISIBLE);
                    }
                } else if (entity.getMaterialType().equals("2")) {
                    rl_video_view.setVisibility(View.VISIBLE);
                    rv_image.setVisibility(View.GONE);
                    iv_image.setVisibility(View.GONE);

                    // The video path comes from the first material. Playback starts on a bind
                    // unless this view already holds the same path.
                    String videoUrl = entity.getMaterialVOS().get(0).getMaterialUrl();
                    if (videoUrl == null || !videoUrl.equals(videoView.getTag(R.id.videoView))) {
                        // The tag is keyed by R.id.videoView, which keeps it apart from any other
                        // tags set on the same view.
                        videoView.setTag(R.id.videoView, videoUrl);
                        videoView.setVideoPath(videoUrl);
                        videoView.requestFocus();
                        videoView.start();
                    }
                }

                // A grid manager is set on every bind, whether or not the grid is visible for this
                // post.
                rv_image.setLayoutManager(new GridLayoutManager(getContext(), 3));
                if (entity.getMaterialVOS() != null) {
                    // A new nested adapter is created on each bind, and only when the material
                    // list is non-null.
                    rv_image.setAdapter(new CommonRecyclerViewAdapter<DynamicPageBean.Material>(getContext(), entity.getMaterialVOS()) {
                        @Override
                        public int getLayoutViewId(int viewType) {
                            return R.layout.item_image;
                        }

                        @Override
                        public void convert(CommonRecyclerViewHolder holder, DynamicPageBean.Material item, int position) {
                            GlideUtil.getInstance().loadRoundImage((ImageView) holder.getView(R.id.iv_image), item.getMaterialUrl(), 30);
                            TextView tv_number = (TextView) holder.getView(R.id.tv_number);
                            // Only the third cell carries an overflow badge showing the hidden
                            // count. For example, with 5 images the grid shows 3 cells and the
                            // third reads "+2".
                            if (entity.getMaterialVOS().size() > 3) {
                                if (position == 2) {
                                    tv_number.setVisibility(View.VISIBLE);
                                    tv_number.setText("+" + (entity.getMaterialVOS().size() - 3));
                                } else {
                                    tv_number.setVisibility(View.GONE);
                                }
                            } else {
                                tv_number.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public int getItemCount() {
                            // The grid is capped at 3 cells; lists of 3 or fewer use the
                            // superclass count.
                            if (entity.getMaterialVOS().size() > 3) {
                                return 3;
                            }
                            return super.getItemCount();
                        }
                    });
                }

                TextView tv_commentNum = (TextView) holder.getView(R.id.tv_commentNum);
                tv_commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        if (TokenUtil.isToken()) {
                            // getCommentBySource loads the first page of comments and opens the
                            // sheet only when the response code is 200.
                            getCommentBySource(entity, position);
                        } else {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                });

            }
        };
        rv_data.setAdapter(mAdapter);
        // A tap on a row opens the detail screen with request code 1; onActivityResult reloads the
        // feed when that screen returns result code 2.
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The index is resolved against mList at click time, so it names whatever post
                // currently sits at that position.
                startActivityForResult(new Intent(getContext(), DynamicDetailsActivity.class)
                        .putExtra("dynamicId", mList.get(position).getDynamicId()), 1);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests resultCode, not requestCode, so any activity started from this fragment
        // that returns 2 triggers a reload from page 1.
        switch (resultCode) {
            case 2:
                page = 1;
                getUserFollowedDynamic();
                break;
        }
    }

    /**
     * 用户关注
     */
    private void postUserFollow(String userId) {
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("followUserId", userId);
        // Gson serialises the map into a JSON body such as {"followUserId":"<id>"}, sent with a
        // UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getUserApi().postUserFollow(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The follow state is changed locally only after a 200 response; other codes leave
                // mList untouched.
                if (JSONUtils.getCode(response) == 200) {
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            // Every post in mList by the followed author is marked, so all of that
                            // author's follow buttons hide on the next redraw.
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
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 点赞
     */
    private void postThumbsUp(String objectId, int finalPosition, TextView tv_likeNum) {
        // Likes a post. likeType "1" is used for posts, while the five-argument overload sends "3"
        // for comments. finalPosition indexes mList, and tv_likeNum is non-null only when the call
        // comes from the sheet header.
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("likeObjectId", objectId);
        map.put("likeType", "1");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(finalPosition).setLike(true);
                    // The count is held as a string, so it is parsed, incremented and written
                    // back; for example, "7" becomes "8". A non-numeric string would make
                    // Integer.valueOf throw NumberFormatException.
                    int likeNum = Integer.valueOf(mList.get(finalPosition).getLikeNum()) + 1;
                    mList.get(finalPosition).setLikeNum("" + likeNum);
                    mAdapter.notifyDataSetChanged();

                    Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_zan2);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                    // The sheet header is not a row of mAdapter, so it is updated here directly
                    // with the new count, icon and colour.
                    if (tv_likeNum != null) {
                        tv_likeNum.setCompoundDrawables(drawable, null, null, null);
                        tv_likeNum.setText(mList.get(finalPosition).getLikeNum());
                        tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                    }
                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 取消点赞
     */
    private void postCancelThumbsUp(String objectId, int finalPosition, TextView tv_likeNum) {
        // Mirror of postThumbsUp that clears the like and lowers the count by one, using the same
        // position and view arguments.
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("likeObjectId", objectId);
        map.put("likeType", "1");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(finalPosition).setLike(false);
                    // Counts down through the same string conversion; for example, "8" becomes
                    // "7".
                    int likeNum = Integer.valueOf(mList.get(finalPosition).getLikeNum()) - 1;
                    mList.get(finalPosition).setLikeNum("" + likeNum);
                    mAdapter.notifyDataSetChanged();

                    Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_zan);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                    if (tv_likeNum != null) {
                        tv_likeNum.setCompoundDrawables(drawable, null, null, null);
                        tv_likeNum.setText(mList.get(finalPosition).getLikeNum());
                        tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                    }
                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 收藏
     */
    private void postDynamicCollection(String objectId) {
        // Copied at send time, so a later click that changes mListPosition before the response
        // arrives does not redirect this update to a different post.
        final int listPosition = mListPosition;
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("dynamicId", objectId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token,
                body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // On 200, the collected flag and count are set in mList, and the feed is redrawn
                // from it.
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(listPosition).setCollection(true);
                    // The collection count goes through the same string round trip as likes, for
                    // example "4" becomes "5", at the index held in mListPosition when sent.
                    int likeNum = Integer.valueOf(mList.get(listPosition).getCollectionNum()) + 1;
                    mList.get(listPosition).setCollectionNum("" + likeNum);
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * Post shown in the open sheet, set by dialog2. The sheet's collection and like handlers read
     * its flags, and the three-argument collection callbacks update it together with mList.
     */
    private DynamicPageBean mDynamicPageBean;

    /**
     * 收藏
     */
    private void postDynamicCollection(String objectId, int position, TextView tv) {
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("dynamicId", objectId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token,
                body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {

                    mDynamicPageBean.setCollection(true);
                    // Parsing the trimmed view text means the header must show a plain integer;
                    // anything else throws NumberFormatException inside the callback.
                    int likeNum = Integer.valueOf(tv.getText().toString().trim()) + 1;
                    tv.setText("" + likeNum);
                    Drawable drawable = getResources().getDrawable(R.mipmap.collection_2);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                    tv.setCompoundDrawables(drawable, null, null, null);
                    tv.setTextColor(getResources().getColor(R.color.dark_tangerine));

                    mDynamicPageBean.setCollectionNum("" + likeNum);
                    // position is the feed index passed to dialog2, so the feed row shows the same
                    // count after notifyDataSetChanged.
                    mList.get(position).setCollectionNum("" + likeNum);
                    mList.get(position).setCollection(true);
                    mAdapter.notifyDataSetChanged();

                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 取消收藏
     */
    private void postCancelDynamicCollection(String objectId) {
        // Captured at send time for the same reason as in postDynamicCollection.
        final int listPosition = mListPosition;
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("dynamicId", objectId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelDynamicCollection(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(listPosition).setCollection(false);
                    // For example, a stored "5" becomes "4" after a successful cancel.
                    int likeNum = Integer.valueOf(mList.get(listPosition).getCollectionNum()) - 1;
                    mList.get(listPosition).setCollectionNum("" + likeNum);
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 取消收藏
     */
    private void postCancelDynamicCollection(String objectId, int position, TextView tv) {
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("dynamicId", objectId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelDynamicCollection(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {

                    mDynamicPageBean.setCollection(false);
                    // For example, a header showing "12" becomes 11 and is written back as "11".
                    int likeNum = Integer.valueOf(tv.getText().toString().trim()) - 1;
                    tv.setText("" + likeNum);
                    Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_shoucang);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                    tv.setCompoundDrawables(drawable, null, null, null);
                    tv.setTextColor(getResources().getColor(R.color.black));

                    mDynamicPageBean.setCollectionNum("" + likeNum);
                    mList.get(position).setCollectionNum("" + likeNum);
                    mList.get(position).setCollection(false);
                    mAdapter.notifyDataSetChanged();

                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * Mute-notice dialog built by dialog, also dismissed by its own button.
     */
    private AlertDialog dialog1;

    /**
     * 禁言提示
     */
    private void dialog(UserMutedDetailBean bean) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogBackground);
            View inflate = View.inflate(getContext(), R.layout.dialog_3, null);
            builder.setView(inflate);
            dialog1 = builder.create();
            TextView tv_text = (TextView) inflate.findViewById(R.id.tv_text);
            inflate.findViewById(R.id.tv_button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });

            // Only an isPermanent value of "0" selects the fixed-term text; any other value shows
            // the permanent text.
            if (bean.getIsPermanent().equals("0")) {
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号禁言【" + bean.getMutedDays() + "】天，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");
                String coin = bean.getMutedDays();
                SpannableStringBuilder builder1 = new SpannableStringBuilder(tv_text.getText().toString());
                // The fixed prefix before the day count is exactly 31 characters long, so the span
                // runs from index 31 over coin.length() characters. For example, a count of "15"
                // colours indexes 31 to 33. Editing the prefix text would shift the highlight.
                builder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coral_reef)), 31, 31 + coin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_text.setText(builder1);
            } else {
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号永久禁言，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");
            }

            // The window is configured in two stages: gravity and padding before show, then the
            // final size after show.
            Window dialogWindow = dialog1.getWindow();
            dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置为居中
            dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度

            // focusNotAle is called before show, and hideNavigationBar and clearFocusNotAle after
            // it. The three calls keep this order around show.
            NavigationBarUtil.focusNotAle(dialog1.getWindow());

            dialog1.show();
            // The size is applied after show, giving a full-width dialog whose height wraps its
            // content.
            dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            NavigationBarUtil.hideNavigationBar(dialog1.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());

        } catch (Exception e) {
            // Any exception while building or showing the notice is only printed, and no dialog
            // appears.
            e.printStackTrace();
        }
    }

    /**
     * 动态评论列表
     */
    private void dialog2(DynamicPageBean dynamicPageBean, int position) {
        // Reply paging and the reply target start fresh for each sheet, so a new sheet never posts
        // as a reply to an earlier comment.
        commentIdPage = 1;
        replyCommentId = "";
        mDynamicPageBean = dynamicPageBean;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogBackground);
            final View inflate = View.inflate(getContext(), R.layout.dialog_4, null);
            builder.setView(inflate);
            dialog2 = builder.create();

            TextView tv_likeNum = (TextView) inflate.findViewById(R.id.tv_likeNum);
            TextView tv_collectionNum = (TextView) inflate.findViewById(R.id.tv_collectionNum);

            dialog_refreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout);
            //下拉刷新
            dialog_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Refresh resets both counters, so getCommentBySource2 clears the list and the
                    // next reply request starts again.
                    commentIdPage = 1;
                    commentPage = 1;
                    getCommentBySource2(dynamicPageBean);
                }
            });
            //加载更多
            dialog_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Load-more asks for the next comment page; getCommentBySource2 rolls the
                    // counter back only on a network failure.
                    commentPage = commentPage + 1;
                    getCommentBySource2(dynamicPageBean);
                }
            });

            // The header shows the bean's counts as they were when the sheet was built.
            tv_likeNum.setText(mDynamicPageBean.getLikeNum());
            tv_collectionNum.setText(mDynamicPageBean.getCollectionNum());
            Drawable drawable = getResources().getDrawable(R.mipmap.collection_2);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
            Drawable drawable1 = getResources().getDrawable(R.mipmap.dynamic_shoucang);
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());
            if (mDynamicPageBean.isCollection()) {
                tv_collectionNum.setCompoundDrawables(drawable, null, null, null);
                tv_collectionNum.setTextColor(getResources().getColor(R.color.dark_tangerine));
            } else {
                tv_collectionNum.setCompoundDrawables(drawable1, null, null, null);
                tv_collectionNum.setTextColor(getResources().getColor(R.color.black));
            }

            //收藏
            tv_collectionNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    // The three-argument overloads are used here, so the response updates this
                    // header view as well as the bean and the feed row. Unlike the feed row, this
                    // handler does not check for a token.
                    if (mDynamicPageBean.isCollection()) {
                        postCancelDynamicCollection(mDynamicPageBean.getDynamicId(), position, tv_collectionNum);//取消收藏动态
                    } else {
                        postDynamicCollection(mDynamicPageBean.getDynamicId(), position, tv_collectionNum);//收藏动态
                    }
                }
            });

            //点赞
            Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
            Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_zan);
            drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());
            if (mDynamicPageBean.isLike()) {
                tv_likeNum.setCompoundDrawables(drawable2, null, null, null);
                tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
            } else {
                tv_likeNum.setCompoundDrawables(drawable3, null, null, null);
                tv_likeNum.setTextColor(getResources().getColor(R.color.black));
            }
            //点赞
            tv_likeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TokenUtil.isToken()) {
                        if (mDynamicPageBean.isLike()) {
                            // Passing the header view lets the callback update the sheet directly,
                            // since the header is not part of any adapter.
                            postCancelThumbsUp(mDynamicPageBean.getDynamicId(), position, tv_likeNum);//取消点赞
                        } else {
                            postThumbsUp(mDynamicPageBean.getDynamicId(), position, tv_likeNum);//点赞
                        }
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });

            ImageView iv_black_dialog = inflate.findViewById(R.id.iv_black_dialog);
            iv_black_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
            });

            TextView tv_dialog_title = inflate.findViewById(R.id.tv_dialog_title);
            // The title is built from the post's comment count when the sheet opens; posting and
            // deleting rewrite it later.
            tv_dialog_title.setText("共" + dynamicPageBean.getCommentNum() + "条评论");

            RecyclerView rv_dialog_data = inflate.findViewById(R.id.rv_dialog_data);
            EditText et_text_dialog = inflate.findViewById(R.id.et_text_dialog);


            rv_dialog_data.setLayoutManager(new LinearLayoutManager(getContext()));
            // Top-level comment adapter over mCommentBySourceList. Each row has its own nested
            // reply list, reply and like buttons, and a delete button shown only on the user's own
            // comments.
            mCommentBySourceAdapter = new CommonRecyclerViewAdapter<CommentBySourceBean>(getContext(), mCommentBySourceList) {
                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_comment;
                }

                @Override
                public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean entity, int position) {
                    GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), entity.getHeadUrl());
                    holder.setText(R.id.tv_nick_name, entity.getNickName());
                    holder.setText(R.id.tv_text, entity.getContent());
                    holder.setText(R.id.tv_time, entity.getCreateTime());
                    holder.setText(R.id.tv_likeNum, entity.getLikeNum());

                    TextView tv_likeNum = (TextView) holder.getView(R.id.tv_likeNum);

                    TextView tv_pinglun_huifu = (TextView) holder.getView(R.id.tv_pinglun_huifu);
                    // The reply button only records the target: it stores the comment id and shows
                    // @nickname as the input hint. The next send uses that id.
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
                                if (mUserBean.getUserId().equals(entity.getUserId())) {
                                    startActivity(new Intent(getContext(), MyHomePageActivity.class));
                                } else {
                                    startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                                }
                            } else {
                                startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        }
                    });
                    ((TextView) holder.getView(R.id.tv_nick_name)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TokenUtil.isToken()) {
                                if (mUserBean.getUserId().equals(entity.getUserId())) {
                                    startActivity(new Intent(getContext(), MyHomePageActivity.class));
                                } else {
                                    startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                                }
                            } else {
                                startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        }
                    });

                    Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                    Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_zan);
                    drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());

                    // Delete is VISIBLE only on the signed-in user's own comments. INVISIBLE keeps
                    // the button's space in the layout.
                    TextView tv_delete = (TextView) holder.getView(R.id.tv_delete);
                    if (mUserBean != null) {
                        if (mUserBean.getUserId().equals(entity.getUserId())) {
                            tv_delete.setVisibility(View.VISIBLE);
                        } else {
                            tv_delete.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tv_delete.setVisibility(View.INVISIBLE);
                    }
                    tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type "1" marks a top-level comment, and position1 is passed as 0
                            // without being used. The comment count is read from dynamicPageBean
                            // when the button is tapped.
                            deleteCommentDialog(entity.getCommentId(), "1", position, tv_dialog_title, dynamicPageBean.getCommentNum(), 0);
                        }
                    });

                    if (entity.isLike()) {
                        tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                        tv_likeNum.setCompoundDrawables(drawable2, null, null, null);
                    } else {
                        tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                        tv_likeNum.setCompoundDrawables(drawable3, null, null, null);
                    }
                    tv_likeNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickUtils.isClickAllowed()) {
                                return;
                            }
                            if (TokenUtil.isToken()) {
                                if (entity.isLike()) {
                                    // likeType "3" is sent for comments; the final "1" makes the
                                    // callback update the top-level entry at position.
                                    postCancelThumbsUp("3", entity.getCommentId(), position, 0, "1");
                                } else {
                                    postThumbsUp("3", entity.getCommentId(), position, 0, "1");
                                }
                            } else {
                                startActivity(new Intent(getContext(), LoginActivity.class));
                            }

                        }
                    });

                    ParentRecyclerView rv_item_comment = (ParentRecyclerView) holder.getView(R.id.rv_item_comment);
                    rv_item_comment.setLayoutManager(new LinearLayoutManager(getContext()));
                    LinearLayout ll_more = (LinearLayout) holder.getView(R.id.ll_more);
                    TextView tv_more_comments = (TextView) holder.getView(R.id.tv_more_comments);
                    // The more-replies bar depends on the server count against the loaded replies.
                    // For example, 8 against 3 shows the more label; 8 against 8 shows the no-more
                    // label and marks the row expanded; 3 against 3 hides the bar. With an empty
                    // count or a null reply list, the bar is left as it was.
                    if (!StringUtil.isEmpty(entity.getCommentNum()) && (entity.getChildCommentList() != null)){
                        int commentNum = Integer.valueOf(entity.getCommentNum());
                        if (commentNum > entity.getChildCommentList().size()){
                            ll_more.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("查看更多");
                        }else if (commentNum == entity.getChildCommentList().size() && (entity.getChildCommentList().size() > 3)){
                            ll_more.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("没有更多了");
                            entity.setCheck(true);
                        }else {
                            entity.setCheck(false);
                            ll_more.setVisibility(View.GONE);
                        }
                    }

                    tv_more_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // commentIdPage advances by one on each tap of the same comment; another
                            // comment, a new dialog or a refresh starts its replies again.
                            if (!StringUtil.isEmpty(commentId)) {
                                if (commentId.equals(entity.getCommentId())) {
                                    commentIdPage = commentIdPage + 1;
                                } else {
                                    // Resetting to 1 and then adding one leaves 2, so the first
                                    // request for a comment's replies asks for page 2.
                                    commentIdPage = 1;
                                    commentIdPage = commentIdPage + 1;
                                }
                            }else {
                                commentIdPage = 1;
                                commentIdPage = commentIdPage + 1;
                            }
                            commentId = entity.getCommentId();

                            // The id is read from mCommentBySourceList at this row's position, and
                            // the fetched replies are appended to that same entry's reply list.
                            getCommentByComment(mCommentBySourceList.get(position).getCommentId(), position);
                            // The row is marked expanded and relabelled before the response
                            // arrives; the list shows the new replies only when
                            // getCommentByComment notifies the adapter.
                            entity.setCheck(true);
                            rv_item_comment.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("没有更多了");
                        }
                    });

                    TextView tv_shouqi = (TextView) holder.getView(R.id.tv_shouqi);
                    tv_shouqi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapsing only hides the nested list and restores the more label;
                            // the loaded replies stay in the entry.
                            if (entity.isCheck()) {
                                entity.setCheck(false);
                                rv_item_comment.setVisibility(View.GONE);
                                tv_more_comments.setText("查看更多");
                            }
                        }
                    });

                    // A new reply adapter is created per bind over this comment's reply list, and
                    // the shared field is pointed at it.
                    mCommentBySourceItemAdapter = new CommonRecyclerViewAdapter<CommentBySourceBean.ChildComment>(getContext(), entity.getChildCommentList()) {
                        @Override
                        public int getLayoutViewId(int viewType) {
                            return R.layout.item_comment_view;
                        }

                        @Override
                        public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean.ChildComment entity1, int position1) {
                            GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), entity1.getHeadUrl());

                            // When a highlight is present, the nickname gets a trailing "@" and
                            // tv_highLight shows the highlighted name after it.
                            if (StringUtil.isEmpty(entity1.getHighLight())) {
                                holder.setText(R.id.tv_nick_name, entity1.getNickName());
                            } else {
                                holder.setText(R.id.tv_nick_name, entity1.getNickName() + "@");
                            }

                            holder.setText(R.id.tv_highLight, entity1.getHighLight());
                            holder.setText(R.id.tv_text, entity1.getContent());
                            holder.setText(R.id.tv_time, entity1.getCreateTime());
                            holder.setText(R.id.tv_likeNum, entity1.getLikeNum());

                            TextView tv_likeNum = (TextView) holder.getView(R.id.tv_likeNum);

                            ((ImageView) holder.getView(R.id.iv_head)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TokenUtil.isToken()) {
                                        if (mUserBean.getUserId().equals(entity1.getUserId())) {
                                            startActivity(new Intent(getContext(), MyHomePageActivity.class));
                                        } else {
                                            startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity1.getUserId()));
                                        }
                                    } else {
                                        startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity1.getUserId()));
                                    }
                                }
                            });
                            ((TextView) holder.getView(R.id.tv_nick_name)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TokenUtil.isToken()) {
                                        if (mUserBean.getUserId().equals(entity1.getUserId())) {
                                            startActivity(new Intent(getContext(), MyHomePageActivity.class));
                                        } else {
                                            startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity1.getUserId()));
                                        }
                                    } else {
                                        startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity1.getUserId()));
                                    }
                                }
                            });

                            Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                            Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_zan);
                            drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());

                            // Same own-comment rule as the top-level rows, but compared with the
                            // reply author.
                            TextView tv_delete = (TextView) holder.getView(R.id.tv_delete);
                            if (mUserBean != null) {
                                if (mUserBean.getUserId().equals(entity1.getUserId())) {
                                    tv_delete.setVisibility(View.VISIBLE);
                                } else {
                                    tv_delete.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                tv_delete.setVisibility(View.INVISIBLE);
                            }
                            tv_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type "2" marks a reply: position indexes the parent in
                                    // mCommentBySourceList, and position1 indexes the reply within
                                    // its list.
                                    deleteCommentDialog(entity1.getCommentId(), "2", position, tv_dialog_title, dynamicPageBean.getCommentNum(), position1);
                                }
                            });


                            if (entity1.isLike()) {
                                tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                                tv_likeNum.setCompoundDrawables(drawable2, null, null, null);
                            } else {
                                tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                                tv_likeNum.setCompoundDrawables(drawable3, null, null, null);
                            }

                            TextView tv_pinglun_huifu = (TextView) holder.getView(R.id.tv_pinglun_huifu);
                            tv_pinglun_huifu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Replying to a reply stores the reply's own id as the target.
                                    replyCommentId = entity1.getCommentId();
                                    et_text_dialog.setHint("@" + entity1.getNickName());
                                }
                            });

                            tv_likeNum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!ClickUtils.isClickAllowed()) {
                                        return;
                                    }
                                    if (TokenUtil.isToken()) {
                                        if (entity1.isLike()) {
                                            // Type "2" with both indexes makes the callback update
                                            // the reply inside its parent's list.
                                            postCancelThumbsUp("3", entity1.getCommentId(), position, position1, "2");
                                        } else {
                                            postThumbsUp("3", entity1.getCommentId(), position, position1, "2");
                                        }
                                    } else {
                                        startActivity(new Intent(getContext(), LoginActivity.class));
                                    }

                                }
                            });


                        }
                    };
                    rv_item_comment.setAdapter(mCommentBySourceItemAdapter);
                }
            };
            rv_dialog_data.setAdapter(mCommentBySourceAdapter);

            // Sends on the keyboard's send action or on an Enter key event; either case returns
            // true, so the event is consumed.
            et_text_dialog.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                        if (TokenUtil.isToken()) {
                            // The stored notice is shown instead of posting only when the flag is
                            // non-empty and the stored bean has mutedType "1". In every other
                            // signed-in case, non-empty trimmed text is posted.
                            if (!StringUtil.isEmpty(SPHelper.getString(getContext(), "SP_JIN_YAN_STR"))) {
                                UserMutedDetailBean userMutedDetailBean = (UserMutedDetailBean) SPHelper.getObject(getContext(), "SP_JIN_YAN");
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
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                        return true;
                    }

                    return false;
                }
            });

            // The sheet is anchored to the bottom with no padding and a rounded white background.
            Window dialogWindow = dialog2.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置为底部
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            dialogWindow.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);
            dialog2.show();
            // Height is 80 percent of the display height, truncated to an int; for example, a
            // 2000-pixel display gives 1600.
            dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, (int) (UIUtils.getWindowManager().getDefaultDisplay().getHeight() * 0.8));

        } catch (Exception e) {
            // Any exception while building the sheet is only printed, and no sheet is shown.
            e.printStackTrace();
        }
    }

    /**
     * 查询二级评论列表
     */
    private void getCommentByComment(String commentId, int position) {
        ApiUtil.getHomeApi().getCommentByComment(MyApp.Token,
                commentId, "", String.valueOf(commentIdPage), "6").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String result = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(result)) {
                        try {
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean.ChildComment mBean = new Gson().fromJson(
                                            jsonArray.getString(i),
                                            CommentBySourceBean.ChildComment.class);
                                    // Records are appended rather than replacing the list, so each
                                    // tap grows the reply list by the page returned.
                                    mCommentBySourceList.get(position).getChildCommentList().add(mBean);
                                }
                            }
                            // Notifying the outer adapter rebinds the rows, and each rebind builds
                            // a new reply adapter over the grown list.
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
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 发布评论
     */
    private void postPublishComment(String content, String dynamicId, String replyCommentId, EditText et_text_dialog, TextView tv_dialog_title) {
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("content", content);
        map.put("sourceId", dynamicId);
        map.put("sourceType", "1");
        map.put("replyCommentId", replyCommentId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postPublishComment(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // After a successful post, the sheet is reloaded from page 1 by the
                    // three-argument getCommentBySource, which also bumps the comment count.
                    commentPage = 1;
                    getCommentBySource(dynamicId, et_text_dialog, tv_dialog_title);
                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 获取动态或评论下面的评论列表数据
     */
    private void getCommentBySource(DynamicPageBean dynamicPageBean, int position) {
        mListPosition = position;
        // The list is cleared before the request, so a failed request leaves it empty and no sheet
        // opens.
        mCommentBySourceList.clear();
        commentPage = 1; // a sheet opens on the first page of comments

        ApiUtil.getHomeApi().
                getCommentBySource(MyApp.Token, dynamicPageBean.getDynamicId(), "1", "",
                        String.valueOf(commentPage)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {

                    String result = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(result)) {
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean mBean = new Gson().fromJson(
                                            jsonArray.getString(i),
                                            CommentBySourceBean.class);
                                    mCommentBySourceList.add(mBean);
                                }


                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The sheet opens on any 200 response, even when the body is empty or fails to
                    // parse; the list then shows whatever was added.
                    dialog2(dynamicPageBean, position);

                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 获取动态或评论下面的评论列表数据
     */
    private void getCommentBySource2(DynamicPageBean dynamicPageBean) {
        ApiUtil.getHomeApi().
                getCommentBySource(MyApp.Token, dynamicPageBean.getDynamicId(), "1", "",
                        String.valueOf(commentPage)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (dialog_refreshLayout != null) {
                    dialog_refreshLayout.finishRefresh(true);
                    dialog_refreshLayout.finishLoadMore(true);
                }

                // Cleared before the code is checked, so a first-page response with an error code
                // empties the sheet's list.
                if (commentPage == 1) {
                    mCommentBySourceList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {

                    String result = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(result)) {
                            int total = (int) new JSONObject(result).getInt("total");
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean mBean = new Gson().fromJson(
                                            jsonArray.getString(i),
                                            CommentBySourceBean.class);
                                    mCommentBySourceList.add(mBean);
                                }
                            }

                            // Same end-of-data rule as the feed: once the list holds at least
                            // total comments, load-more is switched off.
                            if ((mCommentBySourceList.size() == total) || (mCommentBySourceList.size() > total)) {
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
                if (mCommentBySourceAdapter != null) {
                    mCommentBySourceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                if (dialog_refreshLayout != null) {
                    dialog_refreshLayout.finishRefresh(false);
                    dialog_refreshLayout.finishLoadMore(false);
                }
                // Only a network failure rolls commentPage back; a response with an error code
                // keeps the advanced page.
                if (commentPage > 1) {
                    commentPage--;
                }
            }
        });
    }

    /**
     * 获取动态或评论下面的评论列表数据
     */
    private void getCommentBySource(String dynamicId, EditText et_text_dialog, TextView tv_dialog_title) {

        ApiUtil.getHomeApi().
                getCommentBySource(MyApp.Token, dynamicId, "1", "",
                        String.valueOf(commentPage)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // Unlike getCommentBySource2, the clear happens only after a 200 code, so an
                    // error response keeps the current comments.
                    mCommentBySourceList.clear();

                    String result = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(result)) {
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean mBean = new Gson().fromJson(
                                            jsonArray.getString(i),
                                            CommentBySourceBean.class);
                                    mCommentBySourceList.add(mBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mCommentBySourceAdapter != null) {
                        mCommentBySourceAdapter.notifyDataSetChanged();
                    }
                    // mListPosition was set when the sheet opened, so the post's feed entry is
                    // updated; for example, "4" becomes "5".
                    int commentNum = Integer.valueOf(mList.get(mListPosition).getCommentNum());
                    mList.get(mListPosition).setCommentNum("" + (commentNum + 1));
                    tv_dialog_title.setText("共" + mList.get(mListPosition).getCommentNum() + "条评论");
                    mAdapter.notifyDataSetChanged();
                    // The input text, the hint and the reply target are all cleared, so the next
                    // send is a top-level comment.
                    et_text_dialog.setText("");
                    et_text_dialog.setHint("");
                    replyCommentId = "";
                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }


    /**
     * 删除评论提示
     */
    private void deleteCommentDialog(String commentId, String type, int position, TextView tv_dialog_title, String commentNum, int position1) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogBackground);
            View inflate = View.inflate(getContext(), R.layout.dialog_12, null);
            builder.setView(inflate);
            dialog3 = builder.create();

            TextView tv_text = (TextView) inflate.findViewById(R.id.tv_text);
            tv_text.setText("确定要删除这条评论吗？");
            inflate.findViewById(R.id.tv_button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming sends the delete; the dialog stays open until a successful
                    // response dismisses it.
                    postDeleteComment(commentId, type, position, tv_dialog_title, commentNum, position1);
                }
            });
            inflate.findViewById(R.id.tv_button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses the dialog, and no request is sent.
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                }
            });
            Window dialogWindow = dialog3.getWindow();
            dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置为居中
            dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度

            NavigationBarUtil.focusNotAle(dialog3.getWindow());

            dialog3.show();
            dialog3.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            NavigationBarUtil.hideNavigationBar(dialog3.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog3.getWindow());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除评论
     */
    private void postDeleteComment(String commentId, String type, int position, TextView tv_dialog_title, String commentNum, int position1) {
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("commentId", commentId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postDeleteComment(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // number of child comments removed together with a top-level comment
                    int childNum = 0;
                    if (type.equals("1")) {
                        // Only replies already loaded into the entry are counted, so replies not
                        // yet fetched are not subtracted.
                        if (mCommentBySourceList.get(position).getChildCommentList() != null && mCommentBySourceList.get(position).getChildCommentList().size() > 0){
                            childNum = mCommentBySourceList.get(position).getChildCommentList().size();
                        }

                        // The entry is removed by position, which shifts every later entry down by
                        // one.
                        mCommentBySourceList.remove(position);
                        mCommentBySourceAdapter.notifyDataSetChanged();

                        if (dialog3 != null) {
                            dialog3.dismiss();
                        }

                        if (!StringUtil.isEmpty(commentNum)) {
                            if (tv_dialog_title != null) {
                                // The title is computed from the count read at tap time. For
                                // example, "10" with 2 loaded replies becomes 10 - 1 - 2 = 7.
                                tv_dialog_title.setText("共" + (Integer.valueOf(commentNum) - 1 - childNum) + "条评论");
                            }
                        }
                    } else if (type.equals("2")) {
                        // A reply is removed by position1 from its parent's list; the parent
                        // itself stays in place.
                        if (mCommentBySourceList.size() >0){
                            if (mCommentBySourceList.get(position).getChildCommentList() != null) {
                                mCommentBySourceList.get(position).getChildCommentList().remove(position1);
                            }
                        }

                        if (dialog3 != null) {
                            dialog3.dismiss();
                        }

                        if (!StringUtil.isEmpty(commentNum)) {
                            if (tv_dialog_title != null) {
                                // A reply delete lowers the title count by exactly one; for
                                // example, "10" becomes 9.
                                tv_dialog_title.setText("共" + (Integer.valueOf(commentNum) - 1) + "条评论");
                            }
                        }
                    }
                    mCommentBySourceAdapter.notifyDataSetChanged();

                    // The feed count at mListPosition drops by one plus childNum, which stays 0
                    // for a reply delete. For example, "10" with 2 loaded replies becomes "7".
                    int newCcommentNum = Integer.valueOf(mList.get(mListPosition).getCommentNum());
                    mList.get(mListPosition).setCommentNum("" + (newCcommentNum - 1 - childNum));
                    mAdapter.notifyDataSetChanged();


                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 点赞
     */
    private void postThumbsUp(String likeType, String objectId, int position, int position1, String type) {
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("likeObjectId", objectId);
        map.put("likeType", likeType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (type.equals("1")) {
                        // Count increments go through a string round trip; for example, "0"
                        // becomes "1".
                        mCommentBySourceList.get(position).setLikeNum(String.valueOf(Integer.valueOf(mCommentBySourceList.get(position).getLikeNum()) + 1));
                        mCommentBySourceList.get(position).setLike(true);
                        mCommentBySourceAdapter.notifyDataSetChanged();
                    } else if (type.equals("2")) {
                        mCommentBySourceList.get(position).getChildCommentList().get(position1).setLikeNum(String.valueOf(Integer.valueOf(mCommentBySourceList.get(position).getChildCommentList().get(position1).getLikeNum()) + 1));
                        mCommentBySourceList.get(position).getChildCommentList().get(position1).setLike(true);
                        // The item-adapter field refers to the most recently bound row's reply
                        // adapter, so the outer notify that follows is what redraws every row.
                        mCommentBySourceItemAdapter.notifyDataSetChanged();
                        mCommentBySourceAdapter.notifyDataSetChanged();
                    }
                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * 取消点赞
     */
    private void postCancelThumbsUp(String likeType, String objectId, int position, int position1, String type) {
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("likeObjectId", objectId);
        map.put("likeType", likeType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (type.equals("1")) {
                        // For example, a count of "3" becomes "2" after a successful cancel.
                        mCommentBySourceList.get(position).setLikeNum(String.valueOf(Integer.valueOf(mCommentBySourceList.get(position).getLikeNum()) - 1));
                        mCommentBySourceList.get(position).setLike(false);
                        mCommentBySourceAdapter.notifyDataSetChanged();
                    } else if (type.equals("2")) {
                        mCommentBySourceList.get(position).getChildCommentList().get(position1).setLikeNum(String.valueOf(Integer.valueOf(mCommentBySourceList.get(position).getChildCommentList().get(position1).getLikeNum()) - 1));
                        mCommentBySourceList.get(position).getChildCommentList().get(position1).setLike(false);
                        mCommentBySourceItemAdapter.notifyDataSetChanged();
                        mCommentBySourceAdapter.notifyDataSetChanged();
                    }
                } else if (JSONUtils.getCode(response) == 401) {

                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    /**
     * Adds nothing to the superclass's pause handling.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adds nothing to the superclass's destroy handling; the open dialogs are not dismissed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
