/*
 * Shows one institution's logo, name and address, fetched by the "id" extra, with a list of its
 * bookable projects and prices. getTenant stores the response in mTenant and replaces mList with
 * its booking entries, which the adapter draws. Tapping tv_details opens ServiceDetailsActivity
 * for the same institution. Tapping a project opens ProjectDetailsActivity with the project id,
 * the institution id and the name from mTenant.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.SelectTwoBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 包名 com.peltanix.zhiliao.activity
 * 功能描述：服务机构：机构信息和可预约的项目、价格；点击项目进入项目详情
 */
public class ServiceUnitActivity extends BaseAc {
    private ImageView iv_head;
    private TextView tv_name, tv_address;
    /**
     * Institution id from the starting intent. It is both the request parameter and the tenantId
     * handed to the project screen.
     */
    private String id;
    /**
     * Null until getTenant gets a 200 response with non-empty data; the item click reads the
     * tenant name from it.
     */
    private SelectTwoBean mTenant;
    /**
     * Final and handed to the adapter, so it is refilled in place, never replaced.
     */
    private final List<SelectTwoBean.Booking> mList = new ArrayList<>();
    private CommonRecyclerViewAdapter<SelectTwoBean.Booking> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_unit;
    }

    @Override
    public void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("服务机构");
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        id = getIntent().getStringExtra("id");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returns early when ClickUtils.isClickAllowed is false, like the list clicks.
        findViewById(R.id.tv_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) return;
                startActivity(new Intent(ServiceUnitActivity.this, ServiceDetailsActivity.class).putExtra("id", id));
            }
        });
        RecyclerView rv_data = findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<SelectTwoBean.Booking>(this, mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_reservation_service_view;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, SelectTwoBean.Booking item, int position) {
                holder.setText(R.id.tv_projectName, item.getProjectName());
                // The price is formatted by NumberUtils.getMoney and prefixed with the ￥ sign.
                holder.setText(R.id.tv_price, "￥" + NumberUtils.getMoney(item.getPrice()));
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isClickAllowed()) return;
                // position indexes mList, which holds exactly the rows the adapter shows, since
                // both share one list.
                startActivity(new Intent(ServiceUnitActivity.this, ProjectDetailsActivity.class)
                        .putExtra("id", mList.get(position).getId())
                        .putExtra("tenantName", mTenant.getTenantName())
                        .putExtra("tenantId", id));
            }
        });
        // Only one request is made, at creation; the data is not reloaded on resume.
        getTenant();
    }

    private void getTenant() {
        ApiUtil.getHomeApi().getSysTenantAll(MyApp.Token, id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A 401 shows no toast. Other non-200 codes show the server's message, and an
                // empty data string leaves the views unchanged.
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        mTenant = new Gson().fromJson(data, SelectTwoBean.class);
                        GlideUtil.getInstance().loadRoundImage(iv_head, mTenant.getHeadPicture(), 5);
                        tv_name.setText(mTenant.getTenantName());
                        tv_address.setText(mTenant.getAddress());
                        // Clearing before addAll replaces the list instead of appending to it.
                        mList.clear();
                        mList.addAll(mTenant.getBooking());
                        mAdapter.notifyDataSetChanged();
                    }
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
