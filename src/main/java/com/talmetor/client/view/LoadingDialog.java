/*
 * Builds a dialog from the loading_dialog layout with the ChanelDialog style. It loads the given
 * animation once and starts it on the image each time the dialog starts, and stopAnim clears it.
 * The prompt line is hidden when the prompt is null or empty.
 */
package com.talmetor.client.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetor.client.R;

/**
 * Progress dialog: an image run by the given animation and an optional prompt under it.
 */
public class LoadingDialog extends Dialog {

	private final ImageView image;
	private final TextView message;
	private final Animation anim;

	public LoadingDialog(Context context, String prompt, int animRes) {
		super(context, R.style.ChanelDialog);
		setContentView(R.layout.loading_dialog);
		image = (ImageView) findViewById(R.id.loading_dialog_img);
		message = (TextView) findViewById(R.id.loading_dialog_msg);
		anim = AnimationUtils.loadAnimation(context, animRes);
		setMessage(prompt);
	}

	public void setMessage(String prompt) {
		message.setText(prompt);
		// GONE lets a null or empty prompt take no space under the image.
		message.setVisibility(TextUtils.isEmpty(prompt) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every show, so the animation restarts each time the dialog reappears.
		image.startAnimation(anim);
	}

	public void stopAnim() {
		image.clearAnimation();
	}
}
