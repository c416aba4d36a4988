/*
 * Runs when the slide back to the list ends, so the details pane is hidden only after the
 * animation has finished.
 */
package org.adw.launcherlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.adw.theming.ThemingActivity;

/** At the end of the slide back to the list: hides the details and refreshes the action buttons. */
public class PaneSlideInListener extends AnimatorListenerAdapter {
	private final ThemingActivity activity;

	public PaneSlideInListener(ThemingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// GONE rather than INVISIBLE, so the pane takes no layout space; the action buttons are
		// refreshed afterwards to match the remaining pane.
		activity.findViewById(WidgetResourceIds.theming_details).setVisibility(View.GONE);
		ThemingActivity.refreshActionButtons(activity);
	}
}
