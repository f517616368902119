/*
 * Shows the user's collected courses as a paged list with pull-to-refresh and load-more. One page
 * counter is shared by both gestures and by onResume: refresh and resume reset it to 1, load-more
 * raises it by one, and getUserCourse requests that page. A response for page 1 clears mList
 * first, while later pages append to it. The running row count is compared with the server total
 * to switch load-more off. Tapping a row opens TrainDetailsActivity with that course's id.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.TrainDetailsActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.CourseBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收藏课程
 */

public class CollectCoursesFragment extends BaseFg {

    @BindView(R.id.rv_data)
    RecyclerView rv_data;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * 1-based page number sent with the next request; on failure it is stepped back so that the
     * same page is retried.
     */
    private int page = 1;

    private List<CourseBean> mList = new ArrayList<>();

    private CommonRecyclerViewAdapter<CourseBean> mAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getUserCourse();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the call, because getUserCourse reads page when it builds the
                // request and again in its callback.
                page = page + 1;
                getUserCourse();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts from the first page, so a resume after paging replaces the list instead of
        // appending to it.
        page = 1;
        getUserCourse();
    }

    private void getUserCourse() {
        ApiUtil.getHomeApi().getUserCourse(MyApp.Token,String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Both indicators are closed on any response, whichever gesture started the
                // request.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);

                // Clearing happens before the code check, so a non-200 reply to a page-1 request
                // leaves the list empty.
                if(page == 1){
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }

                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        try {

                            // The data string is an object holding a "records" array for this page
                            // and a "total" count over all pages.
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                            int total = new JSONObject(data).getInt("total");

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CourseBean bean = new Gson().fromJson(jsonArray.getString(i), CourseBean.class);
                                    mList.add(bean);
                                }
                            }

                            // Load-more is switched off once the rows held reach or pass total.
                            // For example, with total 25 and 10 rows per page, page 3 brings the
                            // list to 25 and further loading stops, while 20 of 25 keeps it on.
                            if (mList.size() == total || mList.size()>total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs even when data is empty or parsing failed, and shows whatever the list
                    // now holds.
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) == 401) {
                } else {
                    // Any other code shows the server's message; a 401 shows nothing here.
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Undoes the load-more increment. For example, a failed page 3 sets page back to
                // 2, so the next load-more asks for page 3 again; page 1 is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 设置布局管理器
        rv_data.setLayoutManager(layoutManager);
        // 设置Adapter
        mAdapter = new CommonRecyclerViewAdapter<CourseBean>(getContext(), mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_family_training;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, CourseBean entity, int position) {
                GlideUtil.getInstance().loadRoundImage((ImageView) holder.getView(R.id.iv_home_item_view1),
                        entity.getCourseBanner(), 10);
                holder.setText(R.id.tv_home_item_text1, entity.getCourseName());

                // Joins the labels with commas and no trailing comma, so ["A","B","C"] gives
                // "A,B,C"; an empty list leaves the text empty.
                String labels = "";
                if (entity.getLabels().size() > 0) {
                    for (int i = 0; i < entity.getLabels().size(); i++) {
                        if (i < entity.getLabels().size() - 1) {
                            labels = labels + entity.getLabels().get(i) + ",";
                        } else {
                            labels = labels + entity.getLabels().get(i);
                        }
                    }
                }

                holder.setText(R.id.tv_labels, labels);
                // Both prices go through NumberUtils.getMoney, but only the crossed price gets the
                // yuan sign prefix. The lesson count is wrapped as "共N课时".
                holder.setText(R.id.tv_coursePrice, NumberUtils.getMoney(entity.getCoursePrice()));
                holder.setText(R.id.tv_crossedPrice, "￥"+NumberUtils.getMoney(entity.getCrossedPrice()));
                holder.setText(R.id.tv_lessonTime, "共"+entity.getLessonTime()+"课时");

            }
        };

        rv_data.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Navigation happens only when isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()) {
                    // position indexes mList, the same list the adapter shows.
                    startActivity(new Intent(getContext(), TrainDetailsActivity.class)
                            .putExtra("courseId", mList.get(position).getId())
                    );
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_courses;
    }
}
