/*
 * Models one entry of an activity picker list and turns it into the result intent. Entries built
 * from a ResolveInfo carry a package and a class, while extra shortcuts carry only a label and an
 * icon. getIntent uses the missing package to tell the two kinds apart. toString gives the label,
 * which list adapters show as the row text.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** A picker entry: one of the extra shortcuts (a name and an icon) or a matching activity. */
public class ActionItem {
	final CharSequence label;
	final Drawable icon;
	/**
	 * This is null for extra shortcuts; for resolved activities it is set together with className.
	 */
	private String packageName;
	private String className;

	public ActionItem(Context context, String name, Drawable icon) {
		this.label = name;
		this.icon = icon;
	}

	public ActionItem(Context context, PackageManager packageManager, ResolveInfo info) {
		this.label = info.loadLabel(packageManager);
		this.icon = info.loadIcon(packageManager);
		this.packageName = info.activityInfo.applicationInfo.packageName;
		this.className = info.activityInfo.name;
	}

	/**
	 * The picker's result, as the system's activity picker gives it: the picker's intent aimed at
	 * the activity, or for an extra shortcut that intent as ACTION_CREATE_SHORTCUT with its name.
	 */
	Intent getIntent(Intent pickerIntent) {
		// The picker intent is copied so the caller's own intent keeps its action and component.
		Intent intent = new Intent(pickerIntent);
		if (packageName != null) {
			intent.setClassName(packageName, className);
		} else {
			intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
		}
		return intent;
	}

	@Override
	public String toString() {
		return label.toString();
	}
}
