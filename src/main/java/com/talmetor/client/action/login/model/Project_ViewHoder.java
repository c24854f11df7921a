/*
 * Caches the child views of one inflated item layout. The constructor looks each view up once, and
 * later code reads them through the getters instead of searching the view tree again.
 */
package com.talmetor.client.action.login.model;

import android.view.View;

import com.talmetor.client.R;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

public class Project_ViewHoder {
    private MyTextView project_name_tv;
    private MyTextView tv_num;
    private MyTextView tv_act;
    private MyTextView tv_price;
    private MyTextView tv_time;
    private MyTextView tv_yy;
    private View convertView;
    private RoundedImageView look_pro_small_item_img;

    /**
     * Each cast assumes the layout's view with that id has the matching type; a wrong type throws
     * ClassCastException. An id missing from the layout leaves the field null.
     */
    public Project_ViewHoder(View convertView ){
        this.convertView = convertView;
        project_name_tv = (MyTextView) convertView.findViewById(R.id.project_name_tv);
        tv_num = (MyTextView) convertView.findViewById(R.id.tv_num);
        tv_act = (MyTextView) convertView.findViewById(R.id.tv_act);
        tv_price = (MyTextView) convertView.findViewById(R.id.tv_price);
        tv_time = (MyTextView) convertView.findViewById(R.id.tv_time);
        tv_yy = (MyTextView) convertView.findViewById(R.id.tv_yy);
        look_pro_small_item_img = (RoundedImageView) convertView.findViewById(R.id.look_pro_small_item_img);
    }

    public RoundedImageView getLook_pro_small_item_img() {
        return look_pro_small_item_img;
    }

    /**
     * The setters replace only the cached reference; the view inside the layout is not changed.
     */
    public void setLook_pro_small_item_img(RoundedImageView look_pro_small_item_img) {
        this.look_pro_small_item_img = look_pro_small_item_img;
    }

    public MyTextView getProject_name_tv() {
        return project_name_tv;
    }

    public void setProject_name_tv(MyTextView project_name_tv) {
        this.project_name_tv = project_name_tv;
    }

    public MyTextView getTv_num() {
        return tv_num;
    }

    public void setTv_num(MyTextView tv_num) {
        this.tv_num = tv_num;
    }

    public MyTextView getTv_act() {
        return tv_act;
    }

    public void setTv_act(MyTextView tv_act) {
        this.tv_act = tv_act;
    }

    public MyTextView getTv_price() {
        return tv_price;
    }

    public void setTv_price(MyTextView tv_price) {
        this.tv_price = tv_price;
    }

    public MyTextView getTv_time() {
        return tv_time;
    }

    public void setTv_time(MyTextView tv_time) {
        this.tv_time = tv_time;
    }

    public MyTextView getTv_yy() {
        return tv_yy;
    }

    public void setTv_yy(MyTextView tv_yy) {
        this.tv_yy = tv_yy;
    }
}
