package com.peltanix.module_base.base_fg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId into view, binds the ButterKnife
 * fields against it and calls initViews before returning it, so the bound views are ready in
 * initViews and in every later callback (onResume included).
 */
public abstract class BaseFg extends Fragment {
    /**
     * Root view of the fragment, set by onCreateView. Subclasses that override onCreateView assign
     * the result of super.onCreateView to it.
     */
    protected View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * @return the layout resource of this fragment
     */
    protected abstract int getLayoutId();

    /**
     * Called from onCreateView, each time the view is created, after the views are bound.
     * Subclasses override it and call super.
     */
    protected void initViews() {
    }
}
