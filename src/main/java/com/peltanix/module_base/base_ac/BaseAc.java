package com.peltanix.module_base.base_ac;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's activities. onCreate sets the layout from getLayoutId, binds the ButterKnife
 * fields and listeners, then calls initViews, so subclasses can use their bound views there.
 */
public abstract class BaseAc extends AppCompatActivity {
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        initViews();
    }

    /**
     * @return the layout resource of this screen
     */
    protected abstract int getLayoutId();

    /**
     * Called once from onCreate after the views are bound. Subclasses override it and call super.
     */
    public void initViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bound fields are cleared, so a late callback touching them sees null instead of a dead view.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
