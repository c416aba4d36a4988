/*
 * Dialog button listener that ignores which button was pressed and reports every click to
 * ThemesActivity.onDialogConfirmed().
 */
package org.adw.activities;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

	DialogConfirmListener(ThemesActivity themesActivity) {
		activity = themesActivity;
	}
	private ThemesActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.onDialogConfirmed();
	}

}
