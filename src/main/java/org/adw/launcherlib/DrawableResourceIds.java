/*
 * Copies the two ids, ic_stat_notify and ic_stat_notify_ongoing, from the app's generated R class.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Drawable resources by name. */
public class DrawableResourceIds {
	public static final int ic_stat_notify = R.drawable.ic_stat_notify;
	public static final int ic_stat_notify_ongoing = R.drawable.ic_stat_notify_ongoing;
}
