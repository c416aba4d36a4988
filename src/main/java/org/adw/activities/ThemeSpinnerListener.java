/*
 * Saves the package name of the theme picked in the spinner as the launcher's theme setting and
 * shows a toast saying a restart is needed.
 */
package org.adw.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.mirobex.launcher.AlmostNexusSettingsHelper;
import org.mirobex.launcher.R;

final class ThemeSpinnerListener implements AdapterView.OnItemSelectedListener {
	ThemeSpinnerListener(ThemesActivity themesActivity) {
	    activity = themesActivity;
    }
	private ThemesActivity activity;

    public final void onItemSelected(AdapterView<?> parent, View v,
            int position, long id) {
        // The position indexes the adapter directly; position 0 is the default theme.
        AlmostNexusSettingsHelper.setThemePackageName(activity, activity.themeAdapter.getItem(position).packageName);
        // Shown on every selection event, because the new theme only takes effect after the
        // launcher restarts.
        Toast.makeText(activity, R.string.RestartRequired, Toast.LENGTH_SHORT).show();
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
