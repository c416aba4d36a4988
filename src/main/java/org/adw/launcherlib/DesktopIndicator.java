/*
 * Draws page dots spaced evenly along the longer side of the view, with the dot at index current
 * in its own colour. setItems redraws at once. current starts at 0, and nothing in this class
 * changes it.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The page indicator: one dot per workspace page, the current one bright. */
public class DesktopIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int items = 1;
	protected int current = 0;

	public DesktopIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getType() {
		return 1;
	}

	public boolean isVertical() {
		return getHeight() > getWidth();
	}

	public void setItems(int items) {
		this.items = items;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dividing by items + 1 leaves equal gaps at both ends: a 300 pixel wide bar with 2 pages
		// gets dots at 100 and 200.
		float step = (isVertical() ? getHeight() : getWidth()) / (float) (items + 1);
		// A quarter of the short side, so each dot spans half the bar's thickness.
		float radius = Math.min(getWidth(), getHeight()) / 4f;
		for (int i = 0; i < items; i++) {
			paint.setColor(i == current ? 0xFF33B5E5 : 0x80808080);
			float along = step * (i + 1);
			if (isVertical())
				canvas.drawCircle(getWidth() / 2f, along, radius, paint);
			else
				canvas.drawCircle(along, getHeight() / 2f, radius, paint);
		}
	}
}
