/*
 * The clicked view has to be a TabView, whose stored index names the tab.
 */
package org.adw.launcherlib;

import android.view.View;

import org.adw.library.widgets.TabPageIndicator;

/** A click on a tab selects it and tells the strip's listener. */
public class TabClickListener implements View.OnClickListener {

	private final TabPageIndicator indicator;

	public TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		int index = ((TabView) v).getIndex();
		// Selection is set first, so the listener already sees the new tab; with a null listener
		// the click only selects.
		indicator.setCurrentItem(index);
		TabListener listener = TabPageIndicator.getTabListener(indicator);
		if (listener != null)
			listener.onTabSelected(index);
	}
}
