/*
 * Shows four collection lists as fragments in a ViewPager, with four tab TextViews that mark the
 * current page. The tabs go into mTypeViewList in the same order as the fragments, so tab i always
 * matches page i. A swipe updates the highlight through the page-change listener. A tab click
 * moves the pager and calls setTypeColor itself.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.adapter.ViewPagerAdapter;
import com.peltanix.zhiliao.fragment.CollectCoursesFragment;
import com.peltanix.zhiliao.fragment.CollectGamesFragment;
import com.peltanix.zhiliao.fragment.CollectTrainingFragment;
import com.peltanix.zhiliao.fragment.CollectionNewsFragment;
import com.peltanix.zhiliao.utils.ClickUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyCollectionActivity extends BaseAc {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.vp_view)
    ViewPager vp_view;

    @BindView(R.id.tv_type1)
    TextView tv_type1;
    @BindView(R.id.tv_type2)
    TextView tv_type2;
    @BindView(R.id.tv_type3)
    TextView tv_type3;
    @BindView(R.id.tv_type4)
    TextView tv_type4;

    /**
     * Index order must match the fragment order in initFragment, because setTypeColor highlights
     * by page index.
     */
    private List<TextView> mTypeViewList = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("我的收藏");
        // Clearing first keeps exactly four entries, in tab order.
        mTypeViewList.clear();
        mTypeViewList.add(tv_type1);
        mTypeViewList.add(tv_type2);
        mTypeViewList.add(tv_type3);
        mTypeViewList.add(tv_type4);

        initFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    private void initFragment() {
        // Insertion order sets the page index: courses 0, training 1, games 2, news 3, matching
        // tv_type1 to tv_type4.
        List<Fragment> fragments = new LinkedList<>();
        fragments.add(new CollectCoursesFragment());
        fragments.add(new CollectTrainingFragment());
        fragments.add(new CollectGamesFragment());
        fragments.add(new CollectionNewsFragment());
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        vp_view.setAdapter(mAdapter);

        vp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                setTypeColor(arg0);
            }
        });
    }

    /**
     * Highlights the tab at index arg0 and resets all the others. For example, arg0 = 2 makes
     * tv_type3 green at 17 and the other three black at 14, sizes in scaled pixels. An index
     * outside 0 to 3 resets all four tabs.
     */
    public void setTypeColor(int arg0) {
        for (int i = 0; i < mTypeViewList.size(); i++) {
            if (i == arg0) {
                mTypeViewList.get(i).setTextColor(getResources().getColor(R.color.persian_green));
                mTypeViewList.get(i).setTextSize(17);
            } else {
                mTypeViewList.get(i).setTextColor(getResources().getColor(R.color.black));
                mTypeViewList.get(i).setTextSize(14);
            }
        }
    }

    @OnClick({
            R.id.iv_back,

            R.id.tv_type1,
            R.id.tv_type2,
            R.id.tv_type3,
            R.id.tv_type4,
    })
    public void setOnClick(View view) {
        // Tab and back clicks go ahead only when ClickUtils.isClickAllowed() returns true.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_type1:
                // setTypeColor is also called directly, so the highlight updates even when the
                // tapped tab is already the current page and onPageSelected does not fire.
                vp_view.setCurrentItem(0);
                setTypeColor(0);
                break;
            case R.id.tv_type2:
                vp_view.setCurrentItem(1);
                setTypeColor(1);
                break;
            case R.id.tv_type3:
                vp_view.setCurrentItem(2);
                setTypeColor(2);
                break;
            case R.id.tv_type4:
                vp_view.setCurrentItem(3);
                setTypeColor(3);
                break;
        }
    }
}
