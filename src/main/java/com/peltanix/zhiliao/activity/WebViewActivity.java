/*
 * Detail page for a banner item. It reads a HomeBannerBean from the "data" extra, shows its title,
 * and renders its content as HTML in a WebView. The back button closes the screen.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.HomeBannerBean;

/**
 * 活动详情：首页和社区的轮播图点开后显示活动标题和图文内容（extra "data" 为 HomeBannerBean）
 */
public class WebViewActivity extends BaseAc {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HomeBannerBean bean = (HomeBannerBean) getIntent().getSerializableExtra("data");
        // Without the extra, the title and page stay empty. The content loads with a null base
        // URL, so relative links in the HTML have nothing to resolve against.
        if (bean != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
            ((WebView) findViewById(R.id.wv_view)).loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
        }
    }
}
