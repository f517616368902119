/*
 * Shows the signed-in user's profile and lets them edit gender, birthday, home province and city,
 * and head image, with nickname and signature edited on other screens. onResume calls getUserInfo,
 * whose response fills mUserInfoBean; setUserInfo copies it into the views and into the fields
 * sex, postUrl, provinceName and cityName. Each edit path writes its value into those fields or
 * into tv_age, then calls postEditUserInfo, which sends all of them together and refetches the
 * profile on every outcome. The head image path runs from dialog() through a permission check to
 * an image picker or camera screen (request code 10), then onActivityResult, then upData's upload,
 * which sets pathUrl before the edit is posted.
 */
package com.peltanix.zhiliao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jkds.permission.OnPermission;
import com.jkds.permission.PermissionsRequest;
import com.lcw.library.imagepicker.ImagePicker;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.module_base.base_util.MyToast;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.AddressBean;
import com.peltanix.zhiliao.bean.TestCheckBean;
import com.peltanix.zhiliao.bean.UserInfoBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NavigationBarUtil;
import com.peltanix.zhiliao.utils.PushNameUtils;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TimeUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class MyInfoActivity extends BaseAc {


    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_personal_profile)
    TextView tv_personal_profile;

    /**
     * Gender code sent with every edit: "1" displays as male, and any other non-empty value
     * displays as female. It stays empty until a profile with a sex arrives or the gender dialog
     * is confirmed.
     */
    private String sex = "";
    /**
     * Null until the first fetch returns code 200 with non-empty data; the nickname click checks
     * for that null case.
     */
    private UserInfoBean mUserInfoBean;

    /**
     * Each dialog field holds the instance most recently built by its method, so that dialog's
     * button listeners dismiss it through the field.
     */
    private AlertDialog dialog;
    private AlertDialog dialog2;
    private AlertDialog dialogGender;
    private AlertDialog dialogAddress;

    /**
     * The province and city codes are assigned only when a city is tapped in the address dialog,
     * so they stay empty until then. The two name fields are also seeded from each fetched
     * profile.
     */
    private String province = "";
    private String provinceName = "";
    private String city = "";
    private String cityName = "";
    /**
     * Head image address set only after an upload succeeds; once non-empty, it is sent in place of
     * postUrl in every later edit.
     */
    private String pathUrl = "";
    /**
     * Head URL from the last fetched profile that had one; null until then.
     */
    private String postUrl;
    /**
     * Local image paths returned by the picker or camera; cleared on every activity result, and
     * upData reads only index 0.
     */
    private List<String> mImageList = new ArrayList<>();
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("个人资料");
        // Registers the image loader used by the camera and crop screens that toCameraActivity
        // opens later, so those screens draw images through GlideUtil.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                GlideUtil.getInstance().loadImage(imageView, path);
            }
        });
        initHandler();

    }

    private void initHandler() {
        // When it receives message 0x00, this handler reloads the circular head image from
        // pathUrl.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0x00) {
                    GlideUtil.getInstance().loadCircleImage(iv_head, pathUrl);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume makes edits saved on the nickname and signature screens show
        // up after returning, without passing results back.
        getUserInfo();
    }

    private void getUserInfo() {
        // The token in MyApp.Token identifies the user for the request.
        Call<JsonObject> call = ApiUtil.getUserApi().getUserInfo(MyApp.Token);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Code 200 with non-empty data replaces the bean and refreshes the views. Code 401
                // is ignored without a toast, other codes show the server message, and a network
                // failure does nothing.
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        mUserInfoBean = new Gson().fromJson(dataStr, UserInfoBean.class);
                        setUserInfo();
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

    private void setUserInfo() {
        // An empty head URL leaves both the shown image and postUrl as they were.
        if (!StringUtil.isEmpty(mUserInfoBean.getHeadUrl())) {
            GlideUtil.getInstance().loadCircleImage(iv_head, mUserInfoBean.getHeadUrl());
            postUrl = mUserInfoBean.getHeadUrl();
        }
        tv_nick_name.setText(mUserInfoBean.getNickname());
        // An empty sex leaves tv_sex and the sex field unchanged; for example, "2" sets sex to "2"
        // and displays female.
        if (!StringUtil.isEmpty(mUserInfoBean.getSex())) {
            sex = mUserInfoBean.getSex();
            if (mUserInfoBean.getSex().equals("1")) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
        }
        // Copies the profile's nickname and head image into the IM SDK's own user info on each
        // fetch, sending a fixed default image address when the profile has none. Both the success
        // and error results are ignored.
        V2TIMUserFullInfo userFullInfo = new V2TIMUserFullInfo();
        userFullInfo.setNickname(mUserInfoBean.getNickname());
        if (!StringUtil.isEmpty(mUserInfoBean.getHeadUrl())) {
            userFullInfo.setFaceUrl(mUserInfoBean.getHeadUrl());
        } else {
            userFullInfo.setFaceUrl("https://media-bucket.example/user/iOS20230103110347fladG.png");//默认头像地址
        }
        V2TIMManager.getInstance().setSelfInfo(userFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
        // Copied with no empty check, so a profile without names clears them; the next edit
        // request sends whatever these hold.
        provinceName = mUserInfoBean.getProvinceName();
        cityName = mUserInfoBean.getCityName();
        tv_age.setText(mUserInfoBean.getBirthday());
        // The address text changes only when both names are non-empty; otherwise it keeps its
        // earlier text.
        if (!StringUtil.isEmpty(mUserInfoBean.getProvinceName()) && !StringUtil.isEmpty(mUserInfoBean.getCityName())) {
            tv_address.setText(mUserInfoBean.getProvinceName() + " " + mUserInfoBean.getCityName());
        }
        tv_personal_profile.setText(mUserInfoBean.getSignature());
    }

    @OnClick({R.id.iv_back, R.id.ll_address, R.id.ll_birthday, R.id.ll_gender, R.id.ll_head, R.id.ll_nickname, R.id.ll_personal_profile})
    public void setOnClick(View view) {
        // Handling continues only when ClickUtils.isClickAllowed() returns true. When it
        // returns false, the click is dropped. Every click handler in this class uses the same
        // check.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_head: {
                dialog();
                break;
            }
            case R.id.ll_nickname:
                // Passes an empty nickname when the profile has not loaded yet.
                startActivity(new Intent(this, SetNickNameActivity.class).putExtra("nickName", mUserInfoBean == null ? "" : mUserInfoBean.getNickname()));
                break;
            case R.id.ll_gender:
                dialogGender();
                break;
            case R.id.ll_birthday:
                // Year, month and day picker limited to the years 1950 through 2090.
                DatePicker picker = new DatePicker(this, DateTimePicker.YEAR_MONTH_DAY);
                picker.setRange(1950, 2090);
                picker.setTitleText("生日");
                picker.setTextColor(getResources().getColor(R.color.black));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Joins the picked parts as year-month-day, for example "1990", "05", "20"
                        // giving "1990-05-20". When TimeUtil.timeCompare against
                        // TimeUtil.getTime2() returns 3, the pick is refused with a toast and the
                        // birthday is left unchanged.
                        String time = year + "-" + month + "-" + day;
                        if (TimeUtil.timeCompare(TimeUtil.getTime2(), time) == 3) {
                            ToastUtil.showTextShort("请选择合理时间");
                            return;
                        }
                        // postEditUserInfo reads the birthday back from this text view, so setting
                        // the text first is what carries the new date into the request.
                        tv_age.setText(year + "-" + month + "-" + day);
                        postEditUserInfo();
                    }
                });
                picker.show();
                break;
            case R.id.ll_personal_profile:
                startActivity(new Intent(this, PersonalProfileActivity.class).putExtra("signature", mUserInfoBean.getSignature()));
                break;
            case R.id.ll_address:
                dialogAddress();
                break;
        }
    }

    /**
     * Builds a two-column bottom sheet with provinces on the left and the cities of the checked
     * province on the right. The asset file is parsed again on each open, so checks from an
     * earlier opening are not kept. Tapping a city records both province and city, and the confirm
     * button sends the edit only after that has happened.
     */
    private void dialogAddress() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View inflate = View.inflate(this, R.layout.dialog_20, null);
        builder1.setView(inflate);
        dialogAddress = builder1.create();

        TextView tv_dialog_title = inflate.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("居住地");

        RecyclerView rv_dialog_data1 = inflate.findViewById(R.id.rv_dialog_data1);
        rv_dialog_data1.setLayoutManager(new LinearLayoutManager(this));

        RecyclerView rv_dialog_data2 = inflate.findViewById(R.id.rv_dialog_data2);
        rv_dialog_data2.setLayoutManager(new LinearLayoutManager(this));

        List<AddressBean> provinceList = new ArrayList<>();
        List<AddressBean.CityList> cityList = new ArrayList<>();

        // parseFile returns an empty string if the asset cannot be read, which leaves the province
        // list empty.
        String json = parseFile("BRCity.json");
        if (!StringUtil.isEmpty(json)) {
            try {
                // Each array element is re-read as a string and mapped by Gson onto AddressBean,
                // which carries its own city list.
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    Log.d("ret", "joker json数据解析" + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AddressBean bean = new Gson().fromJson(jsonArray.getString(i), AddressBean.class);
                        provinceList.add(bean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Draws checked rows in the accent color and the rest in black; the city adapter does the
        // same.
        CommonRecyclerViewAdapter provinceAdapter = new CommonRecyclerViewAdapter<AddressBean>(this, provinceList) {

            @Override
            public void convert(CommonRecyclerViewHolder holder, AddressBean idTypeData, int position) {
                TextView tv_address = (TextView) holder.getView(R.id.tv_address);
                if (idTypeData.isCheck()) {
                    tv_address.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                } else {
                    tv_address.setTextColor(getResources().getColor(R.color.black));
                }
                tv_address.setText(idTypeData.getName());
            }

            @Override
            public int getLayoutViewId(int i) {
                return R.layout.item_address;
            }
        };
        rv_dialog_data1.setAdapter(provinceAdapter);

        // Built over the same cityList object that the province listener refills, so a notify is
        // enough to show the new cities.
        CommonRecyclerViewAdapter cityAdapter = new CommonRecyclerViewAdapter<AddressBean.CityList>(this, cityList) {

            @Override
            public void convert(CommonRecyclerViewHolder holder, AddressBean.CityList idTypeData, int position) {
                TextView tv_address = (TextView) holder.getView(R.id.tv_address);
                if (idTypeData.isCheck()) {
                    tv_address.setTextColor(getResources().getColor(R.color.maximum_blue_green));
                } else {
                    tv_address.setTextColor(getResources().getColor(R.color.black));
                }
                tv_address.setText(idTypeData.getName());
            }

            @Override
            public int getLayoutViewId(int i) {
                return R.layout.item_address;
            }
        };
        rv_dialog_data2.setAdapter(cityAdapter);

        provinceAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Keeps single selection: the tapped province is checked and every other province
                // is unchecked.
                for (int i = 0; i < provinceList.size(); i++) {
                    if (i == position) {
                        provinceList.get(position).setCheck(true);
                    } else {
                        provinceList.get(i).setCheck(false);
                    }
                }
                provinceAdapter.notifyDataSetChanged();
                // Refills the contents instead of replacing the list, because cityAdapter keeps a
                // reference to this list object.
                cityList.clear();
                cityList.addAll(provinceList.get(position).getCityList());
                if (cityAdapter != null) {
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
        cityAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Single selection among the current cities, as with the provinces.
                for (int i = 0; i < cityList.size(); i++) {
                    if (i == position) {
                        cityList.get(position).setCheck(true);
                    } else {
                        cityList.get(i).setCheck(false);
                    }
                }
                cityAdapter.notifyDataSetChanged();
                // Copies the code and name of the checked province and the checked city into the
                // shared fields. For example, tapping province 2 and then city 0 stores
                // provinceList[2]'s code and name and that province's cityList[0] code and name.
                for (int i = 0; i < provinceList.size(); i++) {
                    if (provinceList.get(i).isCheck()) {
                        province = provinceList.get(i).getCode();
                        provinceName = provinceList.get(i).getName();
                    }
                }
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).isCheck()) {
                        city = cityList.get(i).getCode();
                        cityName = cityList.get(i).getName();
                    }
                }
            }
        });

        TextView tv_content = inflate.findViewById(R.id.tv_content);
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Confirm needs all four values to be non-empty. Because the codes start empty and
                // are set only by a city tap, confirming before any city is tapped does nothing
                // and the sheet stays open.
                if (StringUtil.isEmpty(province) || StringUtil.isEmpty(provinceName) || StringUtil.isEmpty(city) || StringUtil.isEmpty(cityName)) {
                    return;
                }
                // The sheet is dismissed as soon as the request is queued, whatever the server
                // later answers.
                postEditUserInfo();
                if (dialogAddress != null) {
                    dialogAddress.dismiss();
                }
            }
        });

        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (dialogAddress != null) {
                    dialogAddress.dismiss();
                }
            }
        });

        // Anchors the sheet to the bottom at full width with no decor padding; the gender and
        // head-source sheets use the same setup.
        Window dialogWindow = dialogAddress.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = MATCH_PARENT;
        decorView.setBackgroundResource(R.drawable.shape_bg_white_top_r20);

        // The NavigationBarUtil calls surround show() in the same order in every dialog in this
        // class: focusNotAle before it, then hideNavigationBar and clearFocusNotAle after it.
        NavigationBarUtil.focusNotAle(dialogAddress.getWindow());
        dialogAddress.show();
        // Applies the full width to the window after show(), following the width already set on
        // the attributes.
        dialogAddress.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        NavigationBarUtil.hideNavigationBar(dialogAddress.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialogAddress.getWindow());
    }

    /**
     * Bottom sheet offering two fixed options, code "1" for male and "2" for female. Confirm
     * copies the checked code into sex, updates the label and posts the edit.
     */
    private void dialogGender() {
        try {

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View inflate = View.inflate(this, R.layout.dialog_10, null);
            builder1.setView(inflate);
            dialogGender = builder1.create();

            TextView tv_dialog_title = inflate.findViewById(R.id.tv_dialog_title);
            tv_dialog_title.setText("性别");

            TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    if (dialogGender != null) {
                        dialogGender.dismiss();
                    }
                }
            });

            List<TestCheckBean> genderList = new ArrayList<>();
            TestCheckBean bean1 = new TestCheckBean();
            bean1.setIntStr("1");
            bean1.setText("男");
            // Only "2" starts the second option checked; any other value, including an empty sex,
            // starts the first one checked.
            bean1.setCheck(!"2".equals(sex));
            TestCheckBean bean2 = new TestCheckBean();
            bean2.setIntStr("2");
            bean2.setText("女");
            bean2.setCheck("2".equals(sex));
            genderList.add(bean1);
            genderList.add(bean2);

            TextView tv_content = inflate.findViewById(R.id.tv_content);
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    // Exactly one option is always checked, so this loop always assigns sex.
                    for (int i = 0; i < genderList.size(); i++) {
                        if (genderList.get(i).isCheck()) {
                            sex = genderList.get(i).getIntStr();
                        }
                    }
                    if (sex.equals("1")) {
                        tv_sex.setText("男");
                    } else {
                        tv_sex.setText("女");
                    }
                    if (dialogGender != null) {
                        dialogGender.dismiss();
                    }
                    // The label was set locally first; the refetch that follows the request then
                    // makes it match what the server stored.
                    postEditUserInfo();
                }
            });

            RecyclerView rv_dialog_data = inflate.findViewById(R.id.rv_dialog_data);
            rv_dialog_data.setLayoutManager(new LinearLayoutManager(this));
            CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter<TestCheckBean>(this, genderList) {

                @Override
                public void convert(CommonRecyclerViewHolder holder, TestCheckBean idTypeData, int position) {
                    holder.setText(R.id.tv_text1, idTypeData.getText());
                    if (idTypeData.isCheck()) {
                        ((TextView) holder.getView(R.id.tv_text1)).setTextColor(getResources().getColor(R.color.maximum_blue_green));
                    } else {
                        ((TextView) holder.getView(R.id.tv_text1)).setTextColor(getResources().getColor(R.color.black));
                    }
                }

                @Override
                public int getLayoutViewId(int i) {
                    return R.layout.item_dialog3;
                }
            };
            rv_dialog_data.setAdapter(adapter);
            adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    // Tapping an item only checks it. The confirm button records and sends its code.
                    genderList.get(position).setCheck(true);
                    for (int i = 0; i < genderList.size(); i++) {
                        if (i != position) {
                            genderList.get(i).setCheck(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            Window dialogWindow = dialogGender.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = MATCH_PARENT;
            decorView.setBackgroundResource(R.drawable.shape_bg_white_top_r20);

            NavigationBarUtil.focusNotAle(dialogGender.getWindow());
            dialogGender.show();
            dialogGender.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialogGender.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialogGender.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a full snapshot rather than only the changed field, so every field must already hold
     * its current value. For example, after an upload the body carries the new headUrl together
     * with the current sex, codes, names and birthday text.
     */
    private void postEditUserInfo() {
        Gson gsonBuilder = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("sex", sex);
        // A newly uploaded image takes priority; otherwise the head URL from the last profile is
        // sent back unchanged.
        if (!StringUtil.isEmpty(pathUrl)) {
            params.put("headUrl", pathUrl);
        } else {
            params.put("headUrl", postUrl);
        }
        // The province and city codes are empty unless a city was picked in the address dialog
        // while this screen was open.
        params.put("province", province);
        params.put("provinceName", provinceName);
        params.put("city", city);
        params.put("cityName", cityName);
        params.put("birthday", tv_age.getText().toString().trim());
        // Gson serializes the map as a single JSON object that becomes the request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonBuilder.toJson(params));
        Call<JsonObject> call = ApiUtil.getUserApi().postEditUserInfo(MyApp.Token, body);
        // Success, server error and network failure all end in getUserInfo, so the views always
        // settle on what the server holds.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    ToastUtil.showTextShort("编辑成功");
                    getUserInfo();
                } else {
                    if (JSONUtils.getCode(response) != 401) {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                    getUserInfo();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showTextShort("编辑失败");
                getUserInfo();
            }
        });
    }

    /**
     * Head-source sheet with a camera choice and an album choice; each choice closes the sheet
     * after starting its own permission check.
     */
    private void dialog() {
        try {

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
            View inflate = View.inflate(this, R.layout.dialog_5, null);
            builder1.setView(inflate);
            dialog = builder1.create();

            TextView tv_album = inflate.findViewById(R.id.tv_album);
            TextView tv_shot = inflate.findViewById(R.id.tv_shot);

            TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            tv_shot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    // Type "1" marks the camera path and "2" the album path; the permission dialog
                    // and openPermission use it to pick their layout and action.
                    getPhotograph("需要打开拍照权限", "1");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            tv_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isClickAllowed()) {
                        return;
                    }
                    getImage("需要打开获取相册权限", "2");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = MATCH_PARENT;
            decorView.setBackgroundResource(R.color.transparent);

            NavigationBarUtil.focusNotAle(dialog.getWindow());
            dialog.show();
            dialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
            NavigationBarUtil.hideNavigationBar(dialog.getWindow());
            NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With storage permission already granted, this opens the single-image picker with request
     * code 10. Otherwise it shows the explanation dialog, whose second button requests the
     * permissions.
     */
    private void getImage(String title, String type) {
        PermissionsRequest.with(this);
        boolean hasPermission = PermissionsRequest.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            // A maximum count of 1 means the picker returns a list holding one path.
            ImagePicker.getInstance()
                    .showCamera(true)
                    .showImage(true)
                    .showVideo(false)
                    .setSingleType(false)
                    .setMaxCount(1)
                    .setImageLoader(new GlideLoader())
                    .start(this, 10);
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            // The empty third permission makes openPermission request only the two storage
            // permissions.
            dialog(title, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, "", type);
        }
    }

    /**
     * Image loader handed to ImagePicker; it draws both thumbnails and previews through GlideUtil,
     * and clearing the memory cache does nothing.
     */
    public class GlideLoader implements com.lcw.library.imagepicker.utils.ImageLoader {

        @Override
        public void loadImage(ImageView imageView, String imagePath) {
            GlideUtil.getInstance().loadImage(imageView, imagePath);
        }

        @Override
        public void loadPreImage(ImageView imageView, String imagePath) {
            GlideUtil.getInstance().loadImage(imageView, imagePath);
        }

        @Override
        public void clearMemoryCache() {
        }
    }

    /**
     * Centered explanation dialog whose layout depends on type. The first button only closes it;
     * the second requests the permissions and then closes it.
     */
    private void dialog(String text, String permission1, String permission2, String permission3, String type) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.CustomAlertDialogBackground);
        View inflate;
        if (type.equals("1")) {
            inflate = View.inflate(this, R.layout.dialog_7, null);
        } else {
            inflate = View.inflate(this, R.layout.dialog_6, null);
        }
        builder1.setView(inflate);
        dialog2 = builder1.create();

        TextView tv_text = inflate.findViewById(R.id.tv_text);
        tv_text.setText(text);

        TextView tv_button1 = inflate.findViewById(R.id.tv_button1);
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });

        TextView tv_button2 = inflate.findViewById(R.id.tv_button2);
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                openPermission(permission1, permission2, permission3, type);
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });

        Window window = dialog2.getWindow();
        View decorView = window.getDecorView();
        // Insets the dialog content by 100 pixels on the left and right.
        decorView.setPadding(100, 0, 100, 0);
        window.setGravity(Gravity.CENTER);
        NavigationBarUtil.focusNotAle(dialog2.getWindow());
        dialog2.show();
        NavigationBarUtil.hideNavigationBar(dialog2.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog2.getWindow());
    }

    /**
     * The two branches differ only in how many permissions they request: an empty permission3
     * requests two, otherwise three. Once all are granted, type "1" opens the camera with cropping
     * and any other type opens the picker. A partial grant shows a toast, and a permanent denial
     * opens the app's system permission settings.
     */
    public void openPermission(String permission1, String permission2, String permission3, String type) {
        if (StringUtil.isEmpty(permission3)) {
            PermissionsRequest.with(this)
                    .permission(permission1, permission2)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                if (type.equals("1")) {
                                    // Asks for a square crop of 200 by 200, as in getPhotograph.
                                    ISCameraConfig config = new ISCameraConfig.Builder()
                                            .needCrop(true) // 裁剪
                                            .cropSize(1, 1, 200, 200)
                                            .build();
                                    ISNav.getInstance().toCameraActivity(MyInfoActivity.this, config, 10);
                                } else {
                                    ImagePicker.getInstance()
                                            .showCamera(true)
                                            .showImage(true)
                                            .showVideo(false)
                                            .setSingleType(false)
                                            .setMaxCount(1)
                                            .setImageLoader(new GlideLoader())
                                            .start(MyInfoActivity.this, 10);
                                }
                            } else {
                                MyToast.makeText(MyInfoActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            if (never) {
                                MyToast.makeText(MyInfoActivity.this, "被永久拒绝授权，请手动授予权限");
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                PermissionsRequest.startPermissionActivity(MyInfoActivity.this, denied);
                            } else {
                                MyToast.makeText(MyInfoActivity.this, "获取权限失败");
                            }
                        }
                    });
        } else {
            // Three-permission branch used by the camera path; its handling matches the branch
            // above.
            PermissionsRequest.with(this)
                    .permission(permission1, permission2, permission3)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                if (type.equals("1")) {
                                    ISCameraConfig config = new ISCameraConfig.Builder()
                                            .needCrop(true) // 裁剪
                                            .cropSize(1, 1, 200, 200)
                                            .build();
                                    ISNav.getInstance().toCameraActivity(MyInfoActivity.this, config, 10);
                                } else {
                                    ImagePicker.getInstance()
                                            .showCamera(true)
                                            .showImage(true)
                                            .showVideo(false)
                                            .setSingleType(false)
                                            .setMaxCount(1)
                                            .setImageLoader(new GlideLoader())
                                            .start(MyInfoActivity.this, 10);
                                }
                            } else {
                                MyToast.makeText(MyInfoActivity.this, "获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            if (never) {
                                MyToast.makeText(MyInfoActivity.this, "被永久拒绝授权，请手动授予权限");
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                PermissionsRequest.startPermissionActivity(MyInfoActivity.this, denied);
                            } else {
                                MyToast.makeText(MyInfoActivity.this, "获取权限失败");
                            }
                        }
                    });
        }

    }

    /**
     * Camera path: it also needs the camera permission, and all three permissions must already be
     * held to skip the explanation dialog.
     */
    private void getPhotograph(String title, String type) {
        PermissionsRequest.with(this);
        boolean hasPermission = PermissionsRequest.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        if (hasPermission) {
            ISCameraConfig config = new ISCameraConfig.Builder()
                    .needCrop(true) // 裁剪
                    .cropSize(1, 1, 200, 200)
                    .build();
            // Uses the same request code 10 as the picker, so onActivityResult handles both
            // sources the same way.
            ISNav.getInstance().toCameraActivity(this, config, 10);
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            dialog(title, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, type);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, so a cancelled or unrelated result leaves the list empty and
        // starts no upload.
        mImageList.clear();
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            // The camera screen returns its file path under "result", and the picker returns a
            // list under "selectItems"; whichever is present is added to mImageList.
            String path = data.getStringExtra("result");
            List<String> pathList = data.getStringArrayListExtra("selectItems");
            if (!StringUtil.isEmpty(path)) {
                mImageList.add(path);
            }
            if (pathList != null) {
                mImageList.add(pathList.get(0));
            }
            // Each accepted result starts exactly one upload of the first collected path.
            upData();
        }
    }

    private void upData() {
        // The upload writes to a new storage object key; onSuccess then stores the full address
        // in pathUrl.
        final String key = PushNameUtils.getName1();
        // Uploads the local file at mImageList[0] to the named bucket under the generated key.
        PutObjectRequest put = new PutObjectRequest("daidai-zhiliao", key, mImageList.get(0));
        MyApp.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                pathUrl = "https://media-bucket.example/" + key;
                // Saves the new address to the profile; the refetch that follows the edit then
                // shows the new image.
                postEditUserInfo();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure, the error is only logged: pathUrl stays as it was and no edit is
                // sent.
                if (clientException != null) {
                    // 本地异常如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Reads a text asset through the application's AssetManager, which is why it can be static. It
     * appends lines without line breaks, which JSON tolerates, and returns whatever was read, or
     * an empty string if opening fails.
     */
    private static String parseFile(String xmlPath) {
        AssetManager assetManager = MyApp.getInstance().getAssets();
        String pathName = xmlPath;
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = assetManager.open(pathName);
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes both the stream and the reader, and ignores any exception raised while
            // closing.
            try {
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {

            }

        }
        return sb.toString();
    }
}
