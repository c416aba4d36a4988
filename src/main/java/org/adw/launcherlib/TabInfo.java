/*
 * An immutable pair; neither field is null-checked, so a title or icon may be null.
 */
package org.adw.launcherlib;

import android.graphics.drawable.Drawable;

/** A tab's title and icon. */
public class TabInfo {

	private final CharSequence title;
	private final Drawable icon;

	public TabInfo(CharSequence title, Drawable icon) {
		this.title = title;
		this.icon = icon;
	}

	public CharSequence getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
