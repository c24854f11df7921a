/*
 * Serializable bean for a home category entry. Its categoryType decides whether categoryUrl or
 * categoryDesc is used when the entry is opened. HomeLogic only filters out null entries of this
 * type.
 */
package com.talmetor.client.action.home.model;

import java.io.Serializable;

/**
 * 首页分类（品类入口和图片分类）
 */
public class ProjectSort implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String categoryName;
    private String categoryPhoto;
    /**
     * 1 分类项目列表，2 打开categoryUrl网页，3 打开categoryDesc编号对应的页面
     */
    private int categoryType;
    /**
     * Used only when categoryType is 2.
     */
    private String categoryUrl;
    /**
     * Holds the number of the page opened when categoryType is 3.
     */
    private String categoryDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryPhoto() {
        return categoryPhoto;
    }

    public void setCategoryPhoto(String categoryPhoto) {
        this.categoryPhoto = categoryPhoto;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }
}
