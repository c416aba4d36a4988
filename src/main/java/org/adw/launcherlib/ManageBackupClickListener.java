/*
 * Deletes the file behind the tapped name. Only when the delete succeeds does it remove the name
 * from the adapter and show a toast.
 */
package org.adw.launcherlib;

import android.content.DialogInterface;
import android.widget.Toast;

import org.adw.activities.ADWSettingsActivity;
import org.mirobex.launcher.R;

/** Deletes the backup picked from the list. */
public class ManageBackupClickListener implements DialogInterface.OnClickListener {
	private final ADWSettingsActivity activity;
	private final BackupListAdapter adapter;

	public ManageBackupClickListener(ADWSettingsActivity activity, BackupListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String name = adapter.getItem(which);
		// File.delete returns false instead of throwing when the file cannot be removed, so a
		// failed delete leaves the list unchanged and shows nothing.
		if (BackupFiles.getBackupFile(name).delete()) {
			adapter.remove(name);
			Toast.makeText(activity, activity.getString(R.string.pref_backup_deleted, name), Toast.LENGTH_SHORT).show();
		}
	}
}
