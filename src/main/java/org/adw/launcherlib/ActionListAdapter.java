/*
 * Shows ActionItem entries in single text rows, with each entry's icon set above its text.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Grid cells of the picker: each entry's icon above its name. */
public class ActionListAdapter extends ArrayAdapter<ActionItem> {

	public ActionListAdapter(Context context, List<ActionItem> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter fills the TextView with the item's toString, which is its label; only
		// the icon is added here.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setCompoundDrawablesWithIntrinsicBounds(null, getItem(position).icon, null, null);
		return view;
	}
}
