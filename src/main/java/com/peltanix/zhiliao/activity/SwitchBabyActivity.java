/*
 * Lists the signed-in user's babies and highlights the current one. The user can make another baby
 * current, open a baby's details or archives, or add a new baby. Every onResume calls
 * getSelectAll, which refills mList in place and tells mAdapter to redraw; tapping a row's check
 * area calls getDefault, which on success calls getSelectAll again. Binding the row the server
 * marks as default copies its id and name into MyApp.PATIENT_ID, MyApp.PATIENT_NAME and SPHelper,
 * so the stored current baby is updated as a side effect of drawing the list. The add button is
 * hidden once three or more babies are listed.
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
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 包名 com.peltanix.zhiliao.activity
 * 功能描述：切换宝宝
 */
public class SwitchBabyActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.tv_add)
    TextView tv_add;

    /**
     * Built in initRecyclerView during initViews; getSelectAll calls notifyDataSetChanged on it,
     * so initRecyclerView must run before the first response arrives.
     */
    private CommonRecyclerViewAdapter<SelectAllBean> mAdapter;
    /**
     * Replaced in initViews by the intent extra, which is null when the caller sends no type.
     */
    private String type = "";
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled rather than
     * replaced; a new list here would leave the adapter showing the old one.
     */
    private List<SelectAllBean> mList = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("我的宝宝");

        // When the caller passes a non-empty "type" extra, rows hide their edit icon and leave
        // tv_dangan at its layout default.
        type = getIntent().getStringExtra("type");
        initRecyclerView();
    }

    /**
     * Reloads on every resume, so changes made in BabyDetailsActivity or AddBabyActivity show
     * on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSelectAll();
    }

    private void getSelectAll() {
        ApiUtil.getUserApi().getSelectAll(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only code 200 touches the list; 401 is ignored silently and other codes show the
                // server message, leaving the previous rows on screen.
                if (JSONUtils.getCode(response) == 200) {
                    // Cleared before parsing, so a 200 reply with empty data empties the list and
                    // shows the add button.
                    mList.clear();
                    String mData = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(mData)) {
                        try {
                            JSONArray jsonArray = new JSONArray(mData);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Gson gson = new Gson();
                                    // Each array element is read back as its JSON text and handed
                                    // to Gson; if a JSONException is thrown, rows parsed before it
                                    // stay in the list.
                                    SelectAllBean bean = gson.fromJson(jsonArray.getString(i), SelectAllBean.class);
                                    mList.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Three or more babies hide tv_add: with 2 rows it shows, with 3 or 5 it is
                    // gone.
                    if (mList.size() == 3 || mList.size() > 3) {
                        tv_add.setVisibility(View.GONE);
                    } else {
                        tv_add.setVisibility(View.VISIBLE);
                    }

                    // Runs even after a JSONException, so a partly parsed list is still drawn.
                    mAdapter.notifyDataSetChanged();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            // A network failure is ignored; the list keeps whatever it showed before.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<SelectAllBean>(this, mList) {
            // Binds one item_switch_baby row; rows are reused, so every view whose look differs
            // between the default and other rows is set in both branches.
            @Override
            public void convert(CommonRecyclerViewHolder holder, final SelectAllBean entity, final int position) {
                final TextView tv_check = holder.getView(R.id.tv_check);
                final ImageView iv_check = holder.getView(R.id.iv_check);
                // defPatient "1" marks the server's current baby; besides the orange styling,
                // binding this row saves its id and name to MyApp and SPHelper, repeating on each
                // rebind.
                if (entity.getDefPatient().equals("1")) {
                    tv_check.setTextColor(getResources().getColor(R.color.orange_red));
                    ImageView iv_check2 = holder.getView(R.id.iv_check2);
                    iv_check2.setVisibility(View.VISIBLE);
                    tv_check.setText("已设为当前宝宝");
                    iv_check.setImageResource(R.mipmap.item_baby_check);
                    MyApp.PATIENT_ID = entity.getId();
                    MyApp.PATIENT_NAME = entity.getPatientName();
                    SPHelper.setString(SwitchBabyActivity.this, "SP_PATIENT_ID", entity.getId());
                    SPHelper.setString(SwitchBabyActivity.this, "SP_PATIENT_NAME", entity.getPatientName());
                } else {
                    tv_check.setTextColor(getResources().getColor(R.color.black));
                    ImageView iv_check2 = holder.getView(R.id.iv_check2);
                    iv_check2.setVisibility(View.INVISIBLE);
                    tv_check.setText("设为当前宝宝");
                    iv_check.setImageResource(R.mipmap.item_baby_check_false);

                }

                holder.setText(R.id.tv_name, entity.getPatientName());
                // The age string is shown in tv_number.
                holder.setText(R.id.tv_number, entity.getAge());
                ImageView iv_sex = holder.getView(R.id.iv_sex);
                // Sex "1" selects sex1_img; any other value selects sex2_img.
                if (entity.getSex().equals("1")) {
                    iv_sex.setImageResource(R.mipmap.sex1_img);
                } else {
                    iv_sex.setImageResource(R.mipmap.sex2_img);
                }
                GlideUtil.getInstance().loadRoundImage(holder.getView(R.id.iv_switch_image), entity.getImgUrl(), 20);
                LinearLayout ll_check = holder.getView(R.id.ll_check);
                ll_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // Asks the server to make this row's baby the current one; the list is
                        // redrawn only after getDefault succeeds and refetches.
                        getDefault(entity.getId());
                    }
                });

                ImageView iv_edit = holder.getView(R.id.iv_edit);
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // Passes the whole row bean under the "data" extra.
                        startActivity(new Intent(SwitchBabyActivity.this, BabyDetailsActivity.class).putExtra("data",entity));
                    }
                });

                TextView tv_dangan = holder.getView(R.id.tv_dangan);
                tv_dangan.setVisibility(View.GONE);
                // tv_dangan visibility is changed only when type is empty and arrive is non-empty.
                // Otherwise it stays hidden, as the layout has it.
                if (!StringUtil.isEmpty(type)) {
                    iv_edit.setVisibility(View.GONE);
                } else {
                    iv_edit.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(entity.getArrive())) {
                        // arrive "0" keeps tv_dangan hidden; any other non-empty value, such as
                        // "1", shows it.
                        if (entity.getArrive().equals("0")) {
                            tv_dangan.setVisibility(View.GONE);
                        } else {
                            tv_dangan.setVisibility(View.VISIBLE);
                        }
                    }
                }

                tv_dangan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // The id is read from mList at the position captured when this row was
                        // bound, not from entity.
                        startActivity(new Intent(SwitchBabyActivity.this,ArchivesActivity.class).putExtra("patientId",mList.get(position).getId()));
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_switch_baby;
            }
        };
        rv_data.setAdapter(mAdapter);
    }

    /**
     * Success shows a toast and refetches the list. Any other code except 401, and a network
     * failure, show a message.
     */
    private void getDefault(String id) {
        // Sends the chosen id with MyApp.Token; the server's reply decides which row becomes
        // current, since the UI changes only after the refetch.
        ApiUtil.getHomeApi().getDefault(MyApp.Token, id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort("设置成功");
                    getSelectAll();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showTextShort("设置失败");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_baby;
    }

    /**
     * Reached through the binding's debouncing listener and then gated again by ClickUtils, so a
     * refused click does nothing.
     */
    @OnClick({R.id.tv_add, R.id.iv_back})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                startActivity(new Intent(SwitchBabyActivity.this,AddBabyActivity.class));
                break;
        }
    }
}
