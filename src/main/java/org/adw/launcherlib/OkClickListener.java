/*
 * Forwards the click to ADWManageAppGroups.applyChanges for the screen the listener was built
 * with.
 */
package org.adw.launcherlib;

import android.view.View;

import org.adw.activities.ADWManageAppGroups;

/** Applies the edits and closes the screen. */
public class OkClickListener implements View.OnClickListener {
	private final ADWManageAppGroups groups;

	public OkClickListener(ADWManageAppGroups groups) {
		this.groups = groups;
	}

	@Override
	public void onClick(View v) {
		ADWManageAppGroups.applyChanges(groups);
	}
}
