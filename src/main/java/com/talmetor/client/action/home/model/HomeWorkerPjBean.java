/*
 * Serializable bean for one worker review on the home page: the worker id, head photo and a single
 * evaluation text, all plain strings with no logic.
 */
package com.talmetor.client.action.home.model;

import java.io.Serializable;

/**
 * 首页老师口碑：工人编号、头像和一条评价
 */
public class HomeWorkerPjBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id; // 工人编号
    private String headPhoto;
    private String evaluateDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getEvaluateDetail() {
        return evaluateDetail;
    }

    public void setEvaluateDetail(String evaluateDetail) {
        this.evaluateDetail = evaluateDetail;
    }
}
