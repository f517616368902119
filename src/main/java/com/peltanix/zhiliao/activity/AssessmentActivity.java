/*
 * Runs a questionnaire screen. It loads the questions for the id passed in the intent, shows one
 * question at a time with its options in a list, keeps each pick on the question beans themselves,
 * and submits every picked option once the last question is answered. getQuestionList fills
 * mDataList and calls setData, which draws the question at mPosition and decides which of the
 * previous, next and submit buttons show. An option tap either toggles (types "3" and "6") or
 * picks one option and, after a delay, posts a message that the handler turns into an advance. The
 * submit button gathers the picks and postSaveQuestionInfo sends them, then opens the results
 * screen.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.ZhiLiao.bean.SubmitPaperBean;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewAdapter;
import com.peltanix.zhiliao.adapter.CommonRecyclerViewHolder;
import com.peltanix.zhiliao.bean.QuestionBean;
import com.peltanix.zhiliao.bean.SaveQuestionInfoBean;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssessmentActivity extends BaseAc {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_mainQuestion)
    TextView tv_mainQuestion;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.ll_button)
    LinearLayout ll_button;
    @BindView(R.id.tv_shang)
    TextView tv_shang;
    @BindView(R.id.tv_xia)
    TextView tv_xia;
    @BindView(R.id.tv_tijiao)
    TextView tv_tijiao;
    private String name;
    /**
     * id is the questionnaire id from the intent and is used both to fetch the questions and as
     * the questionnaire id on submission; getStringExtra yields null when the extra is absent.
     */
    private String id;
    /**
     * Option letters are looked up by row position in convert, so row 0 shows "A" and row 25 shows
     * "Z"; the table holds 26 entries.
     */
    private String[] codeArr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X","Y", "Z"};
    private CommonRecyclerViewAdapter<QuestionBean.SubQuestion> mAdapter;
    /**
     * Index into mDataList of the question on screen; it starts at 0, and every place that moves
     * it keeps it within 0 to size-1.
     */
    private int mPosition = 0;
    /**
     * All questions in server order; each SubQuestion's check flag is the only record of what was
     * picked, so answers persist while moving back and forth.
     */
    private List<QuestionBean> mDataList = new ArrayList<>();
    /**
     * Backing list of the adapter, refilled from the current question's options in setData; it
     * holds the same SubQuestion objects, so flag changes made through mDataList show after
     * notifyDataSetChanged.
     */
    private List<QuestionBean.SubQuestion> mList = new ArrayList<>();
    private Handler handler;
    /**
     * Counts single-pick taps; each delayed advance carries the count it was scheduled with, and
     * the handler acts only if no later tap has happened since.
     */
    private int mAdvanceSeq;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment;
    }

    @Override
    public void initViews() {
        super.initViews();
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        tv_title.setText(name);
        initRecyclerView();
        initHandler();
    }

    private void initHandler() {
        // The no-argument Handler is tied to the Looper of the thread calling initHandler, so
        // handleMessage runs there and may touch views; the worker threads below only send
        // messages to it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Example: taps that take seq 1 and then seq 2 within 1.5 s queue two messages;
                // the one carrying 1 arrives while mAdvanceSeq is 2 and is dropped, so the screen
                // advances once, not twice.
                if (msg.what == 1 && msg.arg1 == mAdvanceSeq) {
                    // On the last question the index stays put and setData only redraws it.
                    if (mPosition < mDataList.size()-1) {
                        mPosition++;
                    }
                    setData();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches until the questions are in; later resumes keep them and the answers picked.
        if (mDataList.isEmpty()) {
            getQuestionList();
        }
    }

    private void getQuestionList() {
        ApiUtil.getHomeApi().getQuestionList(MyApp.Token,id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only code 200 is parsed; 401 is dropped silently and other codes toast the
                // server message.
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        try {
                            // Each element is turned back into a string and mapped by Gson; a
                            // JSONException ends the loop, and the questions already added are
                            // kept.
                            JSONArray jsonArray = new JSONArray(dataStr);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                        QuestionBean questionBean = new Gson().fromJson(jsonArray.getString(i), QuestionBean.class);
                                        mDataList.add(questionBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Called even when nothing was parsed; setData then does nothing because the
                    // list is empty.
                    setData();
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Draws the question at mPosition: type label, numbered prompt, image, option list, then the
     * button row. It must run again whenever mPosition changes.
     */
    private void setData() {
        if (mDataList.size() > 0) {
            if (!StringUtil.isEmpty(mDataList.get(mPosition).getType())) {
                // Codes 2 and 5 share a label, as do 3 and 6; the click handler likewise treats 3
                // and 6 as toggles and every other type as a single pick.
                switch (mDataList.get(mPosition).getType()) {
                    case "1":
                        tv_type.setText("判断");
                        break;
                    case "2":
                    case "5":
                        tv_type.setText("单选");
                        break;
                    case "3":
                    case "6":
                        tv_type.setText("多选");
                        break;
                    case "4":
                        tv_type.setText("填空");
                        break;
                }
            }
            // The prefix is one-based: with 10 questions and mPosition 0 it reads "1/10 " before
            // the prompt.
            tv_mainQuestion.setText((mPosition+1) + "/" + mDataList.size()+" "+ mDataList.get(mPosition).getMainQuestion());
            GlideUtil.getInstance().loadImage(iv_image,mDataList.get(mPosition).getImgUrl());
            // Clearing and refilling the same list object keeps the adapter's reference to it
            // valid.
            mList.clear();
            mList.addAll(mDataList.get(mPosition).getSubQuestion());
            mAdapter.notifyDataSetChanged();

            // A one-question list skips this branch and is handled by the last-question branch.
            if (mPosition == 0 && mDataList.size() > 1) {
                // On the first question previous never shows, and next appears only once some
                // option is checked, so an answer is needed before moving on.
                boolean isCheck = false;
                for (int i = 0; i < mDataList.get(mPosition).getSubQuestion().size(); i++) {
                    if (mDataList.get(mPosition).getSubQuestion().get(i).isCheck()) {
                        isCheck = true;
                    }
                }
                tv_tijiao.setVisibility(View.GONE);
                if (isCheck) {
                    ll_button.setVisibility(View.VISIBLE);
                    tv_xia.setVisibility(View.VISIBLE);
                    tv_shang.setVisibility(View.GONE);
                } else {
                    ll_button.setVisibility(View.GONE);
                    tv_xia.setVisibility(View.GONE);
                    tv_shang.setVisibility(View.GONE);
                }
            } else if (mPosition > 0 && mPosition < mDataList.size()-1) {
                boolean isCheck = false;
                for (int i = 0; i < mDataList.get(mPosition).getSubQuestion().size(); i++) {
                    if (mDataList.get(mPosition).getSubQuestion().get(i).isCheck()) {
                        isCheck = true;
                    }
                }
                tv_tijiao.setVisibility(View.GONE);
                if (isCheck) {
                    ll_button.setVisibility(View.VISIBLE);
                    tv_xia.setVisibility(View.VISIBLE);
                    tv_shang.setVisibility(View.VISIBLE);
                } else {
                    ll_button.setVisibility(View.VISIBLE);
                    tv_xia.setVisibility(View.GONE);
                    tv_shang.setVisibility(View.VISIBLE);
                }
            } else {
                ll_button.setVisibility(View.VISIBLE);
                tv_shang.setVisibility(View.VISIBLE);
                tv_xia.setVisibility(View.GONE);
                tv_tijiao.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRecyclerView() {
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerViewAdapter<QuestionBean.SubQuestion>(this, mList) {

            @Override
            public void convert(CommonRecyclerViewHolder holder, QuestionBean.SubQuestion bean, int position) {
                TextView tv_code = holder.getView(R.id.tv_code);
                tv_code.setText(codeArr[position]);
                holder.setText(R.id.tv_text, bean.getName());
                RelativeLayout rl_view = holder.getView(R.id.rl_view);
                // The row's look follows only the bean's flag: checked rows get a white letter on
                // one background, unchecked rows a black letter on another.
                if (bean.isCheck()) {
                    tv_code.setTextColor(getResources().getColor(R.color.white));
                    rl_view.setBackgroundResource(R.drawable.maximum_yuan);
                } else {
                    tv_code.setTextColor(getResources().getColor(R.color.black));
                    rl_view.setBackgroundResource(R.drawable.davy_grey_huan);
                }
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_assessment;
            }
        };
        rv_data.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks go through only when isClickAllowed returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Types 3 and 6 flip the tapped option and leave the others alone; next then shows
                // if at least one option of the question is still checked, and nothing advances on
                // its own.
                if (mDataList.get(mPosition).getType().equals("3") ||
                        mDataList.get(mPosition).getType().equals("6")) {
                    if (mDataList.get(mPosition).getSubQuestion().get(position).isCheck()) {
                        mDataList.get(mPosition).getSubQuestion().get(position).setCheck(false);
                    } else {
                        mDataList.get(mPosition).getSubQuestion().get(position).setCheck(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    boolean isCheck = false;
                    for (int i = 0; i < mDataList.get(mPosition).getSubQuestion().size(); i++) {
                        if (mDataList.get(mPosition).getSubQuestion().get(i).isCheck()) {
                            isCheck = true;
                        }
                    }
                    if (isCheck == true) {
                        tv_xia.setVisibility(View.VISIBLE);
                    } else {
                        tv_xia.setVisibility(View.GONE);
                    }
                } else {
                    // Every other type clears all flags but the tapped one, so exactly one option
                    // is checked; tapping the checked option again keeps it checked and still
                    // schedules an advance.
                    if (mDataList.get(mPosition).getSubQuestion().size() > 0) {
                        for (int i = 0; i < mDataList.get(mPosition).getSubQuestion().size(); i++) {
                            if (i == position) {
                                mDataList.get(mPosition).getSubQuestion().get(position).setCheck(true);
                            } else {
                                mDataList.get(mPosition).getSubQuestion().get(i).setCheck(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // The seq captured here is what the handler compares with mAdvanceSeq.
                    final int seq = ++mAdvanceSeq;
                    // A plain thread does the sleep so the UI thread is not blocked; the thread is
                    // never cancelled, so stale advances are filtered by seq instead.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                //1.5 秒后通知 handler 跳到下一题
                                sleep(1500);
                                Message message = new Message();
                                message.what = 1;
                                message.arg1 = seq;
                                handler.sendMessage(message);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

            }
        });
    }

    /**
     * Every click must pass ClickUtils.isClickAllowed before it is dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_shang, R.id.tv_xia, R.id.tv_tijiao})
    public void setOnClick(View view) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_shang:
                if (mPosition > 0) {
                    mPosition--;
                    setData();
                }
                break;
            case R.id.tv_xia:
                // Unlike previous, next redraws even when already at the last index.
                if (mPosition < mDataList.size()-1) {
                    mPosition++;
                }
                setData();
                break;
            case R.id.tv_tijiao:
                // Submission is allowed only if the last question has a checked option; earlier
                // questions are not checked again here.
                boolean isCheck = false;
                for (int i = 0; i < mDataList.get(mDataList.size()-1).getSubQuestion().size(); i++) {
                    if (mDataList.get(mDataList.size()-1).getSubQuestion().get(i).isCheck()) {
                        isCheck = true;
                    }
                }
                Log.e("postSaveQuestionInfo","1111111111111111");
                if (isCheck) {
                    Log.e("postSaveQuestionInfo","333333333333333");
                    // This local list shadows the adapter's mList field. Each checked option
                    // becomes its own Paper: question 1 with B checked and question 2 with A and C
                    // checked yield three entries, each holding its question id, option id and an
                    // empty patient answer.
                    List<SubmitPaperBean.Paper> mList = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        for (int j = 0; j < mDataList.get(i).getSubQuestion().size(); j++) {
                            if (mDataList.get(i).getSubQuestion().get(j).isCheck()) {
                                SubmitPaperBean.Paper paper = new SubmitPaperBean.Paper();
                                paper.setOptionId(mDataList.get(i).getSubQuestion().get(j).getOptionId());
                                paper.setQuestionId(mDataList.get(i).getId());
                                paper.setPatientAnswer("");
                                mList.add(paper);
                            }
                        }
                    }
                    postSaveQuestionInfo(mList);
                } else {
                    Log.e("postSaveQuestionInfo","2222222222222");
                    ToastUtil.showTextShort("请选择答案");
                }
                break;
        }
    }

    /**
     * Wraps the answers with patient id, questionnaire id and token, serialises them with fastjson
     * and posts them as a JSON body; the token is also passed to the call on its own.
     */
    private void postSaveQuestionInfo(List<SubmitPaperBean.Paper> mList) {
        Log.e("postSaveQuestionInfo",mList.size()+"============");
        SubmitPaperBean submitPaperBean = new SubmitPaperBean();
        submitPaperBean.setQuestionList(mList);
        submitPaperBean.setPatientId(MyApp.PATIENT_ID);
        submitPaperBean.setQuestionnaireId(id);
        submitPaperBean.setToken(MyApp.Token);
        String infoList = JSONObject.toJSONString(submitPaperBean);
        MediaType mediatype = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediatype, infoList);
        ApiUtil.getHomeApi().postSaveQuestionInfo(MyApp.Token,body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // With code 200 and a parsable result, opens EvaluationResultsActivity with the
                // bean as the "data" extra and finishes, so back does not return to the answered
                // form; 401 shows nothing and other codes toast the server message.
                if (JSONUtils.getCode(response) == 200) {
                    String dataStr = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(dataStr)) {
                        SaveQuestionInfoBean saveQuestionInfoBean = new Gson().fromJson(dataStr, SaveQuestionInfoBean.class);
                        if (saveQuestionInfoBean != null) {
                            startActivity(new Intent(AssessmentActivity.this, EvaluationResultsActivity.class).putExtra("data", saveQuestionInfoBean));
                            finish();
                        }
                    }
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("onFailure",String.valueOf(t.getMessage()));
                ToastUtil.showTextShort("提交失败");
            }
        });
    }
}
