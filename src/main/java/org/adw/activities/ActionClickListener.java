/*
 * Forwards every click on the view it is attached to to the owning ThemesActivity's
 * onActionClick().
 */
package org.adw.activities;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	ActionClickListener(ThemesActivity themesActivity) {
	    activity = themesActivity;
    }
	private ThemesActivity activity;

    public final void onClick(View v) {
        activity.onActionClick();
    }
}
