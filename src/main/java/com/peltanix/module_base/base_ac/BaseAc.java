package com.peltanix.module_base.base_ac;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the app's activities. onCreate sets the layout from getLayoutId, binds the ButterKnife
 * fields and listeners, then calls initViews, so subclasses can use their bound views there. The
 * bindings are kept for the whole life of the screen, so a late server answer finds its views.
 */
public abstract class BaseAc extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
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
}
