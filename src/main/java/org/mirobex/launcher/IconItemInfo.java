/*
 * Adds display fields; cellX -1 means the item has no slot, and DockInfoComparator sorts by cellX.
 */
package org.mirobex.launcher;

import android.graphics.drawable.Drawable;

/** An item shown as an icon with a title; cellX is its dock slot. */
public class IconItemInfo extends DropItemInfo {

	public CharSequence title;
	public Drawable icon;
	public int cellX = -1;
}
