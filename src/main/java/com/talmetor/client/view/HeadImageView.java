/*
 * Sets the inherited oval field to true once the RoundedImageView constructor has run.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talmetor.client.view.roundedImageView.RoundedImageView;

/**
 * Round head photo.
 */
public class HeadImageView extends RoundedImageView {

	public HeadImageView(Context context) {
		this(context, null);
	}

	public HeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		oval = true;
	}
}
