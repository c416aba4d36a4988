/*
 * Copies two R.dimen ids from the app's generated R class into library constants.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Dimension resource ids. */
public class DimenIds {
	public static final int fake_action_button_min_width = R.dimen.fake_action_button_min_width;
	public static final int fake_actionbar_height = R.dimen.fake_actionbar_height;
}
