/*
 * Lays drawer items out in pages of columns by rows placed side by side, and turns drags, flings
 * and key presses into one horizontal scroll offset that settles on a page boundary. layoutItems
 * and onDataChanged keep the cell size and minScroll in step with the view width and the adapter.
 * getPositionAt and drawItems share the same page arithmetic to map between an item index and a
 * screen position. Drags write scrollPosition directly, clamped to the range minScroll to 0.
 * Flings, snaps and key moves run through the shared scroller, and computeScroll copies its
 * position back each frame and snaps when it stops between pages.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawer base that lays its items out in pages of numColumns x numRows, side by side, and scrolls
 * them horizontally. scrollPosition is the scroll offset in px: 0 on the first page, minus the
 * view width per page further on. The dock and the quick drawer use it too.
 */
class PaginatedHAppsView extends AppDrawerView {
    /**
     * One paint serves every indicator dot; its colour is set again before each dot is drawn.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // columnCount follows numColumns for subclasses that use that name for their own setting;
    // placeholderIcon is the icon of a gap kept open for a drop.
    protected int columnCount;
    protected Drawable placeholderIcon = new ColorDrawable(0x40FFFFFF);
    /**
     * Starts true, so the first data change that finds items reports onEmptyChanged(false), while
     * an adapter that starts empty reports nothing.
     */
    private boolean empty = true;
    /**
     * Most negative scroll offset, -(pages - 1) * width, kept up to date by onDataChanged and used
     * to clamp drags and flings.
     */
    private int minScroll;
    /**
     * Set by the first move of a drag and cleared on touch up; while it is set, computeScroll does
     * not snap.
     */
    private boolean dragging;

    public PaginatedHAppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaginatedHAppsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Starts again on the current page with nothing pressed. */
    public void initialize() {
        pressedPosition = -1;
        dragging = false;
        onDataChanged();
    }

    private int perPage() {
        // The floor of 1 keeps page arithmetic from dividing by zero when the column or row count
        // is still 0.
        return Math.max(1, numColumns * numRows);
    }

    private int pageCount() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Ceiling division with at least one page. For example, 17 items at 16 a page give 2
        // pages, and 0 items give 1.
        return Math.max(1, (count + perPage() - 1) / perPage());
    }

    private int currentPage() {
        // Rounds to the nearest page, so a scroll past half the width counts as the next page:
        // width 400 and offset -250 give 0.625, which rounds to page 1.
        return getWidth() == 0 ? 0 : Math.round(-scrollPosition / (float) getWidth());
    }

    private void snapToPage(int page) {
        // Clamps the page to the ones that exist, so a fling past either end snaps back to the
        // first or last page.
        page = Math.max(0, Math.min(page, pageCount() - 1));
        int target = -page * getWidth();
        if (target != scrollPosition) {
            // With smooth scrolling off the duration is 0, but the move still goes through the
            // scroller, and computeScroll applies it.
            getScroller().startScroll(scrollPosition, 0, target - scrollPosition, 0, smoothScroll ? 300 : 0);
            invalidate();
        }
    }

    public void setCurrentPage(int page) {
        // The scroller can only animate once the view has a width; otherwise the offset is set
        // directly, without clamping the page.
        if (smoothScroll && getWidth() > 0)
            snapToPage(page);
        else
            scrollPosition = -page * getWidth();
    }

    /** Pages are worked out again from the first one. */
    public void setupPages() {
        // Back to the first page; onDataChanged then recomputes minScroll and the empty state.
        scrollPosition = 0;
        onDataChanged();
    }

    /** The scroller starts from rest. */
    public void setupScroller() {
        getScroller().stopScroll();
    }

    public void setScrollEnabled(boolean enabled) {
        enableScrolling(enabled);
    }

    /** Told when the last item goes or the first comes. */
    protected void onEmptyChanged(boolean isEmpty) {
    }

    public void setPageIndex(int index) {
        setCurrentPage(index);
    }

    public void setGutter(int spacing) {
        setPageWidth(spacing);
    }

    @Override
    public void layoutItems(int w, int h) {
        int columns = Math.max(1, numColumns);
        columnCount = columns;
        int rows = Math.max(1, numRows);
        // Width left after padding and the gaps between columns, split evenly: 480 px, no padding,
        // 4 columns and a padding of 8 give (480 - 24) / 4 = 114.
        itemWidth = (w - getPaddingLeft() - getPaddingRight() - (columns - 1) * columnPadding) / columns;
        itemHeight = (h - getPaddingTop() - getPaddingBottom()) / rows;
        if (highlightPaint == null)
            highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = AlmostNexusSettingsHelper.getHighlightsColor(getContext());
        // The highlight keeps the settings colour but at half alpha (128).
        highlightPaint.setColor(Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)));
        layoutCache.clear();
        // The width may have changed, so minScroll is recomputed before the layout is reported.
        onDataChanged();
        onLayoutChanged(false);
    }

    @Override
    protected int getPositionAt(float x, float y) {
        if (adapter == null || getWidth() == 0 || itemWidth <= 0 || itemHeight <= 0)
            return -1;
        // Converts the touch to content space, where page p starts at p * width.
        float contentX = x - scrollPosition;
        // Truncation toward zero maps a small negative contentX to page 0 as well, so the contentX
        // < 0 test below is what rejects it.
        int page = (int) (contentX / getWidth());
        int column = (int) ((contentX - page * getWidth() - getPaddingLeft()) / (itemWidth + columnPadding));
        int row = (int) ((y - getPaddingTop()) / itemHeight);
        // Touches in the padding, in the column gaps to the right of the last column, or below the
        // last row hit nothing.
        if (contentX < 0 || column < 0 || column >= numColumns || row < 0 || row >= numRows)
            return -1;
        // Items fill a page row by row. For example, page 1, row 2, column 3 with 4 x 4 pages
        // gives 16 + 8 + 3 = 27.
        int index = page * perPage() + row * numColumns + column;
        if (index >= adapter.getCount())
            return -1;
        // The selection rectangle is in screen coordinates, so the scroll offset is added back.
        int left = page * getWidth() + getPaddingLeft() + column * (itemWidth + columnPadding) + scrollPosition;
        int top = getPaddingTop() + row * itemHeight;
        selectionRect.set(left, top, left + itemWidth, top + itemHeight);
        return index;
    }

    @Override
    protected void drawItems(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < adapter.getCount(); i++) {
            int page = i / perPage();
            // Same layout as getPositionAt: item 27 with 4 columns and 16 a page sits on page 1,
            // column 3, so it starts one view width to the right plus the scroll offset.
            float x = page * w + getPaddingLeft() + (i % numColumns) * (itemWidth + columnPadding) + scrollPosition;
            float y = getPaddingTop() + ((i % perPage()) / numColumns) * itemHeight;
            // Cells entirely off screen horizontally are skipped; their positions are still
            // computed from i, so skipping changes nothing else.
            if (x + itemWidth < 0 || x > w)
                continue;
            // While opening or closing, items are pushed away from the centre as the drawer fades.
            if ((animState == 4 || animState == 3) && animateDrawing) {
                x += (x + itemWidth * 0.5f - w * 0.5f) * animProgress * 3;
                y += (y + itemHeight * 0.5f - h * 0.5f) * animProgress * 3;
            }
            drawItem(canvas, i, (IconItemInfo) adapter.getItem(i), x, y, itemWidth, itemHeight);
        }
    }

    /** Draws one item: the icon centred at the top of its cell, then its label and badge. */
    protected void drawItem(Canvas canvas, int index, IconItemInfo info, float x, float y, float w, float h) {
        Drawable icon = info.icon;
        // The icon size is the small cell size, but never more than the cell's width or height.
        int size = (int) Math.min(smallCellSize, Math.min(w, h));
        float iconX = x + (w - size) / 2;
        if (index == pressedPosition && highlightPaint != null)
            canvas.drawRoundRect(x, y, x + w, y + h, 8, 8, highlightPaint);
        if (icon instanceof BitmapProvider) {
            Bitmap bitmap = ((BitmapProvider) icon).getBitmap();
            // A bitmap icon keeps its own size, and size is overwritten so the label and badge
            // line up with the bitmap actually drawn.
            size = bitmap.getHeight();
            iconX = x + (w - bitmap.getWidth()) / 2;
            drawBitmapAt(canvas, bitmap, iconX, y, itemPaint);
        } else if (icon != null) {
            icon.setBounds((int) iconX, (int) y, (int) iconX + size, (int) y + size);
            icon.setAlpha(itemPaint.getAlpha());
            icon.draw(canvas);
        }
        if (drawLabels && info.title != null)
            drawLabel(canvas, x, y + size + 2, info.title.toString());
        // The badge is anchored at the top-right corner of the icon.
        drawBadge(canvas, iconX + size, y, info);
    }

    /** The page indicator: one dot a page along the bottom edge. */
    @Override
    protected void drawOverlay(Canvas canvas) {
        int pages = pageCount();
        if (!indicatorEnabled || pages < 2)
            return;
        float radius = smallCellSize / 16f;
        // Dots are spaced 4 radii apart and centred. For example, 3 pages with radius 4 span 32
        // px, so the first dot sits at (width - 32) / 2.
        float x = (getWidth() - (pages - 1) * radius * 4) / 2;
        int current = currentPage();
        for (int i = 0; i < pages; i++) {
            indicatorPaint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * radius * 4, getHeight() - radius * 2, radius, indicatorPaint);
        }
    }

    /** A fling: a mostly horizontal one turns a page, or runs freely with fast scroll on. */
    @Override
    protected void onFling(float velocityX, float velocityY) {
        // Ties go to horizontal scrolling.
        if (Math.abs(velocityX) >= Math.abs(velocityY)) {
            if (!scrollEnabled)
                return;
            if (fastScroll)
                getScroller().fling(scrollPosition, 0, (int) velocityX, 0);
            else
                snapToPage(currentPage() + (velocityX < 0 ? 1 : -1));
        } else {
            onPageTurn(velocityY > 0.0F);
        }
    }

    @Override
    protected void onTouchMove(float distanceX, float distanceY) {
        if (!scrollEnabled)
            return;
        if (!dragging) {
            dragging = true;
            setScrollingState(true);
        }
        // A drag never scrolls before the first page or past the last.
        scrollPosition = (int) Math.max(minScroll, Math.min(0, scrollPosition - distanceX));
        invalidate();
    }

    @Override
    protected void onTouchUp() {
        if (dragging) {
            dragging = false;
            setScrollingState(false);
        }
        // When the scroller is still running, for example after a fling, the snap waits until
        // computeScroll sees it stop.
        if (getScroller().isFinished())
            snapToPage(currentPage());
    }

    @Override
    public void computeScroll() {
        CustomScroller scroller = getScroller();
        if (scroller.computeScrollOffset()) {
            scrollPosition = scroller.getCurrX();
            // A free fling that runs past either end is cut off and snapped to the nearest page.
            if (scrollPosition > 0 || scrollPosition < minScroll) {
                scroller.stopScroll();
                snapToPage(currentPage());
            }
            invalidate();
        } else if (!dragging && getWidth() > 0 && scrollPosition % getWidth() != 0) {
            snapToPage(currentPage());
        }
    }

    /** A vertical fling does not move horizontal pages. */
    @Override
    protected void onPageTurn(boolean previous) {
    }

    @Override
    protected boolean moveSelection(int direction) {
        int count = adapter == null ? 0 : adapter.getCount();
        // With nothing selected the start is -1, so RIGHT selects item 0 and the other directions
        // give nothing.
        int target = pressedPosition;
        switch (direction) {
            case View.FOCUS_LEFT:
                target--;
                break;
            case View.FOCUS_RIGHT:
                target++;
                break;
            case View.FOCUS_UP:
                target -= numColumns;
                break;
            case View.FOCUS_DOWN:
                target += numColumns;
                break;
        }
        // An unknown direction leaves target unchanged, so it returns false as well.
        if (target == pressedPosition || target < 0 || target >= count)
            return false;
        pressedPosition = target;
        // Scrolls to the page that holds the new selection, for example item 20 with 16 a page
        // goes to page 1.
        snapToPage(target / perPage());
        return true;
    }

    /** The first key with nothing selected selects the first item of the current page. */
    @Override
    protected void selectFirst() {
        int first = currentPage() * perPage();
        pressedPosition = adapter != null && first < adapter.getCount() ? first : -1;
        invalidate();
    }

    @Override
    protected void onDataChanged() {
        // Reports only actual changes between empty and non-empty.
        boolean isEmpty = adapter == null || adapter.getCount() == 0;
        if (isEmpty != empty) {
            empty = isEmpty;
            onEmptyChanged(isEmpty);
        }
        // Depends on getWidth, so with no width yet it is 0, and a later layout calls this again.
        minScroll = -(pageCount() - 1) * getWidth();
        if (scrollPosition < minScroll)
            scrollPosition = minScroll;
        invalidate();
    }
}
