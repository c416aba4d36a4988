/*
 * Exposes a boolean resource id from the app's R class as a constant.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Boolean resources by name. */
public class BoolIds {
	public static final int adwsettings_breadcrumbs = R.bool.adwsettings_breadcrumbs;
}
