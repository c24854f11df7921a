/*
 * Wraps a response whose info payload is a list of CityBean, starting as an empty list so getInfo
 * is non-null until setInfo is called with null.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Title: CityResult
 */
public class CityResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CityBean> info = new ArrayList<CityBean>();

    public List<CityBean> getInfo() {
        return info;
    }

    /**
     * Accepts only an ArrayList, even though the field is declared as List.
     */
    public void setInfo(ArrayList<CityBean> info) {
        this.info = info;
    }


}
