/*
 * Turns the pagination view's gestures into paging. A down stops any running scroll, rounds the
 * offset to the nearest page and shows the touched item pressed; drags add their distance to
 * scrollOffset and relayout; flings hand the horizontal velocity to fling; confirmed taps and long
 * presses report the item under the finger to the view's click listeners.
 */
package org.adw.ui.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class PaginationGestureListener extends GestureDetector.SimpleOnGestureListener {

    /** 実装対象の Pagination コンポーネント */
    private HorizontalPaginationView pagination;

    PaginationGestureListener(HorizontalPaginationView pagination) {
	this.pagination = pagination;
    }

    @Override
    public final boolean onDown(MotionEvent ev) {
	pagination.scroller.forceFinished(true);
	// onDown（タッチ開始時）の位置にあるアイコンのViewを取得
	int pageWidth = pagination.getWidth() / pagination.itemsPerPage;
	int wholePageWidth = pageWidth * pagination.itemsPerPage;
	pagination.currentPage = pagination.scrollOffset / wholePageWidth;
	// 現在のページがどの辺に掛かっているか（出血）を計算する
	int trimOver = pagination.scrollOffset % wholePageWidth;
	// Rounds to the nearest page: at 400 px, offset 1300 is page 3 with 100 over, not past half,
	// so it stays 3.
	if (Math.abs(trimOver) > wholePageWidth / 2) {
	    if (trimOver > 0) {
		pagination.currentPage += 1;
	    }
	    else {
		pagination.currentPage -= 1;
	    }
	}
	// Saved so snapToPage can tell whether this drag has already crossed into another page.
	pagination.touchDownPage = pagination.currentPage;
	View dragView = pagination.findChildAt((int) ev.getX(), (int) ev.getY());
	if (dragView != null && dragView.hasFocusable() == false) {
	    dragView.setPressed(true);
	    pagination.postInvalidate();
	}
	return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	return pagination.fling(velocityX);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, float distanceY) {
	synchronized (pagination) {
	    // distanceX is positive when the finger moves left, so the content advances; nothing
	    // clamps it, and layoutChildren wraps or blanks out-of-range offsets.
	    pagination.scrollOffset += (int) distanceX;
	}
	pagination.clearPressedState();
	pagination.layoutChildren();
	pagination.postInvalidate();
	return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
	pagination.clearPressedState();
	// False leaves the up event unhandled, so dispatchTouchEvent snaps to the nearest page.
	return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
	pagination.clearPressedState();
	View itemView = pagination.findChildAt((int) e.getX(), (int) e.getY());
	if (itemView != null) {
	    pagination.performItemClick(itemView, pagination.selectedPosition,
		    pagination.getItemIdAtPosition(pagination.selectedPosition));
	}
	return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
	pagination.clearPressedState();
	View itemView = pagination.findChildAt((int) e.getX(), (int) e.getY());
	if (itemView != null && pagination.getOnItemLongClickListener() != null) {
	    pagination.getOnItemLongClickListener().onItemLongClick(pagination, itemView, pagination.selectedPosition,
		    pagination.getItemIdAtPosition(pagination.selectedPosition));
	}
    }

};
