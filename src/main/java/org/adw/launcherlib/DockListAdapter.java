/*
 * Serves a fixed list of nine dock styles from two parallel static arrays. drawableIds gives each
 * row's image and stringIds gives its label, matched by index. getView reuses rows built from the
 * platform's one-line list layout and places the image above the text as a compound drawable.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.mirobex.launcher.R;

/** Rows of CustomDocksActivity: each dock's image above its name, in the activity's order. */
public class DockListAdapter extends BaseAdapter {
	/**
	 * Parallel to stringIds: entry i in both arrays describes the same dock, so both arrays must
	 * keep the same length and order.
	 */
	private static final int[] drawableIds = { R.drawable.docks_black,
			R.drawable.docks_black_round, R.drawable.docks_hotseat1,
			R.drawable.docks_one, R.drawable.docks_one_ice,
			R.drawable.docks_two_black, R.drawable.docks_two_blue,
			R.drawable.docks_two_red, R.drawable.docks_two_white };
	private static final int[] stringIds = { R.string.docks_black,
			R.string.docks_black_round, R.string.docks_hotseat1,
			R.string.docks_one, R.string.docks_one_ice,
			R.string.docks_two_black, R.string.docks_two_blue,
			R.string.docks_two_red, R.string.docks_two_white };
	private final LayoutInflater inflater;

	public DockListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return drawableIds.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the dock's drawable resource id, boxed as an Integer, not its label.
		return drawableIds[position];
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids stay stable only while the arrays keep their
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused when given. It is always a TextView, because simple_list_item_1 is
		// the only layout inflated here and its root is a TextView.
		TextView row = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(stringIds[position]);
		// The arguments are left, top, right and bottom, so the image goes above the label at its
		// intrinsic size.
		row.setCompoundDrawablesWithIntrinsicBounds(0, drawableIds[position], 0, 0);
		return row;
	}
}
