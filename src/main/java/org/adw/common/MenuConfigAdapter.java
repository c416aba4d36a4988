/*
 * Binds MenuConfigItem entries to the platform's multiple-choice rows, taking each row's title and
 * check state from its item.
 */
package org.adw.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/** MenuConfig's rows: each entry's title with its checked flag. */
public class MenuConfigAdapter extends ArrayAdapter<MenuConfigItem> {
	private final Activity activity;

	public MenuConfigAdapter(Context context, Activity activity, ArrayList<MenuConfigItem> items) {
		super(context, android.R.layout.simple_list_item_multiple_choice, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; otherwise one is inflated through the activity's inflater,
		// using the parent for layout params without attaching to it.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		MenuConfigItem item = getItem(position);
		row.setText(item.title);
		// The check mark is set from the item on every bind, so a recycled row never keeps the
		// previous item's state.
		row.setChecked(item.checked);
		return row;
	}
}
