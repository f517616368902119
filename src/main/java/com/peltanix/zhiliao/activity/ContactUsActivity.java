/*
 * Shows the activity_contact_us layout with its title set and closes on the back arrow; the rest
 * of the screen comes from the layout.
 */
package com.peltanix.zhiliao.activity;

import android.widget.TextView;

import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.zhiliao.R;

/**
 * 联系我们：课程咨询
 */
public class ContactUsActivity extends BaseAc {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("联系我们");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
