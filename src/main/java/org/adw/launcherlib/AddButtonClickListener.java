/*
 * Opens the ADWManageAppGroups group edit dialog for a new group when the add button is pressed.
 */
package org.adw.launcherlib;

import android.view.View;

import org.adw.activities.ADWManageAppGroups;

/** Asks for the name of a new group. */
public class AddButtonClickListener implements View.OnClickListener {
	private final ADWManageAppGroups groups;

	public AddButtonClickListener(ADWManageAppGroups groups) {
		this.groups = groups;
	}

	@Override
	public void onClick(View v) {
		// Passes -1 as the id and an empty starting name.
		ADWManageAppGroups.showEditDialog(groups, -1, StringIds.app_group_new, "");
	}
}
