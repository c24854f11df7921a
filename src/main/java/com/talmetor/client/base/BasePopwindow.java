/*
 * Builds a full-screen, focusable popup from the alert_pop layout and shows it centred over the
 * given parent view as soon as it is constructed. Every other method looks its target view up
 * again by id in the inflated layout, then changes that view's text, click listener or visibility.
 * These calls therefore act on a window that is already on screen. The buttons are the
 * alerter_sure and alerter_cancel views, and the text goes into dialog_title and
 * dialog_show_infor_tv.
 */
package com.talmetor.client.base;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talmetor.client.R;
import com.talmetor.client.view.MyTextView;

/**
 * 弹出框popwindow
 *
 */
public class BasePopwindow extends PopupWindow {

	private View view;

	private Context mContext;

	private View myView;

	public BasePopwindow(Context context, View parent) {
		this.mContext = context;
		this.myView = parent;
		view = LayoutInflater.from(context).inflate(R.layout.alert_pop, null);
		setContentView(view);
		setOutsideTouchable(false);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Showing comes last so the content view and window flags above are already applied;
		// callers therefore set buttons and text after construction, on a visible popup.
		showAtLocation(parent, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	public void hidTitle() {
		MyTextView view = (MyTextView) this.view.findViewById(R.id.dialog_title);
		view.setVisibility(View.GONE);
	}

	public void hidNeg(){
		MyTextView view = (MyTextView) this.view.findViewById(R.id.alerter_cancel);
		view.setVisibility(View.GONE);
	}

	public void showNeg(){
		MyTextView view = (MyTextView) this.view.findViewById(R.id.alerter_cancel);
		view.setVisibility(View.VISIBLE);
	}

	public void hidSure(){
		MyTextView view = (MyTextView) this.view.findViewById(R.id.alerter_sure);
		view.setVisibility(View.GONE);
	}

	public void showSure(){
		MyTextView view = (MyTextView) this.view.findViewById(R.id.alerter_sure);
		view.setVisibility(View.VISIBLE);
	}



	public MyTextView getPobutton(){
		return (MyTextView) view.findViewById(R.id.alerter_sure);
	}

	public MyTextView getNebutton(){
		return (MyTextView) view.findViewById(R.id.alerter_cancel);
	}

	/**
	 * 设置弹框title
	 * @param content
     */
	public void setPopTitle(String content) {
		// Writes to the message view dialog_show_infor_tv, not to dialog_title; setTitle fills the
		// latter.
		MyTextView view = (MyTextView) this.view.findViewById(R.id.dialog_show_infor_tv);
		view.setText(content);
	}

	/**
	 * 自定义传递信息 点击
	 * @param title 显示文字
	 * @param click 监听
     */
	public void setSureClick(String title, View.OnClickListener click) {
		MyTextView view = (MyTextView) this.view.findViewById(R.id.alerter_sure);
		view.getPaint().setFakeBoldText(true);
		view.setText(title);
		view.setOnClickListener(click);
	}

	public void setCancelClick(String title, View.OnClickListener click) {
		MyTextView view = (MyTextView) this.view.findViewById(R.id.alerter_cancel);
		view.setText(title);
		view.setOnClickListener(click);
	}

	public void setTitle(String title) {
		MyTextView view = (MyTextView) this.view.findViewById(R.id.dialog_title);
		view.setText(title);
	}

	/**
	 * True only when both buttons are GONE, e.g. after hidNeg and hidSure; hidNeg alone gives
	 * false, and a button made INVISIBLE still counts as shown.
	 */
	public boolean bothHide() {
		if(this.view.findViewById(R.id.alerter_cancel).getVisibility() == View.GONE
				&& this.view.findViewById(R.id.alerter_sure)
				.getVisibility() == View.GONE) {
			return true;
		}
		return false;

	}
}
