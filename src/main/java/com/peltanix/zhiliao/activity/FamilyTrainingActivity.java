/*
 * Drives two linked lists: a horizontal row of course categories and a vertical, paged list of
 * courses for the selected category. Loading starts with getClassifyList, which selects the first
 * category and then calls getCourseList. Tapping a category, pulling to refresh and loading more
 * each adjust classifyId and page, then call getCourseList again. getCourseList reads those two
 * shared fields when it builds the request and clears mList only when page is 1. Tapping a course
 * opens TrainDetailsActivity with that course's id.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.peltanix.zhiliao.bean.CourseBean;
import com.peltanix.zhiliao.bean.CourseClassifyBean;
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
 * 家庭训练：按分类浏览课程库，分页加载；点课程打开课程详情
 */
public class FamilyTrainingActivity extends BaseAc {
    private SmartRefreshLayout refreshLayout;
    private CommonRecyclerViewAdapter<CourseClassifyBean> mTypeAdapter;
    private CommonRecyclerViewAdapter<CourseBean> mAdapter;
    private List<CourseClassifyBean> mTypeList = new ArrayList<>();
    private List<CourseBean> mList = new ArrayList<>();
    /**
     * Empty until the category list arrives. The tab row compares each item's id against this
     * value to colour the selected tab.
     */
    private String classifyId = "";
    /**
     * A 1-based page index, sent as a string. It is reset to 1 on refresh or category change,
     * incremented on load-more, and stepped back when a load-more request fails.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_training;
    }

    @Override
    public void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("家庭训练");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.refreshLayout);
        // Refresh resets to page 1 so the response handler clears mList before adding the new
        // records.
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            getCourseList();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page += 1;
            getCourseList();
        });
        RecyclerView rv_type = findViewById(R.id.rv_type);
        rv_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTypeAdapter = new CommonRecyclerViewAdapter<CourseClassifyBean>(this, mTypeList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, CourseClassifyBean item, int position) {
                TextView tv_text = holder.getView(R.id.tv_text);
                tv_text.setText(item.getClassifyName());
                // Only the item whose id equals classifyId is drawn persian_green and all others
                // black, so calling notifyDataSetChanged after changing classifyId moves the
                // highlight.
                tv_text.setTextColor(getResources().getColor(item.getId().equals(classifyId) ? R.color.persian_green : R.color.black));
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_train_details_type;
            }
        };
        rv_type.setAdapter(mTypeAdapter);
        // Changing category redraws the tabs and restarts at page 1, so the response replaces the
        // course list instead of appending to it.
        mTypeAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            classifyId = mTypeList.get(position).getId();
            mTypeAdapter.notifyDataSetChanged();
            page = 1;
            getCourseList();
        });
        RecyclerView rv_data = findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<CourseBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, CourseBean entity, int position) {
                GlideUtil.getInstance().loadRoundImage((ImageView) holder.getView(R.id.iv_home_item_view1), entity.getCourseBanner(), 10);
                holder.setText(R.id.tv_home_item_text1, entity.getCourseName());
                // Labels are joined with commas, so ["a","b"] becomes "a,b". Null labels show as
                // an empty string.
                holder.setText(R.id.tv_labels, entity.getLabels() == null ? "" : TextUtils.join(",", entity.getLabels()));
                // Both prices pass through NumberUtils.getMoney. The current price has no currency
                // sign; the crossed price is prefixed with "￥".
                holder.setText(R.id.tv_coursePrice, NumberUtils.getMoney(entity.getCoursePrice()));
                holder.setText(R.id.tv_crossedPrice, "￥" + NumberUtils.getMoney(entity.getCrossedPrice()));
                holder.setText(R.id.tv_lessonTime, "共" + entity.getLessonTime() + "课时");
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_family_training;
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // Taps that ClickUtils.isClickAllowed rejects are dropped before any page is opened.
            if (!ClickUtils.isClickAllowed()) {
                return;
            }
            startActivity(new Intent(this, TrainDetailsActivity.class).putExtra("courseId", mList.get(position).getId()));
        });
        getClassifyList();
    }

    /**
     * 课程分类；先选第一个分类
     */
    private void getClassifyList() {
        ApiUtil.getHomeApi().getCourseClassifyList(MyApp.Token, null).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // The list is cleared before parsing so a repeat call doesn't duplicate
                    // categories. A JSONException keeps whatever items were added before it.
                    mTypeList.clear();
                    try {
                        JSONArray array = new JSONArray(JSONUtils.getDataStr(response));
                        for (int i = 0; i < array.length(); i++) {
                            mTypeList.add(new Gson().fromJson(array.getString(i), CourseClassifyBean.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With no categories, classifyId keeps its previous value (empty on first
                    // load), and getCourseList still runs with it.
                    if (mTypeList.size() > 0) {
                        classifyId = mTypeList.get(0).getId();
                    }
                    mTypeAdapter.notifyDataSetChanged();
                    getCourseList();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * 分类下的课程，第 1 页替换列表，之后追加
     */
    private void getCourseList() {
        ApiUtil.getHomeApi().getCourseList(MyApp.Token, classifyId, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are finished on every response, whichever gesture started the
                // request.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The list is cleared before the code is checked, so a page-1 response with an
                // error code still empties the list, and the notifyDataSetChanged at the end shows
                // it empty.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    try {
                        JSONObject data = new JSONObject(JSONUtils.getDataStr(response));
                        JSONArray records = data.getJSONArray("records");
                        for (int i = 0; i < records.length(); i++) {
                            mList.add(new Gson().fromJson(records.getString(i), CourseBean.class));
                        }
                        // No-more-data is set once the loaded count reaches the server's total.
                        // With total 25 it stays false after 20 items and becomes true after 25.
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
                // Undoes the load-more increment so the next attempt asks for the same page. A
                // failed page 3 leaves page at 2, and the next load-more requests 3 again; page 1
                // is never lowered.
                if (page > 1) {
                    page -= 1;
                }
            }
        });
    }
}
