/*
 * Holds seven child views of a row layout, each looked up once by ID at construction and exposed
 * through a getter and a setter. The setters only swap the stored reference and change nothing on
 * screen.
 */
package com.talmetor.client.action.projects.model;

import android.view.View;

import com.talmetor.client.R;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

public class Look_Project_ViewHoder {
	private View convertView;
	
	/**
	 * convertView must contain tv_name, tv_num, tv_act, tv_price, tv_time, tv_yy and iv_pic. A
	 * missing ID leaves its field null, and a view of another type makes the cast throw
	 * ClassCastException.
	 */
	public Look_Project_ViewHoder(View convertView) {
		super();
		this.convertView = convertView;
		
		this.project_name_tv = (MyTextView) convertView.findViewById(R.id.tv_name);
		this.project_sale_number = (MyTextView) convertView.findViewById(R.id.tv_num);
		this.project_action = (MyTextView) convertView.findViewById(R.id.tv_act);
		this.projct_price_tv = (MyTextView) convertView.findViewById(R.id.tv_price);
		this.project_service_time = (MyTextView) convertView.findViewById(R.id.tv_time);
		this.project_yue = (MyTextView) convertView.findViewById(R.id.tv_yy);
		this.look_pro_small_item_img = (RoundedImageView) convertView.findViewById(R.id.iv_pic);
	}

	public RoundedImageView getLook_pro_small_item_img() {
		return look_pro_small_item_img;
	}

	public void setLook_pro_small_item_img(RoundedImageView look_pro_small_item_img) {
		this.look_pro_small_item_img = look_pro_small_item_img;
	}

	private RoundedImageView look_pro_small_item_img;

	public MyTextView getProject_name_tv() {
		return project_name_tv;
	}

	public void setProject_name_tv(MyTextView project_name_tv) {
		this.project_name_tv = project_name_tv;
	}

	public MyTextView getproject_sale_number() {
		return project_sale_number;
	}

	public void setproject_sale_number(MyTextView project_sale_number) {
		this.project_sale_number = project_sale_number;
	}

	public MyTextView getproject_action() {
		return project_action;
	}

	public void setproject_action(MyTextView project_action) {
		this.project_action = project_action;
	}

	public MyTextView getprojct_price_tv() {
		return projct_price_tv;
	}

	public void setprojct_price_tv(MyTextView projct_price_tv) {
		this.projct_price_tv = projct_price_tv;
	}

	public MyTextView getproject_service_time() {
		return project_service_time;
	}

	public void setproject_service_time(MyTextView project_service_time) {
		this.project_service_time = project_service_time;
	}

	public MyTextView getproject_yue() {
		return project_yue;
	}

	public void setproject_yue(MyTextView project_yue) {
		this.project_yue = project_yue;
	}

	/**
	 * These fields are declared after the constructor that fills them. Java allows this, and
	 * because they have no initializers, the values set in the constructor stay.
	 */
	private MyTextView project_name_tv,project_sale_number,project_action;
	private MyTextView projct_price_tv;
	private MyTextView project_service_time,project_yue;
	
}
