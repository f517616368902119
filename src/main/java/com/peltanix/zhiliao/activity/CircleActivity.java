/*
 * Builds the circle list screen. initViews resolves the user id, wires the adapter, row clicks and
 * the refresh and load-more gestures, then loads page 1. getUserCircleList fetches the current
 * page, clears mList when that page is 1, appends the parsed records and redraws the list. page is
 * shared state: the gestures change it before each request, and a failed load-more winds it back.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.bean.UserCircleBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;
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
 * The circles a user has joined, paged (circle/user-circle-list). Opened from the home pages: with
 * the extra "userId" it lists that user's circles, without it the signed-in user's. A row opens the
 * circle.
 */
public class CircleActivity extends BaseAc {
    private RecyclerView rv_data;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_number;
    private CommonRecyclerViewAdapter<UserCircleBean> mAdapter;
    /**
     * The same list object is shown by mAdapter, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<UserCircleBean> mList = new ArrayList<>();
    private String userId;
    /**
     * 1-based page of the latest request: set to 1 on refresh, raised on load-more, lowered again
     * if that load fails.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle;
    }

    @Override
    public void initViews() {
        super.initViews();
        rv_data = findViewById(R.id.rv_data);
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_number = findViewById(R.id.tv_number);
        userId = getIntent().getStringExtra("userId");
        TextView tv_title = findViewById(R.id.tv_title);
        // The title is chosen before the fallback below, which would make userId non-null.
        tv_title.setText(userId == null ? "我的圈子" : "TA的圈子");
        if (userId == null) {
            UserBean userBean = (UserBean) SPHelper.getObject(this, "SP_USER");
            // With no extra and no saved user, requests go out with an empty user id.
            userId = userBean == null ? "" : userBean.getUserId();
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<UserCircleBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserCircleBean item, int position) {
                GlideUtil.getInstance().loadRoundImage((ImageView) holder.getView(R.id.iv_head), item.getLogUrl(), 10);
                holder.setText(R.id.tv_text1, item.getCircleName());
                holder.setText(R.id.tv_text2, item.getDescription());
                holder.setText(R.id.tv_number, item.getMemberNum() + "人加入");
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_circle;
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            if (ClickUtils.isClickAllowed()) {
                // position indexes mList directly, since the adapter shows that same list.
                startActivity(new Intent(this, CircleDetailsActivity.class).putExtra("id", mList.get(position).getCircleId()));
            }
        });
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            getUserCircleList();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            getUserCircleList();
        });
        getUserCircleList();
    }

    private void getUserCircleList() {
        ApiUtil.getHomeApi().getUserCircleList(MyApp.Token, userId, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are ended whichever gesture started the call, before the result
                // is checked.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The list is cleared only when page 1 answers, so old rows stay visible during a
                // refresh. This runs even when the code check below fails, which leaves the list
                // empty.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        try {
                            JSONObject object = new JSONObject(data);
                            JSONArray records = object.getJSONArray("records");
                            for (int i = 0; i < records.length(); i++) {
                                // Each record is turned back into a JSON string and parsed into a
                                // UserCircleBean, with a new Gson instance each time.
                                mList.add(new Gson().fromJson(records.getString(i), UserCircleBean.class));
                            }
                            int total = object.getInt("total");
                            tv_number.setText("共" + total + "个圈子");
                            // Load-more switches off once the rows held reach total; for example,
                            // with total 25, holding 25 rows stops further pages but holding 20
                            // does not.
                            refreshLayout.setNoMoreData(mList.size() >= total);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs on every response, including ones that fail the code check, so a cleared
                // page-1 list is shown as empty.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Steps a failed load-more back so the next attempt asks for the same page; page 1
                // stays at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}
