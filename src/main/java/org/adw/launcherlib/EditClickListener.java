/*
 * Opens the rename dialog through ADWManageAppGroups.showEditDialog, passing the row position from
 * the tag and the view's current text as the starting value.
 */
package org.adw.launcherlib;

import android.view.View;
import android.widget.TextView;

import org.adw.activities.ADWManageAppGroups;

/** A tap on a group's name asks for its new name; the name view's tag is the row position. */
public class EditClickListener implements View.OnClickListener {
	private final ADWManageAppGroups groups;

	public EditClickListener(ADWManageAppGroups groups) {
		this.groups = groups;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer and the view a TextView, or these casts throw.
		ADWManageAppGroups.showEditDialog(groups, (Integer) v.getTag(), StringIds.app_group_rename,
				((TextView) v).getText().toString());
	}
}
