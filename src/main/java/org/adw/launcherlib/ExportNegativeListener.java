/*
 * Dismisses the dialog it is attached to; the activity passed to the constructor is neither stored
 * nor used.
 */
package org.adw.launcherlib;

import android.content.DialogInterface;

import org.adw.activities.ADWSettingsActivity;

/** Cancel: closes the dialog and changes nothing. */
public class ExportNegativeListener implements DialogInterface.OnClickListener {
	public ExportNegativeListener(ADWSettingsActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
