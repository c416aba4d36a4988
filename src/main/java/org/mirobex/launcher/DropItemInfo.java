/*
 * Base fields for stored items. -1 in id, itemType or container marks a value not yet set, and
 * LauncherModel treats id < 0 as not yet inserted.
 */
package org.mirobex.launcher;

/**
 * An item that can be dragged and stored in the launcher database. itemType: 0 application,
 * 1 shortcut, 2 folder, 3 live folder, 4 widget; -1 the dock's drop placeholder.
 */
public class DropItemInfo {

	public long id = -1;
	public int itemType = -1;
	public long container = -1;
}
