/*
 * Shows a paged list of the users that one user follows, fetched from the user API and rendered in
 * a RecyclerView through a generic adapter. The target user id comes from the launching intent and
 * is compared with the logged-in user read from preferences, which picks the title, the header
 * text and the row button labels. Pull-to-refresh, load-more, onResume and a successful unfollow
 * all set the shared page counter and call getUserFocusList. Its callback rebuilds mList,
 * refreshes the adapter and sets the refresh layout's no-more-data state. Tapping a row's follow
 * button posts an unfollow request, and tapping the avatar or nickname opens that user's home
 * page.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class FollowListActivity extends BaseAc {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    /**
     * 1-based page index sent with each list request; refresh, load-more, onResume, unfollow and
     * the failure rollback all share it, so its value when a response arrives decides whether
     * mList is cleared first.
     */
    private int page = 1;
    private CommonRecyclerViewAdapter<UserFocusBean> mAdapter;
    /**
     * Backing rows for the adapter; it is only cleared and appended to, never reassigned, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<UserFocusBean> mList = new ArrayList<>();
    private UserBean userBean;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        userId = getIntent().getStringExtra("userId");
        userBean = (UserBean) SPHelper.getObject(FollowListActivity.this, "SP_USER");
        // The same comparison is repeated in the list callback and in convert, so the title,
        // header and row labels agree on whether this is the logged-in user's own list.
        if (userId.equals(userBean.getUserId())) {
            tv_title.setText("我的关注");
            tv_text.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("TA关注的");
            tv_text.setVisibility(View.VISIBLE);
        }
        initRecyclerView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Returning to page 1 makes the callback clear mList before adding rows, so a
                // refresh replaces the list instead of appending to it.
                page = 1;
                getUserFocusList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the request fails, onFailure steps
                // it back so the next load-more asks for the same page again.
                page += 1;
                getUserFocusList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // Reloads from page 1 on every resume, not only on first display, so the list and total
        // are fetched again when the user returns to this screen.
        getUserFocusList();
    }

    private void getUserFocusList() {
        ApiUtil.getUserApi().getUserFocusList(MyApp.Token, "1", userId, String.valueOf(page))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // One callback serves refresh, load-more and reloads and cannot tell which
                        // gesture started it, so it ends both indicators.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore(true);
                        // The clear runs before the response code is checked, so a page-1 response
                        // with an error code still leaves the list empty after
                        // notifyDataSetChanged.
                        if (page == 1) {
                            mList.clear();
                        }
                        if (JSONUtils.getCode(response) == 200) {
                            String data = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(data)) {
                                try {
                                    // total is the server's overall count of followed users, while
                                    // records holds only the current page's entries.
                                    int total = new JSONObject(data).getInt("total");
                                    JSONArray jsonArray = new JSONObject(data).getJSONArray("records");
                                    if (jsonArray.length() > 0) {
                                        ll_no_data.setVisibility(View.GONE);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            UserFocusBean bean = new Gson().fromJson(jsonArray.getString(i),
                                                    UserFocusBean.class);
                                            mList.add(bean);
                                        }
                                    } else {
                                        // An empty later page keeps the rows already loaded, and
                                        // the placeholder stays hidden; only an empty first page
                                        // shows it.
                                        if (page == 1) {
                                            ll_no_data.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // If each page returns 10 records and total is 25, the list
                                    // holds 10 after page 1, so more data is allowed. After page 3
                                    // it holds 25, which equals total, so load-more is turned off.
                                    // A list larger than total also turns it off.
                                    if (mList.size() != total) {
                                        if (mList.size() > total) {
                                            refreshLayout.setNoMoreData(true);
                                        } else {
                                            refreshLayout.setNoMoreData(false);
                                        }
                                    } else {
                                        refreshLayout.setNoMoreData(true);
                                    }

                                    // The header shows the server's total, not mList.size(), so it
                                    // is correct before every page has been loaded.
                                    if (userId.equals(userBean.getUserId())) {
                                        tv_text.setText("我的关注(" + total + ")");
                                    } else {
                                        tv_text.setText("TA的关注(" + total + ")");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (JSONUtils.getCode(response) == 401) {
                        } else {
                            ToastUtil.showTextShort(JSONUtils.getMessage(response));
                        }

                        // Runs on every response path, including error codes, so a list cleared
                        // for page 1 is redrawn even when no rows were added.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Passing false marks the refresh or load-more as failed, not completed.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // For example, if the request for page 3 fails, page goes back to 2 and
                        // the next load-more asks for page 3 again; page 1 is never lowered.
                        if (page > 1) {
                            page -= 1;
                        }
                        ToastUtil.showTextShort("网络异常，请稍后重试");
                    }
                });
    }

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<UserFocusBean>(FollowListActivity.this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, final UserFocusBean entity, final int position) {
                GlideUtil.getInstance().loadCircleImage(
                        ((ImageView) holder.getView(R.id.iv_head)), entity.getHeadUrl());
                holder.setText(R.id.tv_nick_name, entity.getNickname());
                TextView tv_follow = (TextView) holder.getView(R.id.tv_follow);
                // The button text is set only when viewing one's own list: a mutual state of "0"
                // gets one label and any other value gets the mutual-follow label.
                if (userBean.getUserId().equals(userId)) {
                    if (entity.getMutualState().equals("0")) {
                        tv_follow.setText("已关注");
                    } else {
                        tv_follow.setText("互相关注");
                    }
                }
                tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row entity's id is the followed user's id and is sent as
                        // followUserId.
                        postCancelUserFollow(entity.getId());
                    }
                });
                holder.getView(R.id.tv_nick_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The nickname and the avatar open the same home page, passing the row's
                        // user id under the same "userId" key this activity reads.
                        startActivity(new Intent(FollowListActivity.this,
                                UserHomePageActivity.class)
                                .putExtra("userId", entity.getId()));
                    }
                });
                holder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(FollowListActivity.this,
                                UserHomePageActivity.class)
                                .putExtra("userId", entity.getId()));
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_follow;
            }
        };
        rv_data.setAdapter(mAdapter);
    }

    private void postCancelUserFollow(String followUserId) {
        Gson gson = new Gson();
        // Builds a JSON body with a single followUserId field, sent with the stored token.
        Map<String, String> map = new HashMap<>();
        map.put("followUserId", followUserId);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getUserApi().postCancelUserFollow(MyApp.Token, body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {
                            // On success the list is reloaded from page 1, so the unfollowed user
                            // disappears and the header total is fetched again.
                            page = 1;
                            getUserFocusList();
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

    @OnClick({R.id.iv_back})
    public void setOnClick(View view) {
        // When ClickUtils.isClickAllowed returns false, the click is ignored before any action
        // runs.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
