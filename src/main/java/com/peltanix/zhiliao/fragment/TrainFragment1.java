/*
 * Shows a training tab built from four data sets, each fetched with Retrofit and shown in its own
 * RecyclerView: the default baby's profile, the baby's training groups with nested items, the
 * user's paged course list, and recommended courses. onResume and the pull-to-refresh and
 * load-more listeners start the same request methods. Each callback parses the response's data
 * string with org.json and Gson into a field list, then notifies the matching adapter; tapping an
 * item opens a detail activity. getSelectAll stores the default patient in SharedPreferences and
 * MyApp.PATIENT_ID, which getRecommend and getTrainingDay send with their requests.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.peltanix.zhiliao.activity.FamilyTrainingActivity;
import com.peltanix.zhiliao.activity.MyCourseActivity;
import com.peltanix.zhiliao.activity.SwitchBabyActivity;
import com.peltanix.zhiliao.activity.TrainDetailsActivity;
import com.peltanix.zhiliao.activity.TrainingCalendarActivity;
import com.peltanix.zhiliao.activity.TrainingCalendarDetailsActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.CourseBean;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.bean.UserCourseBean;
import com.peltanix.zhiliao.bean.UserTrainingBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.view.CustomRecyclerView;
import com.peltanix.zhiliao.view.ParentRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainFragment1 extends BaseFg {

    @BindView(R.id.rv_data1)
    ParentRecyclerView rv_data1;
    @BindView(R.id.rv_data2)
    CustomRecyclerView rv_data2;
    @BindView(R.id.rv_list_data)
    ParentRecyclerView rv_list_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_data2)
    LinearLayout ll_no_data2;
    @BindView(R.id.tv_quanbu)
    TextView tv_quanbu;
    /**
     * Renders mDataList as expandable groups; each group builds its own child adapter when it is
     * bound.
     */
    private CommonRecyclerViewAdapter<UserTrainingBean> mDataAdapter;
    private CommonRecyclerViewAdapter<UserCourseBean> mAdapter2;
    /**
     * Holds the training groups, each with a nested item list. A group's isCheck flag decides
     * whether its items are shown. The list is only cleared and refilled, never reassigned,
     * because mDataAdapter was built with it.
     */
    private List<UserTrainingBean> mDataList = new ArrayList<>();
    /**
     * Grows across pages: page 1 clears it, and later pages append to it. Its size is compared
     * with the server's total to decide whether load-more stays enabled.
     */
    private List<UserCourseBean> mData2List = new ArrayList<>();
    private CommonRecyclerViewAdapter<CourseBean> mListAdapter;
    /**
     * Recommended courses, replaced wholesale on each getRecommend response.
     */
    private List<CourseBean> mList = new ArrayList<>();
    /**
     * Page number starting at 1. It is shared by onResume and both refresh listeners, but only
     * getUserCourseList sends it.
     */
    private int page = 1;
    /**
     * Every baby returned by getSelectAll. Only entries whose getDefPatient() is "1" are shown in
     * the header views.
     */
    private List<SelectAllBean> mSelectAllList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_train1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();
        // Pull-to-refresh resets page to 1, so getUserCourseList clears the course list before
        // refilling it. The other two requests always replace their data in full.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getSelectAll();
                getTrainingDay();
                getUserCourseList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more only pages the course list. getSelectAll and getTrainingDay run again
                // too and rebuild their whole lists. If the request fails, getUserCourseList's
                // onFailure undoes this increment.
                page += 1;
                getSelectAll();
                getTrainingDay();
                getUserCourseList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getRecommend();
        // getRecommend runs on every resume. The user-specific requests run only when MyApp.Token
        // is non-empty, and page is reset first so the course list restarts from its first page.
        if (isToken()) {
            page = 1;
            getSelectAll();
            getTrainingDay();
            getUserCourseList();
        }
    }

    /**
     * 训练课程推荐
     */
    private void getRecommend() {
        // MyApp.PATIENT_ID is read when the request is built. A getSelectAll started in the same
        // pass updates it only when its own response arrives.
        ApiUtil.getHomeApi().getRecommend(MyApp.Token, MyApp.PATIENT_ID, "1")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The list is cleared before the code is checked. A non-200 reply
                        // therefore leaves the recommendation list empty, while onFailure leaves
                        // the previous list untouched.
                        mList.clear();
                        if (JSONUtils.getCode(response) == 200) {
                            String dataStr = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(dataStr)) {
                                JSONArray array = null;
                                try {
                                    array = new JSONArray(dataStr);
                                    // A JSONException partway through ends the loop, and the items
                                    // parsed so far are kept.
                                    for (int i = 0; i < array.length(); i++) {
                                        Gson gson = new Gson();
                                        CourseBean bean = gson.fromJson(array.getString(i), CourseBean.class);
                                        mList.add(bean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mListAdapter.notifyDataSetChanged();
                        } else {
                            int code = JSONUtils.getCode(response);
                            mListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
    }

    /**
     * 用户课程列表
     */
    private void getUserCourseList() {
        ApiUtil.getUserApi().getUserCourseList(MyApp.Token, String.valueOf(page))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Both indicators are stopped on any HTTP response, whatever its code.
                        // This is the only callback that stops them, so the refresh and load-more
                        // spinners finish when the course list request completes.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore(true);
                        // Clearing happens before the code check, so a page-1 error leaves the
                        // list empty and shows ll_no_data2.
                        if (page == 1) {
                            mData2List.clear();
                        }
                        if (JSONUtils.getCode(response) == 200) {
                            String dataStr = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(dataStr)) {
                                JSONArray jsonArray = null;
                                try {
                                    // Parsing "total" first means that if it is missing or
                                    // malformed, the exception skips the records, and no-more-data
                                    // is left as it was.
                                    int total = new JSONObject(dataStr).getInt("total");
                                    jsonArray = new JSONObject(dataStr).getJSONArray("records");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            Gson gson = new Gson();
                                            UserCourseBean bean = gson.fromJson(jsonArray.getString(i), UserCourseBean.class);
                                            mData2List.add(bean);
                                        }
                                    }
                                    // Load-more stops once the accumulated size reaches or passes
                                    // total. For example, with total 25 and 10 records per page,
                                    // pages 1 and 2 give sizes 10 and 20, which keeps more data
                                    // enabled; page 3 gives 25, which equals total and sets
                                    // no-more-data.
                                    if (mData2List.size() == total) {
                                        refreshLayout.setNoMoreData(true);
                                    } else {
                                        if (mData2List.size() > total) {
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
                            // A 401 reply gets no toast; every other non-200 code shows the
                            // server's message.
                            if (JSONUtils.getCode(response) != 401) {
                                ToastUtil.showTextShort(JSONUtils.getMessage(response));
                            }
                        }
                        // The "all" link shown by tv_quanbu appears only when at least one course
                        // is loaded.
                        if (mData2List.size() == 0) {
                            tv_quanbu.setVisibility(View.GONE);
                        } else {
                            tv_quanbu.setVisibility(View.VISIBLE);
                        }
                        mAdapter2.notifyDataSetChanged();
                        // The empty placeholder shows only on page 1. An empty later page leaves
                        // the earlier pages' courses visible.
                        if (page == 1 && mData2List.size() == 0) {
                            ll_no_data2.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_data2.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // Steps page back after a failed load-more, so the next attempt asks for
                        // the same page again. page never drops below 1.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * 查询用户宝宝信息
     */
    private void getSelectAll() {
        ApiUtil.getUserApi().getSelectAll(MyApp.Token)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (JSONUtils.getCode(response) == 200) {
                            // Cleared only on a 200 reply, so any other reply keeps the previously
                            // loaded babies.
                            mSelectAllList.clear();
                            String dataStr = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(dataStr)) {
                                JSONArray jsonArray = null;
                                try {
                                    jsonArray = new JSONArray(dataStr);
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            Gson gson = new Gson();
                                            SelectAllBean bean = gson.fromJson(jsonArray.getString(i), SelectAllBean.class);
                                            mSelectAllList.add(bean);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (mSelectAllList != null && mSelectAllList.size() > 0) {
                                for (int i = 0; i < mSelectAllList.size(); i++) {
                                    // Every entry whose getDefPatient() is "1" writes the header
                                    // and the stored patient, so if more than one matches, the
                                    // last one in the list wins.
                                    if (mSelectAllList.get(i).getDefPatient().equals("1")) {
                                        tv_name.setText(mSelectAllList.get(i).getPatientName());
                                        // Sex "1" selects sex1_img; any other value selects
                                        // sex2_img.
                                        if (mSelectAllList.get(i).getSex().equals("1")) {
                                            iv_sex.setImageResource(R.mipmap.sex1_img);
                                        } else {
                                            iv_sex.setImageResource(R.mipmap.sex2_img);
                                        }
                                        GlideUtil.getInstance().loadRoundImage(iv_head, mSelectAllList.get(i).getImgUrl(), 20);
                                        tv_number.setText(mSelectAllList.get(i).getAge());
                                        // The id and name are saved both to SharedPreferences and
                                        // to the MyApp statics that the other requests read.
                                        SPHelper.setString(getContext(), "SP_PATIENT_ID", mSelectAllList.get(i).getId());
                                        SPHelper.setString(getContext(), "SP_PATIENT_NAME", mSelectAllList.get(i).getPatientName());
                                        MyApp.PATIENT_ID = mSelectAllList.get(i).getId();
                                        MyApp.PATIENT_NAME = mSelectAllList.get(i).getPatientName();
                                    }
                                }
                            }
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
     * 获取宝宝训练天数
     */
    private void getTrainingDay() {
        ApiUtil.getUserApi().getUserTraining(MyApp.Token, MyApp.PATIENT_ID)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Cleared before the code check, so both a non-200 reply and an empty data
                        // string lead to the no-data view.
                        mDataList.clear();
                        if (JSONUtils.getCode(response) == 200) {
                            String dataStr = JSONUtils.getDataStr(response);
                            if (!StringUtil.isEmpty(dataStr)) {
                                JSONArray array = null;
                                try {
                                    array = new JSONArray(dataStr);
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            Gson gson = new Gson();
                                            UserTrainingBean bean = gson.fromJson(array.getString(i), UserTrainingBean.class);
                                            mDataList.add(bean);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (JSONUtils.getCode(response) != 401) {
                                ToastUtil.showTextShort(JSONUtils.getMessage(response));
                            }
                        }
                        // Every group starts expanded after a reload, which discards any collapse
                        // the user made before.
                        if (mDataList.size() > 0) {
                            for (int i = 0; i < mDataList.size(); i++) {
                                mDataList.get(i).setCheck(true);
                            }
                        }
                        mDataAdapter.notifyDataSetChanged();
                        if (mDataList.size() == 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_data.setVisibility(View.GONE);
                        }
                        // Runs after notifyDataSetChanged and makes sure the first group is
                        // expanded. When the list is empty it does nothing.
                        initCheck();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
    }

    private void initRecyclerView() {
        rv_data1.setLayoutManager(new LinearLayoutManager(getContext()));
        // For each group, convert sets the title, shows or hides the nested list according to
        // isCheck, and swaps the arrow icon. It then builds a new child adapter over
        // entity.getList() on every bind.
        mDataAdapter = new CommonRecyclerViewAdapter<UserTrainingBean>(getContext(), mDataList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserTrainingBean entity, int position) {
                ParentRecyclerView rv_item_view = (ParentRecyclerView) holder.getView(R.id.rv_item_view);
                ImageView iv_jian = (ImageView) holder.getView(R.id.iv_jian);
                holder.setText(R.id.tv_courseName, entity.getCourseName());
                if (entity.isCheck()) {
                    rv_item_view.setVisibility(View.VISIBLE);
                    iv_jian.setImageResource(R.mipmap.xia_img);
                } else {
                    rv_item_view.setVisibility(View.GONE);
                    iv_jian.setImageResource(R.mipmap.get_into_img);
                }
                rv_item_view.setLayoutManager(new LinearLayoutManager(getContext()));
                // Child rows are numbered from 1 by position: the first item reads "训练1:" followed
                // by its name.
                CommonRecyclerViewAdapter<UserTrainingBean.UserTrainingList> mChildAdapter = new CommonRecyclerViewAdapter<UserTrainingBean.UserTrainingList>(getContext(), entity.getList()) {
                    @Override
                    public void convert(CommonRecyclerViewHolder childHolder, UserTrainingBean.UserTrainingList list, int position) {
                        childHolder.setText(R.id.tv_item_text, "训练" + (position + 1) + ":" + list.getTraName());
                        if (!StringUtil.isEmpty(list.getDuration())) {
                            // Duration is given in seconds and parsed with Integer.valueOf. A
                            // non-numeric value throws NumberFormatException, and an empty value
                            // leaves tv_time unchanged.
                            addTime(Integer.valueOf(list.getDuration()), (TextView) childHolder.getView(R.id.tv_time));
                        }
                        ImageView iv_check = (ImageView) childHolder.getView(R.id.iv_check);
                        // Status "1" shows the img_check_false icon; any other status shows
                        // img_check_true.
                        if (list.getStatus().equals("1")) {
                            iv_check.setImageResource(R.mipmap.img_check_false);
                        } else {
                            iv_check.setImageResource(R.mipmap.img_check_true);
                        }
                    }

                    @Override
                    public int getLayoutViewId(int viewType) {
                        return R.layout.item_special_training_view;
                    }
                };
                rv_item_view.setAdapter(mChildAdapter);
                mChildAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The tap is handled only when ClickUtils.isClickAllowed() returns
                        // true. Every click handler in this class uses the same guard.
                        if (!ClickUtils.isClickAllowed()) {
                            return;
                        }
                        // position refers to this group's child list, so the id comes from
                        // entity.getList() rather than from mDataList.
                        startActivity(new Intent(getContext(), TrainingCalendarDetailsActivity.class)
                                .putExtra("id", entity.getList().get(position).getId())
                                .putExtra("type", "1"));
                    }
                });
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_special_training;
            }
        };
        rv_data1.setAdapter(mDataAdapter);
        mDataAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Tapping a group flips its isCheck flag and rebinds every row. Rebinding is what
                // shows or hides that group's nested list.
                boolean check = mDataList.get(position).isCheck();
                mDataList.get(position).setCheck(!check);
                mDataAdapter.notifyDataSetChanged();
            }
        });

        /**
         * 课程
         */
        rv_data2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A horizontal strip of the user's courses, each showing a banner with 5-pixel rounded
        // corners and a course name.
        mAdapter2 = new CommonRecyclerViewAdapter<UserCourseBean>(getContext(), mData2List) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserCourseBean entity, int position) {
                ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
                GlideUtil.getInstance().loadRoundImage(iv_image, entity.getCourseBanner(), 5);
                holder.setText(R.id.tv_text, entity.getCourseName());
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_type_circle;
            }
        };
        rv_data2.setAdapter(mAdapter2);
        mAdapter2.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                startActivity(new Intent(getContext(), TrainDetailsActivity.class)
                        .putExtra("courseId", mData2List.get(position).getId()));
            }
        });

        rv_list_data.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each recommended course shows a banner, a name, comma-joined labels, a price, a
        // crossed-out price with a "￥" prefix, and its lesson count.
        mListAdapter = new CommonRecyclerViewAdapter<CourseBean>(getContext(), mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, CourseBean entity, int position) {
                ImageView iv_home_item_view1 = (ImageView) holder.getView(R.id.iv_home_item_view1);
                GlideUtil.getInstance().loadRoundImage(iv_home_item_view1, entity.getCourseBanner(), 10);
                holder.setText(R.id.tv_home_item_text1, entity.getCourseName());
                // Labels are joined with commas and no trailing comma. ["a","b","c"] becomes
                // "a,b,c", and an empty label list gives an empty string.
                String str = "";
                if (entity.getLabels().size() > 0) {
                    for (int i = 0; i < entity.getLabels().size(); i++) {
                        if (i < entity.getLabels().size() - 1) {
                            str += entity.getLabels().get(i) + ",";
                        } else {
                            str += entity.getLabels().get(i);
                        }
                    }

                }
                holder.setText(R.id.tv_labels, str);
                holder.setText(R.id.tv_coursePrice, NumberUtils.getMoney(entity.getCoursePrice()));
                holder.setText(R.id.tv_crossedPrice, "￥" + NumberUtils.getMoney(entity.getCrossedPrice()));
                holder.setText(R.id.tv_lessonTime, "共" + entity.getLessonTime() + "课时");
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_family_training;
            }
        };
        rv_list_data.setAdapter(mListAdapter);
        mListAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                startActivity(new Intent(getContext(), TrainDetailsActivity.class)
                        .putExtra("courseId", mList.get(position).getId()));
            }
        });
    }

    /**
     * 通过秒来转换为时分秒显示
     *
     * @param TIME
     * @param tv_time
     */
    public void addTime(int TIME, TextView tv_time) {
        // The value is split by repeated division and subtraction. For example, 3725 seconds gives
        // 0 days and then 1 hour, leaving 125 seconds; that gives 2 minutes and 5 seconds.
        int day = TIME / (3600 * 24);
        TIME = TIME - 3600 * 24 * day;
        int hh = TIME / 3600;//小时
        TIME = TIME - 3600 * hh;
        int mm = TIME / 60;//分
        int ss = TIME - mm * 60;//秒
        setTime(day, hh, mm, ss, tv_time);
    }

    /**
     * Hours, minutes and seconds are each padded to two digits with a leading zero when below 10.
     * For the 3725-second example this produces "训练时长：01:02:05".
     */
    private void setTime(int day, int hr, int min, int sec, TextView tv_time) {
        String strMin = "";
        if (hr < 10) {
            strMin = "0" + hr;
        } else {
            strMin = "" + hr;
        }
        String strMax = "";
        if (min < 10) {
            strMax = "0" + min;
        } else {
            strMax = "" + min;
        }
        String strSec = "";
        if (sec < 10) {
            strSec = "0" + sec;
        } else {
            strSec = "" + sec;
        }
        String total = strMin + ":" + strMax + ":" + strSec;
        tv_time.setText("训练时长：" + total);
    }

    /**
     * One handler serves all six clickable views and dispatches on the view id. The empty-course
     * placeholder and tv_more lead to the same screen.
     */
    @OnClick({R.id.ll_calendar, R.id.tv_AddCourse, R.id.ll_no_data2,
            R.id.ll_my_curriculum,
            R.id.tv_more, R.id.tv_switch})
    public void setOnClick(View v) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_calendar:
                intent = new Intent(getContext(), TrainingCalendarActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_curriculum://我的课程
                intent = new Intent(getContext(), MyCourseActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_no_data2:
            case R.id.tv_more:
                intent = new Intent(getContext(), FamilyTrainingActivity.class);
                startActivity(intent);
                break;
            // With no courses loaded, adding a course opens FamilyTrainingActivity; otherwise it
            // opens MyCourseActivity. The choice depends on whatever mData2List holds at tap time.
            case R.id.tv_AddCourse:
                if (mData2List.size() == 0) {
                    intent = new Intent(getContext(), FamilyTrainingActivity.class);
                } else {
                    intent = new Intent(getContext(), MyCourseActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.tv_switch:
                // The "fragment" value of the type extra is passed on to SwitchBabyActivity.
                intent = new Intent(getContext(), SwitchBabyActivity.class)
                        .putExtra("type", "fragment");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Treats a token as present only when StringUtil.isEmpty(MyApp.Token) is false.
     */
    private boolean isToken() {
        if (StringUtil.isEmpty(MyApp.Token)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Expands the first training group and refreshes the list. When mDataList is empty, nothing
     * changes.
     */
    private void initCheck() {
        if (mDataList.size() > 0) {
            mDataList.get(0).setCheck(true);
            mDataAdapter.notifyDataSetChanged();
        }
    }

}
