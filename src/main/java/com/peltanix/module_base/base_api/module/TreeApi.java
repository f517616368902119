/*
 * Declares two GET calls with no parameters, for tree/json and navi/json, that both parse into
 * List<TreeListRes>.
 */
package com.peltanix.module_base.base_api.module;

import com.peltanix.module_base.base_api.res_data.TreeListRes;
import com.peltanix.module_network.factory.ApiCall;

import java.util.List;

import retrofit2.http.GET;

public interface TreeApi {
    @GET("tree/json")
    ApiCall<List<TreeListRes>> listTrees();

    @GET("navi/json")
    ApiCall<List<TreeListRes>> listNavis();
}
