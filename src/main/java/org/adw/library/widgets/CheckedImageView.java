/*
 * An ImageView that keeps a checked flag and publishes it as the platform state_checked drawable
 * state, so selector drawables can show it. setChecked stores the flag, and refreshDrawableState
 * rebuilds the state set through onCreateDrawableState.
 */
package org.adw.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckedImageView extends ImageView implements Checkable {
	private boolean checked = false;
	private final int[] checkedState = { android.R.attr.state_checked };

	public CheckedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CheckedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckedImageView(Context context) {
		this(context, null);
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
		// Asks the parent for one extra slot so that mergeDrawableStates has room to append
		// state_checked to the array it builds.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedState);
		}
		return drawableState;
	}
}
