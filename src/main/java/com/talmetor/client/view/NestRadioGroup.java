/*
 * Keeps at most one RadioButton checked among buttons anywhere under this layout, not only direct
 * children. bind walks the tree after inflation and for each added child, giving every button an
 * id and the shared childListener. childListener records the newly checked id, unchecks the
 * previous button and notifies the listener. The protect flag stops the group's own setChecked
 * calls from re-entering childListener.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose buttons may sit inside nested layouts: one button is checked at a time and
 * the listener gets the id of the newly checked button.
 */
public class NestRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(NestRadioGroup group, int checkedId);
	}

	/**
	 * View.NO_ID while no button has been checked.
	 */
	private int checkedId = View.NO_ID;
	private boolean protect;
	private OnCheckedChangeListener listener;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unchecks are ignored, so checkedId keeps its value even if code unchecks that button
			// directly.
			if (protect || !isChecked) {
				return;
			}
			int old = checkedId;
			checkedId = button.getId();
			// With A checked, tapping B sets checkedId to B, unchecks A quietly and reports B
			// once; checking B again reports nothing.
			if (old != View.NO_ID && old != checkedId) {
				setButtonChecked(old, false);
			}
			if (listener != null && old != checkedId) {
				listener.onCheckedChanged(NestRadioGroup.this, checkedId);
			}
		}
	};

	public NestRadioGroup(Context context) {
		super(context);
	}

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binds the whole inflated tree once; later views added directly to this layout arrive
		// through onViewAdded.
		bind(this);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		bind(child);
	}

	/** Hooks every radio button under the view and takes over the first one checked already. */
	private void bind(View v) {
		if (v instanceof RadioButton) {
			RadioButton rb = (RadioButton) v;
			// The group tracks and finds buttons by id, so a button without one gets a generated
			// id.
			if (rb.getId() == View.NO_ID) {
				rb.setId(View.generateViewId());
			}
			rb.setOnCheckedChangeListener(childListener);
			// A second pre-checked button is unchecked quietly so the first one found stays
			// checked; the first checked button becomes checkedId without notifying the listener.
			if (rb.isChecked()) {
				if (checkedId != View.NO_ID && checkedId != rb.getId()) {
					protect = true;
					rb.setChecked(false);
					protect = false;
				} else {
					checkedId = rb.getId();
				}
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				bind(g.getChildAt(i));
			}
		}
	}

	private void setButtonChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, so nested buttons are found; a missing id or a
		// view that is not a RadioButton is skipped.
		View v = findViewById(id);
		if (v instanceof RadioButton) {
			protect = true;
			((RadioButton) v).setChecked(checked);
			protect = false;
		}
	}
}
