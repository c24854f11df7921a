/*
 * Holds an earlier shape of home data: banner entries, a list of ProjectBean and the current city,
 * exposed through plain getters and setters. Unlike HomeBean, none of its lists is initialised, so
 * each getter returns null until its setter is called.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.action.projects.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBean_Old implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<AdvertBean> advertising;

    private ArrayList<ProjectBean> projectList;

    private CityBean city;

    public ArrayList<AdvertBean> getAdvertising() {
        return advertising;
    }

    public void setAdvertising(ArrayList<AdvertBean> advertising) {
        this.advertising = advertising;
    }

    public ArrayList<ProjectBean> getProjectList() {
        return projectList;
    }

    public void setProjectList(ArrayList<ProjectBean> projectList) {
        this.projectList = projectList;
    }

    public CityBean getCity() {
        return city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }


}
