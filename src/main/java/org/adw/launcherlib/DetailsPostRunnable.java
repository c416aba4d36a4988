/*
 * Wraps ThemingActivity.animateSwitchPane in a Runnable so it can be posted and run later for the
 * activity it stores.
 */
package org.adw.launcherlib;

import org.adw.theming.ThemingActivity;

/** Runs after a details fragment is put in place: switches to the details pane. */
public class DetailsPostRunnable implements Runnable {
	private final ThemingActivity activity;

	public DetailsPostRunnable(ThemingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ThemingActivity.animateSwitchPane(activity);
	}
}
