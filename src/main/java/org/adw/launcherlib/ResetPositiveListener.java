/*
 * Handles the confirm button of the reset dialog.
 */
package org.adw.launcherlib;

import android.content.DialogInterface;

import org.adw.activities.ADWSettingsActivity;

/** Clears every setting, then restarts the launcher, which starts again from the defaults. */
public class ResetPositiveListener implements DialogInterface.OnClickListener {
	private final ADWSettingsActivity activity;

	public ResetPositiveListener(ADWSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Written with commit() before the activity finishes, so the restart finds an empty file
		// and needsDefaultValues reports true.
		PreferenceUtils.prefs(activity).edit().clear().commit();
		ADWSettingsActivity.markRestartRequested(activity);
		activity.finish();
	}
}
