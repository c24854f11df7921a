/*
 * Response result whose payload is a list of PersonalWorkerItem entries.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class PersonalWorkerListInfo extends ResponseResult {


    /**
     * Starts as an empty list, so getInfo returns non-null unless setInfo is passed null.
     */
    private List<PersonalWorkerItem> info=new ArrayList<>();


    public List<PersonalWorkerItem> getInfo() {
        return info;
    }

    public void setInfo(List<PersonalWorkerItem> info) {
        this.info = info;
    }

}
