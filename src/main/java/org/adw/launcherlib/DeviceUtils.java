package org.adw.launcherlib;

/** The application class's base; one thing with DisplayUtils, whose statics it inherits. */
public abstract class DeviceUtils extends DisplayUtils {

	public abstract ApplicationDelegate getDelegate();
}
