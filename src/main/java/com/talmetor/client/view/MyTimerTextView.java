/*
 * Passes both constructors straight to MyTextView and adds nothing else; it keeps no timer of its
 * own.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text that shows a time (e.g. an order's cancel time) in the app font.
 */
public class MyTimerTextView extends MyTextView {

	public MyTimerTextView(Context context) {
		this(context, null);
	}

	public MyTimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
