/*
 * Adds no behaviour to TextView; both constructors only pass their arguments on to the matching
 * TextView constructors.
 */
package com.talmetor.client.view.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One text row of a WheelView.
 */
public class WheelTextView extends TextView {

	public WheelTextView(Context context) {
		super(context);
	}

	public WheelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
