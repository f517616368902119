/*
 * Lists the treatment plans of one patient, whose id arrives through the arguments that
 * newInstance sets. Each onResume reads that id and asks the home API, with MyApp.Token, for the
 * plans; the callback parses the data array into TreatmentPlanBean objects with Gson and refreshes
 * the adapter. mList is handed to the adapter at construction and refilled in place, never
 * replaced, and the item click handler reads rows from it too. Tapping a row opens
 * TreatmentPlanDetailActivity with that row's bean as the data extra.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.TreatmentPlanDetailActivity;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.TreatmentPlanBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TreatmentPlanFragment extends BaseFg {
  @BindView(R.id.rv_data)
  RecyclerView rv_data;
  private CommonRecyclerViewAdapter<TreatmentPlanBean> mAdapter;
  private String patientId;
  private List<TreatmentPlanBean> mList = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_treatment_plan;
  }

  @Override
  protected void initViews() {
    super.initViews();
    initRecyclerView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The id is re-read from the arguments set by newInstance on every resume; a fragment created
    // without them has no arguments to read.
    patientId = getArguments().getString("patientId");
    getTreatmentPlan();
  }

  private void getTreatmentPlan() {
    ApiUtil.getHomeApi().getTreatmentPlan(MyApp.Token, patientId).enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The list is cleared before the code check, so a non-200 reply or empty data ends with an
        // empty list on screen after the notify below.
        mList.clear();
        if (JSONUtils.getCode(response) == 200) {
          String data = JSONUtils.getDataStr(response);
          if (!StringUtil.isEmpty(data)) {
            try {
              // A malformed array throws before anything is added; a failure on a later element
              // leaves the plans parsed so far in the list.
              JSONArray jsonArray = new JSONArray(data);
              if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                  // Each array element is taken back as JSON text and parsed on its own, so a
                  // two-element array adds two beans in order.
                  TreatmentPlanBean planBean = new Gson().fromJson(jsonArray.getString(i), TreatmentPlanBean.class);
                  mList.add(planBean);
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }

          }
        }
        mAdapter.notifyDataSetChanged();


      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {

      }
    });
  }

  public static TreatmentPlanFragment newInstance(String patientId) {
    TreatmentPlanFragment infoFragment = new TreatmentPlanFragment();
    Bundle bundle = new Bundle();
    bundle.putString("patientId", patientId);
    infoFragment.setArguments(bundle);
    return infoFragment;
  }

  private void initRecyclerView() {
    rv_data.setLayoutManager(new LinearLayoutManager(getContext()));
    mAdapter = new CommonRecyclerViewAdapter<TreatmentPlanBean>(getContext(), mList) {
      @Override
      public void convert(CommonRecyclerViewHolder holder, TreatmentPlanBean orderBean, int position) {
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_mainProblem = holder.getView(R.id.tv_mainProblem);
        // Shows the period as create time, the character 至, then end time, each as returned by the
        // bean's getter.
        tv_time.setText(orderBean.getCreateTime() + "至" + orderBean.getEndTime());
        tv_mainProblem.setText(orderBean.getMainProblem());

      }

      @Override
      public int getLayoutViewId(int viewType) {
        return R.layout.item_reatment_plan;
      }
    };
    rv_data.setAdapter(mAdapter);
    mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        if (ClickUtils.isClickAllowed()) {
         // position indexes mList directly, the same list the adapter renders; the cast requires
         // TreatmentPlanBean to be Serializable.
         startActivity(new Intent(getContext(), TreatmentPlanDetailActivity.class).putExtra("data", (Serializable) mList.get(position)));

        }
      }
    });
  }
}
