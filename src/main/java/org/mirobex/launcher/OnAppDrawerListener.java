/*
 * Callbacks for launching, focusing or dragging an icon item, and for setting a slide offset.
 */
package org.mirobex.launcher;

import android.graphics.Rect;

public interface OnAppDrawerListener {

	void launchItem(IconItemInfo item, Rect hitRect);

	void onItemFocused(IconItemInfo item, Rect hitRect);

	void startDrag(IconItemInfo item);

	void setSlideOffset(float offset);
}
