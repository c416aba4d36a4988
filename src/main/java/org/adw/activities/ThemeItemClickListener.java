/*
 * When a theme row is tapped, looks up that position in the activity's theme adapter and shows the
 * theme actions popup anchored at the list view.
 */
package org.adw.activities;

import android.view.View;
import android.widget.AdapterView;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {

	ThemeItemClickListener(ThemesActivity themesActivity) {
	    activity = themesActivity;
	}
	private ThemesActivity activity;

    public final void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        activity.showThemeActions(parent, activity.themeAdapter.getItem(position));
    }
}
