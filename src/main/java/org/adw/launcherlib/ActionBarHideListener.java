/*
 * An animator callback that removes the drag layer's action bar from layout when its hide
 * animation ends.
 */
package org.adw.launcherlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Hides the action bar once it has slid out. */
final class ActionBarHideListener extends AnimatorListenerAdapter {

	private final DragLayer layer;

	ActionBarHideListener(DragLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// GONE rather than INVISIBLE, so the bar no longer takes space once the slide has
		// finished.
		layer.actionBarLayout.setVisibility(View.GONE);
	}
}
