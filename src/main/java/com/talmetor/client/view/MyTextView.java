/*
 * Sets MyApp.typeface while keeping the style already resolved from the layout, so a view declared
 * bold stays bold in the app font; style 0 (normal) is used when no typeface is set yet.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talmetor.client.base.MyApp;

/**
 * TextView in the app font (MyApp.typeface when it is set).
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		this(context, null);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (MyApp.typeface != null) {
			setTypeface(MyApp.typeface, getTypeface() == null ? 0 : getTypeface().getStyle());
		}
	}
}
