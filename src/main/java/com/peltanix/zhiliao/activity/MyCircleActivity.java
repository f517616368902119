/*
 * Lists the circles the signed-in user has joined, loaded page by page into a RecyclerView inside
 * a SmartRefreshLayout. The user is read from shared preferences at start. Pull-to-refresh resets
 * page to 1 and load-more increments it; both call getUserCircleList, which appends parsed records
 * to mList, the list the adapter draws from, and updates the count. A network failure steps page
 * back, so the next load-more asks for the same page again. Tapping a row opens
 * CircleDetailsActivity with that circle's id.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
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

public class MyCircleActivity extends BaseAc {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_number)
    TextView tv_number;

    /**
     * Renders mList directly, so every change to mList must be followed by a notify call on this
     * adapter.
     */
    private CommonRecyclerViewAdapter<UserCircleBean> mAdapter;
    /**
     * One-based page number sent to the server; it is changed before each request and rolled back
     * in onFailure.
     */
    private int page = 1;
    /**
     * Shared with the adapter by reference; it is changed in place and never replaced, so the
     * adapter keeps seeing the same list.
     */
    private List<UserCircleBean> mList = new ArrayList<>();
    private UserBean userBean;

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("我加入的圈子");
        // A stored user must exist, because getUserCircleList calls getUserId on it for every
        // page.
        userBean = (UserBean) SPHelper.getObject(this, "SP_USER");

        // The adapter is created before the first fetch because the response handler calls
        // mAdapter.notifyDataSetChanged.
        initRecyclerView();

        getUserCircleList();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;

                getUserCircleList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request; if the request fails, onFailure
                // steps it back down.
                page = page + 1;

                getUserCircleList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle;
    }

    private void getUserCircleList() {
        ApiUtil.getHomeApi().getUserCircleList(
                MyApp.Token,
                userBean.getUserId(),
                String.valueOf(page)
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are stopped whichever gesture started the request, because one
                // callback serves refresh and load-more.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);

                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        try {
                            // The data string is an object holding a "records" array for this page
                            // and an integer "total" for all pages; a parse error is only printed
                            // and leaves the list unchanged.
                            JSONArray records = new JSONObject(data).getJSONArray("records");
                            int total = new JSONObject(data).getInt("total");

                            // The page-1 clear runs only once the response has parsed.
                            if (page == 1) {
                                mList.clear();
                            }

                            if (records.length() > 0) {
                                for (int i = 0; i < records.length(); i++) {
                                    // Each record is read back as a JSON string and mapped by
                                    // Gson, and the results are appended in server order.
                                    UserCircleBean bean = new Gson().fromJson(records.getString(i), UserCircleBean.class);
                                    mList.add(bean);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // The count shows everything loaded so far, not the server total.
                            tv_number.setText("共" + mList.size() + "个圈子");

                            // Load-more is turned off once the loaded count reaches or passes the
                            // total. For example, with total 12, a list of 12 or more disables it,
                            // while 10 keeps it on.
                            if (mList.size() == total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                if (mList.size() > total) {
                                    refreshLayout.setNoMoreData(true);
                                } else {
                                    refreshLayout.setNoMoreData(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Only a failed load-more rolls back; for example, a failed request for page 3
                // sets page back to 2, while a failed page-1 refresh stays at 1.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(MyCircleActivity.this);
        rv_data.setLayoutManager(manager);

        mAdapter = new CommonRecyclerViewAdapter<UserCircleBean>(MyCircleActivity.this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserCircleBean item, int position) {
                // The logo is loaded with a corner radius of 10 through the shared Glide helper.
                GlideUtil.getInstance().loadRoundImage(
                        (ImageView) holder.getView(R.id.iv_head),
                        item.getLogUrl(),
                        10
                );
                holder.setText(R.id.tv_text1, item.getCircleName());
                holder.setText(R.id.tv_text2, item.getDescription());
                // The member count is followed by the "people joined" suffix.
                holder.setText(R.id.tv_number, item.getMemberNum() + "人加入");
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_circle;
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opening a circle goes ahead only when ClickUtils.isClickAllowed() returns
                // true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }

                //圈子详情
                startActivity(
                        new Intent(MyCircleActivity.this, CircleDetailsActivity.class)
                                .putExtra("id", mList.get(position).getCircleId())
                );
            }
        });
    }

    @OnClick({R.id.iv_back})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
