/*
 * Sets MyApp.typeface once in the constructor with the one-argument setTypeface, so unlike
 * MyTextView the style already resolved for the button is not carried over.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.talmetor.client.base.MyApp;

/**
 * RadioButton in the app font; the home tabs are these, inside a NestRadioGroup.
 */
public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context) {
		this(context, null);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (MyApp.typeface != null) {
			setTypeface(MyApp.typeface);
		}
	}
}
