/*
 * Holds one view and ties it to an animation's callbacks: start makes it visible, end removes the
 * animation from it, and a repeat changes nothing.
 */
package org.mirobex.launcher;

import android.view.View;
import android.view.animation.Animation;

/** The dock's slide up: it is visible from the first frame and stays in place at the end. */
class ShowAnimationListener implements Animation.AnimationListener {
	private final View dock;

	ShowAnimationListener(View dock) {
		this.dock = dock;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		dock.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dock.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
