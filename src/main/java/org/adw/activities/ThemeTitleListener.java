/*
 * Keeps the activity's title text in step with the spinner. It shows the selected adapter entry's
 * title or, when the theme defines none, its label.
 */
package org.adw.activities;

import android.view.View;
import android.widget.AdapterView;

final class ThemeTitleListener implements AdapterView.OnItemSelectedListener {

	ThemeTitleListener(ThemesActivity themesActivity) {
		activity = themesActivity;
	}

    private ThemesActivity activity;

	@Override
	public final void onItemSelected(AdapterView<?> parent, View v,
			int position, long id) {
		final ThemeInfo currentTheme = activity.themeAdapter.getItem(position);
		// toString supplies the fallback from title to label.
		activity.themeTitle.setText(currentTheme.toString());
	}

	@Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
