/*
 * Plain bean for update data: the latest version name, a force flag, remark text and the download
 * address. Unlike the other beans it is not Serializable.
 */
package com.talmetor.client.action.home.model;

/**
 * 版本更新信息
 */
public class updateInfo {

    private String version; // 最新版本名
    private String isForce; // "1" 强制更新
    private String remark;
    private String url; // apk下载地址

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
