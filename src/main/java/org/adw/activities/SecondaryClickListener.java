/*
 * Forwards every click on its view to ThemesActivity.onSecondaryClick() without looking at which
 * view was clicked.
 */
package org.adw.activities;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
	SecondaryClickListener(ThemesActivity themesActivity) {
	    activity = themesActivity;
	}
	private ThemesActivity activity;

	public final void onClick(View v) {
        activity.onSecondaryClick();
    }
}
