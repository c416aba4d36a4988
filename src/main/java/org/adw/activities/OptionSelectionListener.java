/*
 * Reacts to the background-mode spinner by storing the chosen mode and then acting on it.
 * Depending on the mode it resets to the default or the empty theme background, opens a theme
 * picker dialog, or launches an image chooser.
 */
package org.adw.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.mirobex.launcher.AlmostNexusSettingsHelper;
import org.mirobex.launcher.R;

final class OptionSelectionListener implements AdapterView.OnItemSelectedListener {
	final ThemesActivity activity;

	OptionSelectionListener(ThemesActivity themesActivity) {
		this.activity = themesActivity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Spinner position 0 is skipped because subtracting one makes it -1, so nothing is saved.
		// Positions 1 to 4 map to modes 0 to 3; for example, position 3 saves mode 2 and opens the
		// image picker.
		int correctedPos = pos - 1;
		if (correctedPos >= 0) {
	           AlmostNexusSettingsHelper.setBackgroundMode(activity, correctedPos);
	           switch (correctedPos) {
	              case 0:
	                 AlmostNexusSettingsHelper.setBackgroundTheme(activity, "ADW.Default theme");
	                 Toast.makeText(activity, R.string.RestartRequired, Toast.LENGTH_SHORT).show();
	                 break;

	              case 1:
	                 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	                 builder.setTitle("Pick theme");
	                 // The dialog lists activity.themePickerAdapter, and taps go to a
	                 // ThemeDialogClickListener that is given this listener.
	                 builder.setAdapter(activity.themePickerAdapter, new ThemeDialogClickListener(this));
	                 builder.create().show();
	                 break;

		case 2:
			final Intent galleryIntent = new Intent(Intent.ACTION_PICK);
			galleryIntent.setType("image/*");
			final Intent pickerIntent = Intent.createChooser(galleryIntent, "Select image");
			// Request code 2 identifies this pick when its result comes back to the activity.
			activity.startActivityForResult(pickerIntent, 2);
			break;

	              case 3:
	                 // This is the last case, so no break is needed.
	                 AlmostNexusSettingsHelper.setBackgroundTheme(activity, "ADW.Empty theme");
	                 Toast.makeText(activity, R.string.RestartRequired, Toast.LENGTH_SHORT).show();
	           }

		}
	}

   @Override
   public final void onNothingSelected(AdapterView<?> view) {}
}
