/*
 * Replaces the paginated drawer's fling handling. A fling that is mainly horizontal starts an
 * unbounded scroller fling from the current scrollPosition. A mainly vertical fling calls
 * onPageTurn with whether velocityY is positive.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Paginated drawer that turns mostly-horizontal flings into page scrolling.
 */
class FlingPagedGrid extends PaginatedHAppsView {
    public FlingPagedGrid(Context context, AttributeSet set) {
        super(context, set);
    }

    public FlingPagedGrid(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected final void onFling(float velocityX, float velocityY) {
        // Ties count as horizontal. Anything else is handed to the vertical fling handler.
        if (Math.abs(velocityX) >= Math.abs(velocityY)) {
            // For velocities (-1200, 300), 1200 ≥ 300, so this branch runs; the y start and the y
            // velocity stay 0.
            getScroller().fling(scrollPosition, 0, (int) velocityX, 0);
        } else {
            onPageTurn(velocityY > 0.0F);
        }
    }
}
