/*
 * Exposes a boolean resource id from the app's R class as a constant.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Boolean resource ids. */
public final class BoolResourceIds {
	public static final int has_two_panes = R.bool.has_two_panes;
}
