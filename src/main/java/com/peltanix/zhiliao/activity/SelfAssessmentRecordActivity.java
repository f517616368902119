/*
 * Shows a patient's self-assessment records split into tabs, with the default patient's header
 * above them. Each onResume sends two independent requests. One returns a JSON object whose keys
 * become the tab row, replacing the five built-in labels, and whose raw text is kept in mJsonStr.
 * The other returns the user's patients, fills the header from the one flagged as default, and
 * saves that patient's id and name. Tapping a tab reparses mJsonStr and lists the array stored
 * under that tab's key, without a new request. Both adapters hold the same list objects that the
 * callbacks clear and refill, so each change ends with notifyDataSetChanged.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.peltanix.zhiliao.bean.TestCheckBean;
import com.peltanix.zhiliao.bean.UserAssessmentRecordBean;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自评记录
 */

public class SelfAssessmentRecordActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_type)
    RecyclerView rv_type;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.iv_head)
    ImageView iv_head;//头像
    @BindView(R.id.tv_name)
    TextView tv_name;//姓名
    @BindView(R.id.tv_number)
    TextView tv_number;//性别和年龄
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;//没数据提示
    /**
     * Drives the horizontal tab row; it reads mTypeList directly, so edits to that list show only
     * after notifyDataSetChanged.
     */
    private CommonRecyclerViewAdapter<TestCheckBean> mTypeAdapter;//类型
    /**
     * Drives the record list; it reads mList directly, which setData clears and refills.
     */
    private CommonRecyclerViewAdapter<UserAssessmentRecordBean> mAdapter;//数据

    /**
     * Labels for the tabs shown before the records response arrives; a successful response
     * replaces them with the keys of its data object.
     */
    private String[] typeStr = {"言语发育", "社交行为", "粗大运动", "精细运动", "适应能力"};
    /**
     * After any update, at most one entry has its check flag set, and that entry is drawn in the
     * highlight color.
     */
    private List<TestCheckBean> mTypeList = new ArrayList<>();
    private List<UserAssessmentRecordBean> mList = new ArrayList<>();//获取列表回来的数据
    /**
     * Raw data string from the last successful records response; it stays empty until then, so
     * setData shows nothing before the first answer.
     */
    private String mJsonStr = "";
    private List<SelectAllBean> mSelectAllList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selfassessment_record;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("自评记录");
        initRecyclerView();

    }

    /**
     * Runs again on every return to this screen, including after SwitchBabyActivity, so the header
     * and records reload each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The patient id is read when this request is sent, so a default patient saved by
        // getSelectAll's callback in this same pass only affects a later onResume.
        getUserAssessmentRecord();//获取用户自评记录
        getSelectAll();//根据token获取该用户底下的患者

    }

    /**
     * Loads the user's patients and fills the header from the one whose defPatient is "1". Its id
     * and name are stored for other requests.
     */
    private void getSelectAll() {
        ApiUtil.getUserApi().getSelectAll(MyApp.Token
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (JSONUtils.getCode(response) == 200) {
                    // Cleared only on code 200, so other responses leave the previous list in
                    // place.
                    mSelectAllList.clear();
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        try {
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Gson gson = new Gson();
                                    SelectAllBean selectAllBean = gson.fromJson(jsonArray.getString(i), SelectAllBean.class);
                                    mSelectAllList.add(selectAllBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The loop has no break, so if several patients are flagged "1", the header
                    // and stored id end up with the last one's values.
                    if (mSelectAllList != null && mSelectAllList.size() > 0) {
                        for (int i = 0; i < mSelectAllList.size(); i++) {
                            if (mSelectAllList.get(i).getDefPatient().equals("1")) {//这个患者是默认患者
                                tv_name.setText(mSelectAllList.get(i).getPatientName());
                                String sex = "";
                                // Any value other than "1", including an empty one, is shown as 女.
                                if (mSelectAllList.get(i).getSex().equals("1")) {
                                    sex = "男";
                                } else {
                                    sex = "女";
                                }
                                GlideUtil.getInstance().loadRoundImage(iv_head, mSelectAllList.get(i).getImgUrl(),5);
                                tv_number.setText(sex + " " + mSelectAllList.get(i).getAge());
                                // Kept both in preferences and in MyApp's static fields, which
                                // getUserAssessmentRecord reads as MyApp.PATIENT_ID on its next
                                // call.
                                SPHelper.setString(SelfAssessmentRecordActivity.this, "SP_PATIENT_ID", mSelectAllList.get(i).getId());
                                SPHelper.setString(SelfAssessmentRecordActivity.this, "SP_PATIENT_NAME", mSelectAllList.get(i).getPatientName());
                                MyApp.PATIENT_ID = mSelectAllList.get(i).getId();
                                MyApp.PATIENT_NAME = mSelectAllList.get(i).getPatientName();
                            }
                        }
                    }
                } else if (JSONUtils.getCode(response) == 401) {
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            // A network failure is ignored, and the header keeps whatever it showed before.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    //获取用户自评记录
    private void getUserAssessmentRecord() {
        // Only a code of 200 changes anything. Other codes and failures leave the tabs, mJsonStr
        // and the list untouched.
        ApiUtil.getHomeApi().getUserAssessmentRecord(
                MyApp.Token
                , MyApp.PATIENT_ID
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    Log.d("ret","joker 自我评价数据"+dataStr);
                    mJsonStr = dataStr;
                    // Each key of the data object becomes one tab, in the order the iterator
                    // returns them. For example, a data object with two keys produces two tabs and
                    // drops the five defaults.
                    mTypeList.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(dataStr);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()){
                            String str = keys.next();
                            Log.d("ret","joker   自评记录数据==="+str+"    "+jsonObject.get(str).toString());
                           TestCheckBean testCheckBean=new TestCheckBean();
                            testCheckBean.setText(str);
                            mTypeList.add(testCheckBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mTypeList.size() > 0) {
                        ll_no_data.setVisibility(View.GONE);
                        //设置第一个选中
                        for (int i = 0; i < mTypeList.size(); i++) {
                            if (i == 0) {
                                mTypeList.get(i).setCheck(true);
                            } else {
                                mTypeList.get(i).setCheck(false);
                            }
                        }
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                    mTypeAdapter.notifyDataSetChanged();
                    // With no tabs, setData skips the lookup, so index 0 is never read from an
                    // empty list.
                    setData(0);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Parses mJsonStr again on every call and shows the array stored under the text of tab i. The
     * index i must be below mTypeList's size whenever that list is not empty.
     */
    private void setData(int i) {
        mList.clear();
        if (!StringUtil.isEmpty(mJsonStr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(mJsonStr);
                if (mTypeList.size() > 0) {
                    ll_no_data.setVisibility(View.GONE);
                    // getJSONArray throws a JSONException when the key is missing or its value is
                    // not an array. The catch below then leaves mList empty.
                    JSONArray jsonArray = jsonObject.getJSONArray(mTypeList.get(i).getText());
                    if (jsonArray != null&&jsonArray.length()>0) {
                        for (int k = 0; k < jsonArray.length(); k++) {
                            Gson gson = new Gson();
                            UserAssessmentRecordBean userAssessmentRecordBean = gson.fromJson(jsonArray.getString(k), UserAssessmentRecordBean.class);
                            mList.add(userAssessmentRecordBean);
                        }
                    }
                } else {
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Called even when nothing was parsed, so rows from the previous tab disappear.
        mAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // Exactly one default tab, the first, starts out selected.
        for (int i = 0; i < typeStr.length; i++) {
            TestCheckBean testCheckBean = new TestCheckBean();
            if (i == 0) {
                testCheckBean.setCheck(true);
            } else {
                testCheckBean.setCheck(false);
            }
            testCheckBean.setText(typeStr[i]);
            mTypeList.add(testCheckBean);
        }
        rv_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTypeAdapter = new CommonRecyclerViewAdapter<TestCheckBean>(this, mTypeList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, TestCheckBean item, int position) {
                holder.setText(R.id.tv_type, item.getText());
                if (item.isCheck()) {
                    ((TextView) holder.getView(R.id.tv_type)).setTextColor(getResources().getColor(R.color.maximum_blue_green));
                } else {
                    ((TextView) holder.getView(R.id.tv_type)).setTextColor(getResources().getColor(R.color.black));
                }

            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_check_text;
            }
        };
        rv_type.setAdapter(mTypeAdapter);
        // Moves the selection to the tapped tab and shows that tab's records.
        mTypeAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // setData looks only at the tab's text, not its check flag, so calling it before
                // the flags are updated gives the same result.
                setData(position);
                for (int i = 0; i < mTypeList.size(); i++) {
                    if (i == position) {
                        mTypeList.get(position).setCheck(true);
                    } else {
                        mTypeList.get(i).setCheck(false);
                    }
                }
                mTypeAdapter.notifyDataSetChanged();
            }
        });

        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<UserAssessmentRecordBean>(this, mList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, UserAssessmentRecordBean item, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_time, item.getCreateTime());
                String commentStr = "";
                // The comment view is set visible only when a comment exists. An empty comment
                // still gets the text 评语：无.
                if (!StringUtil.isEmpty(item.getComment())) {
                    textView.setVisibility(View.VISIBLE);
                    commentStr = "评语：" + item.getComment();
                } else {
                    commentStr = "评语：无";
                }
                holder.setText(R.id.tv_totalScore, item.getTotalScore());
                textView.setText(commentStr);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(textView.getText().toString());
                // 设置ForegroundColorSpan
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.philippine_gray));
                // The start index 3 is the length of the prefix 评语：, so the prefix keeps its color
                // and only the rest turns gray. For example, 评语：无 has length 4, so the span covers
                // only 无.
                spannableString.setSpan(foregroundColorSpan, 3, textView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_self_assessment_record;
            }
        };
        rv_data.setAdapter(mAdapter);
    }


    @OnClick({R.id.iv_back, R.id.rl_head})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_head:
                // When this screen comes back into view, onResume reloads the data, so a patient
                // switched there shows up here.
                startActivity(new Intent(this, SwitchBabyActivity.class));
                break;
        }
    }
}
