/*
 * Loads one institution by the "id" extra and shows its name in the title bar, its round-cornered
 * logo, its address and its HTML introduction in a WebView. The request is sent once from
 * initViews. A 200 response with empty data leaves the screen as laid out, another non-401 code
 * shows the server message, and a network failure changes nothing.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.module_base.base_util.GlideUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.bean.SelectTwoBean;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 包名 com.peltanix.zhiliao.activity
 * 功能描述：机构详情：标志、地址和介绍
 */
public class ServiceDetailsActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.wv_view)
    WebView wv_view;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_address)
    TextView tv_address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_details;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Placeholder title until a successful response replaces it with the institution's name.
        tv_title.setText("机构详情");
        ApiUtil.getHomeApi().getSysTenantAll(MyApp.Token, getIntent().getStringExtra("id")).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (JSONUtils.getCode(response) == 200) {
                    String data = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(data)) {
                        SelectTwoBean bean = new Gson().fromJson(data, SelectTwoBean.class);
                        tv_title.setText(bean.getTenantName());
                        // Corner radius 5, where the course list in MyCourseActivity uses 10.
                        GlideUtil.getInstance().loadRoundImage(iv_head, bean.getHeadPicture(), 5);
                        tv_address.setText(bean.getAddress());
                        // The introduction is rendered from the string itself as UTF-8 HTML with
                        // about:blank as the base URL, so no page is fetched for it.
                        wv_view.loadDataWithBaseURL("about:blank", bean.getIntroduce(), "text/html", "utf-8", null);
                    }
                } else if (JSONUtils.getCode(response) != 401) {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Only iv_back is bound, so this handler finishes without checking the view id.
     */
    @OnClick({R.id.iv_back})
    public void setOnClick(View view) {
        finish();
    }
}
