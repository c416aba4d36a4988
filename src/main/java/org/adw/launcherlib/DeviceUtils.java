/*
 * Subclasses must supply the ApplicationDelegate returned by getDelegate; the display helpers are
 * inherited.
 */
package org.adw.launcherlib;

/** The application class's base: the DisplayUtils helpers and the application's delegate. */
public abstract class DeviceUtils extends DisplayUtils {

	public abstract ApplicationDelegate getDelegate();
}
