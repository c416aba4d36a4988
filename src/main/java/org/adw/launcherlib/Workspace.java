/*
 * Desktop container that follows the drawer and drags. The drawer calls set its visibility, its
 * alpha and a flag that makes it swallow touches, and the drag callbacks scale it about its bottom
 * centre.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The desktop: CellLayout pages. It fades out as the app drawer opens, takes no touches while
 * the drawer is up, and shrinks by the drag layer's scale while a drag runs.
 */
public class Workspace extends FrameLayout implements DragListener {

	/**
	 * Scale used by onDragStart; at 1 a drag changes nothing until setDesktopScaleOnDrag is
	 * called.
	 */
	private float scaleOnDrag = 1f;
	/**
	 * While true, onInterceptTouchEvent takes every touch, so children receive none.
	 */
	private boolean drawerUp = false;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDesktopScaleOnDrag(float scale) {
		scaleOnDrag = scale;
	}

	public void setDrawerShown(boolean shown) {
		drawerUp = shown;
		setVisibility(shown ? INVISIBLE : VISIBLE);
	}

	public void setDrawerHidden(boolean hidden) {
		// With hidden false only the flag changes; visibility is restored only when hidden is
		// true.
		drawerUp = !hidden;
		if (hidden)
			setVisibility(VISIBLE);
	}

	/** 0 is a fully open drawer, 1 a closed one. */
	public void setDrawerOffset(float offset) {
		// Alpha equals the offset, e.g. 0.25 while the drawer is three quarters open.
		setAlpha(offset);
	}

	public void onDrawerClosed() {
		drawerUp = false;
		setAlpha(1f);
		setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return drawerUp || super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onDragStart(View v, DragObject source, Object dragInfo, int replaceMode) {
		// Pivot at the bottom centre, so the desktop shrinks toward its bottom edge.
		setPivotX(getWidth() / 2f);
		setPivotY(getHeight());
		setScaleX(scaleOnDrag);
		setScaleY(scaleOnDrag);
	}

	@Override
	public void onDragEnd() {
		// Restores full size; the pivot is left where onDragStart set it.
		setScaleX(1f);
		setScaleY(1f);
	}
}
