/*
 * Holds a map from String key to TempProjectBean together with an int position, both exposed by
 * plain getters and setters. The map is null until setProjectIdName runs and position defaults to
 * 0; the class attaches no meaning to either value.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.action.projects.model.TempProjectBean;

import java.io.Serializable;
import java.util.Map;

public class ProjectSortTemp implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, TempProjectBean> projectIdName;

    private int position;

    public Map<String, TempProjectBean> getProjectIdName() {
        return projectIdName;
    }

    public void setProjectIdName(Map<String, TempProjectBean> projectIdName) {
        this.projectIdName = projectIdName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
