/*
 * Looks up the clicked PopupMenuItem and sends its id to DragLayer.dispatchTabIconClick.
 */
package org.adw.launcherlib;

import android.view.View;
import android.widget.AdapterView;

/** A click on a menu item goes to the drag layer's tab icon listener with the item's id. */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	private final DragLayer layer;

	MenuItemClickListener(DragLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be PopupMenuItem objects; the item's own id field is used, not
		// the row id argument.
		PopupMenuItem item = (PopupMenuItem) parent.getAdapter().getItem(position);
		DragLayer.dispatchTabIconClick(layer, item.id);
	}
}
