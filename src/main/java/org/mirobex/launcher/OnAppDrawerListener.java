package org.mirobex.launcher;

import android.graphics.Rect;

public interface OnAppDrawerListener {

	/**
	 * Rect arguments are relative to the view; NewDockVertical offsets them by its position.
	 */
	void onItemMoved(IconItemInfo item, Rect clickedTriangle);

	void onItemDragged(IconItemInfo item, Rect clickedTriangle);

	void onItemRemoved(IconItemInfo item);

	void onScaleChanged(float scale);
}
