/*
 * Static accessors over one private SharedPreferences file. Each getter reads a single key with a
 * fixed default, and only the theme package has a setter. Values are read on every call without
 * caching, so a change shows on the next read.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/** The launcher's settings, read from the preferences file. */
public class AlmostNexusSettingsHelper {

	/**
	 * Every accessor opens this same file, so all keys share one store.
	 */
	static final String PREFERENCES = "adw_ex_preferences";

	/**
	 * getSharedPreferences returns the same instance for a name within the process, so opening it
	 * on every access is cheap.
	 */
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Desktop editing (dragging items off the dock and the drawer) is locked. */
	public static boolean getDesktopLocked(Context context) {
		// The key strings are the stored names; renaming one here leaves old saved values unread
		// and falls back to the default.
		return preferences(context).getBoolean("desktopLocked", false);
	}

	/** The package of the current theme pack. */
	public static String getThemePackageName(Context context, String defaultValue) {
		// The caller's default is returned until a package has been set.
		return preferences(context).getString("themePackageName", defaultValue);
	}

	public static void setThemePackageName(Context context, String packageName) {
		// commit writes to storage on the calling thread before returning.
		preferences(context).edit().putString("themePackageName", packageName).commit();
	}

	public static boolean getDockShowLabels(Context context) {
		return preferences(context).getBoolean("dockShowLabels", false);
	}

	/** A dock folder shows its first icons stacked. */
	public static boolean getDockShowStacks(Context context) {
		// Defaults to true, unlike most flags here.
		return preferences(context).getBoolean("dockShowStacks", true);
	}

	public static boolean getDockReflection(Context context) {
		return preferences(context).getBoolean("dockReflection", false);
	}

	/** The dock shrinks to its items while they fill fewer than its columns. */
	public static boolean getDockAutoColumns(Context context) {
		// Defaults to true.
		return preferences(context).getBoolean("dockAutoColumns", true);
	}

	public static int getDockColumns(Context context) {
		// Five columns until the user changes it.
		return preferences(context).getInt("dockColumns", 5);
	}

	/** The dock's icon scale in percent. */
	public static int getDockScale(Context context) {
		// 100 leaves icons unscaled.
		return preferences(context).getInt("dockScale", 100);
	}

	public static boolean getDockTint(Context context) {
		return preferences(context).getBoolean("dockTint", false);
	}

	public static int getDockTintColor(Context context) {
		return preferences(context).getInt("dockTintColor", 0xFF33B5E5);
	}

	/** Larger icons on large (TV) screens. */
	public static boolean getLargeIcons(Context context) {
		return preferences(context).getBoolean("largeIcons", false);
	}

	/** Extra room around the dock's icons. */
	public static boolean getDockPadding(Context context) {
		return preferences(context).getBoolean("dockPadding", false);
	}

	/** The dock scrolls back to its start after an item is opened. */
	public static boolean getDockResetScroll(Context context) {
		return preferences(context).getBoolean("dockResetScroll", false);
	}

	/** The dock hides after an item is opened; its handle brings it back. */
	public static boolean getDockAutoHide(Context context) {
		return preferences(context).getBoolean("dockAutoHide", false);
	}

	/** The quick drawer's grid: 0 paginated, 1 paginated fling, 2 vertical, 3 vertical paginated. */
	public static int getQuickDrawerStyle(Context context) {
		// The default 0 is the paginated style.
		return preferences(context).getInt("quickDrawerStyle", 0);
	}

	/** The quick drawer lists its apps in as many rows as fit instead of one row. */
	public static boolean isQuickDrawerGridDisabled(Context context) {
		// Defaults to false, so the grid is used unless the user turns it off.
		return preferences(context).getBoolean("quickDrawerGridDisabled", false);
	}

	/** The app drawer's label colour. */
	public static int getDrawerLabelColor(Context context) {
		return preferences(context).getInt("drawerLabelColor", 0xFFFFFFFF);
	}

	/** The colour of the drawers' highlights and icon glow. */
	public static int getHighlightsColor(Context context) {
		return preferences(context).getInt("highlightsColor", 0xFFFF8800);
	}

	/** The text size of the count badges, in dp. */
	public static int getBadgeTextSize(Context context) {
		// Default 12 dp.
		return preferences(context).getInt("badgeTextSize", 12);
	}

	/** The app drawer's background colour. */
	public static int getDrawerColor(Context context) {
		return preferences(context).getInt("drawerColor", 0xCC000000);
	}

	/** Labels are left out in the app drawer. */
	public static boolean getDrawerLabelsHidden(Context context) {
		return preferences(context).getBoolean("drawerLabelsHidden", false);
	}

	/** The app drawer tells the launcher when it holds the scroll (no edge scrolling then). */
	public static boolean isDrawerScrollStateEnabled(Context context) {
		// Defaults to true.
		return preferences(context).getBoolean("drawerScrollStateEnabled", true);
	}
}
