/*
 * Serializable response result that carries a single savepath string instead of an info payload;
 * savepath stays null until set.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;

public class PersonalPhotoResult extends ResponseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private String savepath;

    public String getSavepath() {
        return savepath;
    }

    public void setSavepath(String savepath) {
        this.savepath = savepath;
    }
}
