/*
 * Adds a clear icon as the right compound drawable of a MyEditText. updateClear shows or hides the
 * icon after every text change and focus change. onTouchEvent empties the field when a finger
 * lifts over the icon's strip at the right edge, and that text change hides the icon again.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear control at its right end, shown while it has focus and text; a tap on
 * the control empties the field.
 */
public class AutoClearEditText extends MyEditText {

	private Drawable clear;

	public AutoClearEditText(Context context) {
		this(context, null);
	}

	public AutoClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A right drawable set in the layout becomes the icon; otherwise the platform delete icon
		// is used.
		clear = getCompoundDrawables()[2];
		if (clear == null) {
			clear = context.getResources().getDrawable(android.R.drawable.ic_delete);
		}
		// setCompoundDrawables draws with the bounds already set, so they are fixed here at 18dp
		// square; at density 2.0 the icon is 36 px.
		int size = (int) (18 * context.getResources().getDisplayMetrics().density);
		clear.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClear();
			}
		});
		// Runs once so a field built with text but without focus starts with no icon.
		updateClear();
	}

	private void updateClear() {
		Drawable[] d = getCompoundDrawables();
		boolean show = isFocused() && length() > 0;
		// Only the right drawable is swapped; the left, top and bottom ones are kept.
		setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checked only on ACTION_UP while the icon is shown; any x within the icon's width of the
		// right padding edge counts, whatever the y. Returning true skips the normal EditText
		// handling of that event.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
