/*
 * Switches between two child fragments, TrainFragment1 and TrainFragment2, stacked in the
 * fl_layout container and chosen by two tabs. initViews collects the tab texts and underline views
 * in matching order, then initFragment finds or adds both children, and showFragment shows the
 * first. A tap on a tab restyles the tabs through setColorCheck and shows the matching child by
 * hiding both and showing one in a single transaction.
 */
package com.peltanix.zhiliao.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainFragment extends BaseFg {
    @BindView(R.id.tv_type1)
    TextView tv_type1;
    @BindView(R.id.tv_type2)
    TextView tv_type2;
    /**
     * Tab titles in tab order; index i here must match index i in mViewList for setColorCheck.
     */
    private List<TextView> mTextViewList = new ArrayList<>();
    @BindView(R.id.view_type1)
    View view_type1;
    @BindView(R.id.view_type2)
    View view_type2;
    private List<View> mViewList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_train;
    }

    private TrainFragment1 trainFragment1 = null;
    /**
     * Used only while adding the child in initFragment.
     */
    private FragmentTransaction fragmentTransaction1 = null;
    private TrainFragment2 trainFragment2 = null;
    private FragmentTransaction fragmentTransaction2 = null;

    @Override
    protected void initViews() {
        super.initViews();
        // The lists are cleared before adding, so a repeated initViews does not double the tab
        // entries.
        mTextViewList.clear();
        mTextViewList.add(tv_type1);
        mTextViewList.add(tv_type2);

        mViewList.clear();
        mViewList.add(view_type1);
        mViewList.add(view_type2);

        initFragment();
        showFragment(trainFragment1);
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // After recreation, the child manager already holds the children, so they are reused here
        // instead of a second copy of each being added.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof TrainFragment1 && trainFragment1 == null) {
                trainFragment1 = (TrainFragment1) fragment;
            } else if (fragment instanceof TrainFragment2 && trainFragment2 == null) {
                trainFragment2 = (TrainFragment2) fragment;
            }
        }
        // Each missing child is added in its own committed transaction. commit is asynchronous,
        // but pending transactions run in order, so the hide and show from showFragment apply
        // after these adds.
        if (trainFragment1 == null) {
            trainFragment1 = new TrainFragment1();
            fragmentTransaction1 = getChildFragmentManager().beginTransaction();
            fragmentTransaction1.add(R.id.fl_layout, trainFragment1);
            fragmentTransaction1.commit();
        }
        if (trainFragment2 == null) {
            trainFragment2 = new TrainFragment2();
            fragmentTransaction2 = getChildFragmentManager().beginTransaction();
            fragmentTransaction2.add(R.id.fl_layout, trainFragment2);
            fragmentTransaction2.commit();
        }
    }

    /**
     * 展示fragment
     */
    private void showFragment(Fragment targetFragment) {
        if (targetFragment != null) {
            // Both hides and the show go into one transaction, so they take effect together.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            hideAllFragment(fragmentTransaction);
            fragmentTransaction.show(targetFragment);

            // commitAllowingStateLoss lets the switch go through even after state has been saved,
            // but such a change may not be restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏所有fragment
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (trainFragment1 != null) {
            fragmentTransaction.hide(trainFragment1);
        }
        if (trainFragment2 != null) {
            fragmentTransaction.hide(trainFragment2);
        }
    }

    @OnClick({R.id.ll_type1, R.id.ll_type2})
    public void setOnClick(View v) {
        if (!ClickUtils.isClickAllowed()) return;
        switch (v.getId()) {
            case R.id.ll_type1:
                setColorCheck(0);
                showFragment(trainFragment1);
                break;
            case R.id.ll_type2:
                setColorCheck(1);
                showFragment(trainFragment2);

                break;
        }
    }

    /**
     * The selected tab gets persian_green 17sp text and a visible underline. The others get black
     * 14sp text and INVISIBLE underlines, which keep their space. For example, setColorCheck(1)
     * styles tv_type2 as selected and tv_type1 as not.
     */
    public void setColorCheck(int position) {
        for (int i = 0; i < mTextViewList.size(); i++) {
            if (i == position) {
                mTextViewList.get(position).setTextColor(getResources().getColor(R.color.persian_green));
                mTextViewList.get(position).setTextSize(17);
                mViewList.get(position).setVisibility(View.VISIBLE);
            } else {
                mTextViewList.get(i).setTextColor(getResources().getColor(R.color.black));
                mTextViewList.get(i).setTextSize(14);
                mViewList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
}
