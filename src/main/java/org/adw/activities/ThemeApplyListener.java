/*
 * On click, shows the theme actions popup anchored at the clicked view for whichever theme the
 * activity's theme spinner has selected.
 */
package org.adw.activities;

import android.view.View;

final class ThemeApplyListener implements View.OnClickListener {

	ThemeApplyListener(ThemesActivity themesActivity) {
		activity = themesActivity;
	}
	private ThemesActivity activity;

	@Override
	public final void onClick(View view) {
		activity.showThemeActions(view, (ThemeInfo) activity.themeSpinner.getSelectedItem());
	}

}
