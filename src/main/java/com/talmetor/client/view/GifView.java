/*
 * Loops a GIF resource decoded with android.graphics.Movie. setMovieResource decodes the resource
 * and resets the start time, and onMeasure sizes the view to the movie plus padding. onDraw picks
 * the frame from the time since the first draw and scales the movie uniformly into the padded
 * area. It schedules the next frame only while the movie has a duration.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF resource (android.graphics.Movie) in a loop, scaled to fit the view.
 */
public class GifView extends View {

	private Movie movie;
	private int movieRes;
	private long start;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Draws this view through a software layer instead of the hardware pipeline.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int resId) {
		// The same resource with a decoded movie is a no-op, so repeated calls don't restart the
		// loop; after a failed decode movie is null, so the same id is tried again.
		if (resId == movieRes && movie != null) {
			return;
		}
		movieRes = resId;
		movie = null;
		InputStream in = null;
		try {
			in = getResources().openRawResource(resId);
			movie = Movie.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		// Zero means "not started"; the first onDraw sets it, so the loop begins when drawing
		// begins rather than when the resource loads.
		start = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = movie != null ? movie.width() : 0, h = movie != null ? movie.height() : 0;
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		// A zero duration falls back to 1000 to avoid a modulo by zero; 2500 ms elapsed on a 1000
		// ms movie gives frame time 500.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((now - start) % duration));
		float sx = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) movie.width();
		float sy = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) movie.height();
		// The smaller ratio keeps the aspect: a 100x50 movie in a 300x300 content area gives sx 3,
		// sy 6 and scale 3, so it draws 300x150 at the top-left of the padding.
		float scale = Math.min(sx, sy);
		int save = canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restoreToCount(save);
		// Only a movie with a duration asks for another frame; otherwise it is drawn once.
		if (movie.duration() > 0) {
			postInvalidateOnAnimation();
		}
	}
}
