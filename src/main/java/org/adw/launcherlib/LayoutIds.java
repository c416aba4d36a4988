/*
 * Copies the adwsettings_breadcrumbs and adwsettings_ab_compat layout ids from the app's R class.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Layout resources by name. */
public class LayoutIds {
	public static final int adwsettings_breadcrumbs = R.layout.adwsettings_breadcrumbs;
	public static final int adwsettings_ab_compat = R.layout.adwsettings_ab_compat;
}
