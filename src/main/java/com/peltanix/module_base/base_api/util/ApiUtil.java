package com.peltanix.module_base.base_api.util;

import android.os.Handler;
import android.os.Looper;

import com.peltanix.module_base.base_api.module.HomeApi;
import com.peltanix.module_base.base_api.module.LoginApi;
import com.peltanix.module_base.base_api.module.ProjectApi;
import com.peltanix.module_base.base_api.module.TreeApi;
import com.peltanix.module_base.base_api.module.UserApi;
import com.peltanix.module_network.constrant.U;
import com.peltanix.module_network.factory.ApiCallAdapterFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point to the server APIs. One Retrofit instance is built on first use against U.BASE_URL
 * and shared by every API; responses are parsed by Gson.
 */
public class ApiUtil {
    private static Retrofit mRetrofit;
    private static HomeApi mHomeApi;
    private static UserApi mUserApi;
    private static LoginApi mLoginApi;
    private static ProjectApi mProjectApi;
    private static TreeApi mTreeApi;

    private static synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Callbacks are posted to the main thread, because every caller touches views in
            // onResponse and onFailure. Retrofit does this by itself only when it detects Android
            // from the VM name, which is not the case on a plain JVM. The main looper is looked up
            // on each post rather than kept, since this instance outlives the calls that built it.
            // Retrofit requires a base URL ending in "/", which a hand-set property may lack.
            String baseUrl = U.BASE_URL.endsWith("/") ? U.BASE_URL : U.BASE_URL + "/";
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // For ProjectApi and TreeApi, whose methods return ApiCall; Call<...> is unaffected.
                    .addCallAdapterFactory(ApiCallAdapterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return mRetrofit;
    }

    public static synchronized HomeApi getHomeApi() {
        if (mHomeApi == null) {
            mHomeApi = getRetrofit().create(HomeApi.class);
        }
        return mHomeApi;
    }

    public static synchronized UserApi getUserApi() {
        if (mUserApi == null) {
            mUserApi = getRetrofit().create(UserApi.class);
        }
        return mUserApi;
    }

    public static synchronized LoginApi getLoginApi() {
        if (mLoginApi == null) {
            mLoginApi = getRetrofit().create(LoginApi.class);
        }
        return mLoginApi;
    }

    public static synchronized ProjectApi getProjectApi() {
        if (mProjectApi == null) {
            mProjectApi = getRetrofit().create(ProjectApi.class);
        }
        return mProjectApi;
    }

    public static synchronized TreeApi getTreeApi() {
        if (mTreeApi == null) {
            mTreeApi = getRetrofit().create(TreeApi.class);
        }
        return mTreeApi;
    }
}
