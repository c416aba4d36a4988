/*
 * Image button that, when a touch or trackball gesture ends with UP or CANCEL, or when center or
 * enter is released, calls cancelIncrement or cancelDecrement on its picker. Which one is called
 * depends on whether the button's view id is increment or decrement; any other id does nothing.
 * setPicker must be called before such events. The normal ImageButton handling then still runs.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class NumberPickerButton extends ImageButton {
	private NumberPicker picker;

	public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NumberPickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPicker(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleTouchRelease(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		handleTouchRelease(event);
		return super.onTrackballEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			cancelStep();
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Only the end of a gesture (UP or CANCEL) stops the step; DOWN and MOVE pass through
	 * untouched.
	 */
	private void handleTouchRelease(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			cancelStep();
		}
	}

	private void cancelStep() {
		if (R.id.increment == this.getId()) {
			picker.cancelIncrement();
		} else if (R.id.decrement == this.getId()) {
			picker.cancelDecrement();
		}
	}
}
