/*
 * Shows a paged, pull-to-refresh list of courses in one of two modes, the user's own courses (MY)
 * or a name-searchable list of all courses (ALL), and returns the tapped course to the caller as
 * the activity result. Refresh, load-more, the two tab views and the debounced search box all set
 * page and type and then call courseList, which chooses one of two Retrofit requests. Both
 * callbacks fill the shared mList in place and notify the adapter that was built on that same
 * list. page is read once when a request is built and again when its callback runs, to decide
 * between replacing and appending.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.UserCourseBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.NumberUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelationActivity extends BaseAc {
    /**
     * Filled by RelationActivity_ViewBinding; the other views are looked up by hand in initViews.
     */
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private TextView my_course,all_course;
    private EditText query_ex;
    /**
     * type picks the request that courseList sends; it starts as MY, so the first load lists the
     * user's own courses.
     */
    private static final int ALL = 1001;
    private static final int MY = 1002;
    private int type = MY;
    /**
     * 1-based page number sent as a string; callbacks treat page 1 as "replace the list" and any
     * higher page as "append".
     */
    private int page=1;
    private CommonRecyclerViewAdapter<UserCourseBean> mAdapter;
    /**
     * The adapter holds this same list instance, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<UserCourseBean> mList = new ArrayList<>();
    /**
     * The last debounced search text; it is sent only with ALL requests.
     */
    private String queryString="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation;
    }

    @Override
    public void initViews() {
        super.initViews();
        my_course=findViewById(R.id.my_course);
        all_course=findViewById(R.id.all_course);
        query_ex=findViewById(R.id.query_ex);

        initRecyclerView();
        // Pull-to-refresh restarts at page 1, so the callback clears mList before adding the new
        // records.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                courseList();
            }
        });
        // Load-more advances page before the request; a failure steps it back, so the next try
        // asks for the same page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                courseList();
            }
        });
        all_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to ALL keeps the text already in the search box, so the list is
                // filtered by the current queryString.
                all_course.setBackground(getDrawable(R.drawable.maximum_blue_green_bg_25));
                all_course.setTextColor(Color.parseColor("#ffffff"));
                my_course.setBackground(getDrawable(R.drawable.lotion_bg_25));
                my_course.setTextColor(Color.parseColor("#FF999999"));
                page = 1;
                type = ALL;
                courseList();
            }
        });
        my_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_course.setBackground(getDrawable(R.drawable.maximum_blue_green_bg_25));
                my_course.setTextColor(Color.parseColor("#ffffff"));
                all_course.setBackground(getDrawable(R.drawable.lotion_bg_25));
                all_course.setTextColor(Color.parseColor("#FF999999"));
                // Clearing the box does not start another load, because the search subscriber
                // reloads only on non-empty text; after the debounce it still resets queryString
                // to empty.
                query_ex.setText("");
                page = 1;
                type = MY;
                courseList();
            }
        });

        // Typing "math" quickly gives one emission of "math" one second after the last keystroke;
        // observeOn moves it back to the main thread before views and fields are touched.
        RxTextView.textChanges(query_ex)
                .debounce(1000,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        queryString = charSequence.toString();
                        // Any non-empty search switches to ALL from page 1 without changing the
                        // tab highlighting.
                        if(!StringUtil.isEmpty(queryString)){
                            type = ALL;
                            page=1;
                            courseList();
                        }
                    }
                });
        // Finishes without calling setResult, so the caller receives Android's default cancelled
        // result.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after initViews, with the current type
        // from the first page.
        page=1;
        courseList();
    }

    /**
     * Requests one page of the user's own courses with the session token; it expects a data object
     * holding "total" and a "records" array.
     */
    private void getUserCourseList(){
        ApiUtil.getUserApi().getUserCourseList(MyApp.Token, String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both indicators are finished because either a refresh or a load-more may have
                // started this request.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                // Cleared before the status check, so a failed first page leaves an empty list.
                if(page==1)
                    mList.clear();

                if(JSONUtils.getCode(response)==200){
                    String dataStr = JSONUtils.getDataStr(response);
                    if(!StringUtil.isEmpty(dataStr)){
                        try {
                            // total is the server's full count, while records holds only this
                            // page.
                            int total = new JSONObject(dataStr).getInt("total");

                            JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    UserCourseBean model = new Gson().fromJson(jsonArray.getString(i), UserCourseBean.class);
                                    mList.add(model);
                                }
                            }
                            // Loading stops once mList reaches total: with total 25, load-more is
                            // disabled when the pages received bring mList to 25.
                            if (mList.size()==total||mList.size()>total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    mAdapter.notifyDataSetChanged();
                    // A 401 shows no toast; any other non-200 code shows the server's message.
                    if(JSONUtils.getCode(response)==401){

                    }else {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure marks both indicators as failed and leaves mList untouched.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Undoes the increment from load-more; page never drops below 1.
                if(page>1)
                    page--;
            }
        });
    }

    /**
     * Same response handling as getUserCourseList but for all courses filtered by name; an empty
     * name is sent when nothing has been searched.
     */
    private void getCourseList(String name){
        ApiUtil.getUserApi().getCourseList(MyApp.Token,name,String.valueOf(page)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("getCourseList()",response.toString());
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                if(page==1)
                    mList.clear();

                if(JSONUtils.getCode(response)==200){
                    String dataStr = JSONUtils.getDataStr(response);
                    if(!StringUtil.isEmpty(dataStr)){
                        try {
                            int total = new JSONObject(dataStr).getInt("total");

                            JSONArray jsonArray = new JSONObject(dataStr).getJSONArray("records");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    UserCourseBean model = new Gson().fromJson(jsonArray.getString(i), UserCourseBean.class);
                                    mList.add(model);
                                }
                            }
                            if (mList.size()==total||mList.size()>total) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    mAdapter.notifyDataSetChanged();
                    if(JSONUtils.getCode(response)==401){

                    }else {
                        ToastUtil.showTextShort(JSONUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                if(page>1)
                    page--;
            }
        });
    }


    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        // Binds one row: banner image with rounded corners, name, labels, prices and lesson count.
        mAdapter = new CommonRecyclerViewAdapter<UserCourseBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserCourseBean model, int position) {
                GlideUtil.getInstance().loadRoundImage(
                        (ImageView) holder.getView(R.id.iv_home_item_view1),
                        model.getCourseBanner(), 5);
                holder.setText(R.id.tv_home_item_text1, model.getCourseName());

                String labelStr="";
                // Labels are joined with commas and no trailing comma, e.g. ["A","B","C"] gives
                // "A,B,C" and an empty list gives ""; getLabels() is read without a null check.
                if(model.getLabels().size()>0){
                    for(int i=0;i<model.getLabels().size();i++){
                        if(i< model.getLabels().size()-1){
                            labelStr+= model.getLabels().get(i)+",";
                        }else{
                            labelStr+= model.getLabels().get(i);
                        }
                    }
                }
                holder.setText(R.id.tv_labels,labelStr);
                holder.setText(R.id.tv_coursePrice, NumberUtils.getMoney(model.getCoursePrice()));
                // Only the crossed-out price gets the ￥ prefix; both prices go through
                // NumberUtils.getMoney.
                holder.setText(R.id.tv_crossedPrice, "￥" + NumberUtils.getMoney(model.getCrossedPrice()));
                holder.setText(R.id.tv_lessonTime, "共" + model.getLessonTime() + "课时");
            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_family_training;
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // ClickUtils blocks rapid repeat taps, so one tap sets one result and finishes
                // once.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent=new Intent();
                    // Returns the tapped course under "data" with result code 1, taken from mList
                    // at the clicked position.
                    intent.putExtra("data",mList.get(position));
                    setResult(1,intent);
                    finish();

                }
            }
        });
    }

    /**
     * Reads type and queryString at call time, so callers set them before calling.
     */
    private void courseList(){
        if(type==MY){
            getUserCourseList();
        }else {
            getCourseList(queryString);
        }
    }
}
