/*
 * Exposes the SearchWidget attribute array so views can read its styled attributes.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Styleable attribute sets. */
public class StyleableResources {
	public static final int[] SearchWidget = R.styleable.SearchWidget;
}
