/*
 * Declares two POST calls under login/ that send no token header; each takes a body built by the
 * caller and returns raw JSON.
 */
package com.peltanix.module_base.base_api.module;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {
    @POST("login/send-sms")
    Call<JsonObject> postSendSms(@Body RequestBody body);

    @POST("login/login-by-sms")
    Call<JsonObject> postLogin(@Body RequestBody body);
}
