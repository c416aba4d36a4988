package org.mirobex.launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WorkspaceGestureListener extends
		GestureDetector.SimpleOnGestureListener {

	private AppDrawerView workspace;
	private boolean gestureEnabled;

	WorkspaceGestureListener(AppDrawerView appDrawerView) {
		gestureEnabled = true;
		workspace = appDrawerView;
	}

	/**
	 * A touch during a running scroll only stops it; tap, long press and double tap are then
	 * ignored until the next down.
	 */
	@Override
	public final boolean onDown(MotionEvent event) {
		gestureEnabled = true;
		workspace.pressed = true;

		if (!workspace.scroller.isFinished()) {
			workspace.scroller.abortAnimation();
			gestureEnabled = false;
		} else {
			workspace.pressedPosition = workspace.getPositionAt(
					event.getX(), event.getY());
			workspace.invalidate();
		}

		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		// A fling clears the pressed item, so nothing stays highlighted while the content moves.
		workspace.pressedPosition = -1;
		workspace.onFling(velocityX, velocityY);
		workspace.invalidate();
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		if (gestureEnabled) {
			workspace.pressedPosition = workspace.getPositionAt(
					event.getX(), event.getY());

			if (workspace.pressedPosition != -1)
				workspace.notifyItemRequested(workspace.pressedPosition);

			workspace.pressedPosition = -1;
			workspace.invalidate();
			super.onLongPress(event);
		}
	}

	@Override
	public final boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		workspace.pressed = true;
		workspace.onTouchMove(distanceX, distanceY);
		// Scrolling cancels the pressed highlight; -1 means no item.
		workspace.pressedPosition = -1;
		workspace.invalidate();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		boolean handled;

		if (gestureEnabled) {
			workspace.pressedPosition = workspace.getPositionAt(
					event.getX(), event.getY());

			if (workspace.pressedPosition != -1)
				workspace.notifyItemClicked(workspace.pressedPosition);

			workspace.pressedPosition = -1;
			workspace.invalidate();
			handled = true;
		} else {
			// When gestures are disabled, falls back to the default result.
			handled = super.onSingleTapConfirmed(event);
		}

		return handled;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		if (gestureEnabled) {
			workspace.pressedPosition = workspace.getPositionAt(
					event.getX(), event.getY());

			// Only a hit on an item is reported; the highlight is cleared either way.
			if (workspace.pressedPosition != -1)
				workspace.notifyItemPressed(workspace.pressedPosition);

			workspace.pressedPosition = -1;
			workspace.invalidate();
		}

		return super.onDoubleTap(event);
	}
}
