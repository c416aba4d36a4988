/*
 * On each page change, moves the desktop indicator to the new position and then calls
 * ChangelogActivity.onPageChanged(), keeping both in step with the pager.
 */
package org.adw.activities;

import android.support.v4.view.ViewPager;

import org.mirobex.launcher.DesktopIndicator;

final class PageIndicatorListener extends ViewPager.SimpleOnPageChangeListener {

	 PageIndicatorListener(ChangelogActivity changelogActivity, DesktopIndicator indicator) {
		activity = changelogActivity;
		this.indicator = indicator;
	}

	private ChangelogActivity activity;
	private DesktopIndicator indicator;

	@Override
	public final void onPageSelected(int position) {
		indicator.indicate(position);
		activity.onPageChanged();
	}

}
