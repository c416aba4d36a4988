/*
 * Pairs with ResetPositiveListener; the activity argument is accepted but not kept, and dismissing
 * the dialog is the only effect.
 */
package org.adw.launcherlib;

import android.content.DialogInterface;

import org.adw.activities.ADWSettingsActivity;

/** Cancel: closes the dialog and changes nothing. */
public class ResetNegativeListener implements DialogInterface.OnClickListener {
	public ResetNegativeListener(ADWSettingsActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
