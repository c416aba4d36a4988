/*
 * A singleton that returns the launcher actions list adapter for a given activity by delegating to
 * LauncherActions.getAdapter.
 */
package org.adw.launcherlib;

import android.app.Activity;
import android.widget.ListAdapter;

import org.mirobex.launcher.LauncherActions;

/** Hands out the list of launcher actions for a screen. */
public final class LauncherActionsAdapterFactory {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final LauncherActionsAdapterFactory instance = new LauncherActionsAdapterFactory();

	public static LauncherActionsAdapterFactory getInstance() {
		return instance;
	}

	public ListAdapter getAdapter(Activity activity) {
		return LauncherActions.getAdapter(activity);
	}
}
