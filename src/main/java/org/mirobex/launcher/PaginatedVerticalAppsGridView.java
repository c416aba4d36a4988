/*
 * Turns the vertical app grid into one that moves a whole page at a time, a page being the view
 * height between the insets. Flings and the snap after a touch both pick a page boundary from the
 * distance past the last boundary, clamped between minScroll and 0, and hand the move to the
 * scroller. onDataChanged sets minScroll to the offset of the last page instead of the end of the
 * content. The base class's computeScroll calls snapScroll when the scroller is idle, so settling
 * relies on that override.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Paginated applications browser.
 */
class PaginatedVerticalAppsGridView extends VerticalAppGrid {
    public PaginatedVerticalAppsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Switches the base class's fade bands to the paginated form; both constructors set it.
        paginated = true;
    }

    public PaginatedVerticalAppsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paginated = true;
    }

    @Override
    protected final void onFling(float vX, float vY) {
        // Ties go to vertical paging; a clearly sideways fling is passed to onPageTurn.
        if (Math.abs(vY) >= Math.abs(vX)) {
            // One page is the visible height between the insets.
            int pageDivisor = getHeight() - topInset - bottomInset;

            // Java's remainder takes the dividend's sign, so abs gives the distance past the last
            // page boundary.
            int offset = Math.abs(scrollPosition % pageDivisor);
            int endPos;
            if (vY > 0) {
                // A positive vY goes to the previous boundary, capped at 0. Otherwise it goes to
                // the next boundary, floored at minScroll.
                endPos = Math.min(scrollPosition + offset, 0);
            } else {
                endPos = Math.max((offset + scrollPosition) - pageDivisor, minScroll);
            }

            // distance between position & target
            float d = Math.abs(endPos - scrollPosition);

            // Faster flings take less time. A 460px move at 2500 px/s takes 184 ms.
            int time = (int) ((d / (Math.abs(vY) / 2500F)) * 0.4F);
            // needsRedraw is not set here, so the base computeScroll calls onTouchUp on each frame
            // of this scroll, which moves only if a bound is passed.
            getScroller().startScroll(0, scrollPosition, 0, endPos - scrollPosition, time);
        } else {
            onPageTurn(vX > 0);
        }
    }

    @Override
    protected final void onTouchMove(float offsetX, float offsetY) {
        startDragging();
        // Not clamped here; the compound assignment drops the fraction, and onTouchUp bounces back
        // when the drag ends past a bound.
        scrollPosition -= offsetY;
    }

    @Override
    protected final void onDataChanged() {
        if (adapter != null) {
            int apps = adapter.getCount();

            int appsPerPage = numColumns * numRows;
            // numPages counts pages beyond the first. 20 apps with 16 per page gives 1, and
            // exactly 16 gives 0.
            int numPages = apps / (appsPerPage == 0 ? 1 : appsPerPage);
            if (apps % (appsPerPage == 0 ? 1 : appsPerPage) == 0)
                numPages--;

            // Whole pages, not rows: 20 apps with 16 a page, a 500 px view and 20 px insets give
            // -460.
            this.minScroll = -(numPages * (getHeight() - topInset - bottomInset));
            // With no apps numPages is -1, which would make minScroll positive.
            if (minScroll > 0) {
                minScroll = 0;
            }

            if (scrollPosition < this.minScroll)
                scrollPosition = this.minScroll;

            invalidate();
        }
    }

    @Override
    protected final void snapScroll() {
        // Unlike the base version this does not test pressed, so it also snaps after a fling once
        // the scroller is idle.
        if (!dragging) {
            int pageDivisor = getHeight() - topInset - bottomInset;

            // offset (0 - pageHeight)
            int offset = Math.abs(scrollPosition % pageDivisor);

            // target y-offset (min - 0)
            int endPos;

            // Snaps to the nearer page boundary.
            if (offset < pageDivisor / 2) {
                endPos = Math.min((offset + scrollPosition), 0);
            } else {
                endPos = Math.max((offset + scrollPosition) - pageDivisor, minScroll);
            }
            if (endPos != scrollPosition) {
                // Works out to one millisecond per pixel moved.
                int time = (int) ((Math.abs(endPos - scrollPosition) / 0.4F) * 0.4F);
                getScroller().startScroll(0, scrollPosition, 0, endPos - scrollPosition, time);
                invalidate();
            }
        }
    }
}
