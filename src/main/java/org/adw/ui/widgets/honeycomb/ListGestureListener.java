/*
 * Turns gestures on the list view into scrolling: drags add their distance straight to
 * scrollOffset and lay out again, while flings start the view's Scroller, which computeScroll then
 * copies into scrollOffset frame by frame. Each layout mode picks the axis and sign, and the modes
 * negated here must match those negated in computeScroll.
 */
package org.adw.ui.widgets.honeycomb;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
	private CircularListView listView;

	ListGestureListener(CircularListView listView) {
		this.listView = listView;
	}

	/**
	 * Returning true on down claims the gesture; otherwise the view would not receive the later
	 * events of it.
	 */
	@Override
	public final boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1,
			MotionEvent e2, float rawVelocityX, float rawVelocityY) {
		int startY;
		int startX;
		int velocityY;
		int velocityX;

		// Velocities are clamped to plus or minus maxFlingVelocity, keeping their sign.
		if (Math.abs(rawVelocityY) > listView.maxFlingVelocity)
			rawVelocityY = rawVelocityY <= 0.0F ? -listView.maxFlingVelocity
					: listView.maxFlingVelocity;
		if (Math.abs(rawVelocityX) > listView.maxFlingVelocity)
			rawVelocityX = rawVelocityX <= 0.0F ? -listView.maxFlingVelocity : listView.maxFlingVelocity;

		// Modes 2 and 7 start from the negated offset, because computeScroll negates the scroller
		// position for them.
		startY = listView.layoutMode == 2 ? -listView.scrollOffset : listView.scrollOffset;
		// Negated to match onScroll, where a downward drag gives a negative distance and lowers
		// scrollOffset.
		velocityY = -(int) rawVelocityY;
		switch (listView.layoutMode) {
		case 7:
		case 8:
			startX = listView.layoutMode == 7 ? -listView.scrollOffset : listView.scrollOffset;
			velocityX = -(int) rawVelocityX;
			// Bounds span the full int range, so a fling never stops at an edge, fitting the
			// circular list.
			listView.scroller.fling(startX, 0,
					velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
					Integer.MAX_VALUE);				
			break;
		default:
			listView.scroller.fling(0, startY, 0,
					velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
					Integer.MAX_VALUE);			
			break;
		}			
		listView.postInvalidate();
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Modes 2 and 7 subtract the distance and modes 7 and 8 use the horizontal axis, the same
		// sign and axis computeScroll uses; the compound assignment truncates the float sum to
		// int.
		switch(listView.layoutMode) {
		case 1:
			listView.scrollOffset += distanceY;
			break;
		case 2:
			listView.scrollOffset -= distanceY;
			break;
		case 3:
			listView.scrollOffset += distanceY;
			break;
		case 4:
			listView.scrollOffset += distanceY;
			break;
		case 5:
			listView.scrollOffset += distanceY;
			break;
		case 6:
			listView.scrollOffset += distanceY;
			break;
		case 7:
			listView.scrollOffset -= distanceX;
			break;
		case 8:
			listView.scrollOffset += distanceX;
			break;
		default:
			listView.scrollOffset += distanceY;
			break;
		}                        
		listView.layoutChildren();
		listView.postInvalidate();
		return true;
	}
}
