package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Layout ids. */
public final class LayoutResourceIds {
	public static final int theming_layout = R.layout.theming_layout;
	public static final int theming_list_layout = R.layout.theming_list_layout;
	public static final int theming_list_item = R.layout.theming_list_item;
	public static final int theming_details_layout = R.layout.theming_details_layout;
}
