/*
 * Creates an ExApplicationDelegate in onCreate and returns it from getDelegate, which gives null
 * before onCreate runs.
 */
package org.mirobex.launcher;

import org.adw.launcherlib.ApplicationDelegate;
import org.adw.launcherlib.DeviceUtils;
import org.adw.launcherlib.ExApplicationDelegate;

public class EXApplication extends DeviceUtils {
	private ApplicationDelegate delegate;

	@Override
	public void onCreate() {
		super.onCreate();
		delegate = new ExApplicationDelegate();
	}

	@Override
	public final ApplicationDelegate getDelegate() {
		return delegate;
	}
}
