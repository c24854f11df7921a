/*
 * Holds an adapter and a selected index that subclasses keep up to date, and turns that index into
 * listener calls. A position inside the adapter's range is reported with its view and item id, and
 * anything else is reported as no selection. Subclasses supply the selected view and decide when
 * fireSelected runs.
 */
package com.talmetor.client.view.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * ViewGroup fed by an Adapter with one selected position, reported to an OnItemSelectedListener.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	protected T adapter;
	/**
	 * -1 means no selection; fireSelected treats it, like any index outside the adapter's current
	 * count, as nothing selected.
	 */
	protected int selectedPosition = -1;
	private OnItemSelectedListener onItemSelectedListener;

	public TosAdapterView(Context context) {
		super(context);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	public abstract View getSelectedView();

	/** Tells the listener about the current selection. */
	protected void fireSelected() {
		if (onItemSelectedListener == null) {
			return;
		}
		if (adapter != null && selectedPosition >= 0 && selectedPosition < adapter.getCount()) {
			onItemSelectedListener.onItemSelected(this, getSelectedView(), selectedPosition, adapter.getItemId(selectedPosition));
		} else {
			onItemSelectedListener.onNothingSelected(this);
		}
	}
}
