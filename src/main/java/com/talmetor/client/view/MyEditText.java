/*
 * Reads the shared MyApp.typeface once, in the constructor, with the one-argument setTypeface, so
 * a typeface assigned after the view is built never reaches it.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talmetor.client.base.MyApp;

/**
 * EditText in the app font (MyApp.typeface when it is set).
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		this(context, null);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (MyApp.typeface != null) {
			setTypeface(MyApp.typeface);
		}
	}
}
