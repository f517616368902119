/*
 * Lists the comment notifications for the signed-in user as a paged list with pull-to-refresh and
 * load-more. Pages come from getCommentMessage, which sends MyApp.Token with the page counter.
 * Refresh, resume and load-more only change page and call it, and the response callback adds the
 * records to mList, which the adapter shares, and moves page back when a load fails. Each row
 * shows the commenter, an optional image or video thumbnail and the comment text lines, and a tap
 * opens DynamicDetailsActivity for that post and comment.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.DynamicDetailsActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.CommentMessageBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageCommentFragment extends BaseFg {

    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CommonRecyclerViewAdapter<CommentMessageBean> mAdapter;
    private List<CommentMessageBean> mList = new ArrayList<>();
    /**
     * 1-based page to request; it is advanced before a load-more request and moved back when that
     * request fails.
     */
    private int page = 1;
    /**
     * Signed-in user read from shared preferences; its nickname prefixes the reply line in every
     * row, so rows need it non-null.
     */
    private UserBean userBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_notification;
    }

    @Override
    protected void initViews() {
        super.initViews();

        userBean = (UserBean) SPHelper.getObject(getContext(), "SP_USER");
        initRecyclerView();
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from the first page, which makes the callback clear mList
                // before adding.
                page = 1;
                getCommentMessage();
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 shown, load-more asks for page 3, and if that fails
                // page returns to 2.
                page++;
                getCommentMessage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from DynamicDetailsActivity, starting
        // again from page 1.
        page = 1;
        getCommentMessage();
    }

    private void getCommentMessage() {
        // The callback reads page again to decide on clearing and rollback, so page should not
        // change until the response arrives.
        ApiUtil.getHomeApi().getCommentMessage(MyApp.Token, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are stopped on every response, whichever gesture started the
                // request.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The first page replaces the list, and the clearing happens before the response
                // code is checked.
                if (page == 1) {
                    mList.clear();
                }
                // Undoes the page++ of load-more on a server error so the same page is asked for
                // again.
                if (JSONUtils.getCode(response) != 200 && page > 1) {
                    page--;
                }
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        try {
                            // The data is an object with a records array of CommentMessageBean
                            // JSON and a total count across all pages.
                            JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("records");
                            int total = new JSONObject(dataStr).getInt("total");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentMessageBean bean = new Gson().fromJson(jsonArray.getString(i), CommentMessageBean.class);
                                    mList.add(bean);
                                }
                            }
                            // Stops load-more once the list holds at least total items; e.g. with
                            // total 25, loads that bring mList to 10 and 20 leave more data on,
                            // and reaching 25 ends it.
                            if (mList.size() == total || mList.size() > total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        } catch (JSONException e) {
                            // A malformed body leaves the items parsed before the error in mList.
                            e.printStackTrace();
                        }
                    }
                    // Runs for any 200 response, also when data is empty, so a cleared first page
                    // shows as empty.
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) != 401) {
                    // 401 responses are not toasted; other error codes show the server message.
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // A transport failure also rolls back a load-more page, as a server error does.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new CommonRecyclerViewAdapter<CommentMessageBean>(getContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, final CommentMessageBean bean, int position) {
                GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), bean.getHeadUrl());
                holder.setText(R.id.tv_nick_name, bean.getNickname());
                holder.setText(R.id.tv_time, bean.getCreateTime());
                holder.setText(R.id.tv_dynamicNickname, bean.getDynamicNickname());
                holder.setText(R.id.tv_content, bean.getContent());

                FrameLayout flLayout = (FrameLayout) holder.getView(R.id.fl_layout);
                final ImageView ivType = (ImageView) holder.getView(R.id.iv_type);
                final ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
                // materialType "0" hides the media frame, "1" shows the first material as a
                // rounded image and "2" as a video frame; types "1" and "2" need getMaterialVOS()
                // to have at least one entry.
                if (bean.getMaterialType().equals("0")) {
                    flLayout.setVisibility(View.GONE);
                } else {
                    flLayout.setVisibility(View.VISIBLE);
                }
                if (bean.getMaterialType().equals("1")) {
                    GlideUtil.getInstance().loadRoundImage(ivImage, bean.getMaterialVOS().get(0).getMaterialUrl(), 15);
                    ivType.setImageResource(R.mipmap.type_img);
                } else if (bean.getMaterialType().equals("2")) {
                    // Takes the frame closest to 100 microseconds into the video as the thumbnail.
                    RequestOptions requestOptions = RequestOptions.frameOf(100);
                    requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                    // This transformation returns the bitmap unchanged; its only effect is the
                    // fixed disk cache key built from the package name.
                    requestOptions.transform(new BitmapTransformation() {
                        @Override
                        public void updateDiskCacheKey(MessageDigest messageDigest) {
                            try {
                                messageDigest.update((getContext().getPackageName() + "RotateTransform").getBytes("utf-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                            return toTransform;
                        }
                    });
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                            .load(bean.getMaterialVOS().get(0).getMaterialUrl()).apply(requestOptions);
                    // Center crop and rounded corners of 15 are applied on top of the options
                    // above.
                    requestBuilder.transform(new CenterCrop(), new RoundedCorners(15)).into(ivImage);
                    ivType.setImageResource(R.mipmap.type_video);
                }

                TextView tvText2 = (TextView) holder.getView(R.id.tv_text2);
                if (!StringUtil.isEmpty(bean.getCommentContent())) {
                    tvText2.setVisibility(View.VISIBLE);
                } else {
                    tvText2.setVisibility(View.GONE);
                }
                // The span starts right after the nickname, so only the colon and the reply get
                // granite_gray; e.g. nickname "Ann" and reply "hi" give "Ann:hi" with characters 3
                // to 6 colored.
                tvText2.setText(userBean.getNickname() + ":" + bean.getReplyComment());
                SpannableStringBuilder builder = new SpannableStringBuilder(tvText2.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.granite_gray));
                int name_length = userBean.getNickname().length() + 0;
                builder.setSpan(redSpan, name_length, tvText2.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvText2.setText(builder);
                // The lv check sets the final visibility of this line, hiding it for level 1
                // whatever the content check above chose.
                if (bean.getLv().equals("1")) {
                    tvText2.setVisibility(View.GONE);
                } else {
                    tvText2.setVisibility(View.VISIBLE);
                }

                TextView tvText = (TextView) holder.getView(R.id.tv_text);
                if (!StringUtil.isEmpty(bean.getReplyComment())) {
                    tvText.setVisibility(View.VISIBLE);
                } else {
                    tvText.setVisibility(View.GONE);
                }
                tvText.setText(bean.getCommentContent());
                // Level-1 rows always show the comment text, even when the reply is empty.
                if (bean.getLv().equals("1")) {
                    tvText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_message_comment;
            }
        };
        rv_data.setAdapter(mAdapter);

        // Opens the details with request code 1; on return onResume reloads the list from page 1.
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivityForResult(new Intent(getContext(), DynamicDetailsActivity.class).
                        putExtra("dynamicId", mList.get(position).getDynamicId()).
                        putExtra("commentId", mList.get(position).getCommentId()).
                        putExtra("nickname", mList.get(position).getNickname()), 1);
            }
        });
    }
}
