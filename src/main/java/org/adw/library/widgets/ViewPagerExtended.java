package org.adw.library.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import org.adw.launcherlib.Scrollable;

/**
 * Extend the View pager class so that child views can tell whether they scroll horizontally
 */
public class ViewPagerExtended extends ViewPager {

	public ViewPagerExtended(final Context context) {
		super(context);
	}

	public ViewPagerExtended(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A Scrollable child alone decides, through canScrollBy(-dx), whether it scrolls; any other
	 * view falls back to the superclass check.
	 */
	@Override
	protected final boolean canScroll(final View v, final boolean checkV, final int dx, final int x, final int y) {
		if (v instanceof Scrollable) {
			return ((Scrollable) v).canScrollBy(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
