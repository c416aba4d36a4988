/*
 * Exposes the tab minimum width dimension id outside the R class.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Tab dimension ids. */
public class TabResourceIds {
	public static final int tab_min_width = R.dimen.tab_min_width;
}
