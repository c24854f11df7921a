/*
 * Response wrapper whose info maps a String key to a list of ProjectBean. Because it is a
 * LinkedHashMap, iteration follows insertion order, so callers walking the map see entries in the
 * order they were added.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.http.ResponseResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Title: ProjectSortProjectResult.java
 */
public class ProjectSortProjectResult extends ResponseResult {

    private LinkedHashMap<String, ArrayList<ProjectBean>> info;

    public LinkedHashMap<String, ArrayList<ProjectBean>> getInfo() {
        return info;
    }

    public void setInfo(LinkedHashMap<String, ArrayList<ProjectBean>> info) {
        this.info = info;
    }
}
