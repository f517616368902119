/*
 * Settings screen that shows the app version and sends each row tap to one action. The actions are
 * a version check, one of three agreement pages, clearing caches, logging out, or a fixed toast
 * for account cancellation. Every tap passes ClickUtils.isClickAllowed first. Both network calls
 * go through ApiUtil with MyApp.Token and report by toast. Only the logout call changes state: it
 * clears the stored login through JSONUtils.clearLogin and closes the screen.
 */
package com.peltanix.zhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.siberiadante.toastutils.ToastUtil;
import com.peltanix.module_base.base_ac.BaseAc;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.BuildConfig;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.R;
import com.peltanix.zhiliao.utils.ClickUtils;
import com.peltanix.zhiliao.utils.JSONUtils;
import com.peltanix.zhiliao.utils.StringUtil;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * function:设置：版本与检查更新、三个协议、清除缓存、退出登录、注销账号
 */
public class SettingActivity extends BaseAc {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_exit_login)
    TextView tv_exit_login;
    @BindView(R.id.tv_cancellation)
    TextView tv_cancellation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_title.setText("设置");
        // The label is built from the build's VERSION_NAME with a "V" prefix. getVersion compares
        // the server's name against this same value.
        tv_number.setText("V" + BuildConfig.VERSION_NAME);
    }

    @OnClick({R.id.iv_back, R.id.tv_exit_login, R.id.tv_cancellation, R.id.ll_up, R.id.ll_type1, R.id.ll_type2,
            R.id.ll_type3, R.id.ll_cache})
    public void setOnClick(View v) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_up://检查更新
                getVersion();
                break;
            case R.id.ll_type1:
                // The type goes in as a String extra ("1", "2" or "3"), not an int, so the
                // receiver has to read it with getStringExtra.
                startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "1"));
                break;
            case R.id.ll_type2:
                startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "2"));
                break;
            case R.id.ll_type3:
                startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "3"));
                break;
            case R.id.ll_cache://清除缓存（Glide 的磁盘缓存也在 cacheDir 里）
                // Clears Glide's memory cache here, and the disk files go with cacheDir below.
                // Glide requires clearMemory to run on the main thread, and a click handler does.
                Glide.get(this).clearMemory();
                // Deletes everything under cacheDir but keeps the directory itself.
                delete(getCacheDir());
                ToastUtil.showTextShort("缓存已清除");
                break;
            case R.id.tv_exit_login://退出登录
                postLoginOut();
                break;
            case R.id.tv_cancellation://后台没有注销账号的接口
                ToastUtil.showTextShort("注销账号请联系客服");
                break;
        }
    }

    /**
     * Empties dir recursively: each child is emptied first and then deleted, because File.delete
     * fails on a directory that is not empty. For a plain file, listFiles returns null, so the
     * recursion stops and the caller deletes it. The return value of delete is ignored, so the
     * toast shows even when some files remain.
     */
    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            delete(f);
            f.delete();
        }
    }

    private void getVersion() {
        ApiUtil.getHomeApi().getVersion(MyApp.Token, "1").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String dataStr = JSONUtils.getDataStr(response);
                // Reads JSONUtils.code right after getDataStr has handled this response. An empty
                // data string is treated like an error and shows the server message.
                if (JSONUtils.code == 200 && !StringUtil.isEmpty(dataStr)) {
                    JsonObject version = JsonParser.parseString(dataStr).getAsJsonObject();
                    String name = version.get("versionName").getAsString();
                    // Compares the strings exactly, so any difference, older or newer, reports a
                    // new version. Only a toast is shown; nothing is downloaded.
                    ToastUtil.showTextShort(name.equals(BuildConfig.VERSION_NAME) ? "当前已是最新版本" : "发现新版本 V" + name);
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ToastUtil.showTextShort("网络异常，请稍后重试");
            }
        });
    }

    //    退出登录：服务器的会话结束后，像 401 一样清掉本机的登录状态和 IM 登录
    private void postLoginOut() {
        ApiUtil.getUserApi().postLoginOut(MyApp.Token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                int code = JSONUtils.getCode(response);
                // Any code other than 200 or 401 leaves the local login untouched and shows the
                // server's message.
                if (code == 200 || code == 401) {
                    JSONUtils.clearLogin();
                    ToastUtil.showTextShort("已退出登录");
                    finish();
                } else {
                    ToastUtil.showTextShort(JSONUtils.getMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure nothing is cleared, so the user stays logged in on the
                // device.
                ToastUtil.showTextShort("网络异常，请稍后重试");
            }
        });
    }
}
