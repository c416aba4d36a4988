/*
 * Dismisses the dialog it is attached to; the activity passed to the constructor is neither stored
 * nor used.
 */
package org.adw.launcherlib;

import android.content.DialogInterface;

import org.adw.activities.ADWSettingsActivity;

/** Cancel: closes the dialog and changes nothing. */
public class OldImportNegativeListener implements DialogInterface.OnClickListener {
	public OldImportNegativeListener(ADWSettingsActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
