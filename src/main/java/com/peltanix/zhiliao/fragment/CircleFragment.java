/*
 * Shows a circles screen: a header with the signed-in user's joined circles in a horizontal strip
 * and a count, above a paged, pull-to-refresh list of all circles. Each resume, pull or load-more
 * calls getAllCircleList for the current page and, when a token exists, getUserCircleList. Their
 * callbacks fill mList and mTypeList, which the two adapters read directly, and then notify the
 * adapters. Join and quit buttons on each row post the circle id and, on success, reset to page 1
 * and reload both lists. initRecyclerView must run before anything touches tv_number, tv_no_data
 * or rv_data1, because those header views are only looked up there.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.peltanix.zhiliao.activity.CircleDetailsActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.MyCircleActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.CircleBean;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.bean.UserCircleBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;
import com.peltanix.zhiliao.view.CustomRecyclerView;
import com.peltanix.zhiliao.view.ParentRecyclerView;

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

public class CircleFragment extends BaseFg {

    /**
     * These two views are filled in by CircleFragment_ViewBinding from the fragment's layout.
     */
    @BindView(R.id.rv_data2)
    ParentRecyclerView rv_data2;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Header views taken from the inflated circle_head layout in initRecyclerView rather than
     * bound; they stay null until that method runs.
     */
    private TextView tv_number;
    private CustomRecyclerView rv_data1;
    private TextView tv_no_data;

    private CommonRecyclerViewAdapter<UserCircleBean> mTypeAdapter;
    private CommonRecyclerViewAdapter<CircleBean> mAdapter;
    /**
     * 1-based page of the all-circles list; load-more increments it, and a failed request steps it
     * back so the same page is asked for next time.
     */
    private int page = 1;
    /**
     * Page sent for the joined-circles request; nothing here changes it from 1, so that request
     * asks for the first page only.
     */
    private int typePage = 1;
    /**
     * getUserCircleList takes the user id from this cached user, which is read from SPHelper under
     * SP_USER.
     */
    private UserBean userBean;

    /**
     * Backing lists handed to the adapters by reference; callbacks change them in place and then
     * call notifyDataSetChanged.
     */
    private List<UserCircleBean> mTypeList = new ArrayList<>();
    private List<CircleBean> mList = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();

        // Must come first: it inflates the header and assigns the tv_no_data and tv_number fields
        // used in the else branch just below.
        initRecyclerView();
        if (TokenUtil.isToken()) {
            userBean = (UserBean) SPHelper.getObject(getContext(), "SP_USER");
        } else {
            // Without a token the header shows the empty hint and hides the count, since no joined
            // circles can be fetched.
            tv_no_data.setVisibility(View.VISIBLE);
            tv_number.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1; getAllCircleList clears mList when it sees
                // page 1.
                page = 1;
                getAllCircleList();
                if (TokenUtil.isToken()) {
                    getUserCircleList();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page, whose rows are appended to mList; the
                // joined-circles list is fetched again too, and that list is replaced, not
                // appended.
                page = page + 1;
                getAllCircleList();
                if (TokenUtil.isToken()) {
                    getUserCircleList();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment becomes visible the list reloads from page 1 and the user is read
        // again, so sign-in or join changes made on other screens show up here.
        page = 1;
        getAllCircleList();
        if (TokenUtil.isToken()) {
            userBean = (UserBean) SPHelper.getObject(getContext(), "SP_USER");
        }
        if (TokenUtil.isToken()) {
            getUserCircleList();
        }
    }

    /**
     * Fetches the user's joined circles for typePage and rebuilds mTypeList from scratch; the
     * header count and the visibility of the strip and the empty hint follow the server's total.
     */
    private void getUserCircleList() {
        ApiUtil.getHomeApi().getUserCircleList(MyApp.Token, userBean.getUserId(), String.valueOf(typePage))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The clear runs before the code check, so any response, including an
                        // error, empties the strip; a network failure leaves it as it was.
                        mTypeList.clear();
                        mTypeAdapter.notifyDataSetChanged();
                        if (JSONUtils.getCode(response) == 200) {
                            String str = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(str)) {
                                try {
                                    // The data string is parsed twice, once for total and once for
                                    // records; a missing key throws JSONException, which is only
                                    // printed, leaving the list empty.
                                    int total = new JSONObject(str).getInt("total");
                                    JSONArray array = new JSONObject(str).getJSONArray("records");
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            UserCircleBean model = new Gson().fromJson(array.getString(i),
                                                    UserCircleBean.class);
                                            mTypeList.add(model);
                                        }
                                    }
                                    mTypeAdapter.notifyDataSetChanged();
                                    tv_number.setVisibility(View.VISIBLE);
                                    tv_number.setText("共" + total + "个圈子");
                                    // total drives both views: for example total 0 shows the hint
                                    // and hides rv_data1, while total 3 hides the hint and shows
                                    // the strip.
                                    if (total == 0) {
                                        tv_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_no_data.setVisibility(View.GONE);
                                    }
                                    if (total == 0) {
                                        rv_data1.setVisibility(View.GONE);
                                    } else {
                                        rv_data1.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Code 401 shows nothing; any other non-200 code shows the server
                            // message as a toast.
                            if (JSONUtils.getCode(response) == 401) {
                            } else {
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
     * Loads one page of all circles: page 1 replaces mList, later pages append to it, and the
     * refresh layout's no-more-data flag is set by comparing the row count with the server's
     * total.
     */
    private void getAllCircleList() {
        ApiUtil.getHomeApi().getAllCircleList(MyApp.Token, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both the refresh and the load-more indicators are stopped, whichever gesture
                // started the request, before any parsing.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // Clearing only on page 1 is what makes refresh replace the list while load-more
                // appends.
                if (page == 1) {
                    mList.clear();
                }
                if (JSONUtils.getCode(response) == 200) {
                    String str = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(str)) {
                        try {
                            int total = new JSONObject(str).getInt("total");
                            JSONArray array = new JSONObject(str).getJSONArray("records");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    CircleBean model = new Gson().fromJson(array.getString(i), CircleBean.class);
                                    mList.add(model);
                                }
                            }
                            // No-more-data is set once the gathered rows reach or pass total: with
                            // total 25, 20 rows after page 2 keeps loading on, while 25 or more
                            // turns it off.
                            if (mList.size() == total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                if(mList.size() > total) {
                                    refreshLayout.setNoMoreData(true);
                                } else {
                                    refreshLayout.setNoMoreData(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (JSONUtils.getCode(response) == 401) {
                    } else {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
                // Notified on every response, errors included, so a page-1 list cleared above is
                // redrawn empty.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // 1 is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }

    /**
     * Builds the main list adapter, inflates the header, builds the horizontal joined-circles
     * adapter and adds the header to the main list; the request callbacks use both adapters, so
     * this must run first.
     */
    private void initRecyclerView() {
        rv_data2.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonRecyclerViewAdapter<CircleBean>(getContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, CircleBean entity, int position) {
                GlideUtil.getInstance()
                        .loadRoundImage((ImageView) holder.getView(R.id.iv_head), entity.getLogUrl(), 5);
                holder.setText(R.id.tv_text1, entity.getCircleName());
                holder.setText(R.id.tv_memberNum, entity.getMemberNum() + "人加入");
                TextView tv_join = (TextView) holder.getView(R.id.tv_join);
                // isJoin is compared as a string: "0" means not joined, and any other value is
                // drawn as joined.
                if (entity.getIsJoin().equals("0")) {
                    tv_join.setText("加入");
                    tv_join.setBackgroundResource(R.drawable.maximum_blue_green_bg_25);
                    tv_join.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_join.setText("已加入");
                    tv_join.setBackgroundResource(R.drawable.gainsboro_bg_25);
                    tv_join.setTextColor(getResources().getColor(R.color.white));
                }
                // The listener captures this row's entity, so the choice between join and quit
                // uses the state the row was bound with.
                tv_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that ClickUtils.isClickAllowed rejects are dropped.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        if (TokenUtil.isToken()) {
                            // Not joined posts a join, otherwise a quit; both reload the lists on
                            // success, which redraws this button.
                            if (entity.getIsJoin().equals("0")) {
                                postJoinCircle(entity.getId());
                            } else {
                                postQuitCircle(entity.getId());
                            }
                        } else {
                            // Signed-out users are sent to the login screen instead of posting
                            // anything.
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                });
                // Holds up to two entries, the hot dynamic and then the new one, each added only
                // when present.
                List<CircleBean.HotDynamic> dongtaiList = new ArrayList<>();
                if (entity.getHotDynamic() != null) {
                    dongtaiList.add(entity.getHotDynamic());
                }
                if (entity.getNewDynamic() != null) {
                    dongtaiList.add(entity.getNewDynamic());
                }

                ParentRecyclerView rv_item_data = (ParentRecyclerView) holder.getView(R.id.rv_item_data);
                // A new layout manager and child adapter are made every time the row is bound.
                rv_item_data.setLayoutManager(new LinearLayoutManager(getContext()));
                CommonRecyclerViewAdapter<CircleBean.HotDynamic> childAdapter = new CommonRecyclerViewAdapter<CircleBean.HotDynamic>(
                        getContext(), dongtaiList) {
                    @Override
                    public void convert(CommonRecyclerViewHolder holder, CircleBean.HotDynamic hotDynamic, int i) {
                        holder.setText(R.id.tv_text1, hotDynamic.getCommentNum());
                        holder.setText(R.id.tv_text2, hotDynamic.getTitle());
                    }

                    @Override
                    public int getLayoutViewId(int viewType) {
                        return R.layout.item_circle_text;
                    }
                };
                rv_item_data.setAdapter(childAdapter);
                // Any dynamic opens the circle of the enclosing row
                childAdapter.setOnRecyclerViewItemClickListener(
                        new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View v, int i) {
                                startActivity(new Intent(getContext(), CircleDetailsActivity.class)
                                        .putExtra("id", mList.get(position).getId()));
                            }
                        });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_circle_data;
            }
        };
        rv_data2.setAdapter(mAdapter);
        // Inflated without a parent; its views are kept in fields so getUserCircleList can update
        // them later.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.circle_head, null);
        tv_number = view.findViewById(R.id.tv_number);
        rv_data1 = view.findViewById(R.id.rv_data1);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        LinearLayout ll_join = view.findViewById(R.id.ll_join);
        ll_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's join area opens MyCircleActivity when signed in, otherwise the
                // login screen.
                if (TokenUtil.isToken()) {
                    startActivity(new Intent(getContext(), MyCircleActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });

        // Joined circles scroll sideways inside the header.
        rv_data1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTypeAdapter = new CommonRecyclerViewAdapter<UserCircleBean>(getContext(), mTypeList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserCircleBean model, int position) {
                GlideUtil.getInstance()
                        .loadRoundImage((ImageView) holder.getView(R.id.iv_image), model.getLogUrl(), 5);
                holder.setText(R.id.tv_text, model.getCircleName());
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_type_circle;
            }
        };
        rv_data1.setAdapter(mTypeAdapter);

        mTypeAdapter.setOnRecyclerViewItemClickListener(
                new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // Joined entries pass getCircleId as the detail screen's id extra, while
                        // main-list rows pass getId.
                        startActivity(new Intent(getContext(), CircleDetailsActivity.class)
                                .putExtra("id", mTypeList.get(position).getCircleId()));
                    }
                });
        // Attaches the inflated header to the main list so it scrolls with the rows.
        mAdapter.addHeaderView(view);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                startActivity(new Intent(getContext(),
                        CircleDetailsActivity.class).putExtra("id", mList.get(position).getId()));
            }
        });
    }

    /**
     * Posts a JSON body of the form {"circleId": id} to leave a circle; on code 200 both lists
     * reload from page 1 so the row's button and the header count change, other codes except 401
     * show a toast, and network failures are ignored.
     */
    private void postQuitCircle(String circleId) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("circleId", circleId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));

        ApiUtil.getHomeApi().postQuitCircle(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // Resetting page before reloading makes getAllCircleList clear mList instead
                    // of appending a duplicate page.
                    page = 1;
                    getAllCircleList();
                    getUserCircleList();
                } else {
                    if (JSONUtils.getCode(response) == 401) {
                    } else {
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
     * Same request shape and follow-up as postQuitCircle, but joins the circle.
     */
    private void postJoinCircle(String circleId) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("circleId", circleId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiUtil.getHomeApi().postJoinCircle(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    page = 1;
                    getAllCircleList();
                    getUserCircleList();
                } else {
                    if (JSONUtils.getCode(response) == 401) {
                    } else {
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
     * Layout used for this fragment; it must contain rv_data2 and refreshLayout for the binding to
     * find them.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }
}
