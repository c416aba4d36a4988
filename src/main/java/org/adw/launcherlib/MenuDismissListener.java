/*
 * Calls DragLayer.clearPopupMenu, so the layer drops its menu reference whenever the popup closes,
 * however it was closed.
 */
package org.adw.launcherlib;

import android.widget.PopupWindow;

/** Forgets the drag layer's menu once it is dismissed. */
final class MenuDismissListener implements PopupWindow.OnDismissListener {

	private final DragLayer layer;

	MenuDismissListener(DragLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onDismiss() {
		DragLayer.clearPopupMenu(layer);
	}
}
