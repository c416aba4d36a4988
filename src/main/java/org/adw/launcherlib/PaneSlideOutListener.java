/*
 * Attached to the slide animation as its listener; when the slide finishes, the list leaves the
 * layout and the activity's action buttons are refreshed for the pane now shown.
 */
package org.adw.launcherlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.adw.theming.ThemingActivity;

/** At the end of the slide to the details: hides the list and refreshes the action buttons. */
public class PaneSlideOutListener extends AnimatorListenerAdapter {
	private final ThemingActivity activity;
	private final View list;

	public PaneSlideOutListener(ThemingActivity activity, View list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// onAnimationEnd also runs after a cancel, so the list is hidden either way.
		list.setVisibility(View.GONE);
		ThemingActivity.refreshActionButtons(activity);
	}
}
