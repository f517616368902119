/*
 * Shows one posted dynamic with its author, text, images or video and linked courses, above a
 * paged comment thread. From here the user can comment, reply, like, collect, follow, share,
 * report or delete. Screen state comes from two server calls: getDynamicDetail stores the detail
 * and redraws the header through setData, and getCommentBySource fills mList, the list the comment
 * adapter draws. onResume, pull-to-refresh and most successful actions run these calls again
 * rather than patching views locally. The fields page, commentIdPage, commentId and replyCommentId
 * hold paging and reply state that the listeners share. Logged-out users are sent to LoginActivity
 * wherever an action needs an account.
 */
package com.peltanix.zhiliao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.previewlibrary.GPreviewBuilder;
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
import com.peltanix.zhiliao.bean.CommentBySourceBean;
import com.peltanix.zhiliao.bean.DynamicDetailBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.bean.UserMutedDetailBean;
import com.peltanix.zhiliao.bean.UserViewInfo;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;
import com.peltanix.zhiliao.view.ParentRecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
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

public class DynamicDetailsActivity extends BaseAc {

    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.rv_image)
    RecyclerView rv_image;
    @BindView(R.id.videoView)
    UniversalVideoView videoView;
    @BindView(R.id.rl_video_view)
    RelativeLayout rl_video_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_data)
    ParentRecyclerView rv_data;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_likeNum)
    TextView tv_likeNum;
    @BindView(R.id.tv_commentNum)
    TextView tv_commentNum;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.rv_recommend)
    ParentRecyclerView rv_recommend;
    @BindView(R.id.tv_time2)
    TextView tv_time2;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_collectionNum)
    TextView tv_collectionNum;
    @BindView(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @BindView(R.id.course_count)
    TextView course_count;


    /**
     * Grid adapter over mImageListr. It is created once in initRecyclerView; setData only replaces
     * its click listener and refreshes it.
     */
    private CommonRecyclerViewAdapter<DynamicDetailBean.Material> mImageAdapter;
    /**
     * Comment adapter over mList. It holds that same list object, so code changes mList in place
     * (clear, add, remove) and then calls notifyDataSetChanged; the field is never reassigned.
     */
    private CommonRecyclerViewAdapter<CommentBySourceBean> mAdapter;
    /**
     * Created again on every setData call from the course list of the latest detail.
     */
    private CommonRecyclerViewAdapter<DynamicDetailBean.Course> mRecommendAdapter;
    /**
     * 1-based page of top-level comments. Load-more raises it and a failed request lowers it
     * again. onResume, refresh, a new post and like changes reset it to 1, so the next response
     * replaces mList instead of appending to it.
     */
    private int page = 1;
    /**
     * Top-level comment whose replies were last expanded through its "more" button. That listener
     * compares it with the tapped row to decide whether commentIdPage continues or restarts. It is
     * empty until the first tap.
     */
    private String commentId = "";
    /**
     * Page counter for nested replies of the comment commentId. It restarts for another comment,
     * and pull-to-refresh and a successful like or unlike reset it to 1.
     */
    private int commentIdPage = 1;
    /**
     * Stays null when logged out; comment rows then hide every delete button.
     */
    private UserBean userBean;
    /**
     * Id of the shown dynamic, taken from the launching intent. It is sent with the detail,
     * comment, post, collection, delete and report requests.
     */
    private String dynamicId = "";
    /**
     * Non-empty only when the intent carried a "type" extra. setData then opens the linked-course
     * sheet once and empties this field.
     */
    private String type = "";
    private List<CommentBySourceBean> mList = new ArrayList<>();
    /**
     * Materials drawn by mImageAdapter; setData refills it for image dynamics only.
     */
    private List<DynamicDetailBean.Material> mImageListr = new ArrayList<>();
    /**
     * Comment that the next post replies to; null or empty makes a top-level comment. A reply tap
     * or a "nickname" extra sets it. A successful post clears it, and so does backspace in an
     * empty box.
     */
    private String replyCommentId;
    /**
     * Latest parsed detail. It stays null until the first successful detail response, and the
     * click handler and the share sheet check for that before using it.
     */
    private DynamicDetailBean dynamicDetailBean;
    /**
     * Path last given to videoView, so a detail reload does not restart the same video.
     */
    private String videoPath;
    /**
     * One field per dialog kind, so each dialog's buttons and callbacks can dismiss the instance
     * last created for it.
     */
    private AlertDialog dialog, dialogDelete, dialog1, dialog2, dialog3;
    private String nickname;
    /**
     * Value of the "commentId" extra. It is passed into both comment queries, and it becomes the
     * first reply target when a nickname is also given.
     */
    private String eventId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("动态详情");
        dynamicId = getIntent().getStringExtra("dynamicId");
        type = getIntent().getStringExtra("type");
        eventId = getIntent().getStringExtra("commentId");
        // A nickname extra puts the box in reply mode: the hint shows @nickname and replies go to
        // the comment passed as "commentId".
        if (!StringUtil.isEmpty(getIntent().getStringExtra("nickname"))) {
            nickname = getIntent().getStringExtra("nickname");
            et_content.setHint("@" + nickname);
            replyCommentId = eventId;
        }
        // Cached (and read again in onResume) for the comment rows' delete buttons. setData
        // reads its own fresh copy instead.
        if (TokenUtil.isToken()) {
            userBean = (UserBean) SPHelper.getObject(DynamicDetailsActivity.this, "SP_USER");
        }
        // The adapters must exist before any response arrives, because getCommentBySource and
        // getCommentByComment call mAdapter.notifyDataSetChanged directly.
        initRecyclerView();
        comment();
        // Pull-to-refresh resets both the comment page and the reply page, then reloads the header
        // and the first page of comments.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                commentIdPage = 1;
                getDynamicDetail();
                getCommentBySource();
            }
        });

        // Load-more also fetches the header again, so counts stay current while paging. The new
        // comment page is appended because page is now above 1.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getDynamicDetail();
                getCommentBySource();
            }
        });
    }

    /**
     * Sets up the input box. Taps and focus send logged-out users to login, Send or Enter posts
     * the text, and backspace in an empty box drops the reply target.
     */
    private void comment() {
        // A tap only sends logged-out users to login. Posting goes through Send or Enter.
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TokenUtil.isToken()) {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                }
            }
        });

        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TokenUtil.isToken()) {
                        postPublishComment();
                    } else {
                        startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                    }
                }
            }
        });

        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TokenUtil.isToken()) {
                        startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                    }
                }
            }
        });

        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard's Send action and a hardware Enter key. The event is
                // null for plain IME actions, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    et_content.requestFocus();
                    if (!StringUtil.isEmpty(et_content.getText().toString().trim())) {
                        if (TokenUtil.isToken()) {
                            // A non-empty SP_JIN_YAN_STR flag means a mute record was stored. If
                            // that record's mutedType is "1", the notice dialog is shown and
                            // nothing is posted. A missing record or any other type posts
                            // normally.
                            if (!StringUtil.isEmpty(SPHelper.getString(DynamicDetailsActivity.this, "SP_JIN_YAN_STR"))) {
                                UserMutedDetailBean bean = (UserMutedDetailBean) SPHelper.getObject(DynamicDetailsActivity.this, "SP_JIN_YAN");
                                if (bean != null) {
                                    if (bean.getMutedType().equals("1")) {
                                        dialog(bean);
                                    } else {
                                        postPublishComment();
                                    }
                                } else {
                                    postPublishComment();
                                }
                            } else {
                                postPublishComment();
                            }
                        } else {
                            startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                        }
                    }
                    // Returning true consumes Send or Enter even when the text is blank, so the
                    // editor does not handle the key any further.
                    return true;
                }
                return false;
            }
        });

        et_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener sees both key down and key up. Once the box is already empty,
                // backspace makes the next post a top-level comment again by clearing the hint and
                // the reply target.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    Log.d("ret", "tester  监听回退键");
                    if (et_content != null) {
                        if (StringUtil.isEmpty(et_content.getText().toString().trim())) {
                            et_content.setHint("");
                            replyCommentId = "";
                        }
                    }
                    // Returning false lets the editor still apply the delete key itself.
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Shows the mute notice. It also saves the record under SP_JIN_YAN and sets the SP_JIN_YAN_STR
     * flag, the two keys the Send handler reads, so later send attempts find them. Exceptions
     * while building the dialog are only printed.
     */
    private void dialog(UserMutedDetailBean bean) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View view = View.inflate(this, R.layout.dialog_3, null);
            builder.setView(view);
            dialog3 = builder.create();
            TextView tv_text = view.findViewById(R.id.tv_text);

            SPHelper.saveObject(DynamicDetailsActivity.this, "SP_JIN_YAN", bean);
            SPHelper.setString(DynamicDetailsActivity.this, "SP_JIN_YAN_STR", "SP_JIN_YAN_STR");

            // isPermanent "0" shows the text with the day count; any other value shows the
            // permanent-mute text, which has no count.
            if (bean.getIsPermanent().equals("0")) {
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号禁言【" + bean.getMutedDays() + "】天，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");

                // highlight the muted-day count that follows the opening bracket at index 31
                String str = bean.getMutedDays();
                SpannableStringBuilder builder1 = new SpannableStringBuilder(tv_text.getText().toString());
                // The span runs from 31 up to 31 + the length of the day string; for mutedDays
                // "15" it colours indexes 31 and 32.
                builder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coral_reef)), 31, 31 + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_text.setText(builder1);
            } else {
                tv_text.setText("由于您违规发布：动态/内容/评论等，经系统核实后对你账号永久禁言，禁言期间，暂时不能在社区发布任何动态/内容/评论等；如需申诉处理请在“我的”-“联系我们”添加客服微信反馈");
            }


            // The single button only closes the notice; the stored mute record stays.
            view.findViewById(R.id.tv_button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                }
            });


            Window dialogWindow = dialog3.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The NavigationBarUtil calls wrap show() in a fixed order: focusNotAle before it,
            // then hideNavigationBar and clearFocusNotAle after it. Every dialog on this screen
            // uses the same sequence, and each sets the full-width window size after show().
            NavigationBarUtil.focusNotAle(dialog3.getWindow());
            dialog3.show();
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialog3.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog3.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the trimmed box text as a comment on this dynamic with sourceType "1", replying to
     * replyCommentId when one is set. Blank text sends nothing. Network failures are silent and
     * leave the text in the box.
     */
    private void postPublishComment() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        if (StringUtil.isEmpty(et_content.getText().toString().trim())) {
            return;
        }
        map.put("content", et_content.getText().toString().trim());
        map.put("sourceId", dynamicId);
        map.put("sourceType", "1");
        map.put("replyCommentId", replyCommentId);
        // The map is serialized with Gson and sent as a UTF-8 JSON body; the other POST helpers
        // build their bodies the same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postPublishComment(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // On success the box, hint and reply target are cleared and page returns to 1, so
                // the reload replaces the list and shows the new comment. Codes other than 200 and
                // 401 toast the server message; 401 stays silent, as in every handler on this
                // screen.
                if (JSONUtils.getCode(response) == 200) {
                    et_content.setText("");
                    et_content.setHint("");
                    replyCommentId = "";
                    page = 1;
                    getDynamicDetail();
                    getCommentBySource();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Runs on every resume, including the return from login, report or a course page, so counts
     * and like states are re-read from the server. Comments restart at page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // Read again, since a sign-in started from this screen returns here.
        if (TokenUtil.isToken()) {
            userBean = (UserBean) SPHelper.getObject(DynamicDetailsActivity.this, "SP_USER");
        }
        getDynamicDetail();
        getCommentBySource();
    }

    /**
     * Fetches one page of top-level comments for this dynamic, passing eventId along, and merges
     * the page into mList. Any response, good or bad, ends the refresh and load-more spinners.
     */
    private void getCommentBySource() {
        ApiUtil.getHomeApi().getCommentBySource(MyApp.Token, dynamicId, "1", eventId, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The list is cleared before the code is checked, so a failed page-1 response
                // leaves the list empty.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String str = JSONUtils.getDataStr(response);
                    try {
                        if (!StringUtil.isEmpty(str)) {
                            // total is the server's comment count; records holds the rows of this
                            // page.
                            int total = new JSONObject(str).getInt("total");
                            JSONArray jsonArray = new JSONObject(str).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean courseByStudent = new Gson().fromJson(jsonArray.getString(i), CommentBySourceBean.class);
                                    mList.add(courseByStudent);
                                }
                            }
                            // Load-more stops once the loaded rows reach or pass total. For
                            // example, total 25 with 25 rows loaded turns it off, while 20 of 25
                            // keeps it on.
                            if (mList.size() == total || mList.size() > total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
                // Runs for every response code, so a list cleared for page 1 is also redrawn as
                // empty.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Lowering page again makes the next load-more request the same page. Page 1 is
                // never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Fetches the dynamic and, on code 200 with data, stores it and redraws the header through
     * setData. Likes, collects, follows, posts and comment deletes all call this again, so setData
     * runs many times on the same views.
     */
    private void getDynamicDetail() {
        ApiUtil.getHomeApi().getDynamicDetail(MyApp.Token, dynamicId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String str = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(str)) {
                        dynamicDetailBean = new Gson().fromJson(str, DynamicDetailBean.class);
                        setData(dynamicDetailBean);
                    }

                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Fills the header from a detail bean. On each call it reads the saved user again to set the
     * follow and delete buttons, and it picks the image grid, single image or video by
     * materialType. It also rebuilds the course list and sets the like and collect icons from the
     * bean's flags.
     */
    private void setData(DynamicDetailBean bean) {

        GlideUtil.getInstance().loadCircleImage(iv_head, bean.getHeadUrl());
        tv_nick_name.setText(bean.getNickname());
        tv_time.setText(bean.getCreateTime());
        UserBean userBean = null;
        if (TokenUtil.isToken()) {
            userBean = (UserBean) SPHelper.getObject(DynamicDetailsActivity.this, "SP_USER");
        }
        if (userBean != null) {
            // Follow is hidden when the user already follows the author or is the author.
            // Logged-out viewers always see it.
            if ((bean.isFollow() == true) || userBean.getUserId().equals(bean.getUserId())) {
                tv_follow.setVisibility(View.GONE);
            } else {
                tv_follow.setVisibility(View.VISIBLE);
            }
        } else {
            tv_follow.setVisibility(View.VISIBLE);
        }

        // For other users delete is INVISIBLE rather than GONE, so it keeps its space in the
        // header row.
        if (userBean != null) {
            if (userBean.getUserId().equals(bean.getUserId())) {
                tv_delete.setVisibility(View.VISIBLE);
            } else {
                tv_delete.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_delete.setVisibility(View.INVISIBLE);
        }
        tv_title1.setText(bean.getTitle());
        tv_text.setText(bean.getContent());

        tv_likeNum.setText(bean.getLikeNum());

        tv_collectionNum.setText(bean.getCollectionNum());

        tv_commentNum.setText("评论(" + bean.getCommentNum() + ")");
        // materialType "1" is handled as images and "2" as video; for any other value neither
        // branch runs.
        if (bean.getMaterialType().equals("1")) {
            mImageListr.clear();
            if (bean.getMaterialVOS() != null) {
                mImageListr.addAll(bean.getMaterialVOS());

                // Two or more images use the three-column grid. A single image is drawn large in
                // iv_image with rounded corners.
                if (bean.getMaterialVOS().size() > 1) {
                    rv_image.setVisibility(View.VISIBLE);
                    iv_image.setVisibility(View.GONE);
                } else {
                    rv_image.setVisibility(View.GONE);
                    iv_image.setVisibility(View.VISIBLE);
                    GlideUtil.getInstance().loadRoundImage(iv_image, bean.getMaterialVOS().get(0).getMaterialUrl(), 30);
                }
                // The preview list is rebuilt from the current materials on each call, and the
                // click listener is replaced. A tap then opens the full-screen previewer at the
                // tapped index. The grid shows at most three cells, so only indexes 0 to 2 are
                // ever passed.
                if (mImageListr.size() > 0) {
                    if (mImageAdapter != null) {
                        List<UserViewInfo> mThumbViewInfoList = new ArrayList<>();
                        for (int i = 0; i < mImageListr.size(); i++) {
                            mThumbViewInfoList.add(new UserViewInfo(mImageListr.get(i).getMaterialUrl()));
                        }
                        mImageAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (mThumbViewInfoList.size() > 0) {
                                    GPreviewBuilder.from(DynamicDetailsActivity.this)
                                            .setData(mThumbViewInfoList)
                                            .setCurrentIndex(position)
                                            .setSingleFling(true)
                                            .setDrag(false)
                                            .setType(GPreviewBuilder.IndicatorType.Dot)
                                            .start();
                                }
                            }
                        });
                    }
                }
                mImageAdapter.notifyDataSetChanged();
            }

        } else if (bean.getMaterialType().equals("2")) {
            rl_video_view.setVisibility(View.VISIBLE);
            // Only the first material's URL is played.
            String path = bean.getMaterialVOS().get(0).getMaterialUrl();
            if (!path.equals(videoPath)) {
                videoPath = path;
                videoView.setVideoPath(path);
                videoView.requestFocus();
                videoView.start();
            }
        }

        // A null course list leaves the recommend section unchanged; an empty list hides it.
        if (bean.getCourseVOS() != null) {
            if (bean.getCourseVOS().size() == 0) {
                ll_recommend.setVisibility(View.GONE);
                rv_recommend.setVisibility(View.GONE);
            } else {
                ll_recommend.setVisibility(View.VISIBLE);
                rv_recommend.setVisibility(View.VISIBLE);
            }

            course_count.setText("" + bean.getCourseVOS().size());

            rv_recommend.setLayoutManager(new LinearLayoutManager(DynamicDetailsActivity.this));
            // A new adapter is built on each call over the bean's own course list.
            mRecommendAdapter = new CommonRecyclerViewAdapter<DynamicDetailBean.Course>(DynamicDetailsActivity.this, bean.getCourseVOS()) {
                @Override
                public void convert(CommonRecyclerViewHolder holder, DynamicDetailBean.Course entity, int position) {

                    // Each label name is followed by a space; labels A and B give "A B ".
                    List<DynamicDetailBean.Label> list1 = entity.getLabelList();
                    String str1 = "";
                    for (int i = 0; i < list1.size(); i++) {
                        DynamicDetailBean.Label label = list1.get(i);
                        str1 = str1 + label.getLabelName() + " ";
                    }

                    ImageView iv_home_item_view2 = (ImageView) holder.getView(R.id.iv_home_item_view2);
                    TextView tv_home_item_text1 = (TextView) holder.getView(R.id.tv_home_item_text1);
                    TextView tv_home_item_text2 = (TextView) holder.getView(R.id.tv_home_item_text2);


                    GlideUtil.getInstance().loadImage(iv_home_item_view2, entity.getCourseBanner());

                    tv_home_item_text1.setText(entity.getCourseName());

                    tv_home_item_text2.setText(str1);

                    ((LinearLayout) holder.getView(R.id.ll_view)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Handlers on this screen proceed only when
                            // ClickUtils.isClickAllowed() returns true.
                            if (!ClickUtils.isClickAllowed()) {
                                return;
                            }
                            startActivity(new Intent(DynamicDetailsActivity.this, TrainDetailsActivity.class)
                                    .putExtra("courseId", entity.getCourseId()));
                        }
                    });
                }

                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_recommend;
                }
            };
            rv_recommend.setAdapter(mRecommendAdapter);


            // The course sheet opens only on the first detail that carries a course list. type is
            // emptied first, so later reloads do not open it again.
            if (!StringUtil.isEmpty(type)) {
                type = "";
                dialogGuanLian(bean.getCourseVOS(), bean.getCourseVOS().size() + "");
            }
        }


        // Bounds use the intrinsic width for both sides, so each icon is drawn square at its
        // natural width. setCompoundDrawables draws nothing without bounds.
        Drawable drawable = getResources().getDrawable(R.mipmap.collection_2);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
        Drawable drawable1 = getResources().getDrawable(R.mipmap.dynamic_shoucang);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicWidth());

        tv_time2.setText(bean.getCreateTime());

        // The collect icon follows isCollection. The next tap on collect reads the same flag from
        // dynamicDetailBean to choose between collect and cancel.
        if (bean.isCollection()) {
            tv_collectionNum.setCompoundDrawables(drawable, null, null, null);
        } else {
            tv_collectionNum.setCompoundDrawables(drawable1, null, null, null);
        }


        Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
        Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_zan);
        drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());
        if (bean.isLike()) {
            tv_likeNum.setCompoundDrawables(drawable2, null, null, null);
        } else {
            tv_likeNum.setCompoundDrawables(drawable3, null, null, null);
        }
    }

    /**
     * Bottom sheet listing the linked courses under their count. Tapping a course opens its
     * details and closes the sheet; the close icon only closes it.
     */
    private void dialogGuanLian(List<DynamicDetailBean.Course> list, String num) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view = View.inflate(this, R.layout.dialog_29, null);
        builder.setView(view);
        dialog = builder.create();
        ImageView iv_guanbi = view.findViewById(R.id.iv_guanbi);
        TextView course_count = view.findViewById(R.id.course_count);
        RecyclerView rv_dialog_data = view.findViewById(R.id.rv_dialog_data);
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        course_count.setText(num + "");
        rv_dialog_data.setLayoutManager(new LinearLayoutManager(DynamicDetailsActivity.this));
        rv_dialog_data.setAdapter(new CommonRecyclerViewAdapter<DynamicDetailBean.Course>(DynamicDetailsActivity.this, list) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, DynamicDetailBean.Course entity, int position) {

                List<DynamicDetailBean.Label> list1 = entity.getLabelList();
                String str1 = "";
                for (int i = 0; i < list1.size(); i++) {
                    DynamicDetailBean.Label label = list1.get(i);
                    str1 = str1 + label.getLabelName() + " ";
                }

                ImageView iv_home_item_view2 = (ImageView) holder.getView(R.id.iv_home_item_view2);
                TextView tv_home_item_text1 = (TextView) holder.getView(R.id.tv_home_item_text1);
                TextView tv_home_item_text2 = (TextView) holder.getView(R.id.tv_home_item_text2);


                GlideUtil.getInstance().loadImage(iv_home_item_view2, entity.getCourseBanner());

                tv_home_item_text1.setText(entity.getCourseName());

                tv_home_item_text2.setText(str1);

                ((LinearLayout) holder.getView(R.id.ll_view)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        startActivity(new Intent(DynamicDetailsActivity.this, TrainDetailsActivity.class)
                                .putExtra("courseId", entity.getCourseId()));
                        // The sheet closes after the course page is started, so pressing back
                        // there returns to this detail without the sheet.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_recommend;
            }
        });


        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full-width sheet on the bottom edge, with rounded white top corners taken from the
        // background shape.
        dialogWindow.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);
        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
    }

    /**
     * Creates the comment adapter and the image-grid adapter once. Each holds its shared list,
     * mList or mImageListr, which later code changes in place.
     */
    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(DynamicDetailsActivity.this));
        mAdapter = new CommonRecyclerViewAdapter<CommentBySourceBean>(DynamicDetailsActivity.this, mList) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean entity, int position) {

                GlideUtil.getInstance().loadCircleImage(((ImageView) holder.getView(R.id.iv_head)), entity.getHeadUrl());

                holder.setText(R.id.tv_nick_name, entity.getNickName());

                holder.setText(R.id.tv_text, entity.getContent());

                holder.setText(R.id.tv_time, entity.getCreateTime());

                holder.setText(R.id.tv_likeNum, entity.getLikeNum());

                TextView tv_likeNum = (TextView) holder.getView(R.id.tv_likeNum);


                Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_zan);
                drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());
                if (entity.isLike()) {
                    tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                    tv_likeNum.setCompoundDrawables(drawable2, null, null, null);
                } else {
                    tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                    tv_likeNum.setCompoundDrawables(drawable3, null, null, null);
                }

                TextView tv_delete = (TextView) holder.getView(R.id.tv_delete);

                // Delete shows only on the signed-in user's own comments. userBean is the field
                // read again in onResume.
                if (userBean != null && entity.getUserId().equals(userBean.getUserId())) {
                    tv_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_delete.setVisibility(View.GONE);
                }

                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // Type "1" marks a top-level comment; postDeleteComment does not read
                        // subposition for this type.
                        deleteCommentDialog(entity.getCommentId(), "1", position, 0);
                    }
                });

                TextView tv_pinglun_huifu = (TextView) holder.getView(R.id.tv_pinglun_huifu);
                tv_pinglun_huifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // Only sets the reply target and hint; the text is sent later with Send or
                        // Enter.
                        replyCommentId = entity.getCommentId();
                        et_content.setHint("@" + entity.getNickName());
                    }
                });

                ParentRecyclerView rv_item_comment = (ParentRecyclerView) holder.getView(R.id.rv_item_comment);


                LinearLayout ll_more = (LinearLayout) holder.getView(R.id.ll_more);
                TextView tv_more_comments = (TextView) holder.getView(R.id.tv_more_comments);

                // The "more" row follows commentNum against the loaded replies. For example, "8"
                // with 3 loaded shows "查看更多", "4" with 4 loaded shows "没有更多了" and marks the row
                // expanded, and "3" with 3 loaded hides the row. A missing count or missing child
                // list leaves the row as it is.
                if (!StringUtil.isEmpty(entity.getCommentNum()) && entity.getChildCommentList() != null) {
                    int num = Integer.valueOf(entity.getCommentNum());
                    if (num > entity.getChildCommentList().size()) {
                        ll_more.setVisibility(View.VISIBLE);
                        tv_more_comments.setText("查看更多");
                    } else if (num == entity.getChildCommentList().size() && entity.getChildCommentList().size() > 3) {
                        ll_more.setVisibility(View.VISIBLE);
                        tv_more_comments.setText("没有更多了");
                        // isCheck marks a row whose reply list is expanded; the collapse button
                        // acts only when it is set.
                        entity.setCheck(true);
                    } else {
                        entity.setCheck(false);
                        ll_more.setVisibility(View.GONE);
                    }
                }

                tv_more_comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // A first tap, or a tap on a different comment, requests page 2 of its
                        // replies; later taps on the same comment request pages 3, 4 and so on.
                        // Each page's records are appended to that comment's child list.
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
                        // Uses the row position captured when the row was bound; the response
                        // appends its replies to the comment at that index of mList.
                        getCommentByComment(mList.get(position).getCommentId(), position);
                        entity.setCheck(true);
                        rv_item_comment.setVisibility(View.VISIBLE);
                        tv_more_comments.setText("没有更多了");
                    }
                });

                ((TextView) holder.getView(R.id.tv_shouqi)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (entity.isCheck()) {
                            entity.setCheck(false);
                            rv_item_comment.setVisibility(View.GONE);
                            tv_more_comments.setText("查看更多");
                        }
                    }
                });

                // Comment likes use likeType "3" for top-level comments and replies alike; the
                // dynamic itself uses "1".
                tv_likeNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        if (TokenUtil.isToken()) {
                            if (entity.isLike()) {
                                postCancelThumbsUp("3", entity.getCommentId());
                            } else {
                                postThumbsUp("3", entity.getCommentId());
                            }
                        } else {
                            startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                        }
                    }
                });

                rv_item_comment.setLayoutManager(new LinearLayoutManager(DynamicDetailsActivity.this));
                // A new nested adapter is bound to the comment's own child list on every bind.
                // Replies appended to that list therefore appear after the next
                // notifyDataSetChanged on mAdapter.
                rv_item_comment.setAdapter(new CommonRecyclerViewAdapter<CommentBySourceBean.ChildComment>(DynamicDetailsActivity.this, entity.getChildCommentList()) {
                    @Override
                    public void convert(CommonRecyclerViewHolder holder, CommentBySourceBean.ChildComment subentity, int subposition) {
                        GlideUtil.getInstance().loadCircleImage(((ImageView) holder.getView(R.id.iv_head)), subentity.getHeadUrl());

                        // When highLight is set, the name gets a trailing "@" and tv_highLight
                        // shows the highLight text.
                        if (StringUtil.isEmpty(subentity.getHighLight())) {
                            holder.setText(R.id.tv_nick_name, subentity.getNickName());
                        } else {
                            holder.setText(R.id.tv_nick_name, subentity.getNickName() + "@");
                        }

                        holder.setText(R.id.tv_highLight, subentity.getHighLight());

                        holder.setText(R.id.tv_text, subentity.getContent());

                        holder.setText(R.id.tv_time, subentity.getCreateTime());

                        holder.setText(R.id.tv_likeNum, subentity.getLikeNum());

                        TextView tv_delete = (TextView) holder.getView(R.id.tv_delete);

                        if (userBean != null && userBean.getUserId().equals(subentity.getUserId())) {
                            tv_delete.setVisibility(View.VISIBLE);
                        } else {
                            tv_delete.setVisibility(View.INVISIBLE);
                        }

                        TextView tv_pinglun_huifu2 = (TextView) holder.getView(R.id.tv_pinglun_huifu);
                        tv_pinglun_huifu2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isClickAllowed()) {
                                    return;
                                }
                                // Replying to a reply targets the reply's own id, not its
                                // parent's.
                                replyCommentId = subentity.getCommentId();
                                et_content.setHint("@" + subentity.getNickName());
                            }
                        });

                        Drawable drawable2 = getResources().getDrawable(R.mipmap.dynamic_zan2);
                        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicWidth());
                        Drawable drawable3 = getResources().getDrawable(R.mipmap.dynamic_zan);
                        drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicWidth());

                        TextView tv_likeNum = (TextView) holder.getView(R.id.tv_likeNum);
                        if (subentity.isLike()) {
                            tv_likeNum.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                            tv_likeNum.setCompoundDrawables(drawable2, null, null, null);
                        } else {
                            tv_likeNum.setTextColor(getResources().getColor(R.color.black));
                            tv_likeNum.setCompoundDrawables(drawable3, null, null, null);
                        }

                        tv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isClickAllowed()) {
                                    return;
                                }
                                // Type "2" with the parent row's position and the reply's index
                                // lets postDeleteComment remove the reply from that row's child
                                // list.
                                deleteCommentDialog(subentity.getCommentId(), "2", position, subposition);
                            }
                        });

                        tv_likeNum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!ClickUtils.isClickAllowed()) {
                                    return;
                                }
                                if (TokenUtil.isToken()) {
                                    if (subentity.isLike()) {
                                        postCancelThumbsUp("3", subentity.getCommentId());
                                    } else {
                                        postThumbsUp("3", subentity.getCommentId());
                                    }
                                } else {
                                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                                }
                            }
                        });
                    }

                    @Override
                    public int getLayoutViewId(int viewType) {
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


        rv_image.setLayoutManager(new GridLayoutManager(DynamicDetailsActivity.this, 3));
        mImageAdapter = new CommonRecyclerViewAdapter<DynamicDetailBean.Material>(DynamicDetailsActivity.this, mImageListr) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, DynamicDetailBean.Material entity, int position) {
                GlideUtil.getInstance().loadRoundImage(((ImageView) holder.getView(R.id.iv_image)), entity.getMaterialUrl(), 30);
                TextView tv_number = (TextView) holder.getView(R.id.tv_number);
                // With more than three images, the third cell shows a "+N" badge for the rest; 5
                // images give three cells and "+2".
                if (mImageListr.size() > 3) {
                    if (position == 2) {
                        tv_number.setVisibility(View.VISIBLE);
                        tv_number.setText("+" + (mImageListr.size() - 3));
                    } else {
                        tv_number.setVisibility(View.GONE);
                    }
                } else {
                    tv_number.setVisibility(View.GONE);
                }
            }


            @Override
            public int getItemCount() {
                // Caps the grid at three cells; three or fewer images use the adapter's own count.
                if (mImageListr.size() > 3) {
                    return 3;
                } else {
                    return super.getItemCount();
                }
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_image;
            }
        };
        rv_image.setAdapter(mImageAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Header and footer buttons. Like, collect, follow and report send logged-out users to login
     * first. Like, collect and the author link read dynamicDetailBean, so they do nothing until a
     * detail response has arrived.
     */
    @OnClick({R.id.iv_back, R.id.tv_delete, R.id.tv_follow, R.id.tv_likeNum, R.id.tv_collectionNum, R.id.rl_layout, R.id.iv_share, R.id.tv_report})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                if (TokenUtil.isToken()) {
                    dialogDelete();
                } else {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_follow:
                if (TokenUtil.isToken()) {
                    postUserFollow();
                } else {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_likeNum:
                if (dynamicDetailBean == null) {
                    break;
                }
                // The like flag from the last detail decides between like and unlike. A successful
                // call reloads the detail, which updates the flag for the next tap.
                if (TokenUtil.isToken()) {
                    if (dynamicDetailBean.isLike()) {
                        postCancelThumbsUp("1", dynamicId);
                    } else {
                        postThumbsUp("1", dynamicId);
                    }
                } else {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_collectionNum:
                if (dynamicDetailBean == null) {
                    break;
                }
                if (TokenUtil.isToken()) {
                    if (dynamicDetailBean.isCollection()) {//true--已收藏
                        postCancelDynamicCollection();

                    } else {
                        postDynamicCollection();
                    }
                } else {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                }
                break;
            case R.id.rl_layout:
                if (dynamicDetailBean == null) {
                    break;
                }
                // A signed-in user tapping their own name opens their own home page. Everyone else
                // opens the author's page by userId.
                if (TokenUtil.isToken()) {
                    if (userBean.getUserId().equals(dynamicDetailBean.getUserId())) {
                        startActivity(new Intent(DynamicDetailsActivity.this, MyHomePageActivity.class));
                    } else {
                        startActivity(new Intent(DynamicDetailsActivity.this, UserHomePageActivity.class).putExtra("userId", dynamicDetailBean.getUserId()));
                    }
                } else {

                    startActivity(new Intent(DynamicDetailsActivity.this, UserHomePageActivity.class).putExtra("userId", dynamicDetailBean.getUserId()));
                }
                break;

            case R.id.iv_share:
                dialogShare();
                break;
            case R.id.tv_report: {
                if (TokenUtil.isToken()) {
                    startActivity(new Intent(DynamicDetailsActivity.this, ReportActivity.class)
                            .putExtra("sourceId", dynamicId).putExtra("reportType", "1"));
                } else {
                    startActivity(new Intent(DynamicDetailsActivity.this, LoginActivity.class));
                }
            }
            break;

        }
    }

    /**
     * Bottom sheet with two share targets that build the same message. The first sends it to a
     * WeChat chat (WXSceneSession), the second to the WeChat timeline (WXSceneTimeline). Nothing
     * is sent before a detail has loaded, but either tap still closes the sheet.
     */
    private void dialogShare() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View view = View.inflate(this, R.layout.dialog_24, null);
        builder.setView(view);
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
                if (dynamicDetailBean != null) {
                    // Types "0" and "1" share a web link to this dynamic's page with a fixed
                    // thumbnail. Type "2" shares the first material as a video, with no thumbnail
                    // set.
                    if (dynamicDetailBean.getMaterialType().equals("0") || dynamicDetailBean.getMaterialType().equals("1")) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = U.BASE_URLH5 + "/#/pages/dynamic?dynamicId=" + dynamicDetailBean.getDynamicId();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        // An empty title falls back to the author's nickname followed by a fixed
                        // phrase.
                        if (StringUtil.isEmpty(dynamicDetailBean.getTitle())) {
                            msg.title = dynamicDetailBean.getNickname() + "发布了一条有趣的内容";
                        } else {
                            msg.title = dynamicDetailBean.getTitle();
                        }
                        msg.description = dynamicDetailBean.getContent();
                        Bitmap bmp = BitmapFactory.decodeResource(DynamicDetailsActivity.this.getResources(), R.mipmap.fenxiang123);
                        // bmpToByteArray recycles bmp when asked, so bmp must not be drawn after
                        // this line.
                        msg.thumbData = bmpToByteArray(bmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction label is "webpage" followed by the current time in
                        // milliseconds, as built by buildTransaction.
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        MyApp.wxApi.sendReq(req);
                    } else if (dynamicDetailBean.getMaterialType().equals("2")) {
                        WXVideoObject video = new WXVideoObject();
                        video.videoUrl = dynamicDetailBean.getMaterialVOS().get(0).getMaterialUrl();

                        WXMediaMessage msg = new WXMediaMessage(video);
                        if (StringUtil.isEmpty(dynamicDetailBean.getTitle())) {
                            msg.title = dynamicDetailBean.getNickname() + "发布了一条有趣的内容";
                        } else {
                            msg.title = dynamicDetailBean.getTitle();
                        }
                        msg.description = dynamicDetailBean.getContent();

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("video");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        MyApp.wxApi.sendReq(req);
                    }
                }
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
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        if (StringUtil.isEmpty(dynamicDetailBean.getTitle())) {
                            msg.title = dynamicDetailBean.getNickname() + "发布了一条有趣的内容";
                        } else {
                            msg.title = dynamicDetailBean.getTitle();
                        }
                        msg.description = dynamicDetailBean.getContent();
                        Bitmap bmp = BitmapFactory.decodeResource(DynamicDetailsActivity.this.getResources(), R.mipmap.fenxiang123);
                        msg.thumbData = bmpToByteArray(bmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // Same message as the first button; only the scene differs, sending it to
                        // the timeline.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        MyApp.wxApi.sendReq(req);
                    } else if (dynamicDetailBean.getMaterialType().equals("2")) {
                        WXVideoObject video = new WXVideoObject();
                        video.videoUrl = dynamicDetailBean.getMaterialVOS().get(0).getMaterialUrl();

                        WXMediaMessage msg = new WXMediaMessage(video);
                        if (StringUtil.isEmpty(dynamicDetailBean.getTitle())) {
                            msg.title = dynamicDetailBean.getNickname() + "发布了一条有趣的内容";
                        } else {
                            msg.title = dynamicDetailBean.getTitle();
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

        Window dialogWindow = dialog2.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.getDecorView().setBackgroundResource(R.drawable.shape_bg_white_top_r20);
        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());

    }

    /**
     * Downloads the URL into memory in 1024-byte chunks and decodes the bytes into a bitmap. The
     * download blocks the calling thread. The method returns null on any IOException, and
     * BitmapFactory also returns null when the bytes are not an image.
     */
    public Bitmap netToLoacalBitmap(String url) {
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            // Flushing moves the buffered tail into dataStream before its bytes are read out.
            out.flush();
            byte[] data = dataStream.toByteArray();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read each time. For example, a
     * 1500-byte stream can arrive as writes of 1024 and 476 bytes.
     */
    private void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Encodes the bitmap as PNG, a lossless format that ignores the quality argument of 100, and
     * returns the bytes. With needRecycle set, the bitmap is recycled after encoding, so callers
     * must not use it again.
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
     * A null type gives only the millisecond time. Otherwise the type comes first, for example
     * "video" followed by those digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Follows the author of the loaded detail. On success only the detail is reloaded, and setData
     * hides the follow button once isFollow comes back true.
     */
    private void postUserFollow() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("followUserId", dynamicDetailBean.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getUserApi().postUserFollow(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    getDynamicDetail();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Likes a dynamic (likeType "1") or a comment ("3") by id. On success both page counters reset
     * and the header and first comment page reload, so like states and counts come from the
     * server. Replies expanded through "more" are lost with the reload.
     */
    private void postThumbsUp(String likeType, String id) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("likeObjectId", id);
        map.put("likeType", likeType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postThumbsUp(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    page = 1;
                    commentIdPage = 1;
                    getDynamicDetail();
                    getCommentBySource();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Counterpart of postThumbsUp against the cancel endpoint, with the same reset and reload on
     * success.
     */
    private void postCancelThumbsUp(String likeType, String id) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("likeObjectId", id);
        map.put("likeType", likeType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelThumbsUp(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    page = 1;
                    commentIdPage = 1;
                    getDynamicDetail();
                    getCommentBySource();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches page commentIdPage of replies to one comment, passing eventId along, and appends
     * each record to the child list of the comment at position in mList. Everything is then
     * redrawn. A non-200 code other than 401 toasts, and network failures are silent.
     */
    private void getCommentByComment(String commentId, int position) {
        ApiUtil.getHomeApi().getCommentByComment(MyApp.Token, commentId, eventId, String.valueOf(commentIdPage), "6").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String str = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(str)) {
                        try {
                            JSONArray jsonArray = new JSONObject(str).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBySourceBean.ChildComment childComment = new Gson().fromJson(jsonArray.getString(i), CommentBySourceBean.ChildComment.class);
                                    mList.get(position).getChildCommentList().add(childComment);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Removes the dynamic from the user's collection and reloads only the header, which updates
     * the icon and count.
     */
    private void postCancelDynamicCollection() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postCancelDynamicCollection(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    getDynamicDetail();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Adds the dynamic to the user's collection and reloads only the header, which updates the
     * icon and count.
     */
    private void postDynamicCollection() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    getDynamicDetail();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Confirmation before deleting the whole dynamic: button2 sends the delete and button1 closes
     * the dialog. The dialog stays open while the request runs; the success handler closes it.
     */
    private void dialogDelete() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View view = View.inflate(this, R.layout.dialog_12, null);
            builder.setView(view);
            dialogDelete = builder.create();

            view.findViewById(R.id.tv_button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postDeleteDynamic();
                }
            });

            view.findViewById(R.id.tv_button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogDelete != null) {
                        dialogDelete.dismiss();
                    }
                }
            });


            Window dialogWindow = dialogDelete.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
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
     * On success it toasts the response's data string, closes the dialog, returns result code 2 to
     * the caller and finishes. On any other outcome the dialog stays open.
     */
    private void postDeleteDynamic() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postDeleteDynamic(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort(JSONUtils.getDataStr(response));
                    if (dialogDelete != null) {
                        dialogDelete.dismiss();
                    }
                    setResult(2);
                    finish();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Reuses the delete-confirmation layout with text about a comment. Confirm passes the comment
     * id, its type and its place in the lists on to postDeleteComment.
     */
    private void deleteCommentDialog(String commentId, String type, int position, int subposition) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View view = View.inflate(this, R.layout.dialog_12, null);
            builder.setView(view);
            dialog1 = builder.create();
            TextView tv_text = view.findViewById(R.id.tv_text);
            tv_text.setText("确定要删除这条评论吗？");

            view.findViewById(R.id.tv_button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postDeleteComment(commentId, type, position, subposition);
                }
            });

            view.findViewById(R.id.tv_button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                }
            });


            Window dialogWindow = dialog1.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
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
     * Deletes the comment on the server, then removes the row locally instead of fetching the list
     * again. Type "1" drops mList[position]; type "2" drops reply subposition from that row's
     * child list. The header is reloaded so the comment count updates.
     */
    private void postDeleteComment(String commentId, String type, int position, int subposition) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postDeleteComment(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (type.equals("1")) {
                        mList.remove(position);
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                    } else if (type.equals("2")) {
                        // The reply is not removed when mList or that row's child list is empty.
                        if (mList.size() > 0 && mList.get(position).getChildCommentList().size() > 0) {
                            mList.get(position).getChildCommentList().remove(subposition);
                        }
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                    }
                    // One redraw covers both levels, because nested adapters are created again
                    // when rows are bound.
                    mAdapter.notifyDataSetChanged();
                    getDynamicDetail();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

}
