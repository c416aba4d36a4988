/*
 * Folder item with itemType 2 set at construction. add appends without checking for duplicates.
 */
package org.mirobex.launcher;

import java.util.ArrayList;

/** A folder item and the items in it. */
public class FolderItemInfo extends IconItemInfo {

	public ArrayList<IconItemInfo> contents = new ArrayList<IconItemInfo>();

	public FolderItemInfo() {
		itemType = 2;
	}

	public void add(IconItemInfo item) {
		contents.add(item);
	}
}
