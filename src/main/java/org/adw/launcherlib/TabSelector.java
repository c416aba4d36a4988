/*
 * Reads laid-out positions, so it has to run after the tab is laid out; before that getLeft is 0.
 */
package org.adw.launcherlib;

import android.view.View;

import org.adw.library.widgets.TabPageIndicator;

/** Scrolls the tab strip so that the tab is centred. */
public class TabSelector implements Runnable {

	private final TabPageIndicator indicator;
	private final View tab;

	public TabSelector(TabPageIndicator indicator, View tab) {
		this.indicator = indicator;
		this.tab = tab;
	}

	@Override
	public void run() {
		// Puts the tab's centre at the strip's centre: left 300, strip 400 and tab 100 give 300 -
		// 150 = 150.
		int scrollPos = tab.getLeft() - (indicator.getWidth() - tab.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		TabPageIndicator.clearTabSelector(indicator);
	}
}
