/*
 * Copies generated R.id values into constants of this package, so the search widget, theme
 * chooser, grid, dialog and group manager code can refer to views by these names. Each constant
 * equals its R.id field, and each name must match an id declared in the layouts.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** View ids. */
public class WidgetResourceIds {
	/**
	 * Ids for the search and voice buttons and the containers around them.
	 */
	public static final int search_button = R.id.search_button;
	public static final int voice_button = R.id.voice_button;
	public static final int search_button_container = R.id.search_button_container;
	public static final int voice_button_container = R.id.voice_button_container;
	public static final int search_plate = R.id.search_plate;
	public static final int adw_config_indicator = R.id.adw_config_indicator;
	public static final int actionbar_compat_title = R.id.actionbar_compat_title;
	/**
	 * Views of a theme row: icon, title, author, and one indicator for each part the theme
	 * supports (dock, icons, folder, skin, wallpaper).
	 */
	public static final int theme_icon = R.id.theme_icon;
	public static final int theme_title = R.id.theme_title;
	public static final int theme_author = R.id.theme_author;
	public static final int theme_support_dock = R.id.theme_support_dock;
	public static final int theme_support_icons = R.id.theme_support_icons;
	public static final int theme_support_folder = R.id.theme_support_folder;
	public static final int theme_support_skin = R.id.theme_support_skin;
	public static final int theme_support_wallpaper = R.id.theme_support_wallpaper;
	/**
	 * The theming screen's list and details panes.
	 */
	public static final int theming_list = R.id.theming_list;
	public static final int theming_details = R.id.theming_details;
	public static final int actionbar_compat_apply = R.id.actionbar_compat_apply;
	public static final int actionbar_compat_overflow = R.id.actionbar_compat_overflow;
	public static final int themeList = R.id.themeList;
	/**
	 * The theme details screen: title, author and preview pager.
	 */
	public static final int theme_details_title = R.id.theme_details_title;
	public static final int theme_details_author = R.id.theme_details_author;
	public static final int theme_details_pager = R.id.theme_details_pager;
	public static final int adw_grid = R.id.adw_grid;
	public static final int dialog_title = R.id.dialog_title;
	public static final int drag_handle = R.id.drag_handle;
	public static final int group_name = R.id.group_name;
	public static final int manage_ok = R.id.manage_ok;
	public static final int manage_cancel = R.id.manage_cancel;
	public static final int add_button = R.id.add_button;
}
