/*
 * When the dock's hide animation ends, clears the animation so its final transform stops applying.
 * It then sets the dock GONE so the dock leaves the layout.
 */
package org.mirobex.launcher;

import android.view.View;
import android.view.animation.Animation;

/** Ends the dock's slide down: the dock leaves the screen. */
class HideAnimationListener implements Animation.AnimationListener {
	private final View dock;

	HideAnimationListener(View dock) {
		this.dock = dock;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dock.clearAnimation();
		dock.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
