package org.adw.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.mirobex.launcher.AlmostNexusSettingsHelper;
import org.mirobex.launcher.R;

final class ThemeSpinnerListener implements AdapterView.OnItemSelectedListener {
	ThemeSpinnerListener(ThemesActivity a) {
	    activity = a;
    }
	private ThemesActivity activity;

    public final void onItemSelected(AdapterView<?> parent, View v,
            int position, long id) {
        // Position 0 saves nothing; later positions map to adapter index position minus one.
        int correctedPosition = position - 1;
        if (correctedPosition >= 0) {
            AlmostNexusSettingsHelper.setThemePackageName(activity, activity.themeAdapter.getItem(correctedPosition).packageName);
            // The saved theme package only takes effect after a restart.
            Toast.makeText(activity, R.string.RestartRequired, Toast.LENGTH_SHORT).show();
        }
    }

    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
