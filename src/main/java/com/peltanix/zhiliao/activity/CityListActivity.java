/*
 * Shows a searchable, letter-indexed list of cities and returns the tapped name to the caller.
 * initViews fills the header, wires the side letter bar and search box, then starts the request in
 * getCityList. On success, the response is parsed into mCityList and initData builds itemList,
 * made of header rows followed by their city rows, plus a full copy in newItemList. The adapter
 * shares itemList, so the search watcher edits that list in place and then notifies the adapter.
 * Before the data arrives, itemList is null and both the letter bar and the search do nothing.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CityAdapter;
import com.peltanix.zhiliao.adapter.OnRecyclerViewClickListener;
import com.peltanix.zhiliao.bean.CityBean;
import com.peltanix.zhiliao.bean.UserCityBean;
import com.peltanix.zhiliao.utils.CityComparator;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.HanziToPinYin;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.LocationUtils;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityListActivity extends BaseAc implements OnRecyclerViewClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.et_text)
    EditText et_text;
    @BindView(R.id.text_view1)
    TextView text_view1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.tv_whole)
    TextView tv_whole;

    /**
     * Created only in initData and only when at least one city was parsed; it stays null
     * otherwise.
     */
    private CityAdapter cityAdapter;
    /**
     * City names from mCityList, sorted by CityComparator before rows are built.
     */
    private List<String> cityList;
    /**
     * The list the adapter displays; search filtering clears and refills this same instance
     * instead of replacing it.
     */
    private List<CityBean> itemList;
    private List<String> newCityList;

    /**
     * Buffers for parsing the response: the data object's keys, the raw JSON text of each key's
     * value, and the parsed city beans. All three are cleared at the start of each successful
     * response.
     */
    private List<String> mKeyList=new ArrayList<>();
    private List<String> mValueList=new ArrayList<>();
    private List<UserCityBean> mCityList=new ArrayList<>();
    /**
     * Full unfiltered row list, kept so a filtered itemList can be restored when the query is
     * cleared.
     */
    private List<CityBean> newItemList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("选择城市");
        // The located address is read once here and is not refreshed later.
        String address=LocationUtils.getInstance().getLocations(this);
        tv_address.setText(address);
        sideBar.setTextDialog(tvDialog);
        getCityList();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int position) {
                if (itemList == null) return;
                // The touched position indexes SideBar.characters, so the letter always comes from
                // that array.
                String letter = SideBar.characters[position];

                for (int i = 0; i < itemList.size(); i++) {
                    // Header rows carry the index text as their name, so a letter normally matches
                    // its header row and the list scrolls to the start of that group.
                    if (itemList.get(i).getItemName().equals(letter)){
                        moveToPosition(i);
                        tvDialog.setVisibility(View.VISIBLE);
                        break;
                    }else if (i==itemList.size()-1){
                        tvDialog.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps entries whose name contains the trimmed query, headers included. Each
                // keystroke filters the full list kept in newItemList.
                List<CityBean> filterList=new ArrayList<>();
                if (itemList!=null && newItemList.size()>0){
                    for (int i = 0; i < newItemList.size(); i++) {
                        // A blank trimmed query restores itemList from the full copy and shows the
                        // address and heading views again.
                        if (!StringUtil.isEmpty(et_text.getText().toString().trim())){
                            if (newItemList.get(i).getItemName().contains(et_text.getText().toString().trim())){
                                filterList.add(newItemList.get(i));
                                text_view1.setVisibility(View.GONE);
                                tv_address.setVisibility(View.GONE);
                                tv_whole.setVisibility(View.GONE);
                            }
                        }else{
                            itemList.clear();
                            itemList.addAll(newItemList);
                            text_view1.setVisibility(View.VISIBLE);
                            tv_address.setVisibility(View.VISIBLE);
                            tv_whole.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // With no match, itemList is emptied.
                if (itemList!=null && !StringUtil.isEmpty(et_text.getText().toString().trim())){
                    itemList.clear();
                    itemList.addAll(filterList);
                }
                if (cityAdapter!=null){
                    cityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getCityList() {
        // Runs asynchronously; initData is called from the response callback, so the list appears
        // only once the request succeeds.
        ApiUtil.getHomeApi().getCityList(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // 401 is excluded from the toast; other non-200 codes show the server message. A
                // network failure is ignored silently.
                if (JSONUtils.getCode(response) == 200) {
                    mKeyList.clear();
                    mValueList.clear();
                    mCityList.clear();
                    String dataStr = JSONUtils.getDataStr(response);
                    // The data is a JSON object whose every value is an array of city objects. The
                    // keys are read with fastjson, each value is read as raw text with org.json,
                    // and each array element is turned into a UserCityBean with Gson.
                    Set<String> set = JSONObject.parseObject(dataStr).keySet();
                    for (String key : set) {
                        //key为你json字符串中所有的key值
                        mKeyList.add(key);
                    }
                    try {
                        org.json.JSONObject jsonObject=new org.json.JSONObject(dataStr);
                        if (mKeyList.size()>0){
                            for (int i = 0; i < mKeyList.size(); i++) {
                                // getString returns a JSON array value as its text, which
                                // JSONArray parses again just below.
                                String value=jsonObject.getString(mKeyList.get(i));
                                mValueList.add(value);
                            }
                        }
                        if (mValueList.size()>0){
                            for (int i = 0; i < mValueList.size(); i++) {
                                JSONArray jsonArray=new JSONArray(mValueList.get(i));
                                if (jsonArray.length()>0){
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        UserCityBean person = new Gson().fromJson(jsonArray.getString(j), UserCityBean.class);
                                        mCityList.add(person);
                                    }
                                }
                            }
                        }

                        initData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (JSONUtils.getCode(response) != 401)
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private void initData() {
        cityList = new ArrayList<>();
        if (mCityList.size()>0){
            for (int i = 0; i < mCityList.size(); i++) {
                cityList.add(mCityList.get(i).getRegionName());
            }
        }

        itemList = new ArrayList<>();
        // Sorting before grouping matters: a new header is added whenever the index changes, so an
        // unsorted list would repeat headers.
        Collections.sort(cityList, new CityComparator());

        if (cityList.size() == 0) {
            // With no cities, itemList is empty and no adapter is set, so the screen shows
            // nothing.
            return;
        }

        // Seeds the first header. For example, if toPinYin gives X, X, Y for sorted names n1, n2,
        // n3, the rows become head X, n1, n2, head Y, n3.
        String index = "" + HanziToPinYin.toPinYin(cityList.get(0));
        CityBean cityBean0 = new CityBean();
        cityBean0.setItemName(index);
        cityBean0.setItemType("head");
        itemList.add(cityBean0);
        for (int i = 0; i < cityList.size(); i++) {
            String itemCity = cityList.get(i);
            String itemIndex;
            // Names containing 重庆 take their index from the toPinYin value of 崇庆 instead of their
            // own.
            if (itemCity.contains("重庆")){
                itemIndex = "" + HanziToPinYin.toPinYin("崇庆");
            }else{
                itemIndex = "" + HanziToPinYin.toPinYin(cityList.get(i));
            }
            if (itemIndex.equals(index)) {
                CityBean cityBean1 = new CityBean();
                cityBean1.setItemName(itemCity);
                // City rows store their group index as the item type, while headers use the type
                // "head".
                cityBean1.setItemType(itemIndex);
                itemList.add(cityBean1);
            } else {
                index = itemIndex;
                CityBean cityBean2 = new CityBean();
                cityBean2.setItemName(itemIndex);
                cityBean2.setItemType("head");
                itemList.add(cityBean2);
                CityBean cityBean1 = new CityBean();
                cityBean1.setItemName(itemCity);
                cityBean1.setItemType(itemIndex);
                itemList.add(cityBean1);
            }
        }
        // Copies the rows into newItemList, which serves as the full list for search, before
        // itemList is handed to the adapter.
        newItemList.addAll(itemList);
        cityAdapter = new CityAdapter(itemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClickListener(View itemView) {
        // The position counts header rows too, so tapping a header returns its index text as the
        // address.
        int position = recyclerView.getChildAdapterPosition(itemView);
        Intent intent = new Intent();
        intent.putExtra("address", itemList.get(position).getItemName());
        // The caller receives result code 1 with the chosen name under the extra "address".
        setResult(1, intent);
        finish();
    }

    /**
     * 滑动到指定位置
     *
     * @param index
     */
    private void moveToPosition(int index) {
        if (index != -1) {
            recyclerView.scrollToPosition(index);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
        }
    }

    @OnClick({R.id.iv_back})
    public void setOnClick(View view) {
        // Proceeds only when isClickAllowed returns true.
        if (!ClickUtils.isClickAllowed()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
