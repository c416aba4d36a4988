/*
 * Compares cellX in ascending order, so unplaced items (cellX -1) sort before slot 0.
 */
package org.mirobex.launcher;

import java.util.Comparator;

/** Orders dock items by their slot (cellX). */
class DockInfoComparator implements Comparator<IconItemInfo> {

	@Override
	public int compare(IconItemInfo a, IconItemInfo b) {
		return Integer.compare(a.cellX, b.cellX);
	}
}
