/*
 * Hands a button press to ADWManageAppGroups.cancelChanges, which does the undoing and the
 * closing; this class only holds the screen.
 */
package org.adw.launcherlib;

import android.view.View;

import org.adw.activities.ADWManageAppGroups;

/** Undoes the groups added in this visit and closes the screen. */
public class CancelClickListener implements View.OnClickListener {
	private final ADWManageAppGroups groups;

	public CancelClickListener(ADWManageAppGroups groups) {
		this.groups = groups;
	}

	@Override
	public void onClick(View v) {
		ADWManageAppGroups.cancelChanges(groups);
	}
}
