/*
 * Shows the profile tab. When signed in, it shows the user's head and name plus the first page of
 * their appointments; when signed out, it shows a login entry instead. refresh runs each time the
 * tab becomes visible. It first shows the user saved in SPHelper, then replaces that with the
 * user-info result, and fills mList from the appointment request. onClick opens the screen for
 * each entry; without a token, every entry except settings leads to the login screen.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.FeedbackActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.MyAppointmentDetailsActivity;
import com.peltanix.zhiliao.activity.MyCollectionActivity;
import com.peltanix.zhiliao.activity.MyHomePageActivity;
import com.peltanix.zhiliao.activity.MyInfoActivity;
import com.peltanix.zhiliao.activity.SelfAssessmentRecordActivity;
import com.peltanix.zhiliao.activity.SettingActivity;
import com.peltanix.zhiliao.activity.SwitchBabyActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.UserBean;
import com.peltanix.zhiliao.bean.UserInfoBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TokenUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 包名 com.peltanix.zhiliao.fragment
 * 功能描述：“我的”标签：头像和昵称（未登录时是登录入口）、我的预约和各个入口；需要登录的入口未登录时先去登录
 */
public class MineFragment extends BaseFg implements View.OnClickListener {
    /**
     * Each id gets this fragment as its click listener in initViews, so each id must exist in
     * fragment_mine, or setOnClickListener is called on null.
     */
    private static final int[] ENTRIES = {R.id.ll_head, R.id.tv_login, R.id.ll_home_page, R.id.ll_collection, R.id.ll_baby,
            R.id.ll_record, R.id.ll_feedback, R.id.ll_setting};
    /**
     * Indexed by appointmentType. Only "1" to "3" are looked up, so the empty first entry is never
     * read. For example, type "2" shows 已完成, while "4" or a missing type shows nothing.
     */
    private static final String[] STATUS = {"", "未完成", "已完成", "已取消"};

    private ImageView iv_head;
    private TextView tv_name, tv_login, tv_no_appointment;
    private View ll_appointment;
    /**
     * Holds the raw appointment records, read by key through text(), so a missing field shows as
     * empty.
     */
    private final List<JsonObject> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<JsonObject> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_login = view.findViewById(R.id.tv_login);
        tv_no_appointment = view.findViewById(R.id.tv_no_appointment);
        ll_appointment = view.findViewById(R.id.ll_appointment);
        for (int id : ENTRIES) view.findViewById(id).setOnClickListener(this);
        RecyclerView rv = view.findViewById(R.id.rv_appointment);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonRecyclerViewAdapter<JsonObject>(getContext(), mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_mine_appointment;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, JsonObject item, int position) {
                holder.setText(R.id.tv_project_name, text(item, "projectName") + "  " + text(item, "patientName"));
                String type = text(item, "appointmentType");
                holder.setText(R.id.tv_time, text(item, "startTime") + "  "
                        + (type.matches("[123]") ? STATUS[Integer.parseInt(type)] : ""));
            }
        };
        rv.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The details screen gets the record's id as a string, or "" if the record has
                // none.
                startActivity(new Intent(getContext(), MyAppointmentDetailsActivity.class)
                        .putExtra("id", text(mList.get(position), "id")));
            }
        });
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and a JSON null both give "", so neither case reaches getAsString.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the tab is hidden behind another tab, so the refresh is skipped
        // then. onHiddenChanged covers the tab being shown again, which does not call onResume.
        if (!isHidden()) refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) refresh();
    }

    /**
     * 已登录：先显示保存的用户，再取 user/user-info 和我的预约；未登录：显示登录入口
     */
    private void refresh() {
        // Visibility is set for both states before any request, so after signing out the name and
        // appointments are hidden at once.
        boolean signedIn = TokenUtil.isToken();
        tv_login.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        tv_name.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        ll_appointment.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        if (!signedIn) {
            iv_head.setImageResource(R.drawable.shape_head_default);
            return;
        }
        // The saved user is shown first, so the header is filled while user-info loads. It is null
        // when nothing was saved or the key was cleared.
        UserBean user = (UserBean) SPHelper.getObject(getContext(), "SP_USER");
        if (user != null) showUser(user.getNickname(), user.getHeadUrl());
        getUserInfo();
        getUserAppointment();
    }

    private void showUser(String nickname, String headUrl) {
        tv_name.setText(nickname);
        if (StringUtil.isEmpty(headUrl)) {
            iv_head.setImageResource(R.drawable.shape_head_default);
        } else {
            GlideUtil.getInstance().loadCircleImage(iv_head, headUrl);
        }
    }

    private void getUserInfo() {
        ApiUtil.getUserApi().getUserInfo(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // JSONUtils.code is read only after getDataStr has handled this response.
                String dataStr = JSONUtils.getDataStr(response);
                // A response that arrives after the view is gone is dropped.
                if (getView() == null) return;
                if (JSONUtils.code == 200 && !StringUtil.isEmpty(dataStr)) {
                    UserInfoBean info = new Gson().fromJson(dataStr, UserInfoBean.class);
                    // The fresh name and head replace the saved ones; an empty head URL falls back
                    // to the default shape.
                    showUser(info.getNickname(), info.getHeadUrl());
                } else if (JSONUtils.code == 401) {
                    refresh(); // 登录已失效，JSONUtils 已清掉登录状态
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    //    我的预约（第一页）
    private void getUserAppointment() {
        // Asks for page "1" only, and each refresh replaces mList with that one page.
        ApiUtil.getHomeApi().getUserAppointment(MyApp.Token, null, "1").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String dataStr = JSONUtils.getDataStr(response);
                // On a network failure, a non-200 code or empty data, the old list stays.
                if (getView() == null || JSONUtils.code != 200 || StringUtil.isEmpty(dataStr)) return;
                mList.clear();
                // The rows are the objects in the data's "records" array, kept as JsonObject.
                for (JsonElement e : JsonParser.parseString(dataStr).getAsJsonObject().getAsJsonArray("records")) {
                    mList.add(e.getAsJsonObject());
                }
                // The empty hint shows only when the page has no records.
                tv_no_appointment.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        // Settings is the only entry that opens without login.
        if (id == R.id.ll_setting) {
            startActivity(new Intent(getContext(), SettingActivity.class));
            return;
        }
        // 其余入口都要登录
        if (!TokenUtil.isToken()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // Stays null for tv_login, so a signed-in tap on it does nothing. For example, a
        // signed-out tap on ll_collection opens LoginActivity above, while a signed-in tap opens
        // MyCollectionActivity.
        Class<?> screen = null;
        if (id == R.id.ll_head) screen = MyInfoActivity.class;
        else if (id == R.id.ll_home_page) screen = MyHomePageActivity.class;
        else if (id == R.id.ll_collection) screen = MyCollectionActivity.class;
        else if (id == R.id.ll_baby) screen = SwitchBabyActivity.class;
        else if (id == R.id.ll_record) screen = SelfAssessmentRecordActivity.class;
        else if (id == R.id.ll_feedback) screen = FeedbackActivity.class;
        if (screen != null) startActivity(new Intent(getContext(), screen));
    }
}
