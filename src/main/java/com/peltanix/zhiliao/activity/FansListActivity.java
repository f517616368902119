/*
 * Shows a user's followers in a paged, pull-to-refresh list. The user's id comes from the
 * launching Intent. initViews compares that id with the signed-in user stored under "SP_USER" to
 * choose the title. It also wires refresh (back to page 1) and load-more (next page) to
 * getUserFocusList, which onResume also calls from page 1. Each response adds records to the
 * shared mList that the adapter renders, and sets the no-more-data flag and the count label from
 * the reported total. On the signed-in user's own list, each row gets a button that follows back
 * or unfollows and then updates that row's mutual state in mList.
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
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.bean.UserFocusBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;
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

/**
 * 粉丝列表
 */
public class FansListActivity
            extends BaseAc {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Renders mList directly, so every change to mList is followed by notifyDataSetChanged to show
     * it.
     */
    private CommonRecyclerViewAdapter<UserFocusBean> mAdapter;
    /**
     * One-based number of the page to request next; refresh and onResume reset it to 1, and
     * load-more increments it before calling.
     */
    private int page = 1;
    private List<UserFocusBean> mList = new ArrayList<>();
    /**
     * Read from the Intent extra "userId" and compared with equals in initViews, so the launching
     * Intent must carry that extra.
     */
    private String userId;
    /**
     * The signed-in user read from SPHelper; its id decides whether this is the user's own list in
     * the title, the count label and the row buttons.
     */
    private UserBean userBean;

    @Override
    public void initViews() {
        super.initViews();
        userId = getIntent().getStringExtra("userId");
        userBean = (UserBean) SPHelper.getObject(this, "SP_USER");
        // Both branches make the count label visible; only the title text differs.
        if (userId.equals(userBean.getUserId())) {
            tv_title.setText("我的粉丝");
            tv_text.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("TA的粉丝");
            tv_text.setVisibility(View.VISIBLE);
        }
        initRecyclerView();
        SmartRefreshLayout refreshLayout1 = refreshLayout;
        refreshLayout1.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response handler clear mList before adding rows,
                // so the list is replaced instead of extended.
                page = 1;
                getUserFocusList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request; onFailure steps it back if this page
                // fails.
                page++;
                getUserFocusList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches from page 1 on every resume.
        page = 1;
        getUserFocusList();
    }

    private void getUserFocusList() {
        // Snapshot of the page at call time, because refresh, load-more or onResume can change the
        // field before the reply arrives; clearing and rollback are decided from this value.
        final int requestPage = page;
        ApiUtil.getUserApi().getUserFocusList(MyApp.Token, "2", userId, String.valueOf(requestPage)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are closed whatever gesture started the request.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // The clear happens when the reply arrives, not when the request is sent, so old
                // rows stay on screen until page 1 returns; it also runs before the code check, so
                // a page-1 reply with a non-200 code empties the list.
                if (requestPage == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String str = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(str)) {
                        try {
                            // The data string is an object with "total" (all followers) and
                            // "records" (this page); a missing key or non-JSON text throws
                            // JSONException, which is caught below and leaves mList as it stands.
                            int total = new JSONObject(str).getInt("total");
                            JSONArray array = new JSONObject(str).getJSONArray("records");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    UserFocusBean bean = new Gson().fromJson(array.getString(i), UserFocusBean.class);
                                    mList.add(bean);
                                }
                            }
                            // Load-more stops once mList holds at least total rows; for example,
                            // with total 25 and pages of 10, size 20 after page 2 keeps it on and
                            // size 25 after page 3 turns it off.
                            if (mList.size() == total || mList.size() > total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                            // The label shows the server's total, not the number of rows loaded so
                            // far.
                            if (userId.equals(userBean.getUserId())) {
                                tv_text.setText("我的粉丝(" + total + ")");
                            } else {
                                tv_text.setText("TA的粉丝" + "(" + total + ")");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A 401 code shows no toast; any other non-200 code shows the server's
                    // message.
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
                // Runs for every reply, including error codes, so a list cleared above is redrawn
                // empty.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Rolls back only a failed load-more page, and only if nothing has moved the page
                // since; if page 3 fails while page is still 3, page becomes 2 and the next
                // load-more asks for 3 again.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                ToastUtil.showTextShort("网络异常，请稍后重试");
            }
        });
    }

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<UserFocusBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserFocusBean entity, int position) {
                GlideUtil.getInstance().loadCircleImage((ImageView) holder.getView(R.id.iv_head), entity.getHeadUrl());
                holder.setText(R.id.tv_nick_name, entity.getNickname());
                TextView tv_follow = (TextView) holder.getView(R.id.tv_follow);
                // Follow buttons are set up only on the signed-in user's own list; on another
                // user's list this code leaves tv_follow untouched.
                if (userBean.getUserId().equals(userId)) {
                    // "0" is the value postCancelUserFollow writes and "1" the value
                    // postUserFollow writes; "0" shows the follow-back label and calls
                    // postUserFollow, and any other value shows the mutual label and calls
                    // postCancelUserFollow.
                    if (entity.getMutualState().equals("0")) {
                        tv_follow.setText("回关");
                        tv_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The action runs only when isClickAllowed returns true.
                                if (!ClickUtils.isClickAllowed()) {
                                    return;
                                }
                                postUserFollow(entity.getId());
                            }
                        });
                    } else {
                        tv_follow.setText("互相关注");
                        tv_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isClickAllowed()) {
                                    return;
                                }
                                postCancelUserFollow(entity.getId());
                            }
                        });
                    }
                }
                // Name and avatar taps open the fan's home page directly, without the ClickUtils
                // check that the whole-row click uses.
                TextView tv_nick_name = (TextView) holder.getView(R.id.tv_nick_name);
                tv_nick_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(FansListActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getId()));
                    }
                });
                ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(FansListActivity.this, UserHomePageActivity.class).putExtra("userId", entity.getId()));
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_follow;
            }
        };
        rv_data.setAdapter(mAdapter);
        // The row position indexes mList, the same list the adapter renders, to find the fan to
        // open.
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                startActivity(new Intent(FansListActivity.this, UserHomePageActivity.class).putExtra("userId", mList.get(position).getId()));
            }
        });
    }

    /**
     * Sends {"followUserId": targetId} as a JSON body. On code 200 it sets mutualState to "0" on
     * every row whose id matches and redraws. A network failure does nothing.
     */
    private void postCancelUserFollow(String targetId) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("followUserId", targetId);
        String jsonTest = gson.toJson(map);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonTest);
        ApiUtil.getUserApi().postCancelUserFollow(MyApp.Token, jsonBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            // The scan goes through the whole list, so duplicate rows for the same
                            // fan all change together.
                            if (mList.get(i).getId().equals(targetId)) {
                                mList.get(i).setMutualState("0");
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Mirror of postCancelUserFollow on the follow endpoint: same JSON body, and on code 200
     * matching rows get mutualState "1".
     */
    private void postUserFollow(String targetId) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("followUserId", targetId);
        String jsonTest = gson.toJson(map);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonTest);
        ApiUtil.getUserApi().postUserFollow(MyApp.Token, jsonBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getId().equals(targetId)) {
                                mList.get(i).setMutualState("1");
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_list;
    }

    /**
     * Bound by the view binding to the back button only, so the switch has a single case;
     * ClickUtils can drop a tap before it finishes.
     */
    @OnClick(R.id.iv_back)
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
