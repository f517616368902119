/*
 * Shows one of three agreement documents, chosen by the "type" intent extra. initViews sets the
 * title and heading for that type. It then asks the home API for the document body, using the
 * session token, and renders the returned HTML string in the WebView. The back button closes the
 * screen, but only when ClickUtils allows the click.
 */
package com.peltanix.zhiliao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgreementActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.wv_view1)
    WebView wv_view1;

    @BindView(R.id.tv_text)
    TextView tv_text;

    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initViews() {
        super.initViews();
        type = getIntent().getStringExtra("type");
        // The intent must carry a "type" extra, because switching on a null String throws
        // NullPointerException. Any value other than "1", "2" or "3" keeps the texts from the
        // layout but still sends the request.
        switch (type) {
            case "1":
                tv_title.setText("用户协议");
                tv_text.setText("知了康复APP用户协议");
                break;
            case "2":
                tv_title.setText("隐私协议");
                tv_text.setText("知了康复APP隐私协议");
                break;
            case "3":
                tv_title.setText("线上课程售后协议");
                tv_text.setText("知了康复APP售后协议");
                break;
        }
        getAgreementContent();
    }

    private void getAgreementContent() {
        ApiUtil.getHomeApi().getAgreementContent(MyApp.Token,
                type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The WebView is filled only when the code JSONUtils reads is 200 and the data
                // string is non-empty; any other response, or a network failure, leaves the page
                // blank with no message.
                if (JSONUtils.getCode(response) == 200) {
                    String content = JSONUtils.getDataStr(response);
                    if (!StringUtil.isEmpty(content)) {
                        // With a null base URL and UTF-8, the server's HTML string is rendered as
                        // an inline document.
                        wv_view1.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @OnClick({R.id.iv_back})
    public void setOnClick(View v) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
