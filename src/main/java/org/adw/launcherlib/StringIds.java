/*
 * Each constant equals the R.string id of the same name and is read when the class is initialised,
 * so code can name these strings here instead of through R. Renaming a string resource means
 * changing its line here too.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** String resources by name. */
public final class StringIds {
	/**
	 * The service setting and the menu groups.
	 */
	public static final int pref_title_service = R.string.pref_title_service;
	public static final int pref_title_service_turn_off = R.string.pref_title_service_turn_off;
	public static final int menu_group_config = R.string.menu_group_config;
	public static final int menu_group_manage = R.string.menu_group_manage;
	public static final int menu_manage_apps = R.string.menu_manage_apps;
	public static final int menu_adw_settings = R.string.menu_adw_settings;
	/**
	 * Reset and translation dialogs with their yes and no buttons.
	 */
	public static final int pref_title_adw_reset = R.string.pref_title_adw_reset;
	public static final int pref_summary_adw_reset = R.string.pref_summary_adw_reset;
	public static final int pref_title_adw_translate = R.string.pref_title_adw_translate;
	public static final int pref_dialog_adw_translate = R.string.pref_dialog_adw_translate;
	public static final int yes = R.string.yes;
	public static final int no = R.string.no;
	/**
	 * Export, import and backup management.
	 */
	public static final int pref_title_export = R.string.pref_title_export;
	public static final int pref_message_dialog_export = R.string.pref_message_dialog_export;
	public static final int import_export_sdcard_unmounted = R.string.import_export_sdcard_unmounted;
	public static final int pref_title_import = R.string.pref_title_import;
	public static final int pref_message_dialog_old_import = R.string.pref_message_dialog_old_import;
	public static final int pref_title_manage_backups = R.string.pref_title_manage_backups;
	public static final int pref_file_not_found = R.string.pref_file_not_found;
	public static final int pref_title_share_backups = R.string.pref_title_share_backups;
	/**
	 * A missing activity and the app group name dialogs.
	 */
	public static final int activity_not_found = R.string.activity_not_found;
	public static final int app_group_new = R.string.app_group_new;
	public static final int app_group_rename = R.string.app_group_rename;
}
