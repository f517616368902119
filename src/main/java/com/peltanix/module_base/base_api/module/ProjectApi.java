/*
 * Declares typed project endpoints that return ApiCall, wrapping a parsed project tab list or one
 * page of project articles.
 */
package com.peltanix.module_base.base_api.module;

import com.peltanix.module_base.base_api.res_data.ArticleListRes;
import com.peltanix.module_base.base_api.res_data.ProjectListRes;
import com.peltanix.module_network.annotation.RetryCount;
import com.peltanix.module_network.factory.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProjectApi {
    @GET("project/tree/json")
    @RetryCount(3)
    ApiCall<List<ProjectListRes>> listProjectsTab();

    @GET("project/list/{page}/json")
    ApiCall<ArticleListRes> listProjects(@Path("page") int page, @Query("cid") String cid);
}
