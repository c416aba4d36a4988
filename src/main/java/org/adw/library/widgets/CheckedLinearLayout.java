/*
 * A LinearLayout with the same checkable drawable-state logic as CheckedImageView. When the state
 * set is rebuilt, the checked flag is added to it as state_checked.
 */
package org.adw.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckedLinearLayout extends LinearLayout implements Checkable {
	private boolean checked = false;
	private final int[] checkedState = { android.R.attr.state_checked };

	public CheckedLinearLayout(Context context) {
		super(context);
	}

	public CheckedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		refreshDrawableState();
		invalidate();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// The slot beyond extraSpace is where state_checked is merged while the flag is set.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedState);
		}
		return drawableState;
	}
}
