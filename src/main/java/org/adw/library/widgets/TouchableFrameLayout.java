/*
 * A FrameLayout that takes horizontal drags away from its children and reports them to a
 * ScrollSwipeListener: first as scroll deltas, then, when the finger lifts, as a fling or a scroll
 * end. onInterceptTouchEvent watches each gesture and claims it once horizontal movement passes
 * the paging touch slop and exceeds the vertical movement. onTouchEvent then turns each move into
 * a delta. Both handlers share downX and downY, scrollState and one VelocityTracker, which
 * endSwipe reads and recycles at the end of each gesture.
 */
package org.adw.library.widgets;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import org.adw.launcherlib.ScrollSwipeListener;

/**
 * Implements touch events and scrolling behaviour.
 */
public class TouchableFrameLayout extends FrameLayout {

    private ScrollSwipeListener scrollSwipeListener;

    /**
     * Paging touch slop in pixels: how far a drag must travel before it counts as a swipe.
     */
    private int touchSlop;

    private float downX;
    private float downY;

    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker = null;
    /**
     * 0 while idle, 1 while a horizontal swipe is in progress.
     */
    private int scrollState = 0;

    public TouchableFrameLayout(Context context) {
        super(context);
        initTouch();
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouch();
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouch();
    }

    private void initTouch() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    /**
     * Sets scroll swipe listener
     * 
     * @param scrollSwipeListener
     */
    public void setScrollSwipeListener(ScrollSwipeListener scrollSwipeListener) {
        this.scrollSwipeListener = scrollSwipeListener;
    }

    private void scrollBy(float deltaX) {
        if (scrollSwipeListener != null)
            scrollSwipeListener.onScroll(deltaX);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        // Once a swipe has started, further moves are claimed at once; onTouchEvent records them.
        if (action == MotionEvent.ACTION_MOVE && scrollState != 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int xDiff = (int) Math.abs(x - downX);
                int yDiff = (int) Math.abs(y - downY);
                // A move becomes a swipe only when either axis passes the slop and horizontal
                // travel exceeds vertical. With a slop of 16, dx 20 and dy 5 start a swipe, but dx
                // 20 and dy 30 do not. The origin resets so the first delta is measured from here.
                if ((xDiff > touchSlop || yDiff > touchSlop) && xDiff > yDiff) {
                    scrollState = 1;
                    downX = x;
                    downY = y;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
            // ACTION_DOWN falls through, so a new gesture also runs endSwipe and resets
            // scrollState.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endSwipe();
                scrollState = 0;
        }
        return scrollState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        float x = event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endSwipe();
                scrollState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture whose down no child took is not offered to onInterceptTouchEvent
                // again, so the swipe is recognised here too.
                if (scrollState == 0 && Math.abs(x - downX) > touchSlop
                        && Math.abs(x - downX) > Math.abs(event.getY() - downY)) {
                    scrollState = 1;
                    downX = x;
                }
                if (scrollState == 1) {
                    // The delta is the previous x minus the current x, so dragging left gives a
                    // positive value; updating downX makes each event report only its own step.
                    int deltaX = (int) (downX - x);
                    downX = x;
                    scrollBy(deltaX);

                }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void endSwipe() {
        // Velocity is in pixels per second, capped at the platform maximum. A swipe faster than
        // the minimum fling speed ends in onFling with the signed x velocity; a slower one ends in
        // onScrollEnd. A gesture that never became a swipe notifies nothing.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int initialVelocity = (int) velocityTracker.getXVelocity();
        if (scrollSwipeListener != null && scrollState == 1) {
            if (Math.abs(initialVelocity) > minFlingVelocity)
                scrollSwipeListener.onFling(initialVelocity);
            else
                scrollSwipeListener.onScrollEnd();

        }
        // The tracker is recycled so the next gesture obtains a fresh one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
