/*
 * Wraps a response whose info payload is a list of ProjectSort; info has no default, so getInfo
 * returns null until setInfo runs, and the list is stored without copying.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Title: HomeImageListResult.java
 */
public class HomeImageListResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<ProjectSort> info;

    public ArrayList<ProjectSort> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<ProjectSort> info) {
        this.info = info;
    }
}
