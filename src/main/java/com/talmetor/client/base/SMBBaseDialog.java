/*
 * Builds a dialog in the ChanelDialog style whose content is the base_alert_dialog layout, holding
 * a title, a message text and two buttons that are looked up by id on each call. It offers the
 * same setters as BasePopwindow but does not show itself, so callers set text and listeners and
 * then call show().
 */
package com.talmetor.client.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talmetor.client.R;
import com.talmetor.client.view.MyTextView;

/**
 * 弹出框
 */
public class SMBBaseDialog extends Dialog {

	private View view;

	private Context mContext;

	public SMBBaseDialog(Context context) {
		super(context, R.style.ChanelDialog);
		this.mContext = context;
		initView();
	}

	/**
	 * Passing false turns off both cancelling with the back key and closing by a touch outside;
	 * passing true keeps the Dialog defaults, the same as the one-argument constructor.
	 */
	public SMBBaseDialog(Context context, boolean isTouchCancelable) {
		super(context, R.style.ChanelDialog);
		this.mContext = context;
		if(!isTouchCancelable) {
			setCancelable(false);
			setCanceledOnTouchOutside(false);
		}
		initView();
	}

	private void initView(){
		// Reads mContext, so both constructors assign it before calling this; the layout is
		// inflated with no parent and then set as the whole content view.
		view = LayoutInflater.from(mContext).inflate(R.layout.base_alert_dialog, null);
		setContentView(view);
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

	/**
	 * Because it takes a String, Java picks this overload over Dialog.setTitle(CharSequence) for
	 * String arguments; it fills the layout's dialog_title view instead of the window title.
	 */
	public void setTitle(String title) {
		MyTextView view = (MyTextView) this.view.findViewById(R.id.dialog_title);
		view.setText(title);
	}

	/**
	 * Returns true only when both buttons are GONE, e.g. after hidNeg and hidSure; an INVISIBLE
	 * button counts as shown.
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
