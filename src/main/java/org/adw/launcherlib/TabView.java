/*
 * Keeps its position for TabClickListener and caps its own measured width at the strip's current
 * maximum.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import org.adw.library.widgets.TabPageIndicator;

/** One tab of a TabPageIndicator; no wider than the strip allows. */
public class TabView extends TextView {

	private final TabPageIndicator indicator;
	private int index;

	public TabView(TabPageIndicator indicator, Context context) {
		super(context);
		this.indicator = indicator;
		setGravity(Gravity.CENTER);
		setSingleLine();
	}

	public static void setIndex(TabView tab, int index) {
		tab.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int max = TabPageIndicator.getMaxTabWidth(indicator);
		// A second measure pins the width: with max 180, a 250-pixel natural width becomes exactly
		// 180; max 0 or less means no cap.
		if (max > 0 && getMeasuredWidth() > max) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
}
