/*
 * Static helpers, each wrapping one project-related API call. Each packs its arguments into a
 * RequestParams under fixed key names and passes it, with an ApiType, to RequestFactory.execApi,
 * which reports back through the given OnApiDataCallback. None of them checks input or keeps
 * state, so the same call can be made repeatedly, and results arrive only through the callback.
 */
package com.talmetor.client.action.projects.dao;

import android.content.Context;

import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;

/**
 * 项目相关接口
 */
public class Project_Request {

    /**
     * 按类型获取项目列表
     */
    public static void getProjectData(String page, String rows, String projectTypeId, String cityId,
                                      String priceSort, String saleSort, String timeSort, OnApiDataCallback callback) {
        // Values are sent as given: page and rows select the slice, and the three sort values are
        // passed through unchanged.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("rows", rows);
        params.put("projectTypeId", projectTypeId);
        params.put("cityId", cityId);
        params.put("priceSort", priceSort);
        params.put("saleSort", saleSort);
        params.put("timeSort", timeSort);
        // Differs from getOtherProjectData only by also sending projectTypeId and by targeting
        // GET_PROJECT_DATA.
        RequestFactory.execApi(ApiType.GET_PROJECT_DATA, params, callback);
    }

    /**
     * 获取其他项目
     */
    public static void getOtherProjectData(String page, String rows, String cityId, String priceSort,
                                           String saleSort, String timeSort, OnApiDataCallback callback) {
        // Same paging and sort keys as getProjectData, but without a project type.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("rows", rows);
        params.put("cityId", cityId);
        params.put("priceSort", priceSort);
        params.put("saleSort", saleSort);
        params.put("timeSort", timeSort);
        RequestFactory.execApi(ApiType.GET_PROJECT_OTHER_DATA, params, callback);
    }

    /**
     * 项目详情
     */
    public static void get_project_detaildata(Context context, OnApiDataCallback callback, String projectId) {
        RequestParams params = new RequestParams();
        // Sends only projectId. The method below sends the same key to PROJECT_DETAIL_NEW, so the
        // two differ only in endpoint.
        params.put("projectId", projectId);
        RequestFactory.execApi(ApiType.PROJECT_DETAIL, params, callback);
    }

    /**
     * 项目详情--新版本
     */
    public static void get_project_detaildata_new(Context context, OnApiDataCallback callback, String projectId) {
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        RequestFactory.execApi(ApiType.PROJECT_DETAIL_NEW, params, callback);
    }

    /**
     * 按项目、时间和地点获取可约艺人
     *
     * @param count     购买数量
     * @param startTime 服务时间
     */
    public static void getworker_list(String count, String latitude, String longitude, String startTime,
                                      String projectId, String cityId, OnApiDataCallback callback) {
        // All six values are sent as given. Latitude and longitude travel as strings, so the
        // caller decides their formatting.
        RequestParams params = new RequestParams();
        params.put("count", count);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("startTime", startTime);
        params.put("projectId", projectId);
        params.put("cityId", cityId);
        RequestFactory.execApi(ApiType.GET_WORKER_LIST_DATA, params, callback);
    }

    /**
     * 判断艺人在该时间段是否已被预约
     */
    public static void judte_worker_array(double distance, String workerId, String begin, String userId,
                                          String end, Context context, OnApiDataCallback callback) {
        RequestParams params = new RequestParams();
        // The keys do not match the parameter names: begin is sent as startTime and end as
        // endTime. distance goes in as a double, not a string.
        params.put("distance", distance);
        params.put("workerId", workerId);
        params.put("startTime", begin);
        params.put("userId", userId);
        params.put("endTime", end);
        RequestFactory.execApi(ApiType.CHECK_WORKER_ARRED, params, callback);
    }

    /**
     * 会员专享项目
     */
    public static void getMemberProject(OnApiDataCallback callback, String cityId, String userId) {
        RequestParams params = new RequestParams();
        // Sends both city and user, while getXianProject below sends only the city.
        params.put("cityId", cityId);
        params.put("userId", userId);
        RequestFactory.execApi(ApiType.MEMEBER_PROJECT, params, callback);
    }

    /**
     * 限时优惠项目
     */
    public static void getXianProject(OnApiDataCallback callback, String cityId) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        RequestFactory.execApi(ApiType.LIST_PROJECT_TO_LIMIT, params, callback);
    }
}
