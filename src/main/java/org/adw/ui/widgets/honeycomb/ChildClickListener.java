/*
 * Turns a click on a child into an item click by mapping the child's slot to an adapter position.
 */
package org.adw.ui.widgets.honeycomb;

import android.view.View;
import android.widget.Adapter;

final class ChildClickListener implements View.OnClickListener {
	private CircularListView listView;
	
	ChildClickListener(CircularListView list_view) {
		listView = list_view;
	}

	@Override
	public final void onClick(View view) {
		Adapter adapter = listView.adapter;
		int pos = listView.firstPosition + listView.indexOfChild(view);		
		// firstPosition plus the child index can pass the item count and is wrapped back, e.g.
		// with 5 items, 3 plus child 4 gives 7, then 2.
		if (pos >= adapter.getCount())
			pos = pos % adapter.getCount();
		else if (pos < 0) {
			int tmp = pos % adapter.getCount();
			if (tmp == 0)
				pos = 0;
			else
				pos = adapter.getCount() + tmp ;
		}
		
		listView.performItemClick(view, pos, listView.getItemIdAtPosition(pos));
	}
}
