/*
 * Declares the Retrofit endpoints for the sysPatient, aeAssessment, questionnaire, appointment,
 * circle, messageRemind, dynamic, comment, course, game, collection and liveDetail path groups. A
 * Retrofit instance turns each method into a Call that sends one HTTP request when it is executed
 * or enqueued. Every method returns Call<JsonObject>, so responses stay untyped and callers read
 * fields by name. All but three methods send the session value in a header named token. The paths
 * have no leading slash, so they resolve against the Retrofit base URL, which must end with a
 * slash for the last path segment to be kept.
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

public interface HomeApi {
    /**
     * Under Retrofit, a null token or a null query value is left out of the request rather than
     * sent empty, so a missing patientId reaches the server as an absent parameter.
     */
    @GET("sysPatient/selectById")
    Call<JsonObject> getSysPatientSelectById(@Header("token") String token, @Query("patientId") String id);

    @GET("aeAssessment/assessment-list")
    Call<JsonObject> getAssessmentList(@Header("token") String token, @Query("patientId") String id);

    /**
     * The detail is keyed by recordId, not by patientId, so the caller needs a record id and not a
     * patient id.
     */
    @GET("aeAssessment/assessment-detail")
    Call<JsonObject> getAssessmentDetail(@Header("token") String token, @Query("recordId") String recordId);

    @GET("quQuestionnaireRecord/user-assessment-record")
    Call<JsonObject> getUserAssessmentRecord(@Header("token") String token,
                                             @Query("patientId") String patientId);

    /**
     * Page numbers travel as text, so callers convert their counter to a string themselves, for
     * example page 2 becomes "2".
     */
    @GET("quQuestionnaireRecord/getQuestionRecord")
    Call<JsonObject> getQuestionRecord(@Header("token") String token,
                                       @Query("patientId") String patientId,
                                       @Query("questionnaireId") String questionnaireId,
                                       @Query("page") String page);

    @GET("quQuestionnaireRecord/getPatientAnswerInfo")
    Call<JsonObject> getPatientAnswerInfo(@Header("token") String token,
                                          @Query("patientId") String patientId);

    @GET("quQuestion/getQuestionList")
    Call<JsonObject> getQuestionList(@Header("token") String token,
                                     @Query("id") String id);

    /**
     * Retrofit sends a RequestBody as it is, without a converter, so the caller sets the encoding
     * and media type when it builds the body; the same holds for every POST here that takes a
     * body.
     */
    @POST("quQuestionnaireRecord/saveQuestionInfo")
    Call<JsonObject> postSaveQuestionInfo(@Header("token") String token, @Body RequestBody body);

    /**
     * The date is passed through as an opaque string, so its format is whatever the server
     * accepts; nothing here checks it.
     */
    @GET("appointment/appointment")
    Call<JsonObject> getAppointment(@Header("token") String token, @Query("date") String date,
                                    @Query("patientId") String patientId);

    @GET("appointment/treatment-detail")
    Call<JsonObject> getTreatmentDetail(@Header("token") String token, @Query("id") String id);

    @POST("appointment/treatment-leave")
    Call<JsonObject> postTreatmentLeave(@Header("token") String token, @Body RequestBody body);

    /**
     * Sends a date range as two strings along with patientId and source; nothing here checks that
     * startDate comes before endDate.
     */
    @GET("appointment/calendar-date-color")
    Call<JsonObject> getCalendarDateColor(@Header("token") String token,
                                          @Query("startDate") String startDate,
                                          @Query("endDate") String endDate,
                                          @Query("patientId") String id,
                                          @Query("source") String source);

    @GET("maAppointment/user-appointment")
    Call<JsonObject> getUserAppointment(@Header("token") String token,
                                        @Query("type") String type,
                                        @Query("page") String page);

    @GET("maAppointment/user-appointment-detail")
    Call<JsonObject> getUserAppointmentDetail(@Header("token") String token,
                                              @Query("id") String id);
    @POST("maAppointment/cancel-appointment")
    Call<JsonObject> postCancelAppointment(@Header("token") String token, @Body RequestBody body);

    /**
     * The Java parameter is named id, but the server sees the query key bookingId; only the
     * annotation value matters on the wire.
     */
    @GET("maAppointment/getDetail")
    Call<JsonObject> getAppointmentDetail(@Header("token") String token,
                                          @Query("bookingId") String id);

    @GET("aiEvaluation/getEvaluationReport")
    Call<JsonObject> getEvaluationReport(@Header("token") String token,
                                         @Query("patientId") String id,
                                         @Query("questionnaireId") String qId);

    /**
     * Booking times are fetched with a POST and a body rather than with query parameters.
     */
    @POST("maAppointment/getBookingTime")
    Call<JsonObject> postBookingTime(@Header("token") String token, @Body RequestBody body);

    @POST("aiEvaluation/saveScore")
    Call<JsonObject> postSaveScore(@Header("token") String token, @Body RequestBody body);

    @GET("system/get-version")
    Call<JsonObject> getVersion(@Header("token") String token, @Query("type") String type);

    @GET("circle/all-circle-list")
    Call<JsonObject> getAllCircleList(@Header("token") String token, @Query("page") String page);

    @GET("circle/user-circle-list")
    Call<JsonObject> getUserCircleList(@Header("token") String token,
                                       @Query("userId") String id,
                                       @Query("page") String page);

    @GET("messageRemind/not-read-num")
    Call<JsonObject> getNotReadNum(@Header("token") String token);

    /**
     * Comment, like and fans messages are paged, while system-message on the next endpoints takes
     * no page.
     */
    @GET("messageRemind/comment-message")
    Call<JsonObject> getCommentMessage(@Header("token") String token, @Query("page") String page);

    @GET("messageRemind/like-message")
    Call<JsonObject> getLikeMessage(@Header("token") String token, @Query("page") String page);

    @GET("messageRemind/fans-message")
    Call<JsonObject> getFansMessage(@Header("token") String token, @Query("page") String page);

    @GET("messageRemind/system-message")
    Call<JsonObject> getSystemMessage(@Header("token") String token);

    @GET("sysPatient/getTreatmentPlan")
    Call<JsonObject> getTreatmentPlan(@Header("token") String token, @Query("patientId") String id);

    /**
     * Patient updates go through a body posted to sysPatient/update, while creation lives in
     * UserApi under sysPatient/add.
     */
    @POST("sysPatient/update")
    Call<JsonObject> postSysPatientUpdate(@Header("token") String token, @Body RequestBody body);

    @GET("course/course-recommend")
    Call<JsonObject> getRecommend(@Header("token") String token,
                                  @Query("patientId") String patientId,
                                  @Query("type") String type);

    @GET("course/patient-training-day")
    Call<JsonObject> getPatientTraining(@Header("token") String token,
                                        @Query("date") String date,
                                        @Query("patientId") String patientId);

    @GET("sysPatient/getArchives")
    Call<JsonObject> getArchives(@Header("token") String token, @Query("patientId") String id);

    @GET("sysPatient/default")
    Call<JsonObject> getDefault(@Header("token") String token, @Query("patientId") String id);

    @GET("cuCourse/getGameAgeList")
    Call<JsonObject> getGameAgeList(@Header("token") String token, @Query("dictKey") String dictKey);

    @GET("gaGame/game-home")
    Call<JsonObject> getGameHome(@Header("token") String token);

    @GET("messageRemind/selectAll")
    Call<JsonObject> getMessageRemind(@Header("token") String token);

    @POST("messageRemind/update-read-state")
    Call<JsonObject> postUpdateReadState(@Header("token") String token, @Body RequestBody body);

    /**
     * The query key must stay spelled exactly as written, because the server matches it by name.
     */
    @GET("treTreament/get-scheme-detail")
    Call<JsonObject> getSchemeDetail(@Header("token") String token,
                                     @Query("treamentProgrammerId") String id);

    @GET("sysTenant/selectAll")
    Call<JsonObject> getSysTenantAll(@Header("token") String token, @Query("tenantId") String id);

    @GET("dict/city-list")
    Call<JsonObject> getCityList(@Header("token") String token);

    @GET("sysTenant/selectTwo")
    Call<JsonObject> getSelectTwo(@Header("token") String token, @Query("regionId") String id);

    /**
     * The Java parameter id is sent under the key labelType.
     */
    @GET("label/get-by-label")
    Call<JsonObject> getTypeLabel(@Header("token") String token, @Query("labelType") String id);

    @GET("circle/circle-info")
    Call<JsonObject> getCircleInfo(@Header("token") String token, @Query("id") String id);

    /**
     * Combines three filters, circleId, userId and page, in one query string.
     */
    @GET("dynamic/circle-dynamic")
    Call<JsonObject> getCircleDynamic(@Header("token") String token,
                                      @Query("circleId") String circleId,
                                      @Query("userId") String id,
                                      @Query("page") String page);

    /**
     * Joining and quitting a circle are separate POSTs that each take a caller-built body; the
     * same add and cancel pairing holds for thumbs-up, course, training, game and dynamic
     * collection.
     */
    @POST("circle/join-circle")
    Call<JsonObject> postJoinCircle(@Header("token") String token, @Body RequestBody body);

    @POST("circle/quit-circle")
    Call<JsonObject> postQuitCircle(@Header("token") String token, @Body RequestBody body);

    /**
     * The Java parameter id is sent under the key type.
     */
    @GET("agreement/agreement-content")
    Call<JsonObject> getAgreementContent(@Header("token") String token, @Query("type") String id);

    @GET("gaGame/detail")
    Call<JsonObject> getGameDetail(@Header("token") String token, @Query("gameId") String id);

    @POST("businessOrder/order-add")
    Call<JsonObject> postOrderAdd(@Header("token") String token, @Body RequestBody body);

    @GET("im/user-sign")
    Call<JsonObject> getUserSign(@Header("token") String token);

    @GET("dynamic/get-dynamic-page")
    Call<JsonObject> getDynamicPage(@Header("token") String token, @Query("page") String page);

    @GET("dynamic/get-dynamic-detail")
    Call<JsonObject> getDynamicDetail(@Header("token") String token, @Query("dynamicId") String id);

    @POST("comment/delete-comment")
    Call<JsonObject> postDeleteComment(@Header("token") String token, @Body RequestBody body);

    /**
     * Top-level comments are fetched by source, with sourceId, sourceType, eventId and page.
     */
    @GET("comment/get-comment-by-source")
    Call<JsonObject> getCommentBySource(@Header("token") String token,
                                      @Query("sourceId") String sourceId,
                                      @Query("sourceType") String sourceType,
                                      @Query("eventId") String eventId,
                                      @Query("page") String page);

    @POST("dynamic/publish-dynamic")
    Call<JsonObject> postPublishDynamic(@Header("token") String token, @Body RequestBody body);

    /**
     * This is the only paged call in this interface that also sends a size.
     */
    @GET("comment/get-comment-by-comment")
    Call<JsonObject> getCommentByComment(@Header("token") String token,
                                        @Query("commentId") String commentId,
                                        @Query("eventId") String eventId,
                                         @Query("page") String page,
                                         @Query("size") String size);

    @POST("comment/publish-comment")
    Call<JsonObject> postPublishComment(@Header("token") String token, @Body RequestBody body);

    @POST("report/publish-report")
    Call<JsonObject> postPublishReport(@Header("token") String token, @Body RequestBody body);

    @POST("dynamic/thumbs-up")
    Call<JsonObject> postThumbsUp(@Header("token") String token, @Body RequestBody body);

    @POST("dynamic/delete-dynamic")
    Call<JsonObject> postDeleteDynamic(@Header("token") String token, @Body RequestBody body);

    @POST("dynamic/cancel-thumbs-up")
    Call<JsonObject> postCancelThumbsUp(@Header("token") String token, @Body RequestBody body);

    @GET("course/course-classify-list")
    Call<JsonObject> getCourseClassifyList(@Header("token") String token,
                                           @Query("labelId") String id);

    /**
     * Courses are filtered by classifyId here, while UserApi sends queryString to the same
     * course/course-list path.
     */
    @GET("course/course-list")
    Call<JsonObject> getCourseList(@Header("token") String token,
                                   @Query("classifyId") String id,
                                   @Query("page") String page);

    @POST("course/by-course")
    Call<JsonObject> postByCourse(@Header("token") String token, @Body RequestBody body);

    /**
     * The detail takes both a courseId and a patientId.
     */
    @GET("course/course-detail")
    Call<JsonObject> getCourseDetail(@Header("token") String token,
                                     @Query("courseId") String id,
                                     @Query("patientId") String patientId);

    @POST("course/collection-course")
    Call<JsonObject> postCourse(@Header("token") String token, @Body RequestBody body);

    @POST("course/cancel-collection-course")
    Call<JsonObject> postCancelCourse(@Header("token") String token, @Body RequestBody body);

    @GET("course/training-detail")
    Call<JsonObject> getTrainingDetail(@Header("token") String token, @Query("id") String id);

    @GET("course/training-detail-user")
    Call<JsonObject> getTrainingDetailUser(@Header("token") String token, @Query("id") String id);

    @POST("course/join-training")
    Call<JsonObject> postJoinTraining(@Header("token") String token, @Body RequestBody body);

    @POST("course/training-clock")
    Call<JsonObject> postTrainingClock(@Header("token") String token, @Body RequestBody body);

    @POST("course/collection-training")
    Call<JsonObject> postCollectionTraining(@Header("token") String token, @Body RequestBody body);

    @POST("gaGame/collection-game")
    Call<JsonObject> postCollectionGame(@Header("token") String token, @Body RequestBody body);

    @POST("gaGame/cancel-collection-game")
    Call<JsonObject> postCancelCollectionGame(@Header("token") String token, @Body RequestBody body);

    @POST("course/cancel-collection-training")
    Call<JsonObject> postCancelCollection(@Header("token") String token, @Body RequestBody body);

    @POST("dynamic/dynamic-collection")
    Call<JsonObject> postDynamicCollection(@Header("token") String token, @Body RequestBody body);

    @POST("dynamic/cancel-dynamic-collection")
    Call<JsonObject> postCancelDynamicCollection(@Header("token") String token, @Body RequestBody body);

    @GET("collection/user-course")
    Call<JsonObject> getUserCourse(@Header("token") String token, @Query("page") String page);

    @GET("collection/user-training")
    Call<JsonObject> getUserTraining(@Header("token") String token, @Query("page") String page);

    /**
     * Saved games come back in one unpaged response, unlike the paged course, training and dynamic
     * collections around it.
     */
    @GET("collection/user-game")
    Call<JsonObject> getUserGame(@Header("token") String token);

    /**
     * getUserDynamic is overloaded: with only a page it calls collection/user-dynamic, and with an
     * id and a page it calls dynamic/user-dynamic, so the argument count alone picks the endpoint.
     */
    @GET("collection/user-dynamic")
    Call<JsonObject> getUserDynamic(@Header("token") String token, @Query("page") String page);

    @GET("dynamic/user-dynamic")
    Call<JsonObject> getUserDynamic(@Header("token") String token,
                                    @Query("id") String id,
                                    @Query("page") String page);

    @GET("dynamic/user-followed-dynamic")
    Call<JsonObject> getUserFollowedDynamic(@Header("token") String token,
                                            @Query("page") String page);

    @GET("liveDetail/selectAll")
    Call<JsonObject> getHomeLiveDetail(@Header("token") String token);

    /**
     * Despite the method name, this calls sysPatient/selectCount.
     */
    @GET("sysPatient/selectCount")
    Call<JsonObject> getHomeUserInfo(@Header("token") String token, @Query("patientId") String id);

    /**
     * The three home calls from here on send no token header, so they can run before a session
     * exists.
     */
    @GET("actActive/selectAll")
    Call<JsonObject> getHomeBanner(@Query("activeType") String id);

    @GET("cuCourse/selectAll")
    Call<JsonObject> getHomeRecommend();

    /**
     * Named like a getter, but it is a POST that carries a body.
     */
    @POST("gaGame/selectAll")
    Call<JsonObject> getHomeGameGuidance(@Body RequestBody body);

    @GET("liveDetail/live-banner")
    Call<JsonObject> getLiveBanner(@Header("token") String token);

    @GET("liveDetail/live-home")
    Call<JsonObject> getLiveHome(@Header("token") String token);

    /**
     * The pre-live detail and the live detail are separate paths that both take an id.
     */
    @GET("liveDetail/before-live-detail")
    Call<JsonObject> getBeforeLiveDetail(@Header("token") String token, @Query("id") String id);

    @GET("liveDetail/live-detail")
    Call<JsonObject> getLiveDetail(@Header("token") String token, @Query("id") String id);

    @GET("liveDetail/before-live-list")
    Call<JsonObject> getBeforeLiveList(@Header("token") String token, @Query("page") String page);

    /**
     * A live booking is made with a GET carrying liveId, not with a POST.
     */
    @GET("subscribeLiveRecord/booking")
    Call<JsonObject> getBooking(@Header("token") String token, @Query("liveId") String id);


}
