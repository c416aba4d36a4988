package org.adw.launcherlib;

/** What the application hands out through DeviceUtils.getDelegate(). */
public interface ApplicationDelegate {
}
