/*
 * Handles a removal in the drag-sort list: the group leaves the adapter and is added to the
 * screen's removed list.
 */
package org.adw.launcherlib;

import com.mobeta.android.dslv.DragSortListView;

import org.adw.activities.ADWManageAppGroups;

/** Takes a flung-away group off the list and keeps it for removal on OK. */
public class GroupRemoveListener implements DragSortListView.RemoveListener {
	private final ADWManageAppGroups groups;

	public GroupRemoveListener(ADWManageAppGroups groups) {
		this.groups = groups;
	}

	@Override
	public void remove(int which) {
		AppGroup group = groups.adapter.getItem(which);
		groups.adapter.remove(group);
		// The same object that was taken out of the adapter is recorded, so a later step can act
		// on that exact group.
		ADWManageAppGroups.getRemovedGroups(groups).add(group);
	}
}
