/*
 * An Application subclass whose static methods answer display questions from the system Resources
 * and name the platform theme each kind of screen uses. Only getFeedbackInfo needs an instance,
 * because it passes this application as the context.
 */
package org.adw.launcherlib;

import android.app.Application;
import android.content.res.Resources;

/** The application's base: static display and theme helpers. */
public class DisplayUtils extends Application {

	/** The system's application icon size in pixels. */
	public static int getIconSize() {
		// Read from the system Resources, so the result is the platform's icon size rather than
		// any size the app defines.
		return Resources.getSystem().getDimensionPixelSize(android.R.dimen.app_icon_size);
	}

	/** A screen whose smaller side is at least 600dp. */
	public static boolean isTablet() {
		// Example: a phone whose smallest width is 411dp returns false, and a screen at 600dp or
		// more returns true. The result does not change on rotation because it measures the
		// smaller side.
		return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/** The theme of the settings screens (named apart from the platform's hidden instance getThemeResId). */
	public static int getSettingsThemeResId() {
		return android.R.style.Theme_DeviceDefault_Light;
	}

	/** The theme handed to the helper screens the settings open (the choosers). */
	public static int getThemeId() {
		return android.R.style.Theme_DeviceDefault_Light_Dialog;
	}

	/**
	 * Returns a new FeedbackInfo on each call, bound to this application.
	 */
	public FeedbackInfo getFeedbackInfo() {
		return new FeedbackInfo(this);
	}

	/** The style of the helper screens that draw their own action bar (the theme screen). */
	public static int getActivityTheme() {
		return android.R.style.Theme_Holo_Light_NoActionBar;
	}

	/** Dialog screens that show their own title line (dialog_title), so the window has none. */
	public static int getDialogTheme() {
		return android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
	}

	/**
	 * A plain light Holo theme that keeps the window's action bar, unlike getActivityTheme.
	 */
	public static int getAppGroupsTheme() {
		return android.R.style.Theme_Holo_Light;
	}
}
