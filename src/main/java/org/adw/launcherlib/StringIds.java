package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** String resources by name. */
public final class StringIds {
	public static final int pref_title_service = R.string.pref_title_service;
	public static final int pref_title_service_turn_off = R.string.pref_title_service_turn_off;
	public static final int menu_group_config = R.string.menu_group_config;
	public static final int menu_group_manage = R.string.menu_group_manage;
	public static final int menu_manage_apps = R.string.menu_manage_apps;
	public static final int menu_adw_settings = R.string.menu_adw_settings;
}
