/*
 * Serializable bean for one open city as sent by the server, with its code, name and centre
 * coordinates all held as strings.
 */
package com.talmetor.client.action.home.model;

import java.io.Serializable;

/**
 * 开通城市
 */
public class CityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code; // 城市编码，请求时作为cityId
    private String name;
    /**
     * Kept as text; HomeLogic.modifyCity copies it unparsed into the current city when the city
     * changes or a coordinate is missing.
     */
    private String latitude; // 城市中心
    private String longitude;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
