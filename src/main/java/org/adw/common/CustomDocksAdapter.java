/*
 * Feeds a list with the dock images of a CustomDocksActivity. It reads the activity's dockIconIds
 * array on every call, so the count and the images always follow whatever that array holds at the
 * moment.
 */
package org.adw.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** Rows of CustomDocksActivity: one dock image per row, in the activity's dockIconIds order. */
public class CustomDocksAdapter extends BaseAdapter {
	private final CustomDocksActivity activity;

	public CustomDocksAdapter(CustomDocksActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The array is read each time, so a replaced array shows up after notifyDataSetChanged.
		return activity.dockIconIds.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable resource id itself, boxed as an Integer.
		return activity.dockIconIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and it is always an ImageView built here.
		ImageView row = convertView != null ? (ImageView) convertView : new ImageView(activity);
		row.setImageResource(activity.dockIconIds[position]);
		return row;
	}
}
