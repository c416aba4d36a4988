package org.mirobex.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/** The launcher's settings, read from the preferences file. */
public class AlmostNexusSettingsHelper {

	static final String PREFERENCES = "adw_ex_preferences";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Desktop editing (dragging items off the dock and the drawer) is locked. */
	public static boolean getDesktopLocked(Context context) {
		return preferences(context).getBoolean("desktopLocked", false);
	}

	/** The package of the current theme pack. */
	public static String getThemePackageName(Context context, String defaultValue) {
		return preferences(context).getString("themePackageName", defaultValue);
	}

	public static void setThemePackageName(Context context, String packageName) {
		preferences(context).edit().putString("themePackageName", packageName).commit();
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
		return preferences(context).getBoolean("drawerScrollStateEnabled", true);
	}
}
