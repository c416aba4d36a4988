/*
 * A frame layout whose pager can cap its measured size and control how it looks. setMaxWidth and
 * setMaxHeight narrow the measure specs. The scale and alpha setters store each value for the
 * TransformablePage getters and also apply it to the view.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.widget.FrameLayout;

/** A page of a DynamicPagedView, sized at most to the pager and drawn with its alpha and scale. */
public class DynamicPage extends FrameLayout implements TransformablePage {
	/**
	 * Starts at 1, matching the view's own default alpha and scale until a setter runs.
	 */
	private float pageAlpha = 1f;
	private float pageScale = 1f;
	/**
	 * A value of zero or less means that side has no cap.
	 */
	private int maxWidth;
	private int maxHeight;

	public DynamicPage(Context context) {
		super(context);
	}

	/**
	 * Both calls are needed: requestLayout measures again with any new caps, and invalidate
	 * redraws the page.
	 */
	public void refreshPage() {
		requestLayout();
		invalidate();
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setPageScale(float scale) {
		pageScale = scale;
		setScaleX(scale);
		setScaleY(scale);
	}

	public void setPageAlpha(float alpha) {
		pageAlpha = alpha;
		setAlpha(alpha);
	}

	@Override
	public float getPageAlpha() {
		return pageAlpha;
	}

	@Override
	public float getPageScale() {
		return pageScale;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(cap(widthMeasureSpec, maxWidth), cap(heightMeasureSpec, maxHeight));
	}

	private static int cap(int spec, int max) {
		if (max <= 0 || MeasureSpec.getSize(spec) <= max) {
			return spec;
		}
		final int mode = MeasureSpec.getMode(spec);
		// Example: EXACTLY 1200 with a max of 800 becomes EXACTLY 800, and UNSPECIFIED 1200
		// becomes AT_MOST 800, because an UNSPECIFIED spec would ignore the size. A spec of 700
		// passes through unchanged.
		return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : mode);
	}
}
