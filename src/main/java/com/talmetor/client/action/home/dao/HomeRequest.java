/*
 * Static helpers that each build a RequestParams map for one home-screen call and pass it to
 * RequestFactory.execApi, together with an ApiType and the caller's OnApiDataCallback. Every
 * method returns void, so results come back only through that callback. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.talmetor.client.action.home.dao;

import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.util.StringUtil;

public class HomeRequest {

    public static void getHomePageInfo(OnApiDataCallback onApiDataCallback, String cityId) {
        RequestParams params = new RequestParams();
        // An empty or null cityId is left out of the request entirely rather than sent blank,
        // while getHomeSort and most other methods below put cityId as given.
        if (!StringUtil.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        RequestFactory.execApi(ApiType.GET_HOME, params, onApiDataCallback);
    }

    /**
     * 首页老项目
     */
    public static void getHomePageInfo_older(OnApiDataCallback onApiDataCallback, String userId, String cityId) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("cityId", cityId);
        // Fixed flag sent with every call; the key string is used as it stands, so renaming it
        // changes the request that is sent.
        params.put("isNewProjecct", "2");
        RequestFactory.execApi(ApiType.GET_HOME_OLD, params, onApiDataCallback);
    }

    /**
     * 获取首页分类
     */
    public static void getHomeSort(OnApiDataCallback callback, String cityId) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        RequestFactory.execApi(ApiType.GET_HOME_SORT, params, callback);
    }

    /**
     * 获取首页轮播图
     */
    public static void getHomeImageListData(OnApiDataCallback callback, String cityId) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        RequestFactory.execApi(ApiType.GET_HOME_IV_LIST, params, callback);
    }

    /**
     * 按分类获取项目
     */
    public static void getHomeSortProject(OnApiDataCallback callback, String cityId) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        RequestFactory.execApi(ApiType.GET_HOME_SORT_PROJECT, params, callback);
    }

    /**
     * 获取城市列表
     */
    public static void getCityData(OnApiDataCallback onApiDataCallback) {
        // No parameters are added, but an empty params object is still passed because execApi
        // takes one.
        RequestParams params = new RequestParams();
        RequestFactory.execApi(ApiType.GET_CITYDATE, params,
                onApiDataCallback);
    }

    /**
     * 获取工人等级列表
     */
    public static void getWorkerLevel(OnApiDataCallback callback) {
        RequestParams params = new RequestParams();
        // DICTBYCODE is a generic lookup, so this fixed pCode value is what selects the list
        // returned.
        params.put("pCode", "100000002");
        RequestFactory.execApi(ApiType.DICTBYCODE, params,
                callback);
    }

    /**
     * 分享成功接口调用
     *
     * @param adId          分享的广告编号
     */
    public static void wxShareSuccess(String adId, String customerId, OnApiDataCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("adId", adId);
        // shareAmount is sent as the integer 1 for each reported share, alongside the ad number.
        requestParams.put("shareAmount", 1);
        RequestFactory.execApi(ApiType.WX_SHARE, requestParams, callback);
    }

    /**
     * 获取启动页的闪屏
     */
    public static void getSplashImage(String cityId, OnApiDataCallback callback) {
        RequestParams params = new RequestParams();
        if (!StringUtil.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        RequestFactory.execApi(ApiType.SPLASH_IMAGE, params, callback);
    }
    /**
     * 首页工人banner
     */
    public static void getHomeWorkerPj(OnApiDataCallback callback,String cityId,String latitude,String longitude){
        RequestParams params = new RequestParams();
        // Coordinates are passed through as strings exactly as given; none of them is checked for
        // null or emptiness here.
        params.put("cityId", cityId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        RequestFactory.execApi(ApiType.GET_HOME_WORKER_PJ, params, callback);
    }
}
