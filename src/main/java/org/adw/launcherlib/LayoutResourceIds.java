/*
 * A final holder of layout ids copied from the app's generated R class; DetailsFragment inflates
 * theming_details_layout from here, and the other ids are used by their own screens.
 */
package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** Layout ids. */
public final class LayoutResourceIds {
	public static final int theming_layout = R.layout.theming_layout;
	public static final int theming_list_layout = R.layout.theming_list_layout;
	public static final int theming_list_item = R.layout.theming_list_item;
	public static final int theming_details_layout = R.layout.theming_details_layout;
	public static final int app_group_manage = R.layout.app_group_manage;
	public static final int app_group_row = R.layout.app_group_row;
	public static final int launcher_actions_dialog = R.layout.launcher_actions_dialog;
}
