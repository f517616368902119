/*
 * Shows the user's collected posts as a paged list with pull-to-refresh and load-more, using one
 * row layout for posts without media and another for posts with media. initViews builds the
 * adapter over mList and wires both gestures to getUserDynamic, which also runs on every onResume
 * starting from page 1. The page field is the shared paging cursor: refresh and resume set it to
 * 1, load-more raises it, and a failed request lowers it again. Each successful response appends
 * the parsed records, sets the no-more-data state from the server's total and redraws the list;
 * tapping a row opens the post by its dynamic id.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
import com.peltanix.zhiliao.bean.UserDynamicBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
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

/**
 * <pre>
 *     desc   : 收藏 - 资讯
 * </pre>
 */
public class CollectionNewsFragment extends BaseFg {

    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built in initRecyclerView over mList itself; getItemType and the click listener also read
     * mList by position.
     */
    private CommonRecyclerViewAdapter<UserDynamicBean> mAdapter;

    private List<UserDynamicBean> mList = new ArrayList<>();

    /**
     * One-based page number sent to the server; it is set to 1 for a fresh load, raised for
     * load-more and lowered again after a failed load-more.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_news;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();

        // Setting page to 1 makes the next response clear mList, so the list is replaced rather
        // than appended to.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getUserDynamic();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; onFailure lowers it again if the call fails.
                page++;
                getUserDynamic();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, rebuilding the list from scratch.
        page = 1;
        getUserDynamic();
    }

    //收藏动态列表
    private void getUserDynamic(){
        // The callback reads page when it runs, not the value that was sent with the request.
        ApiUtil.getHomeApi().getUserDynamic(MyApp.Token, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // On page 1 the list is cleared and redrawn as soon as any response arrives,
                // before the code is checked, so a reply other than 200 leaves the list empty.
                if(page == 1){
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if(JSONUtils.getCode(response) == 200){
                    String data = JSONUtils.getDataStr(response);
                    if(!StringUtil.isEmpty(data)){
                        try {
                            // data must be an object holding a records array and an integer total;
                            // a missing key throws JSONException, which is caught below.
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                            int total = new JSONObject(data).getInt("total");
                            if(jsonArray.length() > 0){
                                for(int i=0; i<jsonArray.length(); i++){
                                    UserDynamicBean bean = new Gson().fromJson(jsonArray.getString(i), UserDynamicBean.class);
                                    mList.add(bean);
                                }
                            }
                            // Load-more is turned off once the loaded count reaches or passes
                            // total: with total 25, a list of 20 keeps it on and a list of 25
                            // turns it off.
                            if(mList.size() == total || mList.size() > total){
                                refreshLayout.setNoMoreData(true);
                            }else{
                                refreshLayout.setNoMoreData(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs even when data is empty or parsing failed.
                    mAdapter.notifyDataSetChanged();
                }else if(JSONUtils.getCode(response) != 401){
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Takes back the load-more increment so the next attempt asks for the same page;
                // page never goes below 1.
                if(page > 1){
                    page--;
                }
                // The error text is shown only when the Throwable carries a message.
                if(t.getMessage() != null){
                    ToastUtil.showTextShort(t.getMessage());
                }
            }
        });
    }


    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonRecyclerViewAdapter<UserDynamicBean>(getContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserDynamicBean bean, int position) {
                // fl_layout holds the media preview; it is hidden when the material type is "0"
                // and shown for every other type.
                FrameLayout fl_layout = (FrameLayout) holder.getView(R.id.fl_layout);
                ImageView iv_type = (ImageView) holder.getView(R.id.iv_type);
                if(bean.getMaterialType().equals("0")){
                    fl_layout.setVisibility(View.GONE);
                }else{
                    fl_layout.setVisibility(View.VISIBLE);
                }
                // Type "1" shows the first material as an image and type "2" takes a frame from
                // the first material's video; both read getMaterialVOS().get(0), so that list must
                // hold at least one entry for these types.
                if(bean.getMaterialType().equals("1")){
                    iv_type.setImageResource(R.mipmap.type_img);
                    GlideUtil.getInstance().loadRoundImage((ImageView) holder.getView(R.id.iv_image), bean.getMaterialVOS().get(0).getMaterialUrl(),10);
                }else if(bean.getMaterialType().equals("2")){
                    iv_type.setImageResource(R.mipmap.type_video);
                    // Asks for the video frame at 100 microseconds; OPTION_CLOSEST takes the frame
                    // nearest that time instead of the nearest sync frame.
                    RequestOptions options = RequestOptions.frameOf(100);
                    options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                    options.transform(new BitmapTransformation() {
                        @Override
                        public void updateDiskCacheKey(MessageDigest messageDigest) {
                            try {
                                // The cache key is built from the package name plus a fixed
                                // suffix, so every image that uses this transformation shares the
                                // same key part.
                                messageDigest.update((CollectionNewsFragment.this.getContext().getPackageName() + "RotateTransform").getBytes("utf-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                            // Hands back the input bitmap unchanged.
                            return toTransform;
                        }
                    });

                    // The frame is center-cropped and given rounded corners of radius 10 pixels
                    // before it is placed in iv_image.
                    Glide.with(CollectionNewsFragment.this.getContext())
                            .load(bean.getMaterialVOS().get(0).getMaterialUrl())
                            .apply(options)
                            .transform(new CenterCrop(), new RoundedCorners(10))
                            .into((ImageView) holder.getView(R.id.iv_image));
                }
                // Text, avatar and nickname are set for every type, whether or not the row shows
                // media.
                holder.setText(R.id.tv_title, bean.getContent());
                GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), bean.getHeadUrl());
                holder.setText(R.id.tv_nickname, bean.getNickname());
            }

            @Override
            public int getLayoutViewId(int viewType) {
                // View type 0 uses the text-only layout and any other type the layout with media,
                // matching the values getItemType returns.
                if(viewType == 0){
                    return R.layout.item_collection_news;
                }else{
                    return R.layout.item_collection_news2;
                }
            }

            @Override
            public int getItemType(int position) {
                // Material type "0" maps to view type 0 and any other value maps to 1; the type
                // must not be null, since equals is called on it.
                if(mList.get(position).getMaterialType().equals("0")){
                    return 0;
                }else{
                    return 1;
                }
            }
        };
        rv_data.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The details screen opens only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    // The dynamic id of the tapped item is the only extra the details screen
                    // receives.
                    startActivity(new Intent(getContext(), DynamicDetailsActivity.class)
                    .putExtra("dynamicId",mList.get(position).getDynamicId()));
                }
            }
        });
    }
}
