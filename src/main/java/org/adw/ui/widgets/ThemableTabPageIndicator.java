/*
 * Tab strip that rebuilds its tabs from a list of titles and styles each tab through the shared
 * ActionBarController.
 */
package org.adw.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import org.adw.launcherlib.ActionBarController;
import org.adw.launcherlib.WidgetResourceIds;
import org.adw.library.widgets.TabPageIndicator;

public class ThemableTabPageIndicator extends TabPageIndicator {
	public ThemableTabPageIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemableTabPageIndicator(final Context context) {
		super(context);
	}

	public final void setTabs(final List tabsTitles) {
		// Icons are turned off and old tabs cleared before the new ones are added.
		setIcons(false);
		clearTabs();
		final int length = tabsTitles.size();
		for (int i = 0; i < length; i++) {
			CharSequence title = (CharSequence) tabsTitles.get(i);

			// A null title falls back to the inherited emptyTitle.
			if (title == null) {
				title = emptyTitle;
			}
			final View tabView = createTab(title, i);
			// The indicator with id adw_config_indicator gets the config tab styling; any other
			// instance gets the regular tab styling.
			if (getId() == WidgetResourceIds.adw_config_indicator) {
				ActionBarController.getInstance(
						getContext()).themeConfigTabBackground(
						tabView);
				ActionBarController.getInstance(
						getContext()).themeConfigTabText(
						tabView);
			} else {
				ActionBarController.getInstance(
						getContext()).themeTabBackground(
						tabView);
				ActionBarController.getInstance(
						getContext()).themeTabText(
						tabView);
			}
			addTab(tabView);
		}
		// Laid out once, after every tab is added.
		layoutTabs();
	}
}
