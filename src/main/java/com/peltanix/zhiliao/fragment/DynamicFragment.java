package com.peltanix.zhiliao.fragment;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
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
import com.peltanix.zhiliao.activity.PostingActivity;
import com.peltanix.zhiliao.activity.UserHomePageActivity;
import com.peltanix.zhiliao.activity.WebViewActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.CommentBySourceBean;
import com.peltanix.zhiliao.bean.DynamicPageBean;
import com.peltanix.zhiliao.bean.HomeBannerBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.bean.UserMutedDetailBean;
import com.peltanix.zhiliao.bean.UserViewInfo;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;
import com.peltanix.zhiliao.utils.UIUtils;
import com.peltanix.zhiliao.view.CustomRecyclerView;
import com.peltanix.zhiliao.view.ParentRecyclerView;

import java.io.Serializable;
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
 * Feed tab fragment whose state lives in the fields below and is shared between bind code, click
 * listeners and network callbacks. All of these run on the main thread through Retrofit's enqueue,
 * so each callback sees the field values as they are when the response arrives, not as they were
 * when the request was sent.
 */
public class DynamicFragment extends BaseFg {
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter over mList, the feed rows. Callbacks change mList entries in place and call
     * notifyDataSetChanged, so list edits and the notify call must stay paired.
     */
    private CommonRecyclerViewAdapter<DynamicPageBean> mAdapter;
    private CommonRecyclerViewAdapter<HomeBannerBean> mHeaderAdapter;
    /**
     * Comment-sheet adapter over mCommentBySourceList. It stays null until dialog2 first builds
     * the sheet, which is why getCommentBySource2 and the publish refresh check it before
     * notifying.
     */
    private CommonRecyclerViewAdapter<CommentBySourceBean> mCommentBySourceAdapter;
    /**
     * Raw-typed nested-reply adapter. It is reassigned every time a parent comment row is bound,
     * so at any moment it refers to the adapter of the most recently bound parent row. The reply
     * like and unlike callbacks notify it and then the parent adapter as well.
     */
    private CommonRecyclerViewAdapter mCommentBySourceItemAdapter;
    /**
     * One-based feed page. Load-more increments it before the request and a failed request steps
     * it back down, so after a failure the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * One-based page of top-level comments in the open sheet. The first open, pull-to-refresh and
     * a successful publish reset it to 1, and the sheet's load-more raises it.
     */
    private int commentPage = 1;
    /**
     * Id of the parent comment whose replies were last paged, compared by the "more replies" tap
     * to decide whether to continue that parent's paging or restart it.
     */
    private String commentId = "";
    /**
     * Next reply page passed to getCommentByComment. It is raised by the "more replies" tap before
     * the request is sent, and dialog2 resets it to 1.
     */
    private int commentIdPage = 1;
    /**
     * Id of the comment being answered, sent as replyCommentId when publishing. An empty value
     * means a top-level comment. A reply tap sets it, and dialog2 and a successful publish refresh
     * clear it.
     */
    private String replyCommentId = "";
    /**
     * Mute notice dialog built by dialog(bean).
     */
    private AlertDialog dialog1;
    /**
     * Bottom comment sheet built by dialog2. A close tap dismisses it, and a new tap on a comment
     * count builds a fresh one.
     */
    private AlertDialog dialog2;
    /**
     * Delete-confirmation dialog. It is dismissed by its cancel button or by a successful delete
     * in postDeleteComment.
     */
    private AlertDialog dialog3;
    private String TAG = "DynamicFragment";
    /**
     * Index into mList of the row whose action is pending. The collection callbacks without a
     * position argument, the publish refresh and the delete callback read it to update that row's
     * counters.
     */
    private int mListPosition = 0;
    /**
     * Post shown in the open comment sheet. It is the entity handed over from the row binding, so
     * changing it through the sheet's collection calls also changes the object the feed row was
     * bound from.
     */
    private DynamicPageBean mDynamicPageBean;
    /**
     * Logged-in user read from SPHelper in onResume. It stays null while no token exists, and bind
     * code then treats the viewer as logged out.
     */
    private UserBean userBean;
    private List<DynamicPageBean> mList = new ArrayList<>();
    private List<HomeBannerBean> mHeaderList = new ArrayList<>();
    /**
     * Refresh layout inside the comment sheet. It is null until the first sheet is built, so the
     * comment paging callbacks check it before finishing refresh or load-more.
     */
    private SmartRefreshLayout dialog_refreshLayout;
    private List<CommentBySourceBean> mCommentBySourceList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes the response callback clear mList before adding, so a refresh
                // replaces the feed instead of appending to it.
                page = 1;
                getDynamicPage();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the call because getDynamicPage sends the current
                // field value. onFailure takes it back down by one.
                page++;
                getDynamicPage();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // userBean is loaded only when a token exists, and read again on each resume, since a
        // sign-in started from this tab returns here. Bind code reads it for the logged-in
        // ownership checks and for follow and delete visibility.
        if (TokenUtil.isToken()) {
            userBean = (UserBean) SPHelper.getObject(getContext(), "SP_USER");
        }
        // Each resume restarts the feed at page 1 and fires three independent requests (feed, mute
        // state, banner). Their responses can arrive in any order, and each touches only its own
        // list or preference.
        page = 1;
        getDynamicPage();
        getUserMutedDetail();
        getHomeBanner();
    }

    /**
     * 轮播图
     */
    private void getHomeBanner() {
        // Loads the banner items into mHeaderList for the horizontal header row. The literal
        // argument is passed through to the API unchanged.
        ApiUtil.getHomeApi().getHomeBanner("5").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The list is cleared before the code is checked, so a non-200 response leaves the
                // banner row empty, while a network failure (onFailure) leaves the previous items
                // in place.
                mHeaderList.clear();
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(dataStr)) {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is read back as a JSON string and mapped
                                    // by Gson to a HomeBannerBean. A JSONException stops the loop,
                                    // keeping only the items parsed so far.
                                    HomeBannerBean bean = new Gson().fromJson(jsonArray.getString(i), HomeBannerBean.class);
                                    mHeaderList.add(bean);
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
                // Runs for every code, so the header row also redraws when it was just emptied by
                // an error response.
                mHeaderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Refreshes the cached mute state that setOnClick and the comment input read. Results are
     * stored through SPHelper rather than in a field, so they outlive this fragment instance.
     */
    private void getUserMutedDetail() {
        ApiUtil.getUserApi().getUserMutedDetail(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        UserMutedDetailBean bean = new Gson().fromJson(dataStr, UserMutedDetailBean.class);
                        if (bean != null) {
                            // Mute data is saved only when mutedType is "1"; any other result
                            // clears the flag string, so the gates in setOnClick and the comment
                            // input read the latest mute state.
                            if (bean.getMutedType().equals("1")) {
                                SPHelper.saveObject(getContext(), "SP_JIN_YAN", bean);
                                SPHelper.setString(getContext(), "SP_JIN_YAN_STR", "SP_JIN_YAN_STR");
                            } else {
                                SPHelper.setString(getContext(), "SP_JIN_YAN_STR", "");
                            }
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
     * 动态分页列表
     */
    private void getDynamicPage() {
        // Requests one feed page using the current page field. The callback reads page again when
        // the response arrives, so the clear and rollback decisions use the value at that moment.
        ApiUtil.getHomeApi().getDynamicPage(MyApp.Token, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are closed whatever the response code. The onFailure path
                // closes them as well.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // Only page 1 clears the list. The old rows stay on screen until the new first
                // page arrives, which avoids a blank feed during pull-to-refresh.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(dataStr)) {
                            // The data object is parsed twice, once for total and once for
                            // records. A missing "total" or "records" key throws JSONException and
                            // skips the no-more-data update.
                            int total = new JSONObject(dataStr).getInt("total");
                            JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    DynamicPageBean dynamicPageBean = new Gson().fromJson(jsonArray.getString(i), DynamicPageBean.class);
                                    mList.add(dynamicPageBean);
                                }
                            }
                            // Load-more is switched off once the collected rows reach the server
                            // total. For example, a total of 23 with 23 rows loaded sets
                            // no-more-data, while 20 of 23 keeps load-more active. A count above
                            // the total also counts as finished.
                            if (mList.size() == total || mList.size() > total) {
                                refreshLayout.setNoMoreData(true);//已加载全部数据，显示无更多数据
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (JSONUtils.getCode(response) == 401) {
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }


                // Called after every response, including error codes, so the list cleared for page
                // 1 is redrawn even when nothing was added.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Closes both indicators as failed. No list change happens on this path.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Undoes the increment made by load-more. For example, a failed page 3 sets page
                // back to 2, and the next load-more asks for 3 again. Page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Builds the feed adapter, its header with the banner row, and the click handling. It must run
     * before any feed or banner response arrives, because those callbacks notify mAdapter and
     * mHeaderAdapter without a null check.
     */
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_data.setLayoutManager(linearLayoutManager);

        mAdapter = new CommonRecyclerViewAdapter<DynamicPageBean>(getContext(), mList) {
            @Override
            public int getLayoutViewId(int i) {
                return R.layout.item_dynamic;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, DynamicPageBean entity, int position) {

                ParentRecyclerView rv_image = holder.getView(R.id.rv_image);
                ImageView iv_image = holder.getView(R.id.iv_image);

                UniversalVideoView videoView = (UniversalVideoView) holder.getView(R.id.videoView);
                RelativeLayout rl_video_view = (RelativeLayout) holder.getView(R.id.rl_video_view);

                ImageView iv_head = holder.getView(R.id.iv_head);
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A logged-in viewer tapping their own avatar goes to their own home page.
                        // Any other case opens the author's page with the userId extra, and the
                        // name tap below applies the same rule.
                        if (TokenUtil.isToken()) {
                            if (userBean.getUserId().equals(entity.getUserId())) {
                                startActivity(new Intent(getContext(), MyHomePageActivity.class));
                            } else {
                                startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        } else {
                            startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                        }

                    }
                });
                GlideUtil.getInstance().loadCircleImage(holder.getView(R.id.iv_head), entity.getHeadUrl());
                holder.setText(R.id.tv_nick_name, entity.getNickname());
                holder.setText(R.id.tv_time, entity.getCreateTime());

                TextView tv_nick_name = holder.getView(R.id.tv_nick_name);
                tv_nick_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TokenUtil.isToken()) {
                            if (userBean.getUserId().equals(entity.getUserId())) {
                                startActivity(new Intent(getContext(), MyHomePageActivity.class));
                            } else {
                                startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        } else {
                            startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                        }
                    }
                });

                TextView tv_follow = holder.getView(R.id.tv_follow);

                // Logged out, the follow button always shows and a tap leads to login. Logged in,
                // it shows only for unfollowed authors other than the viewer.
                if (userBean != null) {
                    if (!entity.isFollow() && !entity.getUserId().equals(userBean.getUserId())) {
                        holder.getView(R.id.tv_follow).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.tv_follow).setVisibility(View.GONE);
                    }
                } else {
                    holder.getView(R.id.tv_follow).setVisibility(View.VISIBLE);
                }

                TextView tv_text = holder.getView(R.id.tv_text);

                // Empty content hides the text view entirely, so posts with media only take no
                // text space.
                if (!StringUtil.isEmpty(entity.getContent())) {
                    tv_text.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_text, entity.getContent());
                } else {
                    tv_text.setVisibility(View.GONE);
                }

                TextView tv_guanlian = holder.getView(R.id.tv_guanlian);

                // The related-course label shows the list size, for example "(2)" for two items. A
                // null list leaves the label's visibility as it was from the previous bind of this
                // view.
                if (entity.getCourseVOS() != null) {
                    if (entity.getCourseVOS().size() > 0) {
                        tv_guanlian.setVisibility(View.VISIBLE);
                        tv_guanlian.setText("我关联的(" + entity.getCourseVOS().size() + ")");
                    } else {
                        tv_guanlian.setVisibility(View.GONE);
                    }
                }

                tv_guanlian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation proceeds only when ClickUtils.isClickAllowed() returns
                        // true. The same guard precedes most taps in this class.
                        if (!ClickUtils.isClickAllowed()) return;
                        // Opens the details screen with the extra type "1" and request code 1. The
                        // id is looked up in mList by the captured position rather than taken from
                        // entity.
                        startActivityForResult(new Intent(getContext(), DynamicDetailsActivity.class).putExtra("dynamicId", mList.get(position).getDynamicId()).putExtra("type", "1"), 1);
                    }
                });


                holder.setText(R.id.tv_likeNum, entity.getLikeNum());
                holder.setText(R.id.tv_collectionNum, entity.getCollectionNum());
                holder.setText(R.id.tv_commentNum, entity.getCommentNum());

                TextView tv_collectionNum = holder.getView(R.id.tv_collectionNum);

                // Both collection icons are loaded on every bind. Their bounds use the intrinsic
                // width for both sides, which gives a square icon.
                Drawable drawable = getResources().getDrawable(R.mipmap.collection_2);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());

                Drawable drawable_collectionNum = getResources().getDrawable(R.mipmap.dynamic_shoucang);
                drawable_collectionNum.setBounds(0, 0, drawable_collectionNum.getIntrinsicWidth(), drawable_collectionNum.getIntrinsicWidth());

                // Icon and text colour follow the bean's collection flag. The count text itself
                // was set above from getCollectionNum.
                if (entity.isCollection()) {
                    tv_collectionNum.setCompoundDrawables(drawable, null, null, null);
                    tv_collectionNum.setTextColor(getResources().getColor(R.color.dark_tangerine));
                } else {
                    tv_collectionNum.setCompoundDrawables(drawable_collectionNum, null, null, null);
                    tv_collectionNum.setTextColor(getResources().getColor(R.color.black));
                }

                tv_collectionNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!ClickUtils.isClickAllowed()) return;

                        if (TokenUtil.isToken()) {
                            // mListPosition is set before the request because
                            // postDynamicCollection and postCancelDynamicCollection (the
                            // single-argument forms) read it in their callbacks to find the row to
                            // update.
                            mListPosition = position;
                            if (entity.isCollection()) {
                                postCancelDynamicCollection(entity.getDynamicId());
                            } else {
                                postDynamicCollection(entity.getDynamicId());
                            }
                        } else {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                });


                TextView tv_likeNum = holder.getView(R.id.tv_likeNum);

                Drawable drawable_zan1 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                drawable_zan1.setBounds(0, 0, drawable_zan1.getIntrinsicWidth(), drawable_zan1.getIntrinsicWidth());

                Drawable drawable_zan2 = getResources().getDrawable(R.mipmap.dynamic_zan);
                drawable_zan2.setBounds(0, 0, drawable_zan2.getIntrinsicWidth(), drawable_zan2.getIntrinsicWidth());

                if (entity.isLike()) {
                    tv_likeNum.setCompoundDrawables(drawable_zan1, null, null, null);
                    tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                } else {
                    tv_likeNum.setCompoundDrawables(drawable_zan2, null, null, null);
                    tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                }

                tv_likeNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!ClickUtils.isClickAllowed()) return;

                        if (TokenUtil.isToken()) {
                            mListPosition = position;
                            if (entity.isLike()) {
                                // Row likes pass the position directly and a null TextView, so the
                                // callback updates only mList and the adapter, without touching a
                                // view.
                                postCancelThumbsUp(entity.getDynamicId(), position, null);
                            } else {
                                postThumbsUp(entity.getDynamicId(), position, null);
                            }
                        } else {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                });

                tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!ClickUtils.isClickAllowed()) return;

                        if (TokenUtil.isToken()) {
                            // A successful follow marks every loaded post by this author as
                            // followed, which hides the follow button on all of their rows.
                            postUserFollow(entity.getUserId());
                        } else {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                });

                // The material type picks the media area. With "0" all three media views are
                // hidden, with "1" images are shown, and with "2" the video is shown. Any other
                // value leaves the views as they were from the previous bind.
                if (entity.getMaterialType().equals("0")) {
                    rv_image.setVisibility(View.GONE);
                    iv_image.setVisibility(View.GONE);
                    rl_video_view.setVisibility(View.GONE);
                } else if (entity.getMaterialType().equals("1")) {
                    rl_video_view.setVisibility(View.GONE);
                    // More than one image uses the three-column grid, otherwise the first material
                    // is loaded as a single rounded image. For example, one image gives the single
                    // view and two images give the grid.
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
                    String videoUrl = entity.getMaterialVOS().get(0).getMaterialUrl();
                    // The URL is stored as a tag on the video view, and playback restarts only
                    // when a different URL is bound. Rebinding the same row after a notify
                    // therefore keeps the current playback, while a null URL always goes through
                    // the setup.
                    if (videoUrl == null || !videoUrl.equals(videoView.getTag(R.id.videoView))) {
                        videoView.setTag(R.id.videoView, videoUrl);
                        videoView.setVideoPath(videoUrl);
                        videoView.requestFocus();
                        videoView.start();
                    }
                }

                // A new three-column grid manager is set on each bind, before the image adapter is
                // attached below.
                rv_image.setLayoutManager(new GridLayoutManager(getContext(), 3));

                if (entity.getMaterialVOS() != null) {

                    // Local image adapter for this row only. It shadows the feed adapter's name
                    // inside this block and reads sizes from the captured entity.
                    CommonRecyclerViewAdapter<DynamicPageBean.Material> mAdapter = new CommonRecyclerViewAdapter<DynamicPageBean.Material>(getContext(), entity.getMaterialVOS()) {
                        @Override
                        public int getLayoutViewId(int i) {
                            return R.layout.item_image;
                        }

                        @Override
                        public void convert(CommonRecyclerViewHolder holder, DynamicPageBean.Material material, int i) {
                            GlideUtil.getInstance().loadRoundImage(holder.getView(R.id.iv_image), material.getMaterialUrl(), 30);
                            TextView tv_number = holder.getView(R.id.tv_number);

                            // With more than three images, the third cell shows the overflow
                            // count. For example, five images show three cells, and the third
                            // reads "+2".
                            if (entity.getMaterialVOS().size() > 3) { // 大于3张
                                if (i == 2) {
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
                            // Caps the grid at three cells. The preview list below still holds
                            // every URL.
                            if (entity.getMaterialVOS().size() > 3) { // 大于3张
                                return 3;
                            }
                            return super.getItemCount();
                        }
                    };
                    rv_image.setAdapter(mAdapter);

                    // Collects all image URLs so the full-screen preview can page through every
                    // image, not only the three shown in the grid.
                    List<UserViewInfo> mThumbViewInfoList = new ArrayList<>();
                    for (int i = 0; i < entity.getMaterialVOS().size(); i++) {
                        mThumbViewInfoList.add(new UserViewInfo(entity.getMaterialVOS().get(i).getMaterialUrl()));
                    }

                    mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Opens the preview at the tapped cell's index, which matches the URL
                            // index because both lists come from getMaterialVOS in the same order.
                            GPreviewBuilder.from(getActivity())
                                    .setData(mThumbViewInfoList)
                                    .setCurrentIndex(position)
                                    .setSingleFling(true)
                                    .setDrag(false)
                                    .setType(GPreviewBuilder.IndicatorType.Dot)
                                    .start();
                        }
                    });

                }

                TextView tv_commentNum = holder.getView(R.id.tv_commentNum);
                tv_commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!ClickUtils.isClickAllowed()) return;

                        // Loads the first comment page before the sheet exists. The sheet is built
                        // only when that request returns code 200.
                        if (TokenUtil.isToken()) {
                            getCommentBySource(entity, position);
                        } else {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                });

            }
        };

        rv_data.setAdapter(mAdapter);

        // Inflated without a parent and added as the feed adapter's header view, so the banner
        // strip scrolls with the posts.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_dynamic, null);
        CustomRecyclerView rv_header_view = headerView.findViewById(R.id.rv_header_view);

        rv_header_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mHeaderAdapter = new CommonRecyclerViewAdapter<HomeBannerBean>(getContext(), mHeaderList) {
            @Override
            public int getLayoutViewId(int i) {
                return R.layout.item_header_dynamic;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, HomeBannerBean homeBannerBean, int i) {
                GlideUtil.getInstance().loadRoundImage(holder.getView(R.id.iv_image), homeBannerBean.getImgUrl(), 10);
            }

        };
        rv_header_view.setAdapter(mHeaderAdapter);
        mHeaderAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                if (!ClickUtils.isClickAllowed()) return;
                // Passes the tapped banner bean to the web screen as a Serializable extra. The
                // cast requires HomeBannerBean to implement Serializable.
                startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("data", (Serializable) mHeaderList.get(i)));
            }
        });

        // Added after setAdapter. The header's own adapter is mHeaderAdapter, which getHomeBanner
        // notifies.
        mAdapter.addHeaderView(headerView);

        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (!ClickUtils.isClickAllowed()) return;

                // Opens the post details with request code 1. onActivityResult reloads the feed
                // when that screen returns result code 2.
                startActivityForResult(new Intent(getContext(), DynamicDetailsActivity.class).putExtra("dynamicId", mList.get(position).getDynamicId()), 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            page = 1;
            getDynamicPage();
        }
    }

    /**
     * First load of a post's comments. It records the row in mListPosition, clears the old sheet
     * data and resets the page so a new sheet never shows another post's comments.
     */
    private void getCommentBySource(DynamicPageBean dynamicPageBean, int position) {

        mListPosition = position;
        mCommentBySourceList.clear();
        commentPage = 1; // a sheet opens on the first page of comments
        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, dynamicPageBean.getDynamicId(), "1", "", String.valueOf(commentPage)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(dataStr)) {
                            JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean bean = new Gson().fromJson(jsonArray.getString(i), CommentBySourceBean.class);
                                    mCommentBySourceList.add(bean);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Building the sheet happens for any 200 response, even when parsing failed,
                    // so the sheet can open with an empty or partly filled list.
                    dialog2(dynamicPageBean, position);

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
     * Pages comments inside an already open sheet, with the same clear-on-page-1, total check and
     * rollback rules as getDynamicPage, applied to the sheet's refresh layout.
     */
    private void getCommentBySource2(DynamicPageBean dynamicPageBean) {

        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, dynamicPageBean.getDynamicId(), "1", "", String.valueOf(commentPage)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (dialog_refreshLayout != null) {
                    dialog_refreshLayout.finishRefresh(true);
                    dialog_refreshLayout.finishLoadMore(true);
                }

                // Page 1 clears the list only once the response has arrived, so pull-to-refresh in
                // the sheet keeps the old comments visible until then.
                if (commentPage == 1) {
                    mCommentBySourceList.clear();
                }

                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(dataStr)) {
                            int total = new JSONObject(dataStr).getInt("total");
                            JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean bean = new Gson().fromJson(jsonArray.getString(i), CommentBySourceBean.class);
                                    mCommentBySourceList.add(bean);
                                }
                            }
                            // Same rule as the feed. For example, 10 comments with a total of 10
                            // turns off the sheet's load-more.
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
                if (mCommentBySourceAdapter != null) {
                    mCommentBySourceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (dialog_refreshLayout != null) {
                    dialog_refreshLayout.finishRefresh(false);
                    dialog_refreshLayout.finishLoadMore(false);
                }
                // Undoes the sheet's load-more increment, so a failed page is requested again next
                // time.
                if (commentPage > 1) {
                    commentPage--;
                }
            }
        });
    }

    /**
     * Reloads the comment list after a successful publish and updates the row and sheet counters.
     */
    private void getCommentBySource(String dynamicId, EditText et_text_dialog, TextView tv_dialog_title) {

        // A 200 response clears the list and refills it from commentPage, which
        // postPublishComment resets to 1 before calling here.
        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, dynamicId, "1", "", String.valueOf(commentPage)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mCommentBySourceList.clear();
                    String dataStr = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(dataStr)) {
                            JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean bean = new Gson().fromJson(jsonArray.getString(i), CommentBySourceBean.class);
                                    mCommentBySourceList.add(bean);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (mCommentBySourceAdapter != null) {
                        mCommentBySourceAdapter.notifyDataSetChanged();
                    }

                    // Adds one to the row's comment count, for example "12" becomes "13", and
                    // shows the new value in the sheet title. The row is chosen by mListPosition,
                    // which getCommentBySource set when the sheet was opened.
                    int commentNum = Integer.valueOf(mList.get(mListPosition).getCommentNum());
                    mList.get(mListPosition).setCommentNum((commentNum + 1) + "");

                    tv_dialog_title.setText("共" + mList.get(mListPosition).getCommentNum() + "条评论");

                    mAdapter.notifyDataSetChanged();
                    // Clears the input, the "@name" hint and replyCommentId, so the next send is a
                    // top-level comment unless the user taps reply again.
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
     * Follows a user and marks each loaded post by that user as followed.
     */
    private void postUserFollow(String userId) {
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("followUserId", userId);
        // Serialises the map with Gson into a JSON request body, using OkHttp's RequestBody.create
        // with a media type and a string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));

        ApiUtil.getUserApi().postUserFollow(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (JSONUtils.getCode(response) == 200) {
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            // Compares ids with equals on the stored post's user id, so every
                            // loaded post by the followed user flips, not only the tapped row.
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
     * Likes a post at mList[position]. The TextView is null for feed rows and non-null for the
     * sheet header, where it is redrawn directly.
     */
    private void postThumbsUp(String mDynamicId, int position, TextView tv_likeNum) {
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("likeObjectId", mDynamicId);
        param.put("likeType", "1");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {

                    mList.get(position).setLike(true);
                    int likeNum = Integer.valueOf(mList.get(position).getLikeNum());
                    // The count is a numeric string: "4" becomes "5". A non-numeric value makes
                    // Integer.valueOf throw NumberFormatException.
                    mList.get(position).setLikeNum((likeNum + 1) + "");
                    mAdapter.notifyDataSetChanged();

                    Drawable drawable_zan1 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                    drawable_zan1.setBounds(0, 0, drawable_zan1.getIntrinsicWidth(), drawable_zan1.getIntrinsicWidth());
                    // Only the sheet passes a view. Its icon, text and colour are set here because
                    // the sheet is not part of mAdapter.
                    if (tv_likeNum != null) {
                        tv_likeNum.setCompoundDrawables(drawable_zan1, null, null, null);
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
     * Removes a like from the post at mList[position], lowering the string count by one, for
     * example "5" becomes "4", and redraws the sheet view when one is given.
     */
    private void postCancelThumbsUp(String mDynamicId, int position, TextView tv_likeNum) {
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("likeObjectId", mDynamicId);
        param.put("likeType", "1");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(position).setLike(false);
                    int likeNum = Integer.valueOf(mList.get(position).getLikeNum());
                    mList.get(position).setLikeNum((likeNum - 1) + "");
                    mAdapter.notifyDataSetChanged();

                    Drawable drawable_zan2 = getResources().getDrawable(R.mipmap.dynamic_zan);
                    drawable_zan2.setBounds(0, 0, drawable_zan2.getIntrinsicWidth(), drawable_zan2.getIntrinsicWidth());
                    if (tv_likeNum != null) {
                        tv_likeNum.setCompoundDrawables(drawable_zan2, null, null, null);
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
     * Collects the post at mListPosition, which the row's tap handler set before calling here.
     */
    private void postDynamicCollection(String mDynamicId) { // 收藏
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", mDynamicId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));
        ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {

                    mList.get(mListPosition).setCollection(true);
                    int collectionNum = Integer.valueOf(mList.get(mListPosition).getCollectionNum());
                    mList.get(mListPosition).setCollectionNum((collectionNum + 1) + "");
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
     * Sheet form of collecting. The new count is taken from the TextView's current text rather
     * than from the bean. For example, "7" becomes 8 and is written to the view, to
     * mDynamicPageBean and to mList[position].
     */
    private void postDynamicCollection(String mDynamicId, int position, TextView tv) { // 收藏
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", mDynamicId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));
        ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {

                    mDynamicPageBean.setCollection(true);
                    int collectionNum = Integer.valueOf(tv.getText().toString().trim()) + 1;
                    tv.setText("" + collectionNum);

                    Drawable drawable = getResources().getDrawable(R.mipmap.collection_2);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                    tv.setCompoundDrawables(drawable, null, null, null);
                    tv.setTextColor(getResources().getColor(R.color.dark_tangerine));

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
     * Removes the collection for the post at mListPosition and lowers its count by one.
     */
    private void postCancelDynamicCollection(String mDynamicId) { // 收藏取消
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", mDynamicId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));
        ApiUtil.getHomeApi().postCancelDynamicCollection(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mList.get(mListPosition).setCollection(false);
                    int collectionNum = Integer.valueOf(mList.get(mListPosition).getCollectionNum());
                    mList.get(mListPosition).setCollectionNum((collectionNum - 1) + "");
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
     * Sheet form of removing a collection. The count comes from the view text: for example, "8"
     * becomes 7, and the view, mDynamicPageBean and mList[position] all receive it.
     */
    private void postCancelDynamicCollection(String mDynamicId, int position, TextView tv) { // 收藏取消
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("dynamicId", mDynamicId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));
        ApiUtil.getHomeApi().postCancelDynamicCollection(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    mDynamicPageBean.setCollection(false);
                    int collectionNum = Integer.valueOf(tv.getText().toString().trim()) - 1;
                    tv.setText("" + collectionNum);

                    Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_shoucang);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                    tv.setCompoundDrawables(drawable, null, null, null);
                    tv.setTextColor(getResources().getColor(R.color.black));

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
     * Shows the mute notice for the given mute record. It also stores the record and the non-empty
     * flag string again, so later posting and commenting gates read the muted state without
     * waiting for getUserMutedDetail.
     */
    private void dialog(UserMutedDetailBean bean) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogBackground);
            View view = View.inflate(getContext(), R.layout.dialog_3, null);
            builder.setView(view);
            dialog1 = builder.create();

            TextView tv_text = view.findViewById(R.id.tv_text);

            SPHelper.saveObject(getContext(), "SP_JIN_YAN", bean);
            SPHelper.setString(getContext(), "SP_JIN_YAN_STR", "SP_JIN_YAN_STR");

            // isPermanent "0" selects the timed text with the day count, and any other value
            // selects the permanent text.
            if (bean.getIsPermanent().equals("0")) {
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号禁言【" + bean.getMutedDays() + "】天，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");

                String mutedDays = bean.getMutedDays();
                SpannableStringBuilder styledText = new SpannableStringBuilder(tv_text.getText().toString());
                // The coloured span starts at a fixed offset of 31 and covers mutedDays.length()
                // characters. For example, "15" colours offsets 31 to 33, end excluded.
                int startIndex = 31;
                int endIndex = startIndex + mutedDays.length();

                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.coral_reef)); // 设置禁言天数的字体颜色
                styledText.setSpan(foregroundSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_text.setText(styledText);
            } else {
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号永久禁言，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");
            }

            TextView tv_button2 = view.findViewById(R.id.tv_button2);

            tv_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                }
            });
            // Window gravity, padding and width are set before show(), and the MATCH_PARENT by
            // WRAP_CONTENT size is applied after show() on the shown window.
            Window window = dialog1.getWindow();
            window.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
            window.getDecorView().setPadding(100, 0, 100, 0);
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            NavigationBarUtil.focusNotAle(dialog1.getWindow());
            dialog1.show();
            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialog1.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the bottom comment sheet for one post using the list already loaded by
     * getCommentBySource. The reply paging and reply target start fresh for each sheet.
     */
    private void dialog2(DynamicPageBean dynamicPageBean, int position) {
        commentIdPage = 1;
        replyCommentId = "";
        mDynamicPageBean = dynamicPageBean;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogBackground);
            View view = View.inflate(getContext(), R.layout.dialog_4, null);
            builder.setView(view);
            dialog2 = builder.create();

            TextView tv_likeNum = view.findViewById(R.id.tv_likeNum);
            TextView tv_collectionNum = view.findViewById(R.id.tv_collectionNum);

            dialog_refreshLayout = view.findViewById(R.id.refreshLayout);

            // Pull-to-refresh resets both the comment page and the reply page before reloading.
            dialog_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    commentIdPage = 1;
                    commentPage = 1;
                    getCommentBySource2(dynamicPageBean);
                }
            });

            dialog_refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Raises the comment page, and getCommentBySource2 appends the result. A
                    // failure steps the page back.
                    commentPage = commentPage + 1;
                    getCommentBySource2(dynamicPageBean);
                }
            });

            // The header counters come from the post bean as they are when the sheet opens, and
            // the like and collection calls redraw them afterwards.
            tv_likeNum.setText(mDynamicPageBean.getLikeNum());
            tv_collectionNum.setText(mDynamicPageBean.getCollectionNum());

            Drawable drawable = getResources().getDrawable(R.mipmap.collection_2);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());

            Drawable drawable_collectionNum = getResources().getDrawable(R.mipmap.dynamic_shoucang);
            drawable_collectionNum.setBounds(0, 0, drawable_collectionNum.getIntrinsicWidth(), drawable_collectionNum.getIntrinsicWidth());

            if (mDynamicPageBean.isCollection()) {
                tv_collectionNum.setCompoundDrawables(drawable, null, null, null);
                tv_collectionNum.setTextColor(getResources().getColor(R.color.dark_tangerine));
            } else {
                tv_collectionNum.setCompoundDrawables(drawable_collectionNum, null, null, null);
                tv_collectionNum.setTextColor(getResources().getColor(R.color.black));
            }

            tv_collectionNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isClickAllowed()) return;

                    // Chooses remove or add by the bean's current flag. Both calls pass the row
                    // position and this view, so the sheet header and the feed row both change.
                    if (mDynamicPageBean.isCollection()) {
                        postCancelDynamicCollection(mDynamicPageBean.getDynamicId(), position, tv_collectionNum);
                    } else {
                        postDynamicCollection(mDynamicPageBean.getDynamicId(), position, tv_collectionNum);
                    }
                }
            });

            Drawable drawable_zan1 = getResources().getDrawable(R.mipmap.dynamic_zan2);
            drawable_zan1.setBounds(0, 0, drawable_zan1.getIntrinsicWidth(), drawable_zan1.getIntrinsicWidth());

            Drawable drawable_zan2 = getResources().getDrawable(R.mipmap.dynamic_zan);
            drawable_zan2.setBounds(0, 0, drawable_zan2.getIntrinsicWidth(), drawable_zan2.getIntrinsicWidth());

            if (mDynamicPageBean.isLike()) {
                tv_likeNum.setCompoundDrawables(drawable_zan1, null, null, null);
                tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
            } else {
                tv_likeNum.setCompoundDrawables(drawable_zan2, null, null, null);
                tv_likeNum.setTextColor(getResources().getColor(R.color.black));
            }

            tv_likeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sheet likes pass the header view so it is redrawn directly. They go through
                    // the token check but not through ClickUtils.
                    if (TokenUtil.isToken()) {
                        if (mDynamicPageBean.isLike()) {
                            postCancelThumbsUp(mDynamicPageBean.getDynamicId(), position, tv_likeNum);
                        } else {
                            postThumbsUp(mDynamicPageBean.getDynamicId(), position, tv_likeNum);
                        }
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });


            ImageView iv_black_dialog = view.findViewById(R.id.iv_black_dialog);

            iv_black_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
            });

            TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
            // The title count comes from the bean, and publish and delete later rewrite it.
            tv_dialog_title.setText("共" + dynamicPageBean.getCommentNum() + "条评论");

            RecyclerView rv_dialog_data = view.findViewById(R.id.rv_dialog_data);
            EditText et_text_dialog = view.findViewById(R.id.et_text_dialog);

            rv_dialog_data.setLayoutManager(new LinearLayoutManager(getContext()));
            // Comment list adapter built on the shared mCommentBySourceList, which the paging,
            // publish, like and delete callbacks edit in place.
            mCommentBySourceAdapter = new CommonRecyclerViewAdapter<CommentBySourceBean>(getContext(), mCommentBySourceList) {
                @Override
                public int getLayoutViewId(int i) {
                    return R.layout.item_comment;
                }

                @Override
                public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean entity, int i) {

                    GlideUtil.getInstance().loadCircleImage(holder.getView(R.id.iv_head), entity.getHeadUrl());
                    holder.setText(R.id.tv_nick_name, entity.getNickName());
                    holder.setText(R.id.tv_text, entity.getContent());
                    holder.setText(R.id.tv_time, entity.getCreateTime());
                    holder.setText(R.id.tv_likeNum, entity.getLikeNum());

                    holder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TokenUtil.isToken()) {
                                if (userBean.getUserId().equals(entity.getUserId())) {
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
                        public void onClick(View view) {
                            if (TokenUtil.isToken()) {
                                if (userBean.getUserId().equals(entity.getUserId())) {
                                    startActivity(new Intent(getContext(), MyHomePageActivity.class));
                                } else {
                                    startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                                }
                            } else {
                                startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", entity.getUserId()));
                            }
                        }
                    });

                    TextView tv_likeNum = holder.getView(R.id.tv_likeNum);
                    TextView tv_pinglun_huifu = holder.getView(R.id.tv_pinglun_huifu);

                    tv_pinglun_huifu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Replying only sets the target id and shows "@nickname" as a hint.
                            // The typed text is kept, and the next send uses this id.
                            replyCommentId = entity.getCommentId();
                            et_text_dialog.setHint("@" + entity.getNickName());
                        }
                    });

                    Drawable drawable_zan1 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                    drawable_zan1.setBounds(0, 0, drawable_zan1.getIntrinsicWidth(), drawable_zan1.getIntrinsicWidth());

                    Drawable drawable_zan2 = getResources().getDrawable(R.mipmap.dynamic_zan);
                    drawable_zan2.setBounds(0, 0, drawable_zan2.getIntrinsicWidth(), drawable_zan2.getIntrinsicWidth());

                    TextView tv_delete = holder.getView(R.id.tv_delete);

                    // The delete button shows only on the viewer's own comments. INVISIBLE, unlike
                    // GONE, keeps its space so rows stay aligned.
                    if (userBean != null) {
                        if (userBean.getUserId().equals(entity.getUserId())) {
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
                            // Deletes a top-level comment: type "1", the row index i, the title
                            // view and the post's comment count read at tap time.
                            deleteCommentDialog(entity.getCommentId(), "1", i, tv_dialog_title, dynamicPageBean.getCommentNum(), 0); // 一级评论
                        }
                    });

                    if (entity.isLike()) {
                        tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                        tv_likeNum.setCompoundDrawables(drawable_zan1, null, null, null);
                    } else {
                        tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                        tv_likeNum.setCompoundDrawables(drawable_zan2, null, null, null);
                    }

                    tv_likeNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!ClickUtils.isClickAllowed()) return;

                            if (TokenUtil.isToken()) {
                                if (entity.isLike()) {
                                    // Liking a top-level comment passes the row index with child
                                    // index 0 and the selector "1", which makes the callback edit
                                    // mCommentBySourceList[i] itself.
                                    postCancelThumbsUp("3", entity.getCommentId(), i, 0, "1"); // 一级评论 1
                                } else {
                                    postThumbsUp("3", entity.getCommentId(), i, 0, "1"); // 一级评论 1
                                }
                            } else {
                                startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        }
                    });

                    ParentRecyclerView rv_item_comment = holder.getView(R.id.rv_item_comment);
                    rv_item_comment.setLayoutManager(new LinearLayoutManager(getContext()));

                    LinearLayout ll_more = holder.getView(R.id.ll_more);
                    TextView tv_more_comments = holder.getView(R.id.tv_more_comments);

                    // Chooses the reply footer. For example, a count of 10 with 3 loaded replies
                    // shows "查看更多" ("view more"), and a count of 5 with 5 loaded shows "没有更多了"
                    // ("no more") and marks the row expanded. A count of 3 with 3 loaded, or a
                    // count below the loaded size, hides the footer. An empty count or a null list
                    // leaves it unchanged.
                    if (!StringUtil.isEmpty(entity.getCommentNum()) && entity.getChildCommentList() != null) {
                        int commentNum = Integer.valueOf(entity.getCommentNum());

                        if (commentNum > entity.getChildCommentList().size()) {
                            ll_more.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("查看更多");
                        } else {
                            if (commentNum == entity.getChildCommentList().size()) {
                                if (entity.getChildCommentList().size() > 3) {
                                    ll_more.setVisibility(View.VISIBLE);
                                    tv_more_comments.setText("没有更多了");
                                    entity.setCheck(true);
                                } else {
                                    entity.setCheck(false);
                                    ll_more.setVisibility(View.GONE);
                                }

                            } else {
                                entity.setCheck(false);
                                ll_more.setVisibility(View.GONE);
                            }
                        }
                    }

                    tv_more_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A repeat tap on the same parent moves to the next reply page, and
                            // any other parent starts at page 2. For example, tapping A gives 2,
                            // tapping A again gives 3, and then tapping B gives 2.
                            if (!StringUtil.isEmpty(commentId)) {
                                if (commentId.equals(entity.getCommentId())) {
                                    commentIdPage++;
                                } else {
                                    commentIdPage = 1;
                                    commentIdPage++;
                                }
                            } else {
                                commentIdPage = 1;
                                commentIdPage++;
                            }
                            commentId = entity.getCommentId();

                            // The footer switches to "no more" and the nested list is shown before
                            // the response arrives. The new replies appear when
                            // getCommentByComment notifies the parent adapter.
                            getCommentByComment(mCommentBySourceList.get(i).getCommentId(), i);
                            entity.setCheck(true);
                            rv_item_comment.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("没有更多了");
                        }
                    });

                    holder.getView(R.id.tv_shouqi).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapsing applies only to an expanded row. It hides the nested list
                            // and restores the "view more" label, and the loaded replies stay in
                            // the bean.
                            if (entity.isCheck()) {
                                entity.setCheck(false);
                                rv_item_comment.setVisibility(View.GONE);
                                tv_more_comments.setText("查看更多");
                            }
                        }
                    });

                    // A new reply adapter is created on every bind of this parent row, built on
                    // the parent's own child list, and stored in the shared field.
                    mCommentBySourceItemAdapter = new CommonRecyclerViewAdapter<CommentBySourceBean.ChildComment>(getContext(), entity.getChildCommentList()) {
                        @Override
                        public int getLayoutViewId(int i) {
                            return R.layout.item_comment_view;
                        }

                        @Override
                        public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean.ChildComment childComment, int itemposition) {

                            GlideUtil.getInstance().loadCircleImage(holder.getView(R.id.iv_head), childComment.getHeadUrl());
                            // When a highlight is present, the nickname gets an "@" suffix and the
                            // highlight text goes into its own view. Otherwise only the nickname
                            // is shown.
                            if (StringUtil.isEmpty(childComment.getHighLight())) {
                                holder.setText(R.id.tv_nick_name, childComment.getNickName());
                            } else {
                                holder.setText(R.id.tv_nick_name, childComment.getNickName() + "@");
                            }
                            holder.setText(R.id.tv_highLight, childComment.getHighLight());

                            holder.setText(R.id.tv_text, childComment.getContent());
                            holder.setText(R.id.tv_time, childComment.getCreateTime());
                            holder.setText(R.id.tv_likeNum, childComment.getLikeNum());

                            holder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TokenUtil.isToken()) {
                                        if (userBean.getUserId().equals(childComment.getUserId())) {
                                            startActivity(new Intent(getContext(), MyHomePageActivity.class));
                                        } else {
                                            startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", childComment.getUserId()));
                                        }
                                    } else {
                                        startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", childComment.getUserId()));
                                    }
                                }
                            });

                            holder.getView(R.id.tv_nick_name).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TokenUtil.isToken()) {
                                        if (userBean.getUserId().equals(childComment.getUserId())) {
                                            startActivity(new Intent(getContext(), MyHomePageActivity.class));
                                        } else {
                                            startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", childComment.getUserId()));
                                        }
                                    } else {
                                        startActivity(new Intent(getContext(), UserHomePageActivity.class).putExtra("userId", childComment.getUserId()));
                                    }
                                }
                            });

                            TextView tv_likeNum = holder.getView(R.id.tv_likeNum);

                            Drawable drawable_zan1 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                            drawable_zan1.setBounds(0, 0, drawable_zan1.getIntrinsicWidth(), drawable_zan1.getIntrinsicWidth());

                            Drawable drawable_zan2 = getResources().getDrawable(R.mipmap.dynamic_zan);
                            drawable_zan2.setBounds(0, 0, drawable_zan2.getIntrinsicWidth(), drawable_zan2.getIntrinsicWidth());

                            TextView tv_delete = holder.getView(R.id.tv_delete);

                            if (userBean != null) {
                                if (userBean.getUserId().equals(childComment.getUserId())) {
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
                                    // Deletes a reply: type "2", the parent index i and the reply
                                    // index, so the callback can remove that entry from the
                                    // parent's child list.
                                    deleteCommentDialog(childComment.getCommentId(), "2", i, tv_dialog_title, dynamicPageBean.getCommentNum(), itemposition); // 二级评论
                                }
                            });

                            if (childComment.isLike()) {
                                tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                                tv_likeNum.setCompoundDrawables(drawable_zan1, null, null, null);
                            } else {
                                tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                                tv_likeNum.setCompoundDrawables(drawable_zan2, null, null, null);
                            }

                            TextView tv_pinglun_huifu = holder.getView(R.id.tv_pinglun_huifu);

                            tv_pinglun_huifu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    replyCommentId = childComment.getCommentId();
                                    et_text_dialog.setHint("@" + childComment.getNickName());
                                }
                            });

                            tv_likeNum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (!ClickUtils.isClickAllowed()) return;

                                    if (TokenUtil.isToken()) {
                                        if (childComment.isLike()) {
                                            // Reply likes use selector "2" with both indexes, so
                                            // the callback edits
                                            // mCommentBySourceList[i].childCommentList[itemposition].
                                            postCancelThumbsUp("3", childComment.getCommentId(), i, itemposition, "2");
                                        } else {
                                            postThumbsUp("3", childComment.getCommentId(), i, itemposition, "2");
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

            // A send action or an Enter key event submits, and either way returns true to consume
            // it. A non-empty flag with a stored mute record of type "1" shows the notice. All
            // other cases publish the trimmed text if it is not empty.
            et_text_dialog.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (TokenUtil.isToken()) {
                            if (!StringUtil.isEmpty(SPHelper.getString(getContext(), "SP_JIN_YAN_STR"))) {
                                UserMutedDetailBean bean = (UserMutedDetailBean) SPHelper.getObject(getContext(), "SP_JIN_YAN");
                                if (bean != null) {
                                    if (bean.getMutedType().equals("1")) {
                                        dialog(bean);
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

            // Focusing the input while logged out opens the login screen. A logged-in focus does
            // nothing here.
            et_text_dialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (TokenUtil.isToken()) {

                        } else {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                }
            });

            Window window = dialog2.getWindow();
            window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);

            dialog2.show();

            // The sheet is sized after show() to 80% of the display height. For example, a
            // 2000-pixel display gives a 1600-pixel sheet.
            int height = (int) (UIUtils.getWindowManager().getDefaultDisplay().getHeight() * 0.8);
            dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a like from a comment. The selector "1" edits the top-level comment at position, and
     * "2" edits reply itemposition under it. Counts are numeric strings: "4" becomes "3".
     */
    private void postCancelThumbsUp(String likeType, String commentId, int position, int itemposition, String positiontype) {
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("likeObjectId", commentId);
        param.put("likeType", likeType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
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
                        // The reply adapter field may belong to a different parent row than the
                        // edited one, so the parent adapter is notified too, which rebinds every
                        // row and rebuilds their reply adapters.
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
     * Adds a like to a comment, using the same selector rules as postCancelThumbsUp. For example,
     * "3" becomes "4".
     */
    private void postThumbsUp(String likeType, String commentId, int position, int itemposition, String positiontype) {
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("likeObjectId", commentId);
        param.put("likeType", likeType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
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
     * Fetches reply page commentIdPage for one parent comment and appends the results to that
     * parent's child list. The last literal argument is passed to the API unchanged.
     */
    private void getCommentByComment(String commentId, int position) {
        ApiUtil.getHomeApi().getCommentByComment(MyApp.Token, commentId, "", String.valueOf(commentIdPage), "6").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        try {
                            JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean.ChildComment childComment = new Gson().fromJson(jsonArray.getString(i), CommentBySourceBean.ChildComment.class);
                                    // Appends to the same list the parent's reply adapter was
                                    // built on. Notifying the parent adapter then rebinds the row,
                                    // and the new replies show. Nothing is removed first, so
                                    // requesting a page twice adds its replies twice.
                                    mCommentBySourceList.get(position).getChildCommentList().add(childComment);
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
     * Asks for confirmation before deleting. The confirm button only sends the request, and the
     * dialog is dismissed when the delete succeeds or when the user cancels.
     */
    private void deleteCommentDialog(String commentId, String type, int position, TextView tv_dialog_title, String number, int itemposition) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogBackground);
            View view = View.inflate(getContext(), R.layout.dialog_12, null);
            builder.setView(view);
            dialog3 = builder.create();

            TextView tv_text = view.findViewById(R.id.tv_text);
            tv_text.setText("确定要删除这条评论吗？");

            TextView tv_button2 = view.findViewById(R.id.tv_button2);
            tv_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postDeleteComment(commentId, type, position, tv_dialog_title, number, itemposition);
                }
            });

            TextView tv_button1 = view.findViewById(R.id.tv_button1);
            tv_button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                }
            });

            Window window = dialog3.getWindow();
            window.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
            window.getDecorView().setPadding(100, 0, 100, 0);
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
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
     * Deletes a comment or reply on the server, then removes it locally and lowers the sheet title
     * and feed row counts.
     */
    private void postDeleteComment(String commentId, String type, int position, TextView tv_dialog_title, String number, int itemposition) {
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("commentId", commentId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));
        ApiUtil.getHomeApi().postDeleteComment(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {

                    // For a top-level comment, its loaded replies are also subtracted. For
                    // example, a count of "20" and a parent with 3 loaded replies gives the title
                    // "共16条评论" (16 comments) and lowers the feed row by 4. Replies that are not
                    // loaded are not counted.
                    int subSize = 0;
                    if (type.equals("1")) { // 一级评论
                        if (mCommentBySourceList.get(position).getChildCommentList() != null) {
                            if (mCommentBySourceList.get(position).getChildCommentList().size() > 0) {
                                subSize = mCommentBySourceList.get(position).getChildCommentList().size();
                            }
                        }

                        mCommentBySourceList.remove(position);

                        mCommentBySourceAdapter.notifyDataSetChanged();

                        if (dialog3 != null) {
                            dialog3.dismiss();
                        }

                        if (!StringUtil.isEmpty(number) && tv_dialog_title != null) {
                            tv_dialog_title.setText("共" + (Integer.valueOf(number) - 1 - subSize) + "条评论");
                        }

                    } else if (type.equals("2")) { // 二级评论

                        // For a reply, only that entry is removed and the title drops by one, for
                        // example "20" becomes "19". subSize stays 0.
                        if (mCommentBySourceList.size() > 0) {
                            if (mCommentBySourceList.get(position).getChildCommentList() != null) {
                                mCommentBySourceList.get(position).getChildCommentList().remove(itemposition);
                            }
                        }

                        if (dialog3 != null) {
                            dialog3.dismiss();
                        }

                        if (!StringUtil.isEmpty(number) && tv_dialog_title != null) {
                            tv_dialog_title.setText("共" + (Integer.valueOf(number) - 1) + "条评论");
                        }

                    }

                    mCommentBySourceAdapter.notifyDataSetChanged();

                    // The feed row is chosen through mListPosition, which getCommentBySource set
                    // when the sheet was opened.
                    int commentNum = Integer.valueOf(mList.get(mListPosition).getCommentNum());
                    mList.get(mListPosition).setCommentNum((commentNum - 1 - subSize) + "");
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
     * Publishes a comment on the post, with the sourceType literal "1" and the reply target id,
     * which is empty for a top-level comment.
     */
    private void postPublishComment(String text, String dynamicId, String commentId, EditText et_text_dialog, TextView tv_dialog_title) {
        Gson gson = new Gson();
        Map<String, Object> param = new HashMap<>();
        param.put("content", text);
        param.put("sourceId", dynamicId);
        param.put("sourceType", "1");
        param.put("replyCommentId", commentId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(param));
        ApiUtil.getHomeApi().postPublishComment(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // Resets the sheet to page 1 before the reload, because the refresh overload
                    // clears the list and refills it from commentPage.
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
     * Post button. It uses the same gate as the comment input: logged out goes to login, and a
     * stored mute record of type "1" shows the notice.
     */
    @OnClick({R.id.iv_post})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) return;

        switch (view.getId()) {
            case R.id.iv_post: // 发布
                if (TokenUtil.isToken()) {
                    // The flag string is checked first and the stored record second, so an empty
                    // flag opens the posting screen whatever record is still stored.
                    if (!StringUtil.isEmpty(SPHelper.getString(getContext(), "SP_JIN_YAN_STR"))) {
                        UserMutedDetailBean bean = (UserMutedDetailBean) SPHelper.getObject(getContext(), "SP_JIN_YAN");
                        if (bean != null) {
                            if (bean.getMutedType().equals("1")) {
                                dialog(bean);
                            } else {
                                startActivity(new Intent(getContext(), PostingActivity.class));
                            }
                        } else {
                            startActivity(new Intent(getContext(), PostingActivity.class));
                        }
                    } else {
                        startActivity(new Intent(getContext(), PostingActivity.class));
                    }
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
