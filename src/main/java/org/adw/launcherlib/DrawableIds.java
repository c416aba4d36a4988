/*
 * Holds one drawable id, ex_ribbon, taken from the app's generated R class.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Drawable resources by name. */
public class DrawableIds {
	public static final int ex_ribbon = R.drawable.ex_ribbon;
}
