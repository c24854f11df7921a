/*
 * Holds one advertising entry as plain text fields plus a nested AdvertisingExtend object. Each
 * field has a getter and setter pair, with no validation, defaults or derived values. Every field
 * is null until its setter runs, so callers must check before use. The class is Serializable, so
 * whole instances can be stored or passed along, for example inside the lists of a HomeBean.
 */
package com.talmetor.client.action.home.model;

import java.io.Serializable;

/**
 * 推荐banner
 * Title: AdvertBean
 */
public class AdvertBean implements Serializable {

    /**
     * Fixed at 1L; changing this value makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String advertisingName;
    private String advertisingPhoto;
    private String advertisingTime;
    private String url;
    /**
     * advertisingAttr and advertisingType are stored as given; any branching on their values
     * happens outside this class.
     */
    private String advertisingAttr;
    private String advertisingType;
    private AdvertisingExtend advertisingExtend;
    /**
     * Kept as a String rather than a boolean, so any flag test must compare text; the bean itself
     * never interprets it.
     */
    private String isBlack;
    private String projectId;

    public AdvertisingExtend getAdvertisingExtend() {
        return advertisingExtend;
    }

    public void setAdvertisingExtend(AdvertisingExtend advertisingExtend) {
        this.advertisingExtend = advertisingExtend;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdvertisingName() {
        return advertisingName;
    }

    public void setAdvertisingName(String advertisingName) {
        this.advertisingName = advertisingName;
    }

    public String getAdvertisingPhoto() {
        return advertisingPhoto;
    }

    public void setAdvertisingPhoto(String advertisingPhoto) {
        this.advertisingPhoto = advertisingPhoto;
    }

    public String getAdvertisingTime() {
        return advertisingTime;
    }

    public void setAdvertisingTime(String advertisingTime) {
        this.advertisingTime = advertisingTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdvertisingAttr() {
        return advertisingAttr;
    }

    public void setAdvertisingAttr(String advertisingAttr) {
        this.advertisingAttr = advertisingAttr;
    }

    public String getAdvertisingType() {
        return advertisingType;
    }

    public void setAdvertisingType(String advertisingType) {
        this.advertisingType = advertisingType;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
