/*
 * Drives a training tab with four parts: a header for the default patient, a list of upcoming
 * appointments, a paged horizontal list of the user's courses and a list of recommended courses.
 * onResume always fetches the recommendations. When a token is present it also resets page to 1
 * and fetches the patient list, the appointments and the courses. Pull-to-refresh and load-more
 * issue those same three requests after resetting or incrementing page. Each request runs
 * asynchronously through Retrofit enqueue, and its callback refills one of the lists read by the
 * adapters built in initRecyclerView, then notifies that adapter. getSelectAll stores the default
 * patient's id in MyApp.PATIENT_ID, which getRecommend and getAppointment read when they issue
 * their calls.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.peltanix.zhiliao.activity.ReservationServiceActivity;
import com.peltanix.zhiliao.activity.SwitchBabyActivity;
import com.peltanix.zhiliao.activity.TrainDetailsActivity;
import com.peltanix.zhiliao.activity.TreatmentDetailsActivity;
import com.peltanix.zhiliao.activity.TreatmentScheduleActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.AppointmentBean;
import com.peltanix.zhiliao.bean.CourseBean;
import com.peltanix.zhiliao.bean.SelectAllBean;
import com.peltanix.zhiliao.bean.UserCourseBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.utils.TimeUtil;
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

public class TrainFragment2 extends BaseFg {

    @BindView(R.id.rv_data1)
    ParentRecyclerView rv_data1;
    @BindView(R.id.rv_data2)
    CustomRecyclerView rv_data2;
    @BindView(R.id.rv_list_data)
    ParentRecyclerView rv_list_data;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Empty-state block that getAppointment shows in place of rv_data1 when there are no
     * appointments.
     */
    @BindView(R.id.rl_text_no)
    RelativeLayout rl_text_no;
    @BindView(R.id.tv_text_no)
    TextView tv_text_no;

    /**
     * One-based page index, used only by getUserCourseList. It is reset to 1 on refresh and on
     * resume, incremented on load-more, and decremented after a failed course request when it is
     * above 1.
     */
    private int page=1;
    /**
     * Shown only while the course list has at least one entry.
     */
    @BindView(R.id.tv_quanbu)
    TextView tv_quanbu;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_train2;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Colours the tail of the placeholder text. The span starts at the trimmed length minus
        // five and ends at the full length. For example, an 8-character text with no surrounding
        // spaces gets the span 3..8, which is its last five characters. The text must have at
        // least five characters after trimming, or the start becomes negative.
        SpannableStringBuilder ss = new SpannableStringBuilder(tv_text_no.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.maximum_blue_green));
        // 设置高亮发的起始点和终点
        ss.setSpan(span, (tv_text_no.getText().toString()).trim().length()-5, tv_text_no.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_text_no.setText(ss);

        initRecyclerView();
        // Refresh sets page back to 1, so getUserCourseList replaces the course list instead of
        // appending to it. Only that request's callback finishes the refresh indicator.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                getSelectAll();
                getAppointment();
                getUserCourseList();
            }
        });
        // Load-more advances page for the course list, but the patient and appointment requests
        // reload their whole lists again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getSelectAll();
                getAppointment();
                getUserCourseList();
            }
        });
    }

    @Override
    public void onResume() {
        // Recommendations are fetched even without a token; the three other requests need
        // MyApp.Token.
        super.onResume();
        getRecommend();
        if (isToken()){
            page=1;
            getSelectAll();
            getAppointment();
            getUserCourseList();
        }
    }

    /**
     * Builds three adapters over mDataList, mData2List and mList. Those lists are field
     * initializers, so they already exist at this point. The fetch methods clear and refill these
     * same list objects and then call notifyDataSetChanged.
     */
    private void initRecyclerView() {
        rv_data1.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataAdapter = new CommonRecyclerViewAdapter<AppointmentBean>(getContext(),mDataList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_special_training2;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, AppointmentBean entity,int position) {
                holder.setText(R.id.tv_projectName,entity.getProjectName());
                holder.setText(R.id.tv_treatmentName,entity.getTreatmentName());
                // Keeps the characters from index 11 onward. For a value of the form yyyy-MM-dd
                // HH:mm, that leaves HH:mm. A non-empty value shorter than 11 characters would
                // make substring throw.
                if (!StringUtil.isEmpty(entity.getDateTime())){
                    holder.setText(R.id.tv_dateTime,entity.getDateTime().substring(11,entity.getDateTime().length()));
                }
                // The listener is set again on every bind, so it captures the entity for the
                // current position rather than one from a recycled row.
                TextView tv_details=holder.getView(R.id.tv_details);
                tv_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation happens only when ClickUtils.isClickAllowed() returns
                        // true.
                        if(!ClickUtils.isClickAllowed()){return;}
                        // Passes the appointment's id and treatment name as extras to the details
                        // screen.
                        startActivity(new Intent(getContext(),TreatmentDetailsActivity.class)
                                .putExtra("id",entity.getId())
                                .putExtra("treatmentName",entity.getTreatmentName()));
                    }
                });
            }
        };

        rv_data1.setAdapter(mDataAdapter);

        // Horizontal, not reversed, so the course circles scroll sideways.
        rv_data2.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        mAdapter2 = new CommonRecyclerViewAdapter<UserCourseBean>(getContext(),mData2List) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_type_circle;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, UserCourseBean entity,int position) {
                ImageView iv_image = holder.getView(R.id.iv_image);
                GlideUtil.getInstance().loadRoundImage(iv_image, entity.getCourseBanner(),5);

                holder.setText(R.id.tv_text,entity.getCourseName());
            }
        };

        rv_data2.setAdapter(mAdapter2);

        // 条目点击
        mAdapter2.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(!ClickUtils.isClickAllowed()){return;}
                startActivity(new Intent(getContext(),TrainDetailsActivity.class).putExtra("courseId",mData2List.get(position).getId()));
            }
        });

        rv_list_data.setLayoutManager(new LinearLayoutManager(getContext()));
        mListAdapter = new CommonRecyclerViewAdapter<CourseBean>(getContext(),mList) {
            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_family_training;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, CourseBean entity,final int position) {
                ImageView imageView1=holder.getView(R.id.iv_home_item_view1);
                GlideUtil.getInstance().loadRoundImage(imageView1, entity.getCourseBanner(),10);

                holder.setText(R.id.tv_home_item_text1,entity.getCourseName());

                // Joins the labels with commas and no trailing comma: for example, [a, b, c] gives
                // "a,b,c", and an empty list gives "". getLabels must not return null.
                String labels="";
                if (entity.getLabels().size()>0){
                    for (int i=0;i<entity.getLabels().size(); i++){
                        if (i<(entity.getLabels().size()-1)){
                            labels=labels+entity.getLabels().get(i)+",";
                        }else{
                            labels=labels+entity.getLabels().get(i);
                        }
                    }
                }
                holder.setText(R.id.tv_labels,labels);
                // Both prices go through NumberUtils.getMoney. Only the crossed-out price gets a
                // yen sign, and the lesson count is wrapped in the 共…课时 text.
                holder.setText(R.id.tv_coursePrice, NumberUtils.getMoney(entity.getCoursePrice()));
                holder.setText(R.id.tv_crossedPrice, "￥"+NumberUtils.getMoney(entity.getCrossedPrice()));
                holder.setText(R.id.tv_lessonTime, "共"+entity.getLessonTime()+"课时");
            }
        };
        rv_list_data.setAdapter(mListAdapter);

        // 条目点击
        mListAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(!ClickUtils.isClickAllowed()){return;}
                startActivity(new Intent(getContext(), TrainDetailsActivity.class).putExtra("courseId",mList.get(position).getId()));
            }
        });
    }

    /**
     * One ClickUtils check guards all five ids, and then the view id selects which screen to open.
     */
    @OnClick({R.id.ll_treatment,R.id.ll_my_curriculum,R.id.tv_switch,R.id.tv_text_no,R.id.tv_more})
    public void setOnClick(View view) {
        if(!ClickUtils.isClickAllowed()){return;}
        switch (view.getId()) {
            case R.id.tv_text_no:   // 去预约里面治疗项目列表
                // 预约项目
                startActivity(new Intent(getContext(),ReservationServiceActivity.class));
                break;
            case R.id.ll_treatment:
                // 治疗日程
                startActivity(new Intent(getContext(),TreatmentScheduleActivity.class));
                break;
            case R.id.ll_my_curriculum: // 我的课程
                // 我的课程
                startActivity(new Intent(getContext(), MyCourseActivity.class));
                break;
            case R.id.tv_switch:
                // 切换宝宝
                startActivity(new Intent(getContext(),SwitchBabyActivity.class).putExtra("type","fragment"));
                break;
            case R.id.tv_more:
                startActivity(new Intent(getContext(), FamilyTrainingActivity.class));
                break;
        }
    }


    private CommonRecyclerViewAdapter<AppointmentBean> mDataAdapter;
    private List<AppointmentBean> mDataList = new ArrayList<AppointmentBean>();

    private CommonRecyclerViewAdapter<UserCourseBean> mAdapter2;
    private List<UserCourseBean> mData2List = new ArrayList<UserCourseBean>();

    private CommonRecyclerViewAdapter<CourseBean> mListAdapter;
    private List<CourseBean> mList = new ArrayList<CourseBean>();

    /**
     * Filled and read only inside getSelectAll's callback.
     */
    private List<SelectAllBean> mSelectAllList = new ArrayList<SelectAllBean>();

    // 判断Token是否存在
    private boolean isToken() {
        if(StringUtil.isEmpty(MyApp.Token)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 全部家属和宝宝列表
     */
    private void getSelectAll() {
        // On code 200 this parses every array element into a SelectAllBean with Gson, then scans
        // for entries whose defPatient is "1". The loop does not stop at the first match, so if
        // several entries match, the last one sets the header and the stored patient id and name.
        // A patient with no match leaves the header and stored values unchanged.
        Call<JsonObject> call = ApiUtil.getUserApi().getSelectAll(MyApp.Token);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Code 401 is passed over silently; any other non-200 code shows the server
                // message as a toast.
                if(JSONUtils.getCode(response)==200){
                    mSelectAllList.clear();
                    String dataStr=JSONUtils.getDataStr(response);
                    if(!StringUtil.isEmpty(dataStr)){
                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SelectAllBean bean = new Gson().fromJson(jsonArray.getString(i), SelectAllBean.class);
                                    mSelectAllList.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mSelectAllList != null && mSelectAllList.size() > 0) {
                        for (int i = 0; i < mSelectAllList.size(); i++) {
                            if (mSelectAllList.get(i).getDefPatient().equals("1")) {
                                tv_name.setText(mSelectAllList.get(i).getPatientName());
                                // Sex "1" selects sex1_img; any other value selects sex2_img.
                                if (mSelectAllList.get(i).getSex().equals("1")) {
                                    iv_sex.setImageResource(R.mipmap.sex1_img);
                                } else {
                                    iv_sex.setImageResource(R.mipmap.sex2_img);
                                }
                                GlideUtil.getInstance().loadRoundImage(iv_head, mSelectAllList.get(i).getImgUrl(), 20);
                                tv_number.setText(mSelectAllList.get(i).getAge());
                                // The patient id and name are written both to preferences through
                                // SPHelper and to the MyApp statics.
                                SPHelper.setString(getContext(), "SP_PATIENT_ID", mSelectAllList.get(i).getId());  // 当前访问的患者ID
                                SPHelper.setString(getContext(), "SP_PATIENT_NAME", mSelectAllList.get(i).getPatientName());  // 当前访问的患者名称

                                MyApp.PATIENT_ID = mSelectAllList.get(i).getId(); // 当前访问的患者ID
                                MyApp.PATIENT_NAME = mSelectAllList.get(i).getPatientName(); // 当前访问的患者名称
                            }
                        }
                    }
                } else {
                    if(JSONUtils.getCode(response)!=401){
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            // A network failure leaves the header as it was.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * 推荐课程
     */
    private void getRecommend() {
        Call<JsonObject> call = ApiUtil.getHomeApi().getRecommend(MyApp.Token,MyApp.PATIENT_ID,"1");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The list is cleared before the code check, and the adapter is notified for every
                // response.
                mList.clear();
                // On a non-200 code nothing is added after the clear, so the adapter is notified
                // with an empty list.
                if(JSONUtils.getCode(response)==200){
                    String dataStr=JSONUtils.getDataStr(response);
                    if(!StringUtil.isEmpty(dataStr)){
                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CourseBean bean = new Gson().fromJson(jsonArray.getString(i), CourseBean.class);
                                mList.add(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                } else {
                    JSONUtils.getCode(response);
                    mListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * 近期预约项目
     */
    private void getAppointment() {
        // Reads MyApp.PATIENT_ID and the value of TimeUtil.getTime2() at the moment the call is
        // made.
        Call<JsonObject> call = ApiUtil.getHomeApi().getAppointment(MyApp.Token,TimeUtil.getTime2(),MyApp.PATIENT_ID);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mDataList.clear();
                if(JSONUtils.getCode(response)==200){
                    String dataStr=JSONUtils.getDataStr(response);
                    // An empty data string or the literal [] hides rv_data1 and shows the
                    // empty-state block. Other data shows the list before parsing begins.
                    if(!StringUtil.isEmpty(dataStr)&&!dataStr.equals("[]")){

                        rv_data1.setVisibility(View.VISIBLE);
                        rl_text_no.setVisibility(View.GONE);

                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length()>0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AppointmentBean bean = new Gson().fromJson(jsonArray.getString(i), AppointmentBean.class);
                                    mDataList.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        rv_data1.setVisibility(View.GONE);
                        rl_text_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a non-200 code the visibility of rv_data1 and rl_text_no is left as
                    // before, while the list has already been cleared.
                    JSONUtils.getCode(response);
                }
                // Runs for every response, so a non-200 code also empties the shown list.
                mDataAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * 我的课程
     */
    private void getUserCourseList() {
        // Sends the current page as a string. The callback then reads page again to decide whether
        // to replace or append.
        Call<JsonObject> call = ApiUtil.getUserApi().getUserCourseList(MyApp.Token,String.valueOf(page));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Ends both indicators whatever started the request, since the same method serves
                // resume, refresh and load-more.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // Page 1 replaces the list; later pages append to it.
                if (page==1){
                    mData2List.clear();
                }
                if(JSONUtils.getCode(response)==200){
                    String dataStr=JSONUtils.getDataStr(response);
                    if(!StringUtil.isEmpty(dataStr)){
                        try {
                            // Expects an object with an integer total and a records array. Either
                            // key missing throws a JSONException, which is caught below, and no
                            // rows are added.
                            int total = new JSONObject(dataStr).getInt("total");
                            JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    UserCourseBean bean = new Gson().fromJson(jsonArray.getString(i), UserCourseBean.class);
                                    mData2List.add(bean);
                                }
                            }
                            // Stops load-more once the list holds at least total entries. For
                            // example, with total 25 and pages of ten, the list holds 10, then 20,
                            // then 25, and the third page sets no-more-data.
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
                    if(JSONUtils.getCode(response)!=401){
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }

                // Runs for error responses too, so on later pages the label reflects the rows kept
                // from earlier pages.
                if (mData2List.size()==0){
                    tv_quanbu.setVisibility(View.GONE);
                }else{
                    // 全部
                    tv_quanbu.setVisibility(View.VISIBLE);
                }
                mAdapter2.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Marks both indicators as failed. Stepping page back means the next load-more
                // asks for the same page again. On page 1 the list is left untouched.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}
