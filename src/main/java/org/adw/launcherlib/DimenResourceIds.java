/*
 * Holds one dimension id, list_size, copied from the app's generated R class.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Dimension ids. */
public final class DimenResourceIds {
	public static final int list_size = R.dimen.list_size;
}
