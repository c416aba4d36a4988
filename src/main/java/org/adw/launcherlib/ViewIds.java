/*
 * Re-exports the generated R id used as the action bar tag.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** View ids. */
public class ViewIds {
	public static final int TAG_ACTIONBAR = R.id.TAG_ACTIONBAR;
}
