/*
 * Adds no behaviour to MyTextView; both constructors pass straight through, so it gets the same
 * typeface setup.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text used as a pressable option (e.g. a payment way).
 */
public class MyPressTextView extends MyTextView {

	public MyPressTextView(Context context) {
		this(context, null);
	}

	public MyPressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
