/*
 * Declares the Retrofit endpoints for user profile, follows, feedback, logout, patient records and
 * course and training lists. Each method sends the session value in a token header, and each path
 * is relative to the Retrofit base URL.
 */
package com.peltanix.module_base.base_api.module;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every call returns an untyped Call<JsonObject>. getCourseList hits the same course/course-list
 * path as HomeApi.getCourseList but sends queryString instead of classifyId, with the page.
 */
public interface UserApi {
    @GET("course/course-list")
    Call<JsonObject> getCourseList(@Header("token") String token, @Query("queryString") String queryString, @Query("page") String page);

    /**
     * Paging here uses the key pages rather than page, so a value of "1" reaches the server as
     * pages=1.
     */
    @GET("course/user-course-List")
    Call<JsonObject> getUserCourseList(@Header("token") String token, @Query("pages") String pages);

    @POST("user/edit-user-info")
    Call<JsonObject> postEditUserInfo(@Header("token") String token, @Body RequestBody body);

    /**
     * Calls course/patient-training by patientId, which is a different endpoint from
     * HomeApi.getUserTraining and its paged collection/user-training.
     */
    @GET("course/patient-training")
    Call<JsonObject> getUserTraining(@Header("token") String token, @Query("patientId") String id);

    @GET("sysPatient/selectAll")
    Call<JsonObject> getSelectAll(@Header("token") String token);

    @POST("user/user-feedback")
    Call<JsonObject> postUserFeedback(@Header("token") String token, @Body RequestBody body);

    /**
     * Patient records are created here, and HomeApi updates them through sysPatient/update.
     */
    @POST("sysPatient/add")
    Call<JsonObject> postSysPatientAdd(@Header("token") String token, @Body RequestBody body);

    @GET("user/get-course-num")
    Call<JsonObject> getCourseNum(@Header("token") String token);
    @POST("user/cancel-user-follow")
    Call<JsonObject> postCancelUserFollow(@Header("token") String token, @Body RequestBody body);

    @POST("user/user-follow")
    Call<JsonObject> postUserFollow(@Header("token") String token, @Body RequestBody body);

    /**
     * Sends type, userId and pages, and the Java parameter id is sent under the key userId.
     */
    @GET("user/focus-list")
    Call<JsonObject> getUserFocusList(@Header("token") String token,
                                      @Query("type") String type,
                                      @Query("userId") String id,
                                      @Query("pages") String pages);

    /**
     * A POST that takes only the token header, with no body parameter.
     */
    @POST("user/login-out")
    Call<JsonObject> postLoginOut(@Header("token") String token);

    @GET("user/user-info")
    Call<JsonObject> getUserInfo(@Header("token") String token);

    @GET("user/detail")
    Call<JsonObject> getUserDetail(@Header("token") String token, @Query("userId") String id);

    @GET("user/get-user-muted-detail")
    Call<JsonObject> getUserMutedDetail(@Header("token") String token);
}
