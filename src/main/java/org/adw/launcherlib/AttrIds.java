/*
 * Exposes a theme attribute id from the app's R class as a constant.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Theme attribute ids. */
public class AttrIds {
	public static final int ICSpopupMenuStyle = R.attr.ICSpopupMenuStyle;
}
