/*
 * Gathers the data for one home screen: the current city, three lists of AdvertBean, two lists of
 * ProjectSort and three single AdvertBean entries. The list fields start as empty ArrayLists, so
 * reading them never yields null unless a setter passes null. City and the three single entries
 * stay null until set. Getters hand back the stored list itself and setters replace the reference
 * without copying.
 */
package com.talmetor.client.action.home.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页model
 * Title: HomeBean
 */
public class HomeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * @FieldName: city
     * @FieldType: CityBean
     * @Description: 当前城市
     */
    private CityBean city;
    /**
     * @FieldName: advertising
     * @FieldType: ArrayList<AdvertBean>
     * @Description: banner
     */
    private ArrayList<AdvertBean> advertising = new ArrayList<AdvertBean>();
    /**
     * @FieldName: todayBannerList
     * @FieldType: ArrayList<AdvertBean>
     * @Description: 今日推荐的项目或者工人
     */
    private ArrayList<AdvertBean> todayBannerList = new ArrayList<AdvertBean>();
    /**
     * @FieldName: photoCategory
     * @FieldType: ArrayList<ProjectSort>
     * @Description: 图片分类
     */
    private ArrayList<ProjectSort> photoCategory = new ArrayList<ProjectSort>();
    /**
     * @FieldName: projectCategory
     * @FieldType: ArrayList<ProjectSort>
     * @Description: 项目分类和项目
     */
    private ArrayList<ProjectSort> projectCategory = new ArrayList<ProjectSort>();


    /**
     * @FieldName: memberPhoto
     * @FieldType: AdvertBean
     * @Description: 点击会员跳转界面的图片
     */
    private AdvertBean memberPhoto;

    /**
     * @FieldName: rechargePhoto
     * @FieldType: AdvertBean
     * @Description: 点击充值跳转界面的图片
     */
    private AdvertBean rechargePhoto;

    /**
     * @FieldName: limitPhoto
     * @FieldType: AdvertBean
     * @Description: 限时打折跳转界面的图片
     */
    private AdvertBean limitPhoto;

    public CityBean getCity() {
        return city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    /**
     * Returns the live list, so adding or removing entries through it changes this bean's contents
     * directly.
     */
    public ArrayList<AdvertBean> getAdvertising() {
        return advertising;
    }

    /**
     * Replaces the list reference; passing null undoes the empty-list default, and getAdvertising
     * then returns null.
     */
    public void setAdvertising(ArrayList<AdvertBean> advertising) {
        this.advertising = advertising;
    }

    public ArrayList<ProjectSort> getPhotoCategory() {
        return photoCategory;
    }

    public void setPhotoCategory(ArrayList<ProjectSort> photoCategory) {
        this.photoCategory = photoCategory;
    }

    public ArrayList<ProjectSort> getProjectCategory() {
        return projectCategory;
    }

    public void setProjectCategory(ArrayList<ProjectSort> projectCategory) {
        this.projectCategory = projectCategory;
    }

    /**
     * memberPhoto, rechargePhoto and limitPhoto have no default, so these getters return null
     * until the matching setter runs.
     */
    public AdvertBean getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(AdvertBean memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public AdvertBean getRechargePhoto() {
        return rechargePhoto;
    }

    public void setRechargePhoto(AdvertBean rechargePhoto) {
        this.rechargePhoto = rechargePhoto;
    }

    public AdvertBean getLimitPhoto() {
        return limitPhoto;
    }

    public void setLimitPhoto(AdvertBean limitPhoto) {
        this.limitPhoto = limitPhoto;
    }

    public ArrayList<AdvertBean> getTodayBannerList() {
        return todayBannerList;
    }

    public void setTodayBannerList(ArrayList<AdvertBean> todayBannerList) {
        this.todayBannerList = todayBannerList;
    }
}
