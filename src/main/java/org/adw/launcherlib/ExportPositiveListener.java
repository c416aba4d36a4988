/*
 * Calls BackupFiles.export with the settings activity and reports the result in a short toast.
 */
package org.adw.launcherlib;

import android.content.DialogInterface;
import android.widget.Toast;

import org.adw.activities.ADWSettingsActivity;
import org.mirobex.launcher.R;

/** Writes a new backup of the desktop and the settings. */
public class ExportPositiveListener implements DialogInterface.OnClickListener {
	private final ADWSettingsActivity activity;

	public ExportPositiveListener(ADWSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// export returns the written backup's name, which fills the placeholder in the done
			// message.
			final String name = BackupFiles.export(activity);
			Toast.makeText(activity, activity.getString(R.string.pref_export_done, name), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(activity, R.string.pref_export_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
