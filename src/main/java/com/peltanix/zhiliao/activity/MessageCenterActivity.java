/*
 * Shows four message tabs in a ViewPager, each with a badge for its unread count. Selecting a
 * page, by swiping or by tapping its label, recolors the labels and tells the server that type is
 * read. A successful reply triggers a fresh fetch of the counts, and onResume fetches them too.
 * TABS, NUMS, TYPES and the fragment list match by index.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.ViewPagerAdapter;
import com.peltanix.zhiliao.bean.NotReadNumBean;
import com.peltanix.zhiliao.fragment.MessageCommentFragment;
import com.peltanix.zhiliao.fragment.MessageFabulousFragment;
import com.peltanix.zhiliao.fragment.MessageFansFragment;
import com.peltanix.zhiliao.fragment.SystemNotificationFragment;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息中心：评论、点赞、新增关注、系统通知四个标签，标签上显示未读数，打开的标签标为已读
 */
public class MessageCenterActivity extends BaseAc {
    /**
     * Index i in TABS, NUMS and TYPES, and the i-th fragment added below, all belong to one tab;
     * index 1, for example, is the like page, with tv_num2 and type "like".
     */
    private static final int[] TABS = {R.id.tv_type1, R.id.tv_type2, R.id.tv_type3, R.id.tv_type4};
    private static final int[] NUMS = {R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4};
    /**
     * 各标签的消息类型，标为已读时发给服务器
     */
    private static final String[] TYPES = {"comment", "like", "fans", "system"};
    private ViewPager vp_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("消息中心");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MessageCommentFragment());
        fragments.add(new MessageFabulousFragment());
        fragments.add(new MessageFansFragment());
        fragments.add(new SystemNotificationFragment());
        vp_view = findViewById(R.id.vp_view);
        // A limit of 4 is more than the 3 neighbours a four-page pager can have, so every page
        // stays alive instead of being rebuilt on swipe.
        vp_view.setOffscreenPageLimit(fragments.size());
        vp_view.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        vp_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < TABS.length; i++) {
            final int position = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a label only moves the pager; the page change listener then runs
                    // selectTab.
                    vp_view.setCurrentItem(position);
                }
            });
        }
        // Called directly for the first page, which is shown without a page change event; this
        // marks "comment" as read as soon as the screen opens.
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the badges each time the screen comes back to the front.
        getNotReadNum();
    }

    //选中标签并把该类消息标为已读
    private void selectTab(int position) {
        // The selected label gets the theme color and the other three get granite_gray, then that
        // tab's type is posted as read.
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(i == position ? R.color.theme : R.color.granite_gray));
        }
        postUpdateReadState(TYPES[position]);
    }

    //获取各类未读消息数
    private void getNotReadNum() {
        ApiUtil.getHomeApi().getNotReadNum(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-200 reply or empty data leaves the badges as they were.
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        NotReadNumBean bean = new Gson().fromJson(data, NotReadNumBean.class);
                        // Kept in the same order as NUMS: comment, like, fans, system.
                        String[] nums = {bean.getCommentNum(), bean.getLikeNum(), bean.getFansNum(), bean.getSystemNum()};
                        for (int i = 0; i < NUMS.length; i++) {
                            TextView tv_num = findViewById(NUMS[i]);
                            tv_num.setText(nums[i]);
                            // A badge is hidden when its count is null, empty or "0"; a count of
                            // "5" shows as "5".
                            tv_num.setVisibility(StringUtil.isEmpty(nums[i]) || nums[i].equals("0") ? View.GONE : View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    //标为已读，然后刷新未读数
    private void postUpdateReadState(String type) {
        // Sends a body such as {"type":"like"} for the selected tab.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        ApiUtil.getHomeApi().postUpdateReadState(MyApp.Token, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    // The counts are refetched only after the server accepts the update, so the
                    // badge for the tab just read can drop to zero.
                    getNotReadNum();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
