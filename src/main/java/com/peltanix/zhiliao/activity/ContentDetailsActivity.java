/*
 * Shows one posted item, identified by the "dynamicId" intent extra, with its author, text,
 * counts, images or video, recommended courses and a two-level, paged comment list. It also lets
 * the user comment, reply, like, collect, follow, delete, report and share. All data arrives
 * through asynchronous Retrofit callbacks: getDynamicDetail stores the response in
 * dynamicDetailBean and renders it with setData, while getCommentBySource fills mList, which
 * mAdapter displays by reference. Like, unlike and new-comment requests reset page and
 * commentIdPage to 1 and reload both the detail and the comments; follow and collection requests
 * reload only the detail; comment deletion edits mList in place and then reloads the detail. The
 * fields replyCommentId and commentId carry reply and child-paging state from row click handlers
 * into the network methods, and login-only actions open LoginActivity when TokenUtil.isToken() is
 * false.
 */
package com.peltanix.zhiliao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.universalvideoview.UniversalVideoView;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_network.constrant.U;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.adapter.ContentImageAdapter;
import com.peltanix.zhiliao.bean.CommentBySourceBean;
import com.peltanix.zhiliao.bean.DynamicDetailBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.bean.UserMutedDetailBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;
import com.peltanix.zhiliao.view.ParentRecyclerView;

import java.io.ByteArrayOutputStream;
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
 * Screen state lives in instance fields that network callbacks overwrite when they complete. When
 * requests overlap, such as a detail reload from onResume and another from a like, each callback
 * re-renders from whatever its own response contained.
 */
public class ContentDetailsActivity extends BaseAc {

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.tv_likeNum)
    TextView tv_likeNum;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_collectionNum)
    TextView tv_collectionNum;
    @BindView(R.id.tv_commentNum)
    TextView tv_commentNum;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    ParentRecyclerView rv_data;
    @BindView(R.id.course_count)
    TextView course_count;
    @BindView(R.id.rv_recommend)
    ParentRecyclerView rv_recommend;
    @BindView(R.id.videoView)
    UniversalVideoView mVideoView;
    @BindView(R.id.video_layout)
    View mVideoLayout;
    @BindView(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @BindView(R.id.vp_image)
    ViewPager vp_image;
    /**
     * Id of the shown item, read once in initViews. It is the sourceId for comments, the
     * likeObjectId for item likes, the key for the delete and collection requests, and the
     * sourceId extra passed to ReportActivity.
     */
    private String dynamicId;

    /**
     * Signed-in user read from SPHelper under "SP_USER", and only when a token exists at initViews
     * time. Every read of getUserId() in this class sits behind a TokenUtil.isToken() check.
     */
    private UserBean userBean;
    /**
     * Last parsed detail response. It is null until the first successful getDynamicDetail, which
     * is why the follow, like and collection click cases and the share buttons check it first.
     */
    private DynamicDetailBean dynamicDetailBean;
    /**
     * 1-based page number for top-level comments. It is reset to 1 by refresh, resume, likes and a
     * successful comment, raised by load-more, and lowered by one when a comment request fails
     * while above 1.
     */
    private int page = 1;
    /**
     * Adapter for the recommended-course list, backed by mRecommendList. setData replaces that
     * list's contents and then notifies this adapter.
     */
    private CommonRecyclerViewAdapter<DynamicDetailBean.Course> mRecommendAdapter;
    /**
     * Adapter for top-level comments. Each row builds its own nested adapter for that comment's
     * child list.
     */
    private CommonRecyclerViewAdapter<CommentBySourceBean> mAdapter;
    /**
     * Shared by reference with mAdapter. A page-1 response clears it before appending, and later
     * pages append. The row positions handed to deleteCommentDialog and getCommentByComment index
     * into this list.
     */
    private List<CommentBySourceBean> mList = new ArrayList<>();
    private List<DynamicDetailBean.Course> mRecommendList = new ArrayList<>();
    /**
     * Id of the comment being replied to, set by a row's reply button and sent as "replyCommentId"
     * with the next comment. It is null until first set, and becomes "" after a successful send or
     * when the delete key is pressed on an empty input.
     */
    private String replyCommentId;
    /**
     * Parent id of the child list expanded last. The "查看更多" handler compares against it to decide
     * whether commentIdPage continues or restarts.
     */
    private String commentId = "";
    /**
     * Page number sent when requesting child comments. The expand handler sets it to at least 2,
     * and every full reload resets it to 1.
     */
    private int commentIdPage = 1;
    /**
     * dialog1 is the comment-delete confirmation, dialog2 the share sheet, dialog3 the mute notice
     * and dialogDelete the item-delete confirmation. They are held as fields so their own buttons
     * and later network callbacks can dismiss them.
     */
    private AlertDialog dialog1;
    private AlertDialog dialog2;
    private AlertDialog dialog3;
    private AlertDialog dialogDelete;
    // 缓存高宽
    private int cachedHeight;
    private int vpPosition = 0;
    /**
     * Images shown in vp_image, refilled from getMaterialVOS() each time setData sees material
     * type "1".
     */
    private List<DynamicDetailBean.Material> mImageListr = new ArrayList<>();
    /**
     * Video URL last passed to setVideoAreaSize. setData compares against it so repeated detail
     * reloads do not re-measure the layout or reset the video path.
     */
    private String playingVideoUrl;

    @Override
    protected int getLayoutId() {
        // Layout that holds every @BindView id used below.
        return R.layout.activity_content_details;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Stays null when the extra is absent, and every request below then sends that null id.
        dynamicId = getIntent().getStringExtra("dynamicId");
        // Only a logged-in user's profile is loaded. A user who logs in from this screen comes
        // back with userBean still null, because initViews does not run again on resume.
        if (TokenUtil.isToken()) {
            // 获取本地保存个人信息
            userBean = (UserBean) SPHelper.getObject(this, "SP_USER");
        }
        // Must run before the first requests, because their callbacks call notifyDataSetChanged on
        // mAdapter and mRecommendAdapter.
        initRecyclerView();
        getDynamicDetail();
        // Installs the send, focus and delete-key listeners on the comment input.
        comment();
        // 刷新的监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout0) {
                // Both counters restart so getCommentBySource clears mList when its response sees
                // page == 1. commentIdPage also restarts, so the next expand fetches child page 2
                // again.
                page = 1;
                commentIdPage = 1;
                getDynamicDetail();
                getCommentBySource();
            }
        });
        // 加载更多的监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances page before requesting. The comment callback appends because page is
                // now above 1, and on network failure it rolls page back, so retrying asks for the
                // same page. The detail is reloaded as well, so counts stay current.
                page++;
                getDynamicDetail();
                getCommentBySource();
            }
        });
    }

    /**
     * 评论
     */
    private void comment() {
        // Fires on the keyboard's send action or an Enter key event. Returning true for both
        // consumes the event even when nothing is sent, and other actions fall through with false.
        et_content.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                et_content.requestFocus();
                // Whitespace-only input does nothing. postPublishComment checks this again before
                // sending.
                if (!StringUtil.isEmpty(et_content.getText().toString().trim())) {
                    if (TokenUtil.isToken()) {
                        // "SP_JIN_YAN_STR" is written by dialog() once a mute has been shown.
                        // After that, the cached mute bean decides: mutedType "1" shows the notice
                        // instead of posting, while any other type, or no cached bean, posts
                        // normally.
                        if (StringUtil.isEmpty(SPHelper.getString(ContentDetailsActivity.this, "SP_JIN_YAN_STR"))) {
                            postPublishComment();
                        } else {
                            UserMutedDetailBean bean = (UserMutedDetailBean) SPHelper.getObject(ContentDetailsActivity.this, "SP_JIN_YAN");
                            if (bean != null) {
                                if (bean.getMutedType().equals("1")) {
                                    dialog(bean);
                                } else {
                                    postPublishComment();
                                }
                            } else {
                                postPublishComment();
                            }
                        }
                    } else {
                        // A logged-out user pressing send is routed to login, and the typed text
                        // stays in the field.
                        startActivity(new Intent(ContentDetailsActivity.this, LoginActivity.class));
                    }
                }
                return true;
            }
            return false;
        });
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus is checked. A logged-out user who taps the input is sent to
                // login at once.
                if (b) {
                    if (!TokenUtil.isToken()) {
                        startActivity(new Intent(ContentDetailsActivity.this, LoginActivity.class));
                    }
                }
            }
        });
        et_content.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Delete on an empty (or blank) input cancels a pending reply by clearing the
                // "@nickname" hint and replyCommentId, so the next comment posts at top level.
                // Returning false lets the EditText still handle the key normally.
                if (keyCode == KeyEvent.KEYCODE_DEL) { // 监听回退键

                    Log.d("ret", "joker  监听回退键");
                    if (et_content != null) {
                        // 判空
                        if (StringUtil.isEmpty(et_content.getText().toString().trim())) {
                            et_content.setHint("");
                            replyCommentId = "";
                        }
                    }

                }
                return false;
            }
        });
    }

    /**
     * 禁言
     *
     * @param bean
     */
    private void dialog(UserMutedDetailBean bean) {
        // Shows the mute notice from the cached bean. It also re-saves that bean and the
        // "SP_JIN_YAN_STR" marker, so later send attempts keep taking the mute branch in
        // comment().
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View view = View.inflate(this, R.layout.dialog_3, null);
            builder.setView(view);

            // Kept in dialog3 so the close button below can dismiss it.
            dialog3 = builder.create();
            TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            // 禁言
            SPHelper.saveObject(this, "SP_JIN_YAN", bean);

            // Any non-empty value works as the marker, because comment() only tests whether this
            // string is empty.
            SPHelper.setString(this, "SP_JIN_YAN_STR", "SP_JIN_YAN_STR");

            // isPermanent "0" means a timed mute that shows the day count. Any other value shows
            // the permanent-mute text.
            if (bean.getIsPermanent().equals("0")) {
                //0-定期禁言
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号禁言【" + bean.getMutedDays() + "】天，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");
                String zi = bean.getMutedDays();
                SpannableStringBuilder ssb = new SpannableStringBuilder(tv_text.getText().toString());
                // The fixed text before the inserted day count is exactly 31 characters long,
                // ending with the opening bracket, so the span colors only the count. For
                // mutedDays "15", characters 31 to 33 are colored. Changing the wording before the
                // bracket requires changing 31.
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coral_reef)), 31, 31 + zi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_text.setText(ssb);
            } else {
                //1-永久禁言
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号永久禁言，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");
            }

            // The only button on this dialog just closes it; dismissing sends nothing.
            TextView tv_button2 = (TextView) view.findViewById(R.id.tv_button2);
            tv_button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                }
            });
            //自定义消息框样式页面的位置
            Window window = dialog3.getWindow();
            // Centers the dialog with 100px side padding. The MATCH_PARENT width is applied by
            // setLayout after show(), once the window exists on screen.
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(100, 0, 100, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The dialogs in this class call focusNotAle before show(), then hideNavigationBar and
            // clearFocusNotAle after it. Each dialog keeps that same order.
            NavigationBarUtil.focusNotAle(dialog3.getWindow());
            dialog3.show();
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            NavigationBarUtil.hideNavigationBar(dialog3.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog3.getWindow());

        } catch (Exception e) {
            // Any exception while building or showing the notice is only printed; the comment is
            // not posted either way.
            e.printStackTrace();
        }
    }

    /**
     * 发布评论
     */
    private void postPublishComment() {

        // Sends the trimmed input as a comment on this item. It returns without a request when the
        // trimmed text is empty.
        Gson gson = new Gson();
        // 声明集合类
        Map<String, String> map = new HashMap<>();
        // 判空
        if (StringUtil.isEmpty(et_content.getText().toString().trim())) {
            return;
        }
        // The trimmed text is sent, so leading and trailing spaces typed by the user are dropped.
        map.put("content", et_content.getText().toString().trim());
        map.put("sourceId", dynamicId);
        // Source type "2" matches the value getCommentBySource queries with, so the new comment
        // shows up in that list.
        map.put("sourceType", "2");
        // Carries the id set by a reply button. When no reply is pending it is null or "", and the
        // comment is posted at top level.
        map.put("replyCommentId", replyCommentId);
        // Serializes the map to JSON and posts it as a UTF-8 JSON body. The later POST helpers
        // build their bodies the same way.
        RequestBody parame = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        // 发送请求
        ApiUtil.getHomeApi().postPublishComment(MyApp.Token, parame).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success clears the input, its reply hint and replyCommentId, then reloads from
                // page 1 so the new comment and the updated count come from the server.
                if (JSONUtils.getCode(response) == 200) {
                    et_content.setText("");
                    et_content.setHint("");
                    replyCommentId = "";
                    page = 1;
                    commentIdPage = 1;
                    getDynamicDetail();
                    getCommentBySource();
                } else if (JSONUtils.getCode(response) == 401) {
                    return;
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
     * 根据来源id获取评论
     */
    private void getCommentBySource() {
        // 发送请求
        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, dynamicId, "2", "", page + "").enqueue(new Callback<JsonObject>() {
            // Fetches top-level comments for this item, with source type "2", page number `page`
            // and an empty third argument. The response either replaces mList (page 1) or appends
            // to it, and refreshLayout's no-more-data flag follows the reported total.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // 隐藏刷新
                refreshLayout.finishRefresh(true);
                // Both animations end on any HTTP response, so whichever gesture started the
                // request stops spinning.
                refreshLayout.finishLoadMore(true);
                // Clearing happens before the code is checked, so an error response on page 1
                // leaves the list empty after the notify below.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String str = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(str)) {
                            // "total" is the server's count of top-level comments across all
                            // pages, and it decides whether load-more stays enabled.
                            int total = new JSONObject(str).getInt("total");
                            JSONArray jsonArray = new JSONObject(str).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Gson gson = new Gson();
                                    // Each record is parsed from its JSON string into a
                                    // CommentBySourceBean and appended in server order.
                                    CommentBySourceBean bean = gson.fromJson(jsonArray.getString(i), CommentBySourceBean.class);
                                    mList.add(bean);
                                }
                            }
                            // Load-more is disabled once mList has reached the total. For example,
                            // with total 25, it switches off only when appended pages bring mList
                            // to 25 or more entries.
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
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
                // Runs on every response, including errors, so a cleared page-1 list is redrawn
                // empty.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // A failed load-more takes page back to the last page that was loaded, and mList
                // is left untouched. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                ToastUtil.showTextShort("网络连接失败");
            }
        });
    }

    /**
     * 获取圈子已发布动态
     */
    private void getDynamicDetail() {
        // 发送请求
        ApiUtil.getHomeApi().getDynamicDetail(MyApp.Token, dynamicId).enqueue(new Callback<JsonObject>() {
            // Loads the item detail. On code 200 with non-empty data it parses into
            // dynamicDetailBean and re-renders through setData. Other codes and network failures
            // leave the screen and field unchanged.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String str = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(str)) {
                        Gson gson = new Gson();
                        // The field is overwritten before the null check, so a response that
                        // parses to null also clears it. The click handlers then do nothing until
                        // a later load succeeds.
                        ContentDetailsActivity.this.dynamicDetailBean = gson.fromJson(str, DynamicDetailBean.class);
                        if (null != ContentDetailsActivity.this.dynamicDetailBean) {
                            setData();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The whole render runs inside one try with an empty catch. Any exception stops rendering
        // at that point, so views after it keep their previous content.
        try {
            GlideUtil.getInstance().loadCircleImage(iv_head, dynamicDetailBean.getHeadUrl());
            tv_nick_name.setText(dynamicDetailBean.getNickname());

            if (TokenUtil.isToken()) {
                // For a logged-in user, follow shows only on someone else's item that is not yet
                // followed. A logged-out user always sees it, and tapping it leads to login.
                if (!dynamicDetailBean.isFollow() && !userBean.getUserId().equals(dynamicDetailBean.getUserId())) {
                    tv_follow.setVisibility(View.VISIBLE);
                } else {
                    tv_follow.setVisibility(View.GONE);
                }
                // Delete shows only on the user's own item. INVISIBLE keeps its space in the
                // layout, unlike the GONE used for follow.
                if (userBean.getUserId().equals(dynamicDetailBean.getUserId())) {
                    tv_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_delete.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_follow.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.INVISIBLE);
            }

            // The label follows isFollow even when the view is hidden.
            if (dynamicDetailBean.isFollow()) {
                tv_follow.setText("已关注");
            } else {
                tv_follow.setText("关注");
            }
            tv_text.setText(dynamicDetailBean.getContent());
            tv_likeNum.setText(dynamicDetailBean.getLikeNum());
            tv_collectionNum.setText(dynamicDetailBean.getCollectionNum());
            // The comment count is shown as "评论(n)", where n is the server's count, so it only
            // changes when the detail is reloaded.
            tv_commentNum.setText("评论(" + dynamicDetailBean.getCommentNum() + ")");
            tv_time.setText(dynamicDetailBean.getCreateTime());
            // Runs only when getCourseVOS() is non-null. A null course list leaves the section's
            // previous visibility and contents as they were.
            if (dynamicDetailBean.getCourseVOS() != null) {
                if (dynamicDetailBean.getCourseVOS().size() == 0) {
                    ll_recommend.setVisibility(View.GONE);
                    rv_recommend.setVisibility(View.GONE);
                } else {
                    ll_recommend.setVisibility(View.VISIBLE);
                    rv_recommend.setVisibility(View.VISIBLE);
                    mRecommendList.clear();
                    mRecommendList.addAll(dynamicDetailBean.getCourseVOS());
                    mRecommendAdapter.notifyDataSetChanged();
                    // Shows the number of recommended courses, which is also the row count of
                    // rv_recommend.
                    course_count.setText(dynamicDetailBean.getCourseVOS().size() + "");
                }
            }
            // setCompoundDrawables draws with the bounds already set on each drawable, so bounds
            // are required. Both sides use the intrinsic width, making every icon a square of that
            // width.
            Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_zan2);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
            Drawable drawable0 = getResources().getDrawable(R.mipmap.dynamic_zan);
            drawable0.setBounds(0, 0, drawable0.getIntrinsicWidth(), drawable0.getIntrinsicWidth());
            // Liked state picks the dynamic_zan2 icon and unliked the dynamic_zan icon. Only the
            // icon changes here, not the text color as in the comment rows.
            if (dynamicDetailBean.isLike()) {
                tv_likeNum.setCompoundDrawables(drawable, null, null, null); // 设置Drawable
            } else {
                tv_likeNum.setCompoundDrawables(drawable0, null, null, null); // 设置Drawable
            }
            Drawable drawable1 = getResources().getDrawable(R.mipmap.collection_2);
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());
            Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_shoucang);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
            // Collected state picks collection_2 and uncollected dynamic_shoucang.
            if (dynamicDetailBean.isCollection()) {
                tv_collectionNum.setCompoundDrawables(drawable1, null, null, null); // 设置Drawable
            } else {
                tv_collectionNum.setCompoundDrawables(drawable2, null, null, null); // 设置Drawable
            }

            // Material type "1" shows the image pager and "2" the video. Any other type, including
            // the "0" handled when sharing, shows neither.
            if (dynamicDetailBean.getMaterialType().equals("1")) {
                if (dynamicDetailBean.getMaterialVOS() != null) {
                    mImageListr.clear();
                    mImageListr.addAll(dynamicDetailBean.getMaterialVOS());
                    vp_image.setVisibility(View.VISIBLE);
                    // A new adapter is set on every reload, which rebuilds the pager from
                    // mImageListr.
                    ContentImageAdapter contentImageAdapter = new ContentImageAdapter(mImageListr, ContentDetailsActivity.this);
                    vp_image.setAdapter(contentImageAdapter);
                }
            } else if (dynamicDetailBean.getMaterialType().equals("2")) {
                mVideoLayout.setVisibility(View.VISIBLE);
                vp_image.setVisibility(View.GONE);
                // The video is the first material's URL. Type "2" therefore expects at least one
                // entry in getMaterialVOS().
                String videoUrl = dynamicDetailBean.getMaterialVOS().get(0).getMaterialUrl();
                // The layout is only measured and the path only set when the URL changes. start()
                // still runs on every reload, resuming the current video.
                if (!videoUrl.equals(playingVideoUrl)) {
                    playingVideoUrl = videoUrl;
                    setVideoAreaSize(videoUrl);
                }
                mVideoView.start();
            }
        } catch (Exception e) {

        }
    }

    private void setVideoAreaSize(String VIDEO_URL) {
        // Posting to the layout defers the work until after it has been laid out, so getWidth()
        // returns the measured width instead of 0.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // Height follows a 720:405 (16:9) ratio of the current width. For example, a width
                // of 1080 gives 1080 × 405 / 720 = 607.5, stored as 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The path is set only after the new height is applied, and playback starts right
                // away.
                mVideoView.setVideoPath(VIDEO_URL);
                mVideoView.requestFocus();
                mVideoView.start();
            }
        });
    }


    @SuppressLint("SetTextI18n")
    private void initRecyclerView() {

        // Sets up both adapters once. Their lists are later refilled in place and notified rather
        // than replaced.
        rv_recommend.setLayoutManager(new LinearLayoutManager(this));
        mRecommendAdapter = new CommonRecyclerViewAdapter<DynamicDetailBean.Course>(this, mRecommendList) {

            @Override
            public void convert(CommonRecyclerViewHolder holder, DynamicDetailBean.Course entity, int position) {

                // Label names are joined with a space after each one, so labels "A" and "B" show
                // as "A B ". An empty label list shows an empty line.
                List<DynamicDetailBean.Label> labelList = entity.getLabelList();

                String str = "";
                for (int i = 0; i < labelList.size(); i++) {
                    str += labelList.get(i).getLabelName() + " ";
                }

                ImageView iv_view = holder.getView(R.id.iv_home_item_view2);
                TextView tv_text1 = holder.getView(R.id.tv_home_item_text1);
                TextView tv_text2 = holder.getView(R.id.tv_home_item_text2);

                GlideUtil.getInstance().loadImage(iv_view, entity.getCourseBanner());
                tv_text1.setText(entity.getCourseName());
                tv_text2.setText(str);

                LinearLayout ll_view = holder.getView(R.id.ll_view);
                ll_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks that ClickUtils.isClickAllowed() rejects do nothing. The same
                        // guard wraps every row button below except collapse.
                        if (!ClickUtils.isClickAllowed()) {

                        } else {
                            // Opens the course screen with the course id under the "courseId"
                            // extra.
                            startActivity(new Intent(ContentDetailsActivity.this, TrainDetailsActivity.class).putExtra("courseId", entity.getCourseId()));
                        }
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_recommend;
            }
        };
        rv_recommend.setAdapter(mRecommendAdapter);

        rv_data.setLayoutManager(new LinearLayoutManager(this));
        // Binds one top-level comment. It also builds that row's child-comment list and wires the
        // delete, reply, like, expand and collapse buttons to this row's position.
        mAdapter = new CommonRecyclerViewAdapter<CommentBySourceBean>(this, mList) {

            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean entity, int position) {

                ImageView iv_head = holder.getView(R.id.iv_head);
                GlideUtil.getInstance().loadCircleImage(iv_head, entity.getHeadUrl());
                holder.setText(R.id.tv_nick_name, entity.getNickName());
                holder.setText(R.id.tv_text, entity.getContent());
                holder.setText(R.id.tv_time, entity.getCreateTime());
                holder.setText(R.id.tv_likeNum, entity.getLikeNum());

                TextView tv_likeNum = holder.getView(R.id.tv_likeNum);
                // The same square-bounds icons as the item's like count, with the text color also
                // tracking the liked state.
                Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_zan2);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                if (entity.isLike()) {
                    tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                    tv_likeNum.setCompoundDrawables(drawable, null, null, null); // 设置Drawable
                } else {
                    tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                    tv_likeNum.setCompoundDrawables(drawable2, null, null, null); // 设置Drawable
                }

                TextView tv_delete = holder.getView(R.id.tv_delete);
                // Delete shows only on the signed-in user's own comments and is hidden entirely
                // (GONE) otherwise.
                if (TokenUtil.isToken()) {
                    if (entity.getUserId().equals(userBean.getUserId())) {
                        tv_delete.setVisibility(View.VISIBLE);
                    } else {
                        tv_delete.setVisibility(View.GONE);
                    }
                } else {
                    tv_delete.setVisibility(View.GONE);
                }

                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isClickAllowed()) {

                        } else {
                            // Type "1" marks a top-level comment, so postDeleteComment removes
                            // mList[position]. The 0 passed as the child position is not used for
                            // this type.
                            deleteCommentDialog(entity.getCommentId(), "1", position, 0);
                        }
                    }
                });
                TextView tv_pinglun_huifu = holder.getView(R.id.tv_pinglun_huifu);
                tv_pinglun_huifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isClickAllowed()) {

                        } else {
                            // Selecting reply stores this comment's id and shows "@nickname" as
                            // the input's hint. The next send posts as a reply until the input is
                            // emptied with delete or the send succeeds.
                            replyCommentId = entity.getCommentId();
                            et_content.setHint("@" + entity.getNickName());
                        }
                    }
                });
                LinearLayout ll_more = holder.getView(R.id.ll_more);
                TextView tv_more_comments = holder.getView(R.id.tv_more_comments);
                // 判空
                if (!StringUtil.isEmpty(entity.getCommentNum())) {
                    if (entity.getChildCommentList() != null) {
                        int commentNum = Integer.valueOf(entity.getCommentNum());

                        if (commentNum > entity.getChildCommentList().size()) {
                            ll_more.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("查看更多");
                        } else {
                            if (commentNum == entity.getChildCommentList().size() && entity.getChildCommentList().size() > 3) {
                                ll_more.setVisibility(View.VISIBLE);
                                tv_more_comments.setText("没有更多了");
                                entity.setCheck(true);
                            } else {
                                entity.setCheck(false);
                                ll_more.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // Like type "3" is used for comments, while the item itself uses "2". Either way,
                // success reloads everything from page 1.
                tv_likeNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isClickAllowed()) {

                        } else {
                            if (TokenUtil.isToken()) {
                                if (entity.isLike()) {
                                    postCancelThumbsUp("3", entity.getCommentId());
                                } else {
                                    postThumbsUp("3", entity.getCommentId());
                                }
                            } else {
                                startActivity(new Intent(ContentDetailsActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });

                // A new layout manager and a new child adapter are attached on every bind, so the
                // child list always matches this entity.
                ParentRecyclerView rv_item_comment = holder.getView(R.id.rv_item_comment);
                rv_item_comment.setLayoutManager(new LinearLayoutManager(ContentDetailsActivity.this));
                tv_more_comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isClickAllowed()) {

                        } else {
                            // Child paging restarts at 2 when expanding for the first time or
                            // expanding a different parent, and moves on by one when the same
                            // parent is expanded again. For example, tapping A gives page 2, A
                            // again gives page 3, and then B gives page 2.
                            if (StringUtil.isEmpty(commentId)) {
                                commentIdPage = 1;
                                commentIdPage++;
                            } else {
                                if (commentId.equals(entity.getCommentId())) {
                                    commentIdPage++;
                                } else {
                                    commentIdPage = 1;
                                    commentIdPage++;
                                }
                            }
                            commentId = entity.getCommentId();
                            // The id is read from mList at this row's bound position, and the
                            // response appends to that same position's child list.
                            getCommentByComment(mList.get(position).getCommentId(), position);
                            // The row is marked expanded and labelled "没有更多了" right away, before
                            // the children arrive.
                            entity.setCheck(true);
                            rv_item_comment.setVisibility(View.VISIBLE);
                            tv_more_comments.setText("没有更多了");
                        }
                    }
                });
                TextView tv_shouqi = holder.getView(R.id.tv_shouqi);
                tv_shouqi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collapse acts only on an expanded row. It hides the children, but they
                        // stay loaded in the entity's list.
                        if (entity.isCheck()) {
                            entity.setCheck(false);
                            rv_item_comment.setVisibility(View.GONE);
                            tv_more_comments.setText("查看更多");
                        }
                    }
                });
                // The nested adapter uses the entity's child list by reference, so children
                // appended by getCommentByComment appear once mAdapter rebinds the row.
                rv_item_comment.setAdapter(new CommonRecyclerViewAdapter<CommentBySourceBean.ChildComment>(ContentDetailsActivity.this, entity.getChildCommentList()) {

                    @Override
                    public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean.ChildComment entity0, int position0) {
                        ImageView iv_head = holder.getView(R.id.iv_head);
                        GlideUtil.getInstance().loadCircleImage(iv_head, entity0.getHeadUrl());
                        // A non-empty highlight adds "@" after the nickname and shows the
                        // highlight text in its own view, giving "name@target".
                        if (StringUtil.isEmpty(entity0.getHighLight())) {
                            holder.setText(R.id.tv_nick_name, entity0.getNickName());
                        } else {
                            holder.setText(R.id.tv_nick_name, entity0.getNickName() + "@");
                        }
                        holder.setText(R.id.tv_highLight, entity0.getHighLight());
                        holder.setText(R.id.tv_text, entity0.getContent());
                        holder.setText(R.id.tv_time, entity0.getCreateTime());
                        holder.setText(R.id.tv_likeNum, entity0.getLikeNum());

                        TextView tv_delete = holder.getView(R.id.tv_delete);

                        if (TokenUtil.isToken()) {
                            // Unlike the top level, non-owners' delete buttons are INVISIBLE
                            // rather than GONE, so every child row keeps the same layout.
                            if (userBean.getUserId().equals(entity0.getUserId())) {
                                tv_delete.setVisibility(View.VISIBLE);
                            } else {
                                tv_delete.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            tv_delete.setVisibility(View.INVISIBLE);
                        }

                        TextView tv_pinglun_huifu = holder.getView(R.id.tv_pinglun_huifu);
                        tv_pinglun_huifu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!ClickUtils.isClickAllowed()) {

                                } else {
                                    // Replying to a child uses the child's own id, so the new
                                    // comment is posted as a reply to that child.
                                    replyCommentId = entity0.getCommentId();
                                    et_content.setHint("@" + entity0.getNickName());
                                }
                            }
                        });

                        // Child rows show the same like icons and colors as top-level rows.
                        Drawable drawable = getResources().getDrawable(R.mipmap.dynamic_zan2);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
                        Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan);
                        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                        TextView tv_likeNum = holder.getView(R.id.tv_likeNum);
                        if (entity0.isLike()) {
                            tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                            tv_likeNum.setCompoundDrawables(drawable, null, null, null); // 设置Drawable
                        } else {
                            tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                            tv_likeNum.setCompoundDrawables(drawable2, null, null, null); // 设置Drawable
                        }

                        tv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!ClickUtils.isClickAllowed()) {

                                } else {
                                    // Type "2" with both positions makes postDeleteComment remove
                                    // child position0 from parent position.
                                    deleteCommentDialog(entity0.getCommentId(), "2", position, position0);
                                }
                            }
                        });
                        tv_likeNum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!ClickUtils.isClickAllowed()) {
                                } else {
                                    if (TokenUtil.isToken()) {
                                        if (entity0.isLike()) {
                                            // Child likes use type "3", the same as top-level
                                            // comments, and trigger the same full reload on
                                            // success.
                                            postCancelThumbsUp("3", entity0.getCommentId());
                                        } else {
                                            postThumbsUp("3", entity0.getCommentId());
                                        }
                                    } else {
                                        startActivity(new Intent(ContentDetailsActivity.this, LoginActivity.class));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public int getLayoutViewId(int viewType0) {
                        // Child rows use item_comment_view, while top-level rows use item_comment.
                        return R.layout.item_comment_view;
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_comment;
            }
        };
        rv_data.setAdapter(mAdapter);
    }

    /**
     * 删除评论提示
     */
    private void deleteCommentDialog(String commentId, String type, int position, int position0) {
        // Builds the delete-comment confirmation. Button 2 sends the delete, and button 1 only
        // closes. The dialog closes on successful deletion, but stays open on an error code or
        // network failure.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View view = View.inflate(this, R.layout.dialog_12, null);
            builder.setView(view);

            dialog1 = builder.create();
            TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            // The prompt is the same for top-level and child comments.
            tv_text.setText("确定要删除这条评论吗？");
            TextView tv_button2 = (TextView) view.findViewById(R.id.tv_button2);
            tv_button2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    postDeleteComment(commentId, type, position, position0);
                }
            });
            TextView tv_button1 = (TextView) view.findViewById(R.id.tv_button1);
            tv_button1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                }
            });
            //自定义消息框样式页面的位置
            Window window = dialog1.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(100, 0, 100, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            NavigationBarUtil.focusNotAle(dialog1.getWindow());
            dialog1.show();
            dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            NavigationBarUtil.hideNavigationBar(dialog1.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog1.getWindow());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据评论id查询子评论
     *
     * @param parentCommentId
     */
    private void getCommentByComment(String parentCommentId, int position) {
        // 发送请求
        ApiUtil.getHomeApi().getCommentByComment(MyApp.Token, parentCommentId, "", commentIdPage + "", "6").enqueue(new Callback<JsonObject>() {
            // Fetches page commentIdPage of a parent's children with fixed extra arguments. On
            // success each record is appended to mList[position]'s child list, so position must
            // still point at the same parent when the response arrives.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String str = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(str)) {
                        try {
                            JSONArray jsonArray = new JSONObject(str).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Gson gson = new Gson();
                                    CommentBySourceBean.ChildComment bean = gson.fromJson(jsonArray.getString(i), CommentBySourceBean.ChildComment.class);
                                    mList.get(position).getChildCommentList().add(bean);
                                }
                            }
                            // Rebinding the whole list rebuilds each row's nested adapter, which
                            // is how the appended children become visible.
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                    // 401 is ignored silently, while other codes show the server message. Network
                    // failures are ignored.
                    return;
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
     * 删除评论
     *
     * @param commentId
     * @param type      1 最外层评论，2二级评论
     * @param position  最外层评论
     * @param position0 二级评论
     */
    private void postDeleteComment(String commentId, String type, int position, int position0) {

        // Sends only the comment id. type and positions decide what is removed locally once the
        // server accepts the delete.
        Gson gson = new Gson();
        // 声明集合类
        Map<String, String> map = new HashMap<>();

        map.put("commentId", commentId);
        RequestBody parame = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));

        // 发送请求
        ApiUtil.getHomeApi().postDeleteComment(MyApp.Token, parame).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // Type "1" removes the top-level row at position, which shifts every later
                    // row's position down by one.
                    if (type.equals("1")) {
                        mList.remove(position);
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                    } else if (type.equals("2")) {
                        // Child removal runs only when both mList and the parent's child list are
                        // non-empty.
                        if (mList.size() > 0) {
                            if (mList.get(position).getChildCommentList().size() > 0) {
                                mList.get(position).getChildCommentList().remove(position0);
                            }
                        }
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                    }
                    // Redraws the local list and reloads only the detail, so the comment count
                    // updates without refetching comments.
                    mAdapter.notifyDataSetChanged();
                    getDynamicDetail();
                } else if (JSONUtils.getCode(response) == 401) {
                    return;
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, for example from LoginActivity or ReportActivity, resets both
        // counters and reloads the detail and the first page of comments.
        page = 1;
        commentIdPage = 1;
        getDynamicDetail();
        getCommentBySource();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_delete, R.id.tv_follow, R.id.tv_likeNum, R.id.tv_collectionNum, R.id.iv_share, R.id.tv_report})
    public void setOnClick(View view) {
        // Every click action in this class runs only when ClickUtils.isClickAllowed() returns
        // true. This handler returns early otherwise.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            // Opens the share sheet, which works without a login.
            case R.id.iv_share:
                dialogShare();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_report:
                // Reporting passes this item's id with reportType "2" and needs a login.
                if (TokenUtil.isToken()) {
                    startActivity(new Intent(ContentDetailsActivity.this, ReportActivity.class).putExtra("sourceId", dynamicId).putExtra("reportType", "2"));
                } else {
                    startActivity(new Intent(ContentDetailsActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_delete:
                // Only the confirmation dialog opens here; the delete request is sent from its
                // confirm button.
                if (TokenUtil.isToken()) {
                    dialogDelete();
                } else {
                    startActivity(new Intent(ContentDetailsActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_follow:
                // Taps before the detail has loaded are ignored.
                if (dynamicDetailBean == null) {
                    break;
                }
                if (TokenUtil.isToken()) {
                    // Follows the item's author. Success reloads the detail, and setData then
                    // hides the button for a logged-in user.
                    postUserFollow(dynamicDetailBean.getUserId());
                } else {
                    startActivity(new Intent(ContentDetailsActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_likeNum:
                if (dynamicDetailBean == null) {
                    break;
                }
                if (TokenUtil.isToken()) {
                    // Toggles based on the last loaded isLike. Type "2" identifies the item, with
                    // dynamicId as the object.
                    if (dynamicDetailBean.isLike()) {
                        postCancelThumbsUp("2", dynamicId);
                    } else {
                        postThumbsUp("2", dynamicId);
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_collectionNum:
                if (dynamicDetailBean == null) {
                    break;
                }
                if (TokenUtil.isToken()) {
                    // Toggles based on the last loaded isCollection. The request's response
                    // reloads the detail, which redraws the icon.
                    if (dynamicDetailBean.isCollection()) {
                        postCancelDynamicCollection();
                    } else {
                        postDynamicCollection();
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    private void dialogShare() {

        // Shows a bottom sheet with two share targets through the open SDK instance MyApp.wxApi:
        // ll_share1 sends to a chat session and ll_share2 to the timeline. Both build the same
        // message, and every button dismisses the sheet afterwards.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view = View.inflate(this, R.layout.dialog_24, null);
        builder.setView(view);

        dialog2 = builder.create();
        LinearLayout ll_share1 = (LinearLayout) view.findViewById(R.id.ll_share1);
        LinearLayout ll_share2 = (LinearLayout) view.findViewById(R.id.ll_share2);

        ImageView iv_guanbi = (ImageView) view.findViewById(R.id.iv_guanbi);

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

                if (dynamicDetailBean != null) {
                    // Types "0" and "1" share a web page link to this item. Type "2" shares the
                    // first material's URL as a video. Any other type sends nothing, and the sheet
                    // still closes.
                    if (dynamicDetailBean.getMaterialType().equals("0") || dynamicDetailBean.getMaterialType().equals("1")) {

                        WXWebpageObject webpage = new WXWebpageObject();
                        // The link is U.BASE_URLH5 followed by the H5 route and this item's id.
                        webpage.webpageUrl = U.BASE_URLH5 + "/#/pages/dynamic?dynamicId=" + dynamicDetailBean.getDynamicId();

                        WXMediaMessage msg;
                        msg = new WXMediaMessage(webpage);

                        // The title falls back to the author's nickname plus a fixed phrase when
                        // the item has no title.
                        if (!StringUtil.isEmpty(dynamicDetailBean.getTitle())) {
                            msg.title = dynamicDetailBean.getTitle();
                        } else {
                            msg.title = dynamicDetailBean.getNickname() + "发布了一条有趣的内容";
                        }

                        msg.description = dynamicDetailBean.getContent();
                        // The thumbnail is decoded from a bundled image and recycled after
                        // encoding, so each tap decodes a fresh bitmap.
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.fenxiang123);
                        msg.thumbData = bmpToByteArray(thumb, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Prefixes the request with its kind and the current time, so each share
                        // request has its own transaction string.
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // WXSceneSession targets a chat session, while the second button uses
                        // WXSceneTimeline.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        MyApp.wxApi.sendReq(req);
                    } else if (dynamicDetailBean.getMaterialType().equals("2")) {

                        WXVideoObject video = new WXVideoObject();
                        // Only the URL is sent for videos, with no thumbnail, unlike the web page
                        // branch.
                        video.videoUrl = dynamicDetailBean.getMaterialVOS().get(0).getMaterialUrl();

                        WXMediaMessage msg = new WXMediaMessage(video);

                        if (!StringUtil.isEmpty(dynamicDetailBean.getTitle())) {
                            msg.title = dynamicDetailBean.getTitle();
                        } else {
                            msg.title = dynamicDetailBean.getNickname() + "发布了一条有趣的内容";
                        }

                        msg.description = dynamicDetailBean.getContent();

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("video");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        MyApp.wxApi.sendReq(req);
                    }
                }
                // Runs whether or not a request was sent.
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
        ll_share2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dynamicDetailBean != null) {
                    if (dynamicDetailBean.getMaterialType().equals("0") || dynamicDetailBean.getMaterialType().equals("1")) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = U.BASE_URLH5 + "/#/pages/dynamic?dynamicId=" + dynamicDetailBean.getDynamicId();

                        WXMediaMessage msg;

                        msg = new WXMediaMessage(webpage);

                        if (!StringUtil.isEmpty(dynamicDetailBean.getTitle())) {
                            msg.title = dynamicDetailBean.getTitle();
                        } else {
                            msg.title = dynamicDetailBean.getNickname() + "发布了一条有趣的内容";
                        }

                        msg.description = dynamicDetailBean.getContent();
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.fenxiang123);
                        msg.thumbData = bmpToByteArray(thumb, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // This button differs from the first only in the scene, which targets the
                        // timeline.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        MyApp.wxApi.sendReq(req);
                    } else if (dynamicDetailBean.getMaterialType().equals("2")) {

                        WXVideoObject video = new WXVideoObject();
                        video.videoUrl = dynamicDetailBean.getMaterialVOS().get(0).getMaterialUrl();

                        WXMediaMessage msg = new WXMediaMessage(video);
                        if (!StringUtil.isEmpty(dynamicDetailBean.getTitle())) {
                            msg.title = dynamicDetailBean.getTitle();
                        } else {
                            msg.title = dynamicDetailBean.getNickname() + "发布了一条有趣的内容";
                        }
                        msg.description = dynamicDetailBean.getContent();

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("video");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        MyApp.wxApi.sendReq(req);
                    }
                }
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
        //自定义消息框样式页面的位置
        Window window = dialog2.getWindow();
        // The sheet is anchored to the bottom with no padding, full width and a background rounded
        // at the top. Unlike the other dialogs, it is built outside a try block.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);
        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes. When needRecycle is true, the bitmap is
     * recycled after compression, so the caller must not use it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The quality value 100 is ignored for PNG, because the format is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // Returns the type followed by the epoch milliseconds, such as "webpage" plus digits. A
        // null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 用户关注用户
     */
    private void postUserFollow(String followUserId) {
        // Follows the given user. Success reloads the detail, 401 is silent, other codes show a
        // toast, and network failures are ignored.
        Gson gson = new Gson();
        // 声明集合类
        Map<String, String> map = new HashMap<>();
        map.put("followUserId", followUserId);
        RequestBody parame = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        // 发送请求
        ApiUtil.getUserApi().postUserFollow(MyApp.Token, parame).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    getDynamicDetail();
                } else if (JSONUtils.getCode(response) == 401) {
                    return;
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    private void dialogDelete() {
        try {
            // Builds the item-delete confirmation from the same dialog_12 layout as comment
            // deletion, keeping its default text. Both buttons are throttled by ClickUtils.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View view = View.inflate(this, R.layout.dialog_12, null);
            builder.setView(view);

            dialogDelete = builder.create();
            // The variable tv_text holds the confirm button (tv_button2), which sends the delete.
            TextView tv_text = (TextView) view.findViewById(R.id.tv_button2);
            tv_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {

                    } else {
                        postDeleteDynamic();
                    }
                }
            });
            // The cancel button only closes the dialog.
            TextView tv_button1 = (TextView) view.findViewById(R.id.tv_button1);
            tv_button1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {

                    } else {
                        if (dialogDelete != null) {
                            dialogDelete.dismiss();
                        }
                    }
                }
            });
            //自定义消息框样式页面的位置
            Window window = dialogDelete.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(100, 0, 100, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            NavigationBarUtil.focusNotAle(dialogDelete.getWindow());
            dialogDelete.show();
            dialogDelete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            NavigationBarUtil.hideNavigationBar(dialogDelete.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialogDelete.getWindow());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除动态
     */
    private void postDeleteDynamic() {
        // Deletes the whole item. Success shows the server's message, closes the dialog and
        // finishes this activity. Otherwise the dialog stays open.
        Gson gson = new Gson();
        // 声明集合类
        Map<String, String> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        RequestBody parame = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        // 发送请求
        ApiUtil.getHomeApi().postDeleteDynamic(MyApp.Token, parame).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    if (dialogDelete != null) {
                        dialogDelete.dismiss();
                    }
                    finish();
                } else if (JSONUtils.getCode(response) == 401) {
                    return;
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
     * 取消收藏
     */
    private void postCancelDynamicCollection() {
        // Removes this item from the user's collection. Success reloads the detail so the count
        // and icon update.
        Gson gson = new Gson();
        // 声明集合类
        Map<String, String> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        RequestBody parame = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        // 发送请求
        ApiUtil.getHomeApi().postCancelDynamicCollection(MyApp.Token, parame).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    getDynamicDetail();
                } else if (JSONUtils.getCode(response) == 401) {
                    return;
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
     * 收藏
     */
    private void postDynamicCollection() {
        // Adds this item to the user's collection, with the same response handling as the removal
        // above.
        Gson gson = new Gson();
        // 声明集合类
        Map<String, String> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        RequestBody parame = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        // 发送请求
        ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token, parame).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    getDynamicDetail();
                } else if (JSONUtils.getCode(response) == 401) {
                    return;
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
     * 取消点赞
     */
    private void postCancelThumbsUp(String likeType, String likeObjectId) {

        // Removes a like. likeType is "2" with the item id, or "3" with a comment id. Success
        // resets paging and reloads both the detail and the comments, so counts and icons come
        // from the server.
        Gson gson = new Gson();
        // 声明集合类
        Map<String, String> map = new HashMap<>();
        map.put("likeObjectId", likeObjectId);
        map.put("likeType", likeType);
        RequestBody parame = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        // 发送请求
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, parame).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    page = 1;
                    commentIdPage = 1;
                    getDynamicDetail();
                    getCommentBySource();
                } else if (JSONUtils.getCode(response) == 401) {
                    return;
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
     * 点赞
     */
    private void postThumbsUp(String likeType, String likeObjectId) {

        // Adds a like with the same type and id pairing as postCancelThumbsUp, followed by the
        // same full reload on success.
        Gson gson = new Gson();
        // 声明集合类
        Map<String, String> map = new HashMap<>();
        map.put("likeObjectId", likeObjectId);
        map.put("likeType", likeType);
        RequestBody parame = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        // 发送请求
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, parame).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    page = 1;
                    commentIdPage = 1;
                    getDynamicDetail();
                    getCommentBySource();
                } else if (JSONUtils.getCode(response) == 401) {
                    return;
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
