/*
 * Imports the backup at the tapped position with BackupFiles.importBackup. On failure it shows a
 * toast and leaves the activity open. On success it shows a toast, marks a restart on the settings
 * activity and finishes it.
 */
package org.adw.launcherlib;

import android.content.DialogInterface;
import android.widget.Toast;

import org.adw.activities.ADWSettingsActivity;
import org.mirobex.launcher.R;

/** Imports the backup picked from the list, then restarts the launcher. */
public class ImportItemClickListener implements DialogInterface.OnClickListener {
	private final ADWSettingsActivity activity;
	private final BackupListAdapter adapter;

	public ImportItemClickListener(ADWSettingsActivity activity, BackupListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// which is the tapped row, used as an index into the adapter's backup names.
			BackupFiles.importBackup(activity, adapter.getItem(which));
		} catch (Exception e) {
			Toast.makeText(activity, R.string.pref_import_failed, Toast.LENGTH_SHORT).show();
			// Returning here keeps the settings screen open and skips the restart.
			return;
		}
		Toast.makeText(activity, R.string.pref_import_done, Toast.LENGTH_SHORT).show();
		// The restart is marked before finish, so the request is already set when the activity
		// closes.
		ADWSettingsActivity.markRestartRequested(activity);
		activity.finish();
	}
}
