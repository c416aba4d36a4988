package org.adw.launcherlib;

import android.app.Application;
import android.content.res.Resources;

/** The application's base: static display and theme helpers. */
public class DisplayUtils extends Application {

	/** The system's application icon size in pixels. */
	public static int getIconSize() {
		return Resources.getSystem().getDimensionPixelSize(android.R.dimen.app_icon_size);
	}

	/** A screen whose smaller side is at least 600dp. */
	public static boolean isTablet() {
		return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
	}
}
