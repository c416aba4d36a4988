package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** View ids. */
public class WidgetResourceIds {
	public static final int search_button = R.id.search_button;
	public static final int voice_button = R.id.voice_button;
	public static final int search_button_container = R.id.search_button_container;
	public static final int voice_button_container = R.id.voice_button_container;
	public static final int search_plate = R.id.search_plate;
	public static final int adw_config_indicator = R.id.adw_config_indicator;
	public static final int actionbar_compat_title = R.id.actionbar_compat_title;
}
