/*
 * Re-exports R.xml ids so the settings screens can load their preference headers, one preference
 * page per settings section, and the item lists used by the choosers.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** The XML resources (preference pages, headers, chooser lists) by name. */
public final class XmlIds {
	/**
	 * Each headers resource has a _legacy twin that is listed right after it.
	 */
	public static final int adwsettings_headers = R.xml.adwsettings_headers;
	public static final int get_ex_headers = R.xml.get_ex_headers;
	public static final int adwsettings_headers_legacy = R.xml.adwsettings_headers_legacy;
	public static final int get_ex_headers_legacy = R.xml.get_ex_headers_legacy;
	/**
	 * One preference page per settings section.
	 */
	public static final int adw_settings_screen = R.xml.adw_settings_screen;
	public static final int adw_settings_drawer = R.xml.adw_settings_drawer;
	public static final int adw_settings_icons = R.xml.adw_settings_icons;
	public static final int adw_settings_folders = R.xml.adw_settings_folders;
	public static final int adw_settings_dock = R.xml.adw_settings_dock;
	public static final int adw_settings_effects = R.xml.adw_settings_effects;
	public static final int adw_settings_gestures = R.xml.adw_settings_gestures;
	public static final int adw_settings_system = R.xml.adw_settings_system;
	public static final int adw_settings_backup = R.xml.adw_settings_backup;
	public static final int adw_settings_advanced = R.xml.adw_settings_advanced;
	public static final int adw_settings_security = R.xml.adw_settings_security;
	public static final int adw_settings_info = R.xml.adw_settings_info;
	/**
	 * Item lists that the chooser activity reads through its xml_id extra, taking each item's name
	 * attribute.
	 */
	public static final int config_effects_list = R.xml.config_effects_list;
	public static final int config_drawer_list = R.xml.config_drawer_list;
}
