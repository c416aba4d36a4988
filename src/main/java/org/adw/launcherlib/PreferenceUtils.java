package org.adw.launcherlib;

import android.content.Context;
import android.content.SharedPreferences;

/** Static reads and writes of the settings in "adw_ex_preferences". */
public class PreferenceUtils {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("adw_ex_preferences", Context.MODE_PRIVATE);
	}

	/** The service setting: while it is on, the program runs ADWService and its notification. */
	public static boolean isServiceEnabled(Context context) {
		return prefs(context).getBoolean("serviceEnabled", false);
	}

	public static void disableService(Context context) {
		prefs(context).edit().putBoolean("serviceEnabled", false).commit();
	}
}
