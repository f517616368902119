/*
 * Shows a paged list of new-follower notifications with a follow button on each row, fetched from
 * the home API. Refresh, resume and load-more set the shared page counter, and getFansMessage
 * captures it per request so that its callbacks act on the page they asked for. Tapping a row's
 * follow label sends a follow or unfollow request to the user API, and a successful reply reloads
 * page 1 so the label shows the new mutual state. initViews must run first, since it creates
 * mAdapter, which every response callback uses.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.FansMessageBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFansFragment extends BaseFg {
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Shared between the gesture handlers, onResume, the follow callbacks and the failure rollback
     * in getFansMessage.
     */
    private int page = 1;
    private CommonRecyclerViewAdapter<FansMessageBean> mAdapter;
    /**
     * Backing list handed to the adapter; it is changed in place and then announced with
     * notifyDataSetChanged.
     */
    private List<FansMessageBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_notification;
    }

    @Override
    protected void initViews(){
        super.initViews();
        initRecyclerView();
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getFansMessage();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getFansMessage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume.
        page = 1;
        getFansMessage();
    }

    //获取动态粉丝信息
    private void getFansMessage() {
        // Captured so the callbacks use the page this request asked for even if the field has
        // changed since.
        final int requestPage = page;
        ApiUtil.getHomeApi().getFansMessage(MyApp.Token,String.valueOf(requestPage)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // Page 1 replaces the list; later pages append. The clear happens only after a
                // successful code check.
                if (JSONUtils.getCode(response) == 200) {
                    if (requestPage == 1) {
                        mList.clear();
                    }
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)){
                        try {
                            JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                            // total is the server's count across all pages; the no-more-data test
                            // below compares it with the whole accumulated list, not just this
                            // page.
                            int total = new JSONObject(data).getInt("total");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String record = jsonArray.getString(i);
                                    FansMessageBean bean = new Gson().fromJson(record, FansMessageBean.class);
                                    mList.add(bean);
                                }
                            }
                            // Equivalent to size < total; with total 12 and pages of 10, the first
                            // page leaves load-more on, and the second (size 12) turns it off.
                            if (mList.size() != total && mList.size() <= total) {
                                refreshLayout.setNoMoreData(false);
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs even when data is empty or parsing failed, so a page-1 clear is still
                    // shown.
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Rolls back only when no other request has changed page since this one began. For
                // example, load-more moves 2 to 3 and fails, so page returns to 2; if a refresh
                // reset it to 1 in the meantime, page (1) differs from requestPage (3) and nothing
                // changes.
                if (page == requestPage && requestPage > 1) {
                    page--;
                }
            }
        });
    }

    private void initRecyclerView(){
        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonRecyclerViewAdapter<FansMessageBean>(getContext(),mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, FansMessageBean entity, int position) {
                GlideUtil.getInstance().loadCircleImage((ImageView)holder.getView(R.id.iv_head),entity.getHeadUrl());
                holder.setText(R.id.tv_nick_name,entity.getNickname());
                holder.setText(R.id.tv_time,entity.getCreateTime());

                TextView tv_mutualState = holder.getView(R.id.tv_mutualState);
                // mutualState must be non-null for the switch; a value other than "1" to "3"
                // leaves the label text from the recycled view.
                switch (entity.getMutualState()) {
                    case "1":
                        tv_mutualState.setText("关注");
                        break;
                    case "2":
                        tv_mutualState.setText("已关注");
                        break;
                    case "3":
                        tv_mutualState.setText("互相关注");
                        break;
                }

                // The listener is replaced on each bind, so it always acts on the entity now shown
                // in this row.
                tv_mutualState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent only when ClickUtils.isClickAllowed() returns
                        // true.
                        if(!ClickUtils.isClickAllowed()){
                            return;
                        }
                        // Only state "1" follows; "2" and "3" both send an unfollow.
                        if (entity.getMutualState().equals("1")){
                            //关注
                            postUserFollow(entity.getUserId());
                        } else {
                            //取消关注
                            postCancelUserFollow(entity.getUserId());
                        }
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_fans;
            }
        };

        rv_data.setAdapter(mAdapter);

    }

    private void postCancelUserFollow(String userId) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("followUserId", userId);
        // The body is the JSON object {"followUserId": userId}, sent with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getUserApi().postCancelUserFollow(MyApp.Token,body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // Reloading from page 1 replaces the whole list, which also refreshes the
                    // tapped row's label.
                    page = 1;
                    getFansMessage();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    private void postUserFollow(String userId) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("followUserId", userId);
        // Builds the same {"followUserId": userId} body as postCancelUserFollow; only the endpoint
        // differs.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getUserApi().postUserFollow(MyApp.Token,body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // A successful follow reloads the list from page 1 so the row's label shows
                    // the server's new mutualState.
                    page = 1;
                    getFansMessage();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
