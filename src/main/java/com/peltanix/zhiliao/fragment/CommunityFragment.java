/*
 * Hosts a three-section community screen: a ViewPager with three child fragments under a header of
 * three text tabs, each tab with its own underline view. Tab index i, page i and entry i of both
 * mTypeViewList and mViewList all refer to the same section. Page 2 needs a login: without a
 * token, tapping its tab only opens the login screen, and swiping to it opens the login screen and
 * sends the pager back to page 1. setTypeColor keeps the header in step with the selected page.
 */
package com.peltanix.zhiliao.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.adapter.ViewPagerAdapter;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.TokenUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <pre>
 *     desc   : 社区
 * </pre>
 */
public class CommunityFragment extends BaseFg {
    @BindView(R.id.tv_type1)
    TextView tv_type1;
    @BindView(R.id.tv_type2)
    TextView tv_type2;
    @BindView(R.id.tv_type3)
    TextView tv_type3;
    @BindView(R.id.view_type1)
    View view_type1;
    @BindView(R.id.view_type2)
    View view_type2;
    @BindView(R.id.view_type3)
    View view_type3;
    @BindView(R.id.vp_view)
    ViewPager vp_view;

    /**
     * Tab labels in page order, filled in initViews.
     */
    private List<TextView> mTypeViewList = new ArrayList<>();

    /**
     * Underline views in page order, index-aligned with mTypeViewList.
     */
    private List<View> mViewList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Cleared before filling so that running initViews again does not add duplicates and the
        // indices stay 0 to 2.
        mTypeViewList.clear();
        mTypeViewList.add(tv_type1);
        mTypeViewList.add(tv_type2);
        mTypeViewList.add(tv_type3);

        mViewList.clear();
        mViewList.add(view_type1);
        mViewList.add(view_type2);
        mViewList.add(view_type3);

        initFragment();
    }

    private void initFragment() {
        List<Fragment> fragmentList = new LinkedList<>();
        fragmentList.add(new DynamicFragment());
        fragmentList.add(new CircleFragment());
        fragmentList.add(new FollowFragment());

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        vp_view.setAdapter(viewPagerAdapter);

        vp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(TokenUtil.isToken()){
                    setTypeColor(position);
                }else{
                    // Pages 0 and 1 are open to everyone; for page 2 the login screen opens and
                    // the pager moves back to page 1, which runs this listener again for page 1.
                    if(position<2){
                        setTypeColor(position);
                    }else{
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        vp_view.setCurrentItem(1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives the tab at position green 17sp text and a visible underline, and every other tab black
     * 14sp text and an INVISIBLE underline, which still takes up its space. A position outside 0
     * to 2 leaves all tabs unselected.
     */
    public void setTypeColor(int position){
        for (int i=0; i<mTypeViewList.size(); i++) {
            if(i == position){
                mTypeViewList.get(i).setTextColor(getResources().getColor(R.color.persian_green));
                mTypeViewList.get(i).setTextSize(17);
                mViewList.get(i).setVisibility(View.VISIBLE);
            }else {
                mTypeViewList.get(i).setTextColor(getResources().getColor(R.color.black));
                mTypeViewList.get(i).setTextSize(14);
                mViewList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick({R.id.tv_type1, R.id.tv_type2, R.id.tv_type3})
    public void setOnClick(View view) {
        // Clicks do nothing unless ClickUtils.isClickAllowed() returns true.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_type1:
                vp_view.setCurrentItem(0);
                setTypeColor(0);
                break;
            case R.id.tv_type2:
                vp_view.setCurrentItem(1);
                setTypeColor(1);
                break;
            case R.id.tv_type3:
                // Without a token the pager stays on the current page and only the login screen
                // opens.
                if(TokenUtil.isToken()){
                    vp_view.setCurrentItem(2);
                    setTypeColor(2);
                }else{
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
        }
    }
}
