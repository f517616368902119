/*
 * Shows an HTML string in a WebView as one page of an AutoHeightViewPager. newInstance stores the
 * string in the arguments, initViews loads it once the view is bound, and onCreateView registers
 * the page view with the pager under index 2.
 */
package com.peltanix.zhiliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.peltanix.module_base.base_fg.BaseFg;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.view.AutoHeightViewPager;

public class TrainDetailsFragment3 extends BaseFg {
    @BindView(R.id.wv_view1)
    WebView wv_view1;
    private static final String ARG_PARAM1 = "TrainDetailsFragment";

    private AutoHeightViewPager viewPager;

    @Override
    protected void initViews() {
        super.initViews();
        // The stored string is loaded as UTF-8 text/html, with null passed for both the base URL
        // and the history URL.
        wv_view1.loadDataWithBaseURL(null, getArguments().getString(ARG_PARAM1), "text/html", "utf-8", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_train_details_3;
    }

    /**
     * onCreateView uses viewPager; when none is given, the pager passed as container is used.
     */
    public TrainDetailsFragment3(AutoHeightViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Used when the system recreates the fragment; viewPager is then null until onCreateView takes
     * it from the container.
     */
    public TrainDetailsFragment3() {
    }

    public static TrainDetailsFragment3 newInstance(AutoHeightViewPager viewPager, String details) {
        TrainDetailsFragment3 fragment = new TrainDetailsFragment3(viewPager);
        Bundle args = new Bundle();
        // Only the HTML goes into the Bundle; the pager is passed through the constructor and is
        // not saved.
        args.putString(ARG_PARAM1, details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (viewPager == null && container instanceof AutoHeightViewPager) {
            viewPager = (AutoHeightViewPager) container;
        }
        // Index 2 pairs with index 1, which TrainDetailsFragment2 uses for the same pager.
        if (viewPager != null) {
            viewPager.setObjectForPosition(view, 2);
        }
        return view;
    }
}
