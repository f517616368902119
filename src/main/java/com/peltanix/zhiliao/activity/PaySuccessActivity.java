/*
 * Shows a booking's time, project, institution, phone, name, age, sex and price, all read from the
 * PaySuccessBean extra. The screen closes when either the back icon or the return button is
 * tapped.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.widget.TextView;

import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.PaySuccessBean;

/**
 * 包名 com.peltanix.zhiliao.activity
 * 功能描述：预约支付成功：显示预约信息（与微信支付结果页的预约部分相同）
 */
public class PaySuccessActivity extends BaseAc {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_pay_success;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The bean is used without a null check, so the starting intent must carry a
        // PaySuccessBean under this key.
        PaySuccessBean bean = (PaySuccessBean) getIntent().getSerializableExtra("PaySuccessBean");
        // The layout holds two result views. This screen hides ll_pay_success and shows the
        // booking details in sc_view.
        findViewById(R.id.ll_pay_success).setVisibility(View.GONE);
        findViewById(R.id.sc_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("支付");
        ((TextView) findViewById(R.id.tv_time)).setText(bean.getTime());
        ((TextView) findViewById(R.id.tv_projectName)).setText(bean.getProjectName());
        ((TextView) findViewById(R.id.tv_tenantName)).setText(bean.getTenantName());
        ((TextView) findViewById(R.id.tv_phone)).setText(bean.getPhone());
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) findViewById(R.id.tv_age)).setText(bean.getAge());
        ((TextView) findViewById(R.id.tv_sex)).setText(bean.getSex());
        ((TextView) findViewById(R.id.tv_price)).setText(bean.getPrice());
        // One listener is shared by both close controls.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(back);
        findViewById(R.id.tv_fanhui).setOnClickListener(back);
    }
}
