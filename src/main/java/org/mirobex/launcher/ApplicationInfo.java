/*
 * Item model for apps and shortcuts. It extends IconItemInfo with an intent, activity info,
 * position, filter flag and badge state, and its copy constructor gives each drag its own item.
 */
package org.mirobex.launcher;

import android.content.Intent;
import android.content.pm.ActivityInfo;

/** An app (or shortcut) item: the intent that starts it. */
public class ApplicationInfo extends IconItemInfo {

	public Intent intent;
	public ActivityInfo activityInfo;
	public int position;
	public int screen;
	public boolean filtered;
	/** The count badge: above 0 the number, -1 "?", 0 none; drawn in counterColor. */
	public int counter;
	public int counterColor = 0xFFFF0000;

	public ApplicationInfo() {
		// Items created this way have itemType 0.
		itemType = 0;
	}

	/** A copy that a drag carries, so the source's item is left alone. */
	public ApplicationInfo(IconItemInfo item) {
		itemType = item.itemType;
		title = item.title;
		icon = item.icon;
		if (item instanceof ApplicationInfo) {
			ApplicationInfo app = (ApplicationInfo) item;
			// The intent is cloned, so changing the copy's intent leaves the source's alone;
			// activityInfo and icon are shared references.
			intent = app.intent == null ? null : new Intent(app.intent);
			activityInfo = app.activityInfo;
			// position, screen and the badge fields are not copied and keep their defaults.
			filtered = app.filtered;
		}
	}
}
