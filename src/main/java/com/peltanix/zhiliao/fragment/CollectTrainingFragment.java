/*
 * Shows the signed-in user's collected training items as a paged list with pull-to-refresh and
 * load-more. initViews builds the adapter over the shared mList and wires both gestures to
 * getUserTraining, which also runs on every onResume starting again from page 1. The page field is
 * the only paging cursor: refresh and resume reset it, and load-more raises it before the request.
 * Each successful response appends the parsed records to mList, sets the no-more-data state from
 * the server's total and redraws the list. Tapping a row opens the details screen for that item's
 * id.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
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
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.TrainingCalendarDetailsActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.TrainingBean;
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
 *     desc   : 收藏课程
 * </pre>
 */
public class CollectTrainingFragment extends BaseFg {

    /**
     * Set from the layout by the matching _ViewBinding class and set back to null by its unbind,
     * so these fields can only be used while the view is bound.
     */
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built in initRecyclerView over mList itself, so any change to mList shows once
     * notifyDataSetChanged is called.
     */
    private CommonRecyclerViewAdapter<TrainingBean> mAdapter;

    /**
     * One-based page number sent to the server; it is set to 1 for a fresh load and raised by 1
     * for each load-more.
     */
    private int page = 1;

    /**
     * Loaded items in server order across pages; the click listener reads from it by adapter
     * position.
     */
    private List<TrainingBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_training;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter has to exist before any response can arrive, because onResponse calls
        // mAdapter.notifyDataSetChanged.
        initRecyclerView();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull  RefreshLayout refreshLayout) {
                // With page at 1, the next successful response clears mList before adding, so the
                // list is replaced rather than appended to.
                page = 1;
                getUserTraining();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull  RefreshLayout refreshLayout) {
                // Raised before the request so the call asks for the next page; its results are
                // appended because page is no longer 1.
                page++;
                getUserTraining();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, so coming back to this screen rebuilds the
        // list from scratch.
        page = 1;
        getUserTraining();
    }

    //收藏训练列表
    private void getUserTraining(){
        // The token and page are read when the call is made, but the callback reads page again
        // when it runs and acts on whatever value it holds at that time.
        ApiUtil.getHomeApi().getUserTraining(MyApp.Token, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are stopped on any response, whichever gesture started the load.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The list is emptied only once the request has returned 200.
                if(JSONUtils.getCode(response) == 200){
                    if(page == 1){
                        mList.clear();
                    }
                    String data = JSONUtils.getDataStr(response);
                    if(!StringUtil.isEmpty(data)){
                        try {
                            // data must be an object holding a records array and an integer total;
                            // a missing key throws JSONException, which is caught below, leaving
                            // mList with whatever it already held.
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                            int total = new JSONObject(data).getInt("total");
                            if(jsonArray.length() > 0){
                                for(int i=0; i<jsonArray.length(); i++){
                                    // Each record is turned back into a string and mapped onto
                                    // TrainingBean by Gson using field names.
                                    TrainingBean bean = new Gson().fromJson(jsonArray.getString(i), TrainingBean.class);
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

                    // Runs even when data is empty or parsing failed, so a cleared first page
                    // shows as an empty list.
                    mAdapter.notifyDataSetChanged();
                }else if(JSONUtils.getCode(response) != 401){
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Passing false marks the refresh or load as failed; page and mList are left as
                // they were.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        });
    }


    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonRecyclerViewAdapter<TrainingBean>(getContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, TrainingBean bean, int position) {
                // Asks for the video frame at 100 microseconds as the thumbnail; OPTION_CLOSEST
                // takes the frame nearest that time instead of the nearest sync frame.
                RequestOptions options = RequestOptions.frameOf(100);
                options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
                options.transform(new BitmapTransformation() {
                    @Override
                    public void updateDiskCacheKey(MessageDigest messageDigest) {
                        try {
                            messageDigest.update((CollectTrainingFragment.this.getContext().getPackageName() + "RotateTransform").getBytes("utf-8"));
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

                // The thumbnail is center-cropped and given rounded corners of radius 10 pixels
                // before it is placed in iv_image.
                Glide.with(CollectTrainingFragment.this.getContext())
                        .load(bean.getTrainingVideo())
                        .apply(options)
                        .transform(new CenterCrop(), new RoundedCorners(10))
                        .into((ImageView) holder.getView(R.id.iv_image));

                holder.setText(R.id.tv_trainingName, bean.getTrainingName());
            }

            @Override
            public int getLayoutViewId(int viewType) {
                // Every row uses the same layout.
                return R.layout.item_collect_training;
            }
        };
        rv_data.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped item's id together with type "2" to the details screen.
                startActivity(new Intent(getContext(), TrainingCalendarDetailsActivity.class)
                .putExtra("id", mList.get(position).getId())
                .putExtra("type", "2"));
            }
        });
    }
}
