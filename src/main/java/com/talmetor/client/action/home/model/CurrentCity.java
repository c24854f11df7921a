/*
 * Serializable state of the user's current city. It is saved in SMBConfig and rewritten by
 * HomeLogic when the user picks a city or a located position is applied.
 */
package com.talmetor.client.action.home.model;

import java.io.Serializable;

/**
 * 当前城市：选择的城市及其经纬度和地址
 */
public class CurrentCity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityCode;
    private String cityName;
    /**
     * Coordinates are kept as text; if either one is empty, HomeLogic.modifyCity refills both from
     * the chosen city.
     */
    private String latitude;
    private String longitude;
    /**
     * modifyCity sets this to null whenever it replaces the coordinates with a city centre.
     */
    private String address;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
