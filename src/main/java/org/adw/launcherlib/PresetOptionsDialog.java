/*
 * A builder with the name field and both buttons already set; the caller still has to create and
 * show it. On OK the typed name goes to PresetRepository, then the preference's list is rebuilt so
 * the new or updated name appears.
 */
package org.adw.launcherlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.EditText;

import org.adw.launcherlib.presets.PresetsPreference;
import org.mirobex.launcher.R;

/** Saves the current settings as a preset; a name already used updates that preset. */
public class PresetOptionsDialog extends AlertDialog.Builder {
	public PresetOptionsDialog(final Context context, final Preference preference) {
		super(context);
		final EditText name = new EditText(context);
		setTitle(R.string.pref_preset_options);
		setMessage(R.string.pref_message_preset_save);
		setView(name);
		setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A JSON error while copying is only logged and the list is refreshed either way;
				// preference must be a PresetsPreference for that cast.
				try {
					PresetRepository.getInstance().savePreset(context, name.getText().toString());
				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
				((PresetsPreference) preference).refresh(context);
			}
		});
		setNegativeButton(android.R.string.cancel, null);
	}
}
