/*
 * Shows the service providers for the user's city, and each provider row holds a nested list of
 * bookable projects with prices. On start it writes the current location into tv_address and
 * requests the city list. setData then matches the shown city name against that list to pick a
 * regionId, and getSelectTwo loads that region's providers into mList, which backs the outer
 * adapter. Picking another city in CityListActivity, or granting location permission, repeats the
 * match and the reload. Tapping a provider row or any of its bookings opens ServiceUnitActivity
 * with the provider's id.
 */
package com.peltanix.zhiliao.activity;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.SelectTwoBean;
import com.peltanix.zhiliao.bean.UserCityBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.LocationUtils;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationServiceActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.tv_address)
    TextView tv_address;
    /**
     * Outer adapter over mList; it is created in initRecyclerView before any request is sent, so
     * the response callbacks can call notifyDataSetChanged on it.
     */
    private CommonRecyclerViewAdapter<SelectTwoBean> mAdapter;
    /**
     * Scratch lists for parsing the city response: the keys of the data object, and the JSON array
     * text stored under each key in the same order.
     */
    private List<String> mKeyList = new ArrayList<>();
    private List<String> mValueList = new ArrayList<>();
    /**
     * Cities from every key group, flattened into one list, which setData searches by region name
     * to find a regionId.
     */
    private List<UserCityBean> mCityList = new ArrayList<>();
    /**
     * Region sent to getSelectTwo; it stays empty until setData finds a matching city, and it
     * keeps its last value when a later match fails.
     */
    private String regionId="";
    /**
     * When this extra is non-empty, back navigation starts MainActivity instead of only finishing
     * this screen.
     */
    private String labelId;
    /**
     * Provider rows for mAdapter; the adapter is built on this same list instance, so the list is
     * cleared and refilled in place rather than replaced.
     */
    private List<SelectTwoBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reservation_service;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("预约服务");
        labelId=getIntent().getStringExtra("labelId");
        // The adapter must exist before getCityList, because that callback can reach getSelectTwo
        // and notifyDataSetChanged.
        initRecyclerView();
        // setData compares each city's region name with this text after trimming, so the whole
        // match depends on the exact wording returned here.
        String location = LocationUtils.getInstance().getLocations(this);
        tv_address.setText(location);
        getCityList();
        if (!PermissionsRequest.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Asked once; once granted the city is read again and its list loads as after picking a city.
            PermissionsRequest.with(this).permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {
                    tv_address.setText(LocationUtils.getInstance().getLocations(ReservationServiceActivity.this));
                    // Before the city list has loaded, its own setData matches the new city.
                    if (mCityList.size() > 0) setData();
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                }
            });
        }
    }

    /**
     * Fetches the providers for regionId and rebuilds mList. The list is cleared first, so a
     * non-200 code leaves it empty and the no-data view appears. A 401 code does this silently,
     * while any other code also shows the server message. Each array element is parsed on its own
     * with Gson into a SelectTwoBean.
     */
    private void getSelectTwo(){
        ApiUtil.getHomeApi().getSelectTwo(MyApp.Token,regionId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mList.clear();
                if (JSONUtils.getCode(response)==200){
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)){
                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length()>0){
                                for (int i=0;i<jsonArray.length();i++){
                                    SelectTwoBean rootBean = new Gson().fromJson(jsonArray.getString(i), SelectTwoBean.class);
                                    mList.add(rootBean);
                                }
                            }
                        } catch (JSONException e) {
                            // Elements parsed before the failing one stay in mList and are still
                            // shown.
                            e.printStackTrace();
                        }
                    }
                }else if (JSONUtils.getCode(response)!=401){
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
                // Visibility follows the final size: an empty data array gives size 0 and shows
                // ll_no_data.
                if (mList.size()==0){
                    ll_no_data.setVisibility(View.VISIBLE);
                }else {
                    ll_no_data.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }

            // On a network failure the previous rows and the no-data state stay as they were.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    //获得城市列表
    private void getCityList() {
        // Expects data to be an object whose values are JSON arrays of cities. The keys are read
        // with fastjson, each key's value is then fetched as text with org.json, and its elements
        // are parsed with Gson, so all groups end up in one flat mCityList.
        ApiUtil.getHomeApi().getCityList(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response)==200){
                    // The lists are cleared only on a 200 code, so any other response keeps the
                    // previous cities.
                    mKeyList.clear();
                    mValueList.clear();
                    mCityList.clear();
                    String dataStr = JSONUtils.getDataStr(response);
                    JSONObject jsonObject = JSONObject.parseObject(dataStr);
                    for (String key:jsonObject.keySet()){
                        mKeyList.add(key);
                    }
                    try {
                        org.json.JSONObject object = new org.json.JSONObject(dataStr);
                        if (mKeyList.size()>0){
                            for (int i=0;i<mKeyList.size();i++){
                               String text=object.getString(mKeyList.get(i));
                                mValueList.add(text);
                            }
                        }
                        if (mValueList.size()>0){
                            for (int i=0;i<mValueList.size();i++){
                                JSONArray jsonArray = new JSONArray(mValueList.get(i));
                                if (jsonArray.length()>0){
                                    for (int j=0;j<jsonArray.length();j++){
                                        UserCityBean rootBean = new Gson().fromJson(jsonArray.getString(j), UserCityBean.class);
                                        mCityList.add(rootBean);
                                    }
                                }
                            }
                        }
                        // Runs only when the whole response parsed; a JSONException skips it, so
                        // no provider request follows.
                        setData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (JSONUtils.getCode(response)!=401){
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Scans every city and compares its region name with the trimmed tv_address text. On each
     * match it stores that city's id in regionId and requests providers; the loop continues after
     * a match, so the last matching city sets regionId. When no city matches, no request is sent
     * and the list keeps its current rows. When mCityList is empty, providers are requested with
     * the current regionId.
     */
    private void setData(){
        if (mCityList.size()>0){
            for (int i=0;i<mCityList.size();i++){
                if (mCityList.get(i).getRegionName().equals(tv_address.getText().toString().trim())){
                    regionId=mCityList.get(i).getId();
                    getSelectTwo();
                }
            }
        }else {
            getSelectTwo();
        }
    }

    /**
     * Builds a two-level list: each provider row gets its own inner RecyclerView and adapter over
     * that provider's bookings, and both are created anew every time the row is bound.
     */
    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<SelectTwoBean>(this, mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_reservation_service;
            }

            @Override
            public void convert(CommonRecyclerViewHolder helper, SelectTwoBean item, int position1) {
                GlideUtil.getInstance().loadRoundImage((ImageView)helper.getView(R.id.iv_image),item.getHeadPicture(),5);
                helper.setText(R.id.tv_item_title,item.getTenantName());
                helper.setText(R.id.tv_item_text,item.getTenantAbbreviation());
                RecyclerView rvData = (RecyclerView) helper.getView(R.id.rv_item_view);
                // A fresh layout manager and adapter replace whatever a recycled row held for
                // another provider.
                rvData.setLayoutManager(new LinearLayoutManager(ReservationServiceActivity.this));
                CommonRecyclerViewAdapter<SelectTwoBean.Booking> adapter = new CommonRecyclerViewAdapter<SelectTwoBean.Booking>
                        (ReservationServiceActivity.this,item.getBooking()) {
                    @Override
                    public int getLayoutViewId(int viewType) {
                        return R.layout.item_reservation_service_view;
                    }

                    @Override
                    public void convert(CommonRecyclerViewHolder helper, SelectTwoBean.Booking item, int position) {
                        helper.setText(R.id.tv_projectName,item.getProjectName());
                        // The price is shown with a ￥ prefix after NumberUtils.getMoney formats
                        // it.
                        helper.setText(R.id.tv_price,"￥"+ NumberUtils.getMoney(item.getPrice()));
                    }
                };
                rvData.setAdapter(adapter);
                adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Proceeds only when isClickAllowed() returns true. A tap on any
                        // booking opens the outer row's tenant through position1, and the
                        // booking's own position is ignored.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        startActivity(new Intent(ReservationServiceActivity.this,ServiceUnitActivity.class).putExtra("id",mList.get(position1).getId()));
                    }
                });
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Proceeds only when isClickAllowed() returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // position indexes mList directly, because the adapter is built on that same list.
                startActivity(new Intent(ReservationServiceActivity.this,ServiceUnitActivity.class).putExtra("id",mList.get(position).getId()));
            }
        });
    }

    /**
     * Shared handler for the back button and the city switch, which it tells apart by view id;
     * both are dropped when isClickAllowed returns false.
     */
    @OnClick({R.id.iv_back, R.id.ll_switch})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                // When opened with a labelId, back starts MainActivity rather than finishing;
                // without one it only closes this screen.
                if (!StringUtil.isEmpty(labelId)){
                    startActivity(new Intent(this,MainActivity.class));
                }else {
                    finish();
                }
                break;
            case R.id.ll_switch:
                // Request code 1 is not checked in onActivityResult, which handles any result that
                // carries an Intent.
                startActivityForResult(new Intent(this,CityListActivity.class),1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same labelId rule as the back button but skips the
        // click check; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!StringUtil.isEmpty(labelId)){
                startActivity(new Intent(this,MainActivity.class));
            }else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Any returned Intent replaces the shown city with its address extra and reloads through
     * setData; a result with no Intent leaves the screen unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            String address = data.getStringExtra("address");
            tv_address.setText(address);
            setData();
        }
    }
}
