/*
 * A plain immutable pair read directly by PopupMenuAdapter, where id becomes the row's item id.
 */
package org.adw.launcherlib;

/** One menu item: its title and the id its listener gets. */
public class PopupMenuItem {

	final String title;
	final int id;

	public PopupMenuItem(String title, int id) {
		this.title = title;
		this.id = id;
	}
}
