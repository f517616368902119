/*
 * Shows the course introduction HTML as page 0 of a course details pager. newInstance puts the
 * HTML into the arguments and keeps the pager. onCreateView registers the inflated view with that
 * pager under position 0, and initViews loads the HTML into wv_view1.
 */
package com.peltanix.zhiliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.AutoHeightViewPager;

import butterknife.BindView;

/**
 * 课程介绍：课程详情页第 0 页，显示介绍的 HTML
 */
public class TrainDetailsFragment1 extends BaseFg {
    @BindView(R.id.wv_view1)
    WebView wv_view1;
    private static final String ARG_PARAM1 = "TrainDetailsFragment";

    private AutoHeightViewPager viewPager;

    @Override
    protected void initViews() {
        super.initViews();
        // The HTML comes from the arguments and is loaded with no base URL, so it is shown as the
        // arguments hold it.
        wv_view1.loadDataWithBaseURL(null, getArguments().getString(ARG_PARAM1), "text/html", "utf-8", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_train_details_1;
    }

    public TrainDetailsFragment1(AutoHeightViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Used when the system recreates the fragment; viewPager is then null until onCreateView takes
     * it from the container.
     */
    public TrainDetailsFragment1() {
    }

    public static TrainDetailsFragment1 newInstance(AutoHeightViewPager viewPager, String courseIntroduce) {
        TrainDetailsFragment1 fragment = new TrainDetailsFragment1(viewPager);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, courseIntroduce);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the container only when it is an AutoHeightViewPager; otherwise the view
        // is not registered with any pager.
        if (viewPager == null && container instanceof AutoHeightViewPager) {
            viewPager = (AutoHeightViewPager) container;
        }
        if (viewPager != null) {
            viewPager.setObjectForPosition(view, 0);
        }
        return view;
    }
}
