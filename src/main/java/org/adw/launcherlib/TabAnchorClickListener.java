/*
 * Passes the clicked view itself to showMenu, which needs it as the menu's anchor.
 */
package org.adw.launcherlib;

import android.view.View;

/** The action bar's menu button: opens the drag layer's menu under it. */
final class TabAnchorClickListener implements View.OnClickListener {

	private final DragLayer layer;

	TabAnchorClickListener(DragLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		layer.showMenu(v);
	}
}
