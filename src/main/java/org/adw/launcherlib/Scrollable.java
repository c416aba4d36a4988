package org.adw.launcherlib;

/** A view that tells a ViewPagerExtended whether it scrolls itself horizontally. */
public interface Scrollable {

	/** True when this view can scroll its content by dx pixels. */
	boolean canScrollBy(int dx);
}
