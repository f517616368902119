/*
 * A success screen with two exits. Back and tv_home just close it. tv_content opens MainActivity
 * with "CheckPosition" set to 1, then closes this screen.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.widget.TextView;

import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.zhiliao.R;

/**
 * 加入训练计划成功：可去训练页看计划，或回到课程
 */
public class JoinSuccessActivity extends BaseAc {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_success;
    }

    @Override
    public void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText("加入成功");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_home).setOnClickListener(v -> finish());
        findViewById(R.id.tv_content).setOnClickListener(v -> {
            // Calling finish() after startActivity removes this page, so going back from
            // MainActivity doesn't return here.
            startActivity(new Intent(this, MainActivity.class).putExtra("CheckPosition", 1));
            finish();
        });
    }
}
