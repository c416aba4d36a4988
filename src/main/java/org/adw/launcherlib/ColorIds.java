/*
 * Collects colour resource ids from the app's R class as constants, which the action bar and
 * delete target styling read.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Colour resource ids. */
public class ColorIds {
	public static final int delete_color_filter = R.color.delete_color_filter;
	public static final int actionbar_background = R.color.actionbar_background;
	public static final int tab_text = R.color.tab_text;
	public static final int search_plate = R.color.search_plate;
}
