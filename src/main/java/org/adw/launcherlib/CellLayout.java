/*
 * A workspace page built as a FrameLayout, exposing its top and left padding through getters of
 * its own.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** One page of the workspace. */
public class CellLayout extends FrameLayout {

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getTopPadding() {
		return getPaddingTop();
	}

	public int getLeftPadding() {
		return getPaddingLeft();
	}
}
