/*
 * Each row's id comes from its item, so click callbacks receive the item's id rather than its
 * position. The list is held, not copied, so changes show after notifyDataSetChanged.
 */
package org.adw.launcherlib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The menu's rows: one line of text each. */
public class PopupMenuAdapter extends BaseAdapter {

	private final ArrayList<PopupMenuItem> items;

	public PopupMenuAdapter(ArrayList<PopupMenuItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PopupMenuItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given; the root of simple_list_item_1 is a TextView, which
		// makes both casts hold.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		view.setText(items.get(position).title);
		return view;
	}
}
