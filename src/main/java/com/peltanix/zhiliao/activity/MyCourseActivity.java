/*
 * Lists the courses the user has joined in a pull-to-refresh list that loads more by page, and
 * shows the course count in the title. The refresh and load-more listeners only move the shared
 * page counter and call getUserCourseList. Its callback clears mList for page 1, appends the
 * parsed records and decides whether more pages exist. onResume resets to page 1 and reloads both
 * the count and the list, so the screen refreshes each time it comes back to the front. Tapping a
 * row opens TrainDetailsActivity with that course's id.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.UserCourseBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NumberUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的课程：用户加入的课程（分页），标题显示课程数；点课程打开课程详情
 */
public class MyCourseActivity extends BaseAc {
    private SmartRefreshLayout refreshLayout;
    private TextView tv_title;
    private CommonRecyclerViewAdapter<UserCourseBean> mAdapter;
    /**
     * The adapter's backing list, passed to its constructor, so rows change by editing this list
     * in place and calling notifyDataSetChanged.
     */
    private List<UserCourseBean> mList = new ArrayList<>();
    /**
     * 1-based page number. Refresh sets it to 1 and load-more adds 1; the request is built from
     * it, and the callback reads it again to decide on clearing or rolling back.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的课程");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.refreshLayout);
        // The old rows stay visible until the response arrives, because the clearing happens in
        // the callback, not here.
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            getUserCourseList();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page += 1;
            getUserCourseList();
        });
        RecyclerView rv_data = findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<UserCourseBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserCourseBean entity, int position) {
                GlideUtil.getInstance().loadRoundImage((ImageView) holder.getView(R.id.iv_home_item_view1), entity.getCourseBanner(), 10);
                holder.setText(R.id.tv_home_item_text1, entity.getCourseName());
                // A null label list shows an empty string; otherwise the labels are joined with
                // commas, so ["A","B"] becomes "A,B".
                holder.setText(R.id.tv_labels, entity.getLabels() == null ? "" : TextUtils.join(",", entity.getLabels()));
                holder.setText(R.id.tv_coursePrice, NumberUtils.getMoney(entity.getCoursePrice()));
                // Blanked so this list shows no crossed-out price in the shared row layout.
                holder.setText(R.id.tv_crossedPrice, "");
                holder.setText(R.id.tv_lessonTime, "共" + entity.getLessonTime() + "课时");
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_family_training;
            }
        };
        rv_data.setAdapter(mAdapter);
        // position indexes mList directly, the same list the adapter draws. A tap returns early
        // when ClickUtils.isClickAllowed is false.
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            if (!ClickUtils.isClickAllowed()) {
                return;
            }
            startActivity(new Intent(this, TrainDetailsActivity.class).putExtra("courseId", mList.get(position).getId()));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initViews, so returning from the
        // course details reloads from the first page along with the count.
        page = 1;
        getCourseNum();
        getUserCourseList();
    }

    /**
     * 课程数
     */
    private void getCourseNum() {
        ApiUtil.getUserApi().getCourseNum(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // For a data string of "3" the title reads 我的课程(3); any other code leaves the
                    // title as it was.
                    tv_title.setText("我的课程(" + JSONUtils.getDataStr(response) + ")");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    private void getUserCourseList() {
        ApiUtil.getUserApi().getUserCourseList(MyApp.Token, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are ended whichever of the two gestures started the request.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The clear happens before the code check, so a failed first page still empties
                // the list once notifyDataSetChanged runs.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    try {
                        JSONObject data = new JSONObject(JSONUtils.getDataStr(response));
                        JSONArray records = data.getJSONArray("records");
                        for (int i = 0; i < records.length(); i++) {
                            // Each record is parsed on its own from its JSON string into a
                            // UserCourseBean.
                            mList.add(new Gson().fromJson(records.getString(i), UserCourseBean.class));
                        }
                        // If the pages return 10, 10 and 5 records with total 25, the list grows
                        // to 10, 20 and 25, and only the third load sets no-more-data.
                        refreshLayout.setNoMoreData(mList.size() >= data.getInt("total"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // On a network failure the counter steps back, so the next load-more asks for the
                // same page again; page 1 is never lowered.
                if (page > 1) {
                    page -= 1;
                }
            }
        });
    }
}
