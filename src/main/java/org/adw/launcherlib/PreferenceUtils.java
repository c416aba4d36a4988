/*
 * Every accessor opens the same private preferences file and either reads with a default or writes
 * with commit(), so each write is on disk before the call returns. The gesture setters share one
 * helper that stores an intent as a string or removes its key, and screen effects combine an int
 * choice with a comma-separated list.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;

/** Static reads and writes of the settings in "adw_ex_preferences". */
public class PreferenceUtils {
	/**
	 * Package-visible so that presets and the reset dialog can copy, replace or clear the whole
	 * file.
	 */
	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("adw_ex_preferences", Context.MODE_PRIVATE);
	}

	/** The service setting: while it is on, the program runs ADWService and its notification. */
	public static boolean isServiceEnabled(Context context) {
		// A missing key reads as off.
		return prefs(context).getBoolean("serviceEnabled", false);
	}

	public static void disableService(Context context) {
		prefs(context).edit().putBoolean("serviceEnabled", false).commit();
	}

	/** True until anything has been stored, so the settings' defaults are still to be loaded. */
	public static boolean needsDefaultValues(Context context) {
		// getAll() is empty only for a file with no keys at all, which is also the state right
		// after the reset dialog clears it.
		return prefs(context).getAll().isEmpty();
	}

	public static boolean isWallpaperHackSet(Context context) {
		return prefs(context).getBoolean("wallpaperHack", false);
	}

	/**
	 * Sets the flag to true; nothing here sets it back, only a full clear of the file does.
	 */
	public static void setWallpaperHack(Context context) {
		prefs(context).edit().putBoolean("wallpaperHack", true).commit();
	}

	/** Stores the app a gesture launches (its intent as a URI), or forgets it when null. */
	private static void setGestureIntent(Context context, String key, Intent intent) {
		// A null intent removes the key instead of storing an empty string, so readers see the
		// same state as never set.
		if (intent == null) {
			prefs(context).edit().remove(key).commit();
		} else {
			// toUri(0) flattens action, component, data and extras into one string that
			// Intent.parseUri can turn back into an intent.
			prefs(context).edit().putString(key, intent.toUri(0)).commit();
		}
	}

	public static void setSwipeDownAction(Context context, Intent intent) {
		setGestureIntent(context, "swipeDownActionIntent", intent);
	}

	public static void setHomeBinding(Context context, Intent intent) {
		setGestureIntent(context, "homeBindingIntent", intent);
	}

	public static void setSwipeUpAction(Context context, Intent intent) {
		setGestureIntent(context, "swipeUpActionIntent", intent);
	}

	public static void setSwipeDockAction(Context context, Intent intent) {
		setGestureIntent(context, "swipeDockActionIntent", intent);
	}

	public static void setSwipeTwoUpAction(Context context, Intent intent) {
		setGestureIntent(context, "swipeTwoUpActionIntent", intent);
	}

	public static void setSwipeTwoDownAction(Context context, Intent intent) {
		setGestureIntent(context, "swipeTwoDownActionIntent", intent);
	}

	public static void setPinchInAction(Context context, Intent intent) {
		setGestureIntent(context, "pinchInActionIntent", intent);
	}

	public static void setPinchOutAction(Context context, Intent intent) {
		setGestureIntent(context, "pinchOutActionIntent", intent);
	}

	/** The screen effect; 100 means several, see getSelectedScreenEffects. */
	public static int getScreenEffect(Context context) {
		return prefs(context).getInt("screen_effect", 0);
	}

	public static void setScreenEffect(Context context, int effect) {
		prefs(context).edit().putInt("screen_effect", effect).commit();
	}

	public static ArrayList<Integer> getSelectedScreenEffects(Context context) {
		final ArrayList<Integer> effects = new ArrayList<Integer>();
		// Example: "3,7" gives [3, 7]; an unset key gives "", whose split is [""], and the length
		// check drops that empty piece so the list is empty.
		for (String effect : prefs(context).getString("selectedScreenEffects", "").split(",")) {
			if (effect.length() > 0) {
				effects.add(Integer.valueOf(effect));
			}
		}
		return effects;
	}

	public static void setScreenEffects(Context context, ArrayList<Integer> effects) {
		// The inverse of the read above: [3, 7] is stored as "3,7", and an empty list as "".
		prefs(context).edit().putString("selectedScreenEffects", android.text.TextUtils.join(",", effects)).commit();
	}

	/** The app drawer's style: the position in config_drawer_list. */
	public static int getDrawerStyle(Context context) {
		// 0 when unset, the first entry of that list.
		return prefs(context).getInt("drawer_style", 0);
	}

	public static void setDrawerStyle(Context context, int style) {
		prefs(context).edit().putInt("drawer_style", style).commit();
	}

	public static int getCurrentAppGroup(Context context) {
		// 0 when unset.
		return prefs(context).getInt("currentAppGroup", 0);
	}

	public static void setCurrentAppGroup(Context context, int group) {
		prefs(context).edit().putInt("currentAppGroup", group).commit();
	}
}
