/*
 * Loads the system notices each time the fragment resumes and on pull to refresh, and shows them
 * all in one list. getSystemMessage replaces mList on a 200 response and toasts the server's
 * message for other codes except 401. Both the response and the failure callbacks end the refresh
 * animation.
 */
package com.peltanix.zhiliao.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.SystemMessageBean;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 系统通知列表（不分页），下拉刷新
 */
public class SystemNotificationFragment extends BaseFg {
    private RecyclerView rv_data;
    private SmartRefreshLayout refreshLayout;
    private CommonRecyclerViewAdapter<SystemMessageBean> mAdapter;
    private List<SystemMessageBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_notification;
    }

    @Override
    protected void initViews() {
        super.initViews();
        rv_data = view.findViewById(R.id.rv_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more is switched off, since the request takes only the token and returns the whole
        // list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getSystemMessage();
            }
        });
        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonRecyclerViewAdapter<SystemMessageBean>(getContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, SystemMessageBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getTitle());
                holder.setText(R.id.tv_time, bean.getCreateTime());
                holder.setText(R.id.tv_content, bean.getContent());
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_system_message;
            }
        };
        rv_data.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume brings the list up to date after returning from another screen.
        getSystemMessage();
    }

    //获取系统通知
    private void getSystemMessage() {
        ApiUtil.getHomeApi().getSystemMessage(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The animation is ended first, whatever the code, so a pull never stays spinning.
                refreshLayout.finishRefresh(true);
                if (JSONUtils.getCode(response) == 200) {
                    // The list is cleared before parsing, so empty data leaves an empty list
                    // rather than the old notices.
                    mList.clear();
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        // The data is a JSON array, parsed straight into beans and added in the
                        // order the server sends.
                        mList.addAll(Arrays.asList(new Gson().fromJson(data, SystemMessageBean[].class)));
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure ends the animation as failed and keeps the current list.
                refreshLayout.finishRefresh(false);
            }
        });
    }
}
