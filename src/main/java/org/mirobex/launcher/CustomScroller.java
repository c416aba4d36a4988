/*
 * Lets the drawers stop a scroll where it is, fling with no minimum or maximum, and poll progress.
 * isScrolling has to be called on each frame, because that call is what moves the position
 * forward.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** The drawers' scroller: a Scroller that can stop where it is and fling without bounds. */
class CustomScroller extends Scroller {

    CustomScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /** Stops at the current position. */
    void stopScroll() {
        forceFinished(true);
    }

    /** A fling without limits: the drawers bounce back into range themselves. */
    void fling(int startX, int startY, int velocityX, int velocityY) {
        fling(startX, startY, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /** Advances the scroll; true while it runs. */
    boolean isScrolling() {
        // computeScrollOffset updates getCurrX and getCurrY, so callers should read the position
        // only after this call returns.
        return computeScrollOffset();
    }
}
