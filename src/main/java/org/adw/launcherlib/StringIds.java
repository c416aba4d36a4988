package org.adw.launcherlib;

import org.mirobex.launcher.R;

/** String resources by name. */
public final class StringIds {
	public static final int pref_title_service = R.string.pref_title_service;
	public static final int pref_title_service_turn_off = R.string.pref_title_service_turn_off;
}
