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
}
