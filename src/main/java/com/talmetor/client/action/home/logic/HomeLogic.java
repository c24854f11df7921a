/*
 * Holds home-screen logic built around the current city kept in SMBConfig: reading and switching
 * it, applying the located position, building home requests from its city code, and removing null
 * or blocked entries from server lists. Request methods read the city code at call time, so they
 * follow whatever modifyCity or setLocationCity2CurrentCity last stored. The private city reader
 * never returns null; when no city is stored it returns an empty CurrentCity that is not saved.
 */
package com.talmetor.client.action.home.logic;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.talmetor.client.action.home.activity.HomeAdActivity;
import com.talmetor.client.action.home.dao.HomeRequest;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.home.model.CityBean;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.home.model.ProjectSort;
import com.talmetor.client.action.home.model.WorkerLevel;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.amap.AMapLatLng;
import com.talmetor.client.util.amap.AMapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页逻辑层：当前城市、首页请求和列表过滤
 */
public class HomeLogic {

    /**
     * Created lazily without synchronization; every caller shares this one instance.
     */
    private static HomeLogic logic;

    private HomeLogic() {
    }

    public static HomeLogic getInstance() {
        if (logic == null) {
            logic = new HomeLogic();
        }
        return logic;
    }

    /*----------------------------------------当前城市-----------------------------------------------*/

    private CurrentCity getCurrentCity() {
        // The fallback object is not written back, so changes made to it are lost unless a caller
        // stores it, as modifyCity does.
        CurrentCity city = SMBConfig.getInstance().getCurrentCity();
        return city == null ? new CurrentCity() : city;
    }

    /**
     * 设置定位城市：保证有当前城市，定位成功时写入定位的经纬度和地址
     */
    public void setLocationCity2CurrentCity() {
        // An empty city is stored first, so code that later reads SMBConfig directly finds one.
        if (SMBConfig.getInstance().getCurrentCity() == null) {
            SMBConfig.getInstance().setCurrentCity(new CurrentCity());
        }
        AMapLocation location = AMapLatLng.getInstance().getLocation();
        // The location is applied only when AMapUtil accepts it as successful; otherwise the
        // stored city stays as it is.
        if (location != null && AMapUtil.isLocation(location)) {
            AMapUtil.modifyLatLngByMap(location);
        }
    }

    public String getCityName() {
        return StringUtil.getNoEmptyStr(getCurrentCity().getCityName());
    }

    public String getCityCode() {
        return getCurrentCity().getCityCode();
    }

    public boolean hasCityCode() {
        return !StringUtil.isEmpty(getCityCode());
    }

    /**
     * 切换城市：换到另一城市时经纬度取城市中心，旧地址作废
     */
    public void modifyCity(CityBean cityBean) {
        if (cityBean == null) {
            return;
        }
        CurrentCity city = getCurrentCity();
        // Both codes pass through StringUtil.getNoEmptyStr before equals. If the stored code is A
        // and A is chosen, changed is false and the located position is kept; choosing B makes it
        // true.
        boolean changed = !StringUtil.getNoEmptyStr(cityBean.getCode()).equals(StringUtil.getNoEmptyStr(city.getCityCode()));
        city.setCityCode(cityBean.getCode());
        city.setCityName(cityBean.getName());
        // The city centre replaces the coordinates on a real switch or when either coordinate is
        // missing. The address is cleared because it belonged to the old position.
        if (changed || StringUtil.isEmpty(city.getLatitude()) || StringUtil.isEmpty(city.getLongitude())) {
            city.setLatitude(cityBean.getLatitude());
            city.setLongitude(cityBean.getLongitude());
            city.setAddress(null);
        }
        // Saving is needed because getCurrentCity may have returned an unsaved fallback object.
        SMBConfig.getInstance().setCurrentCity(city);
    }

    /*----------------------------------------请求-----------------------------------------------*/

    private String getUserId() {
        // Guests, and logged-in sessions with no stored user, get an empty id.
        if (SMBConfig.isLogin() && SMBConfig.getUserBean() != null) {
            return StringUtil.getNoEmptyStr(SMBConfig.getUserBean().getId());
        }
        return "";
    }

    public void getHomePageInfo(OnApiDataCallback callback) {
        // Unlike the other city-based requests, the code is passed as read and is not run through
        // getNoEmptyStr.
        HomeRequest.getHomePageInfo(callback, getCityCode());
    }

    public void getHomePageInfo_older(OnApiDataCallback callback) {
        HomeRequest.getHomePageInfo_older(callback, getUserId(), StringUtil.getNoEmptyStr(getCityCode()));
    }

    public void getHomeSortProject(OnApiDataCallback callback) {
        HomeRequest.getHomeSortProject(callback, StringUtil.getNoEmptyStr(getCityCode()));
    }

    public void getCityData(OnApiDataCallback callback) {
        HomeRequest.getCityData(callback);
    }

    public void getSplashImage(OnApiDataCallback callback) {
        HomeRequest.getSplashImage(getCityCode(), callback);
    }

    public void getHomeWorkerPj(OnApiDataCallback callback, String cityId, String latitude, String longitude) {
        HomeRequest.getHomeWorkerPj(callback, cityId, latitude, longitude);
    }

    public void getWorkerLevel(OnApiDataCallback callback) {
        HomeRequest.getWorkerLevel(callback);
    }

    /**
     * 保存工人等级：等级编码到名称
     */
    public void setWorkerLevel(List<WorkerLevel> levels) {
        // levels must not be null. Null entries and entries with an empty code are skipped, and a
        // repeated code keeps the name from its last occurrence.
        HashMap<String, String> map = new HashMap<String, String>();
        for (WorkerLevel level : levels) {
            if (level != null && !StringUtil.isEmpty(level.getCode())) {
                map.put(level.getCode(), StringUtil.getNoEmptyStr(level.getName()));
            }
        }
        SMBConfig.getInstance().setWorkerLevel(map);
    }

    /**
     * 微信分享广告成功后上报一次
     */
    public void wxShareSuccess(String adId, OnApiDataCallback callback) {
        // The shared extend is cleared before the id check, so it is dropped even when nothing is
        // reported.
        Constant.advertisingExtend = null;
        if (StringUtil.isEmpty(adId)) {
            return;
        }
        HomeRequest.wxShareSuccess(adId, getUserId(), callback);
    }

    /*----------------------------------------跳转-----------------------------------------------*/

    public void jumpToAdActivity(Activity activity, AdvertBean advertBean, boolean isShow) {
        Intent intent = new Intent(activity, HomeAdActivity.class);
        // The extras use the keys advertBean and isShow, and the receiving activity has to read
        // them under the same keys.
        intent.putExtra("advertBean", advertBean);
        intent.putExtra("isShow", isShow);
        activity.startActivity(intent);
    }

    /*----------------------------------------列表过滤-----------------------------------------------*/

    /**
     * 去掉空项和拉黑(isBlack为"1")的广告
     */
    public ArrayList<AdvertBean> checkNOYZLAdvertList(List<AdvertBean> list) {
        ArrayList<AdvertBean> result = new ArrayList<AdvertBean>();
        for (AdvertBean bean : withoutNull(list)) {
            // Comparing from the literal means a null isBlack does not throw, and such an ad is
            // kept.
            if (!"1".equals(bean.getIsBlack())) {
                result.add(bean);
            }
        }
        return result;
    }

    public ArrayList<ProjectSort> checkNOYZLLikeList(List<ProjectSort> list) {
        // This method and the two below only drop null entries and always return a new list, which
        // is empty when the input is null.
        return withoutNull(list);
    }

    public ArrayList<ProjectSort> checkNOYZLProjectSortList(List<ProjectSort> list) {
        return withoutNull(list);
    }

    public ArrayList<ProjectBean> checkNOYZLProjectList(List<ProjectBean> list) {
        return withoutNull(list);
    }

    /**
     * Order is preserved; for example [a, null, b] becomes [a, b].
     */
    private <T> ArrayList<T> withoutNull(List<T> list) {
        ArrayList<T> result = new ArrayList<T>();
        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
