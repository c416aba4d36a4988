/*
 * Fills each group row from an AppGroup, preferring a name pending in the renamed map of
 * ADWManageAppGroups (keyed by group id) over the stored name. The row's position goes into the
 * name view's tag, so the shared edit listener can tell which row was tapped.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.adw.activities.ADWManageAppGroups;

/** Rows of the group list: a drag handle and the name, which shows a pending rename and opens the rename dialog. */
public class AppGroupAdapter extends ArrayAdapter<AppGroup> {
	private final ADWManageAppGroups groups;

	public AppGroupAdapter(Context context, ADWManageAppGroups groups, List<AppGroup> items) {
		super(context, LayoutResourceIds.app_group_row, items);
		this.groups = groups;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(LayoutResourceIds.app_group_row, parent, false);
		}
		AppGroup group = getItem(position);
		// The map lookup boxes the id; a group with no pending rename gets null and shows its
		// stored name.
		String renamed = (String) ADWManageAppGroups.getRenamedGroups(groups).get(group.getId());
		TextView name = (TextView) convertView.findViewById(WidgetResourceIds.group_name);
		name.setText(renamed != null ? renamed : group.getName());
		name.setTag(position);
		// The listener is set on every bind because a recycled row may come from another position;
		// it reads the tag set just above.
		name.setOnClickListener(ADWManageAppGroups.getEditClickListener(groups));
		return convertView;
	}
}
