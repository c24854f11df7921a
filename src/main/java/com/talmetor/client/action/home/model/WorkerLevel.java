/*
 * Serializable dictionary entry for a worker grade. HomeLogic.setWorkerLevel turns a list of these
 * into a code-to-name map and skips entries whose code is empty.
 */
package com.talmetor.client.action.home.model;

import java.io.Serializable;

/**
 * 工人等级字典项：code是工人的workerProfessionGrade，name是等级名称
 */
public class WorkerLevel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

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
}
