/*
 * Posted work may run after the fragment's view is gone; getView then returns null and nothing
 * happens, otherwise the list inside it jumps to the given row.
 */
package org.adw.launcherlib;

import android.view.View;
import android.widget.ListView;

import org.adw.theming.fragments.ThemeListFragment;

/** Scrolls the theme list to a position. */
public class ScrollToThemeRunnable implements Runnable {
	private final ThemeListFragment fragment;
	private final int selection;

	public ScrollToThemeRunnable(ThemeListFragment fragment, int selection) {
		this.fragment = fragment;
		this.selection = selection;
	}

	@Override
	public void run() {
		final View view = fragment.getView();
		if (view != null) {
			((ListView) view.findViewById(WidgetResourceIds.themeList)).setSelection(selection);
		}
	}
}
