/*
 * Draws two lines bracketing the middle slot above the rows and exposes setters for TosGallery's
 * cycling and dimming fields.
 */
package com.talmetor.client.view.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Picker wheel: a TosGallery that marks the middle row with two lines, dims the other rows and
 * may scroll round in a cycle.
 */
public class WheelView extends TosGallery {

	private final Paint linePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(Math.max(1, Utils.dipToPx(context, 1)));
	}

	public void setScrollCycle(boolean cycle) {
		scrollCycle = cycle;
		// Requesting layout reruns placeChildren, which applies the new wrapping or alpha to the
		// rows.
		requestLayout();
	}

	public void setUnselectedAlpha(float alpha) {
		unselectedAlpha = alpha;
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The lines are drawn after the children so they stay on top; their top uses the same
		// middle-slot formula as placeChildren.
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		int h = getChildAt(0).getHeight();
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
	}
}
