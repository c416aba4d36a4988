/*
 * Runs BackupFiles.importOld and turns its three outcomes into toasts. false means no file was
 * found, and an exception means the import failed. true means it is done, after which a restart is
 * marked and the settings activity finishes.
 */
package org.adw.launcherlib;

import android.content.DialogInterface;
import android.widget.Toast;

import org.adw.activities.ADWSettingsActivity;
import org.mirobex.launcher.R;

/** Imports the old, unzipped backup files, then restarts the launcher. */
public class OldImportPositiveListener implements DialogInterface.OnClickListener {
	private final ADWSettingsActivity activity;

	public OldImportPositiveListener(ADWSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			if (!BackupFiles.importOld(activity)) {
				Toast.makeText(activity, R.string.pref_file_not_found, Toast.LENGTH_SHORT).show();
				// Both failure paths return early, so the activity stays open and no restart is
				// marked.
				return;
			}
		} catch (Exception e) {
			Toast.makeText(activity, R.string.pref_import_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, R.string.pref_import_done, Toast.LENGTH_SHORT).show();
		ADWSettingsActivity.markRestartRequested(activity);
		activity.finish();
	}
}
