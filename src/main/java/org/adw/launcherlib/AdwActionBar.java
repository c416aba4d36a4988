/*
 * Tracks the action bar view that is currently attached, so other code can ask through static
 * calls whether it shows and how much room it takes. Attaching sets the static reference.
 * Detaching clears it only if it still points at this view, so a newer bar that attached first is
 * not lost.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The desktop's own action bar. Only one is on screen; the statics describe it: a bar across the
 * top has VERTICAL orientation (it takes height), one down the side HORIZONTAL (it takes width).
 */
public class AdwActionBar extends FrameLayout {

	private static AdwActionBar shown;

	public AdwActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		shown = this;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (shown == this)
			shown = null;
		super.onDetachedFromWindow();
	}

	public static boolean isActive() {
		return shown != null && shown.getVisibility() == VISIBLE;
	}

	public static int getOrientation() {
		// A square bar, or no bar at all, counts as VERTICAL. For example, a 1080 by 168 bar is
		// VERTICAL, and getActionarSize gives 168.
		return shown == null || shown.getWidth() >= shown.getHeight() ? LinearLayout.VERTICAL
				: LinearLayout.HORIZONTAL;
	}

	public static int getActionarSize() {
		if (shown == null)
			return 0;
		return getOrientation() == LinearLayout.VERTICAL ? shown.getHeight() : shown.getWidth();
	}
}
