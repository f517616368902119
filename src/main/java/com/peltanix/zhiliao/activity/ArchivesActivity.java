/*
 * Shows a patient's archive record and two tabbed pages about that patient. initViews reads the
 * patientId extra and pairs each tab label with its underline view by index. Each onResume fetches
 * the archive again, parses it into ArchivesBean and fills the header fields. It then builds the
 * pager: index 0 is the treatment-plan fragment and index 1 is the clinical-evaluation fragment.
 * setTypeColor keeps the tab styling in step with the pager, whether the page changes by a swipe
 * or by a tap on a tab.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.ViewPagerAdapter;
import com.peltanix.zhiliao.bean.ArchivesBean;
import com.peltanix.zhiliao.fragment.ClinicalEvaluationFragment;
import com.peltanix.zhiliao.fragment.TreatmentPlanFragment;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;
import com.peltanix.zhiliao.view.MyViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArchivesActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_type1)
    TextView tv_type1;
    @BindView(R.id.tv_type2)
    TextView tv_type2;
    @BindView(R.id.view_type1)
    View view_type1;
    @BindView(R.id.view_type2)
    View view_type2;
    @BindView(R.id.vp_view)
    MyViewPager vp_view;

    @BindView(R.id.tv_patientName)
    TextView tv_patientName;//姓名
    @BindView(R.id.tv_age)
    TextView tv_age;//年龄
    @BindView(R.id.tv_number)
    TextView tv_number;//档案编号
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;//出生日期
    @BindView(R.id.tv_contact)
    TextView tv_contact;//联系人
    @BindView(R.id.tv_contactTel)
    TextView tv_contactTel;//联系人电话
    @BindView(R.id.tv_patientQq)
    TextView tv_patientQq;//学员QQ
    @BindView(R.id.tv_therapistName)
    TextView tv_therapistName;//学员所属治疗师
    @BindView(R.id.tv_disability)
    TextView tv_disability;
    @BindView(R.id.tv_disease)
    TextView tv_disease;
    @BindView(R.id.tv_rehabilitation)
    TextView tv_rehabilitation;
    @BindView(R.id.tv_principalQuestion)
    TextView tv_principalQuestion;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;

    /**
     * The last archive parsed from the server; each successful fetch replaces it, and it is handed
     * to the clinical-evaluation fragment.
     */
    private ArchivesBean mArchivesBean;
    /**
     * Tab labels and underline views are indexed by pager position, so index i in each list
     * belongs to page i.
     */
    private List<TextView> mTypeTextViewList = new ArrayList<>();
    private List<View> mTypeViewList = new ArrayList<>();
    private String patientId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_archives;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("档案");
        patientId = getIntent().getStringExtra("patientId");
        // Clearing first keeps each list at exactly two entries, so the index match with the pager
        // pages holds.
        mTypeTextViewList.clear();
        mTypeTextViewList.add(tv_type1);
        mTypeTextViewList.add(tv_type2);

        mTypeViewList.clear();
        mTypeViewList.add(view_type1);
        mTypeViewList.add(view_type2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here reloads the archive each time the activity resumes, including its first
        // start, so the header and pages show the server's latest data.
        getArchives();
    }

    //=======================  学员档案-获取  =============================
    private void getArchives() {
        ApiUtil.getHomeApi().getArchives(MyApp.Token,
                patientId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The screen is updated only for code 200 with a non-empty data string. A failure
                // or empty body leaves the previous content unchanged, or the empty layout on the
                // first load.
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        mArchivesBean = new Gson().fromJson(data, ArchivesBean.class);

                        setData();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private void setData() {
        tv_patientName.setText(mArchivesBean.getPatientName());
        tv_age.setText(mArchivesBean.getAge());
        tv_number.setText(mArchivesBean.getNumber());
        tv_birthday.setText(mArchivesBean.getBirthday());
        tv_contact.setText(mArchivesBean.getContact());
        tv_contactTel.setText(mArchivesBean.getContactTel());
        tv_patientQq.setText(mArchivesBean.getPatientQq());
        tv_therapistName.setText(mArchivesBean.getTherapistName());

        // Sex "1" selects sex1_img and any other value selects sex2_img. getSex must not return
        // null here, or equals throws.
        if (mArchivesBean.getSex().equals("1")) {
            iv_sex.setImageResource(R.mipmap.sex1_img);
        } else {
            iv_sex.setImageResource(R.mipmap.sex2_img);
        }
        // Blank medical fields show "无" (none) instead of an empty line.
        tv_disability.setText(!StringUtil.isEmpty(mArchivesBean.getDisability()) ?
                mArchivesBean.getDisability() : "无");
        tv_disease.setText(!StringUtil.isEmpty(mArchivesBean.getDisease()) ?
                mArchivesBean.getDisease() : "无");
        tv_rehabilitation.setText(!StringUtil.isEmpty(mArchivesBean.getRehabilitation()) ?
                mArchivesBean.getRehabilitation() : "无");
        tv_principalQuestion.setText(!StringUtil.isEmpty(mArchivesBean.getPrincipalQuestion()) ?
                mArchivesBean.getPrincipalQuestion() : "无");

        // The pager is built only after the bean is set, because the evaluation fragment receives
        // the bean when it is created. Each successful fetch installs a new adapter with new
        // fragment instances.
        initFragment();
    }


    private void initFragment() {
        List<Fragment> fragments = new LinkedList<>();
        fragments.add(TreatmentPlanFragment.newInstance(patientId));
        fragments.add(ClinicalEvaluationFragment.newInstance(patientId, mArchivesBean));
        ViewPagerAdapter myViewPagerAdapter = new ViewPagerAdapter(
                getSupportFragmentManager(), fragments);
        vp_view.setAdapter(myViewPagerAdapter);
        // Styles the tabs for the current page right away, because the listener added below fires
        // only on later page changes.
        setTypeColor(vp_view.getCurrentItem());
        vp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTypeColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Highlights tab num in persian_green at 17sp with its underline visible. Every other tab goes
     * back to black at 14sp, with its underline INVISIBLE so it still takes up layout space.
     * Example: for num 1, tab 0 becomes black at 14 and tab 1 green at 17. A num outside 0..1
     * leaves both tabs unhighlighted.
     */
    public void setTypeColor(int num) {
        for (int i = 0; i < mTypeTextViewList.size(); i++) {
            if (i == num) {
                mTypeTextViewList.get(i).setTextColor(getResources().getColor(R.color.persian_green));
                mTypeTextViewList.get(i).setTextSize(17);
                mTypeViewList.get(i).setVisibility(View.VISIBLE);
            } else {
                mTypeTextViewList.get(i).setTextColor(getResources().getColor(R.color.black));
                mTypeTextViewList.get(i).setTextSize(14);
                mTypeViewList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A tab tap sets the style directly and then moves the pager. When the page actually changes,
     * setCurrentItem also fires onPageSelected, which applies the same style again.
     */
    @OnClick({R.id.iv_back, R.id.ll_type1, R.id.ll_type2})
    public void setOnClick(View v) {
        // All three buttons drop any tap that ClickUtils.isClickAllowed rejects.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_type1:
                setTypeColor(0);
                vp_view.setCurrentItem(0);
                break;
            case R.id.ll_type2:
                setTypeColor(1);
                vp_view.setCurrentItem(1);
                break;
        }
    }
}
