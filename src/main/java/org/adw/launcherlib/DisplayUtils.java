package org.adw.launcherlib;

import android.app.Application;

/** The application's base: static display and theme helpers. */
public class DisplayUtils extends Application {
}
