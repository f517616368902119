/*
 * Shows the user's collected games in one unpaged list that is refetched on every resume. A 200
 * response clears mList and refills it from the "records" array of the data object. Other codes
 * except 401 show the server message, and a network failure shows a fixed network-error toast.
 * Each row uses Glide to load a still frame from the game's video as its thumbnail, and tapping a
 * row opens GameGuidanceDetailsActivity with that game's id.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.GameGuidanceDetailsActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.HomeGameGuidanceBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;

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
 * 收藏游戏
 */

public class CollectGamesFragment extends BaseFg {

    @BindView(R.id.rv_data)
    RecyclerView rv_data;

    /**
     * Shared with the adapter; the fetch replaces its contents in place and then notifies.
     */
    private List<HomeGameGuidanceBean> mList = new ArrayList<>();

    private CommonRecyclerViewAdapter<HomeGameGuidanceBean> mAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No page state is kept, so each resume reloads the whole list.
        getUserGame();
    }

    private void getUserGame() {
        ApiUtil.getHomeApi().getUserGame(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // Cleared only on a 200, so an error reply keeps the previous rows visible.
                    mList.clear();
                    String data = JSONUtils.getDataStr(response);

                    try {
                        // Only the "records" array of the data object is read. A JSONException
                        // leaves the rows parsed so far in place, and the notify below still runs.
                        JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HomeGameGuidanceBean bean = new Gson().fromJson(jsonArray.getString(i),
                                        HomeGameGuidanceBean.class);
                                mList.add(bean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) == 401) {
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showTextShort("网络异常，请稍后重试");
            }
        });
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 设置布局管理器
        rv_data.setLayoutManager(layoutManager);
        // 设置Adapter
        mAdapter = new CommonRecyclerViewAdapter<HomeGameGuidanceBean>(getContext(), mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_home_layout2;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, HomeGameGuidanceBean entity,
                                int position) {

                // frameOf asks Glide's video decoder for the frame at 100 microseconds into the
                // clip, and the FRAME_OPTION value is passed on to that same decoder.
                RequestOptions requestOptions = RequestOptions.frameOf(100);
                requestOptions.set(VideoDecoder.FRAME_OPTION, 3);
                // The transformation returns the decoded bitmap unchanged. Its only effect is to
                // feed the package name plus a fixed suffix, as UTF-8 bytes, into the disk cache
                // key.
                requestOptions.transform(new BitmapTransformation() {
                    @Override
                    public void updateDiskCacheKey(MessageDigest messageDigest) {
                        try {
                            // Java guarantees that UTF-8 is supported, so the catch only satisfies
                            // the checked exception declared by getBytes(String).
                            messageDigest.update((CollectGamesFragment.this.getContext().getPackageName() + "RotateTransform").getBytes("utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                        return toTransform;
                    }
                });

                Glide.with(CollectGamesFragment.this.getContext()).load(entity.getGameVideo()).apply(requestOptions).into(
                        (ImageView) holder.getView(R.id.iv_home_item_view2));
                holder.setText(R.id.tv_home_item_text1, entity.getName());
                // The growth goals are shown after a "成长目标:" label.
                holder.setText(R.id.tv_home_item_text2, "成长目标:" + entity.getGrowthGoals());
            }
        };

        rv_data.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Navigation happens only when isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()) {
                    // position indexes mList, which the adapter displays.
                    startActivity(new Intent(getContext(), GameGuidanceDetailsActivity.class)
                            .putExtra("gameId", mList.get(position).getId())
                    );
                }
            }
        });
    }

    /**
     * Reuses the collected-courses layout. Only rv_data is bound here, so the refresh layout in it
     * gets no listeners from this fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_courses;
    }
}
