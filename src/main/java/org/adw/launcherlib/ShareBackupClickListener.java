/*
 * Serves as the click listener of the backup list dialog: which is the tapped row, the adapter's
 * item at that row names the backup, and BackupFiles turns the name into the file to send.
 */
package org.adw.launcherlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.adw.activities.ADWSettingsActivity;
import org.mirobex.launcher.R;

/** Sends the backup picked from the list to an app of the user's choice. */
public class ShareBackupClickListener implements DialogInterface.OnClickListener {
	private final ADWSettingsActivity activity;
	private final BackupListAdapter adapter;

	public ShareBackupClickListener(ADWSettingsActivity activity, BackupListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/zip");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(BackupFiles.getBackupFile(adapter.getItem(which))));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.pref_title_share_backups)));
	}
}
