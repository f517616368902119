/*
 * Shows a paged list of like notifications fetched from the home API and rendered through a
 * generic recycler adapter. One shared page counter drives every request: pull-to-refresh and
 * onResume set it to 1, load-more increments it, and the response callback either replaces the
 * list (page 1) or appends to it, then sets the no-more-data state. initViews must run before any
 * request because it builds mAdapter, which the callback uses. Tapping a row opens the details
 * screen for that dynamic.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.DynamicDetailsActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.LikeMessageBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFabulousFragment extends BaseFg {
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Loaded only when TokenUtil.isToken() is true; while it is null, convert leaves the comment
     * line's text and colouring untouched.
     */
    private UserBean userBean;
    /**
     * Page numbers are 1-based; this field is read and changed by the refresh, load-more and
     * resume handlers and by the response callbacks.
     */
    private int page = 1;
    private CommonRecyclerViewAdapter<LikeMessageBean> mAdapter;
    /**
     * The adapter is built over this same list, so every clear or add here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<LikeMessageBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_notification;
    }

    @Override
    protected void initViews(){
        super.initViews();
        if (TokenUtil.isToken()) {
            // The stored object is cast to UserBean, so whatever was saved under "SP_USER" must be
            // of that type.
            userBean = (UserBean) SPHelper.getObject(getContext(), "SP_USER");
        }
        initRecyclerView();
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getLikeMessage();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getLikeMessage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches page 1 again on every resume, including on return from the
        // details screen.
        page = 1;
        getLikeMessage();
    }

    //获取动态点赞信息
    private void getLikeMessage() {
        // The page is read when the request is built, but the callbacks read the field again
        // later, after other requests may have changed it.
        ApiUtil.getHomeApi().getLikeMessage(MyApp.Token,String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both finish calls run whichever gesture started the request, so whichever
                // indicator is showing stops.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The list is emptied before the response code is checked, so an error reply on
                // page 1 leaves an empty list.
                if (page == 1) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)){
                        try {
                            // The data string is parsed twice, once for the "records" array and
                            // once for "total"; a missing key throws JSONException, and any
                            // records already appended stay in the list.
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                            int total = new JSONObject(data).getInt("total");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String record = jsonArray.getString(i);
                                    LikeMessageBean bean = new Gson().fromJson(record, LikeMessageBean.class);
                                    mList.add(bean);
                                }
                            }
                            // The two tests together mean size < total. For example, with total
                            // 25, pages of 10 give sizes 10 and 20 (more data), and the third page
                            // brings 25, which turns no-more-data on.
                            if (mList.size() != total && mList.size() <= total) {
                                refreshLayout.setNoMoreData(false);
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Rolls back the increment from load-more so the next pull requests the same page
                // again; page 1 is never decremented below 1.
                if (page > 1) {
                    page--;
                }
                ToastUtil.showTextShort("网络异常");
            }
        });
    }

    private void initRecyclerView(){
        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonRecyclerViewAdapter<LikeMessageBean>(getContext(),mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, LikeMessageBean entity, int position) {
                GlideUtil.getInstance().loadCircleImage((ImageView)holder.getView(R.id.iv_head),entity.getHeadUrl());
                holder.setText(R.id.tv_nick_name,entity.getNickname());
                holder.setText(R.id.tv_time,entity.getCreateTime());

                TextView tv_text2 = holder.getView(R.id.tv_text2);
                // likeType must be non-null, since a switch on a null String throws
                // NullPointerException; any value other than "1", "2" or "3" leaves tv_text2's
                // visibility as the recycled view had it.
                switch (entity.getLikeType()) {
                    case "1":
                    case "2":
                        tv_text2.setVisibility(View.GONE);
                        holder.setText(R.id.tv_text,"赞了你的动态");
                        break;
                    case "3":
                        tv_text2.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_text,"赞了你的评论");
                        break;
                }

                FrameLayout fl_layout = holder.getView(R.id.fl_layout);
                ImageView iv_type = holder.getView(R.id.iv_type);
                ImageView iv_image = holder.getView(R.id.iv_image);
                // materialType must be non-null for equals; "0" hides the thumbnail frame, and "1"
                // and "2" also pick the icon and image below.
                if (entity.getMaterialType().equals("0")){//无素材
                    fl_layout.setVisibility(View.GONE);
                } else {
                    fl_layout.setVisibility(View.VISIBLE);
                }
                if (entity.getMaterialType().equals("1")){//图片
                    iv_type.setImageResource(R.mipmap.type_img);
                    // Only the first material is shown, so materialVOS must hold at least one
                    // entry when the type is "1" or "2".
                    GlideUtil.getInstance().loadRoundImage(iv_image,entity.getMaterialVOS().get(0).getMaterialUrl(),15);
                } else if (entity.getMaterialType().equals("2")){//视频
                    iv_type.setImageResource(R.mipmap.type_video);
                    // Asks Glide to decode the video frame at 100 microseconds, and OPTION_CLOSEST
                    // selects the frame nearest that time rather than the nearest key frame.
                    RequestOptions options = RequestOptions.frameOf(100);
                    options.set(VideoDecoder.FRAME_OPTION,MediaMetadataRetriever.OPTION_CLOSEST);
                    // Returns the bitmap unchanged; its only effect is the extra disk cache key
                    // built from the package name plus "RotateTransform".
                    options.transform(new BitmapTransformation() {
                        @Override
                        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                            return toTransform;
                        }
                        @Override
                        public void updateDiskCacheKey(MessageDigest messageDigest) {
                            try {
                                messageDigest.update((getContext().getPackageName() + "RotateTransform")
                                        .getBytes("utf-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // CenterCrop and RoundedCorners(15) are applied after the frame options,
                    // matching the 15 radius used for image thumbnails.
                    Glide.with(getContext()).load(entity.getMaterialVOS().get(0).getMaterialUrl())
                            .apply(options).transform(new CenterCrop(), new RoundedCorners(15)).into(iv_image);
                }
                holder.setText(R.id.tv_dynamicNickname,entity.getDynamicNickname());
                holder.setText(R.id.tv_content,entity.getContent());

                if (userBean != null) {
                    // Builds "nickname:comment"; for example nickname "Ann" and comment "hi" give
                    // "Ann:hi".
                    tv_text2.setText(userBean.getNickname() + ":" + entity.getComment());
                }
                SpannableStringBuilder style = new SpannableStringBuilder(tv_text2.getText().toString());//高亮显示变色字体
                if (userBean != null) {
                    int namepostion = userBean.getNickname().length();
                    // The span starts at the nickname length, so in "Ann:hi" it covers indexes 3
                    // to 6, colouring ":hi" granite gray while "Ann" keeps the default colour.
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.granite_gray)), namepostion, tv_text2.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//部分变色
                    tv_text2.setText(style);
                }
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_message_fabulous;
            }
        };

        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Request code 1 is used; the details screen receives the dynamicId of the tapped
                // row from mList.
                startActivityForResult(new Intent(getContext(), DynamicDetailsActivity.class)
                        .putExtra("dynamicId", mList.get(position).getDynamicId()), 1);
            }
        });
    }
}
