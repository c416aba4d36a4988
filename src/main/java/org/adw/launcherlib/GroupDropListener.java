/*
 * Reorders the group adapter when a drag-sort drop ends, by taking the item out and inserting it
 * at the new index.
 */
package org.adw.launcherlib;

import com.mobeta.android.dslv.DragSortListView;

import org.adw.activities.ADWManageAppGroups;

/** Moves a dragged group to where it was dropped. */
public class GroupDropListener implements DragSortListView.DropListener {
	private final ADWManageAppGroups groups;

	public GroupDropListener(ADWManageAppGroups groups) {
		this.groups = groups;
	}

	@Override
	public void drop(int from, int to) {
		// Example: moving from 1 to 3 in A,B,C,D first removes B, giving A,C,D, then inserts it at
		// index 3, giving A,C,D,B.
		AppGroup group = groups.adapter.getItem(from);
		groups.adapter.remove(group);
		groups.adapter.insert(group, to);
	}
}
