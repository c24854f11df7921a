/*
 * Serializable carrier of an advert's share texts, link and icon, plus the advert id that is
 * reported after a successful share. It holds data only and has no logic.
 */
package com.talmetor.client.action.home.model;

import java.io.Serializable;

/**
 * 广告的分享信息
 */
public class AdvertisingExtend implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String adId; // 广告编号，分享成功后上报
    private String shareMainTitle;
    private String shareSubTitle;
    private String shareUrl;
    private String shareIconUrl;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getShareMainTitle() {
        return shareMainTitle;
    }

    public void setShareMainTitle(String shareMainTitle) {
        this.shareMainTitle = shareMainTitle;
    }

    public String getShareSubTitle() {
        return shareSubTitle;
    }

    public void setShareSubTitle(String shareSubTitle) {
        this.shareSubTitle = shareSubTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareIconUrl() {
        return shareIconUrl;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }
}
