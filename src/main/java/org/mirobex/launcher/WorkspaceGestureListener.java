/*
 * Translates GestureDetector callbacks into state changes on an AppDrawerView: it sets the view's
 * pressed flag and pressedPosition, drives its scroller, and reports taps, double taps and long
 * presses on items. pressedPosition is -1 when no item is under the finger, and the item handlers
 * reset it to -1 after use so the highlight disappears on redraw.
 */
package org.mirobex.launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WorkspaceGestureListener extends
		GestureDetector.SimpleOnGestureListener {

	private AppDrawerView drawerView;
	/**
	 * Cleared for the current touch when that touch began by stopping a running scroll.
	 */
	private boolean gestureEnabled;

	WorkspaceGestureListener(AppDrawerView appDrawerView) {
		gestureEnabled = true;
		drawerView = appDrawerView;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		gestureEnabled = true;
		drawerView.pressed = true;

		// A touch that halts an animating scroll only stops it; disabling gestures keeps the same
		// touch from also tapping or long-pressing an item.
		if (!drawerView.scroller.isFinished()) {
			drawerView.scroller.abortAnimation();
			gestureEnabled = false;
		} else {
			drawerView.pressedPosition = drawerView.getPositionAt(
					event.getX(), event.getY());
			drawerView.invalidate();
		}

		// Returning true lets the detector deliver the rest of the gesture.
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		drawerView.pressedPosition = -1;
		drawerView.onFling(velocityX, velocityY);
		drawerView.invalidate();
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		if (gestureEnabled) {
			drawerView.pressedPosition = drawerView.getPositionAt(
					event.getX(), event.getY());

			if (drawerView.pressedPosition != -1)
				drawerView.notifyItemRequested(drawerView.pressedPosition);

			drawerView.pressedPosition = -1;
			drawerView.invalidate();
			super.onLongPress(event);
		}
	}

	@Override
	public final boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		drawerView.pressed = true;
		drawerView.onTouchMove(distanceX, distanceY);
		drawerView.pressedPosition = -1;
		drawerView.invalidate();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		boolean handled;

		if (gestureEnabled) {
			drawerView.pressedPosition = drawerView.getPositionAt(
					event.getX(), event.getY());

			if (drawerView.pressedPosition != -1)
				drawerView.notifyItemClicked(drawerView.pressedPosition);

			drawerView.pressedPosition = -1;
			drawerView.invalidate();
			handled = true;
		} else {
			handled = super.onSingleTapConfirmed(event);
		}

		return handled;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		if (gestureEnabled) {
			drawerView.pressedPosition = drawerView.getPositionAt(
					event.getX(), event.getY());

			if (drawerView.pressedPosition != -1)
				drawerView.notifyItemPressed(drawerView.pressedPosition);

			drawerView.pressedPosition = -1;
			drawerView.invalidate();
		}

		// Item handling does not mark the double tap as consumed; the default result is returned.
		return super.onDoubleTap(event);
	}
}
