/*
 * Draws applications as a grid of numColumns wide cells that scroll vertically, using a negative
 * scrollPosition measured in pixels. layoutItems sets the insets, cell size and the two gradient
 * paints that fade the top and bottom edges, then onDataChanged derives minScroll from the row
 * count. Drags change scrollPosition directly, while flings, bounces, page turns and key moves go
 * through the scroller. computeScroll copies the scroller's position each frame and calls
 * onTouchUp to bounce back from the bounds, and it calls snapScroll once the scroller is idle.
 * needsRedraw marks scrolls started by code so they are not bounced again.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Base class for scrolling applications browser.
 */
class VerticalAppGrid extends AppDrawerView {
    // minScroll is the lowest (most negative) scroll offset; dragging is set while a finger
    // scrolls the grid.
    protected int topInset;
    protected int bottomInset;
    protected int minScroll;
    /**
     * Set by the paginated subclass; in translucent mode it makes the edge bands fade from opaque
     * black instead of masking the icons.
     */
    protected boolean paginated;
    protected boolean dragging;
    /**
     * Passed to drawShadowedBitmap for the pressed item.
     */
    protected boolean useSoftShadow;

    public VerticalAppGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalAppGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scrolls so that current selection will be immediately visible.
     */
    private void scrollToSelection() {
        // Target row top for the selection: row index times row height, negated because scrolling
        // down makes scrollPosition negative. Only the minScroll bound is applied, since this value
        // is never above 0.
        int selected = -(pressedPosition / numColumns) * itemHeight;
        if (selected != scrollPosition) {
            // A selection in the last rows may lie beyond the scroll range, so the target is
            // raised to minScroll.
            if (selected < minScroll) {
                selected = minScroll;
            }
            // Setting needsRedraw stops computeScroll from calling onTouchUp while this
            // programmatic scroll runs.
            needsRedraw = true;
            getScroller().startScroll(0, scrollPosition, 0, selected - scrollPosition);
            invalidate();
        }
    }

    @Override
    protected final int getPositionAt(float x, float y) {
        if (adapter == null || adapter.getCount() == 0) {
            return -1;
        }
        // Y within the scrolled grid, with the top inset removed. Integer division
        // truncates toward zero, so a point less than one row above the first row still maps to
        // row 0.
        int virtualY = (int) y - scrollPosition - topInset;
        int column = ((int) x - getPaddingLeft()) / itemWidth;
        // Touches in the right padding count as the last column.
        if (column >= numColumns) {
            column = numColumns - 1;
        }
        // Row times columns plus column: y 250 with 100 px rows and 4 columns, at column 1, gives
        // 2 * 4 + 1 = 9.
        int index = (virtualY / itemHeight * numColumns) + column;
        // Gives -1 past the last item, for example in the empty cells of a partly filled last row.
        return  ((index < 0) || (index >= adapter.getCount())) ?
                -1 :
                index;
    }

    @Override
    public void layoutItems(int w, int h) {
        // Cached layout no longer matches the new size.
        layoutCache.clear();
        // The top and bottom insets are 10px beyond the padding. The fade bands are drawn over
        // them.
        topInset = getPaddingTop() + 10;
        bottomInset = getPaddingBottom() + 10;
        int startX = getPaddingLeft();
        int startY = topInset;
        int endY = bottomInset;
        // The zero guards keep an unset column or row count from dividing by zero.
        itemWidth = (w - startX - getPaddingRight()) / (numColumns == 0 ? 1 : numColumns);
        itemHeight = (h - startY - endY) / (numRows == 0 ? 1 : numRows);

        if(highlightPaint == null) {
            highlightPaint = new Paint();
        }

        int[] colors = new int[2];
        float[] positions = new float[2];
        positions[0] = 0f;
        positions[1] = 1f;

        // Top fade band, startY+5 pixels tall. Translucent paginated mode paints opaque black
        // fading to clear. Plain translucent mode uses DST_IN, which scales what is already drawn
        // by the gradient's alpha, so icons fade into whatever is behind the view. Opaque mode
        // paints the background colour fading to clear.
        if(translucent && paginated) {
            colors[0] = 0xFF000000;
            colors[1] = 0x0;
            // The gradient runs from the top edge to 5 px below the inset.
            Shader alphaGradient = new LinearGradient(0, 0, 0, startY+5, colors, positions, Shader.TileMode.CLAMP);
            highlightPaint.setShader(alphaGradient);
            highlightPaint.setXfermode(null);
        } else {
            if(translucent) {
                colors[1] = 0xffffffff;
                colors[0] = 0x00FFFFFF;
                Shader alphaGradient = new LinearGradient(0, 0, 0, startY+5, colors, positions, Shader.TileMode.CLAMP);
                highlightPaint.setShader(alphaGradient);
                highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            } else {
                colors[0] = Color.argb(0xff, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
                colors[1] = Color.argb(0, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
                Shader alphaGradient = new LinearGradient(0, 0, 0, startY+5, colors, positions, Shader.TileMode.CLAMP);
                highlightPaint.setShader(alphaGradient);
                highlightPaint.setXfermode(null);
            }
        }

        if(fillPaint == null) {
            fillPaint = new Paint();
        }

        // Swapping the stops makes the bottom band run the other way, opaque at the bottom edge.
        colors = new int[]{colors[1], colors[0]};
        positions = new float[]{0f, 1f};
        if(translucent && paginated) {
            fillPaint.setXfermode(null);
            // The bottom gradient starts 5 px above the bottom inset and ends at the bottom edge.
            Shader alphaGradient = new LinearGradient(0, h - endY-5, 0, h, colors, positions, Shader.TileMode.CLAMP);
            fillPaint.setShader(alphaGradient);
        } else {
            if(translucent) {
                fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                Shader alphaGradient = new LinearGradient(0, h - endY-5, 0, h, colors, positions, Shader.TileMode.CLAMP);
                fillPaint.setShader(alphaGradient);
            } else {
                fillPaint.setXfermode(null);
                Shader alphaGradient = new LinearGradient(0, h - endY-5, 0, h, colors, positions, Shader.TileMode.CLAMP);
                fillPaint.setShader(alphaGradient);
            }
        }

        // minScroll depends on itemHeight, so it is recomputed after every layout.
        onDataChanged();
    }

    @Override
    protected final void drawItems(Canvas canvas) {
        if (adapter != null) {
            // Uses the measured size rather than getWidth/getHeight.
            int h =  getMeasuredHeight();
            int w = getMeasuredWidth();
            int startX = getPaddingLeft();
            int endX = getPaddingRight();
            int startY = topInset;
            int endY = bottomInset;

            int appCount = adapter.getCount();
            int x = 0;
            int y = 0;
            // A local copy of the field, typed as ApplicationInfo items, so getItem needs no cast.
            ArrayAdapter<ApplicationInfo> adapter = this.adapter;
            int scrollX = 0;
            int scrollY;
            int scrollOffset = scrollPosition;
            int labelGap = itemHeight;
            int labelWidth = this.itemWidth;
            for (int i=0; i < appCount; i++) {
                int labelX = startX + x * labelWidth;
                // Screen y of row y: scroll offset plus row height times row plus the top inset.
                int labelY = scrollOffset + (y * labelGap) + startY;
                // Only rows overlapping the view are drawn. x and y still advance for skipped
                // items, which keeps grid positions correct.
                if (labelY + labelGap > 0 && labelY < h ) {
                    if((animState == 4 || animState == 3) && animateDrawing) {
                        // During animStates 3 and 4, items are pushed away from the view centre in
                        // proportion to their distance from it. With animProgress 0.5, an item
                        // whose centre is 100px right of centre moves 150px right.
                        scrollY = (int) ((labelY + labelGap * 0.5f - h * 0.5f) * animProgress * 3);
                        scrollX = (int) ((labelX + labelWidth * 0.5f - w * 0.5f) * animProgress * 3);
                    } else {
                        scrollX = 0;
                        scrollY = 0;
                    }

                    ApplicationInfo info = adapter.getItem(i);
                    Bitmap iconBitmap;
                    // Icons must be a BitmapProvider or a BitmapDrawable; any other drawable
                    // throws ClassCastException.
                    if(info.icon instanceof BitmapProvider) {
                        iconBitmap = ((BitmapProvider) info.icon).getBitmap();
                    } else {
                        BitmapDrawable theIcon = (BitmapDrawable) info.icon;
                        iconBitmap = theIcon.getBitmap();
                    }
                    // The shadow highlight only shows in touch mode or while the view has focus.
                    if (pressedPosition == i && (isInTouchMode() || hasFocus())) {
                        drawShadowedBitmap(
                            canvas,
                            scrollX + labelX + (labelWidth / 2) - (iconBitmap.getWidth() / 2),
                            scrollY + labelY,
                            iconBitmap.getWidth(),
                            iconBitmap.getHeight(),
                            iconBitmap,
                            useSoftShadow
                        );
                    }
                    canvas.drawBitmap(
                        iconBitmap,
                        scrollX + labelX + (labelWidth * 0.5f) - (iconBitmap.getWidth() * 0.5f),
                        scrollY + labelY,
                        itemPaint
                    );
                    if(drawLabels) {
                        // The label goes 3 px below the icon bitmap and takes the unmoved cell
                        // position, so it does not follow the open and close spread.
                        drawLabel(canvas, labelX, labelY + iconBitmap.getHeight() + 3, info.title.toString());
                    }
                    // The badge is anchored at the icon's top-right corner.
                    drawBadge(canvas, (int) (scrollX + labelX + (labelWidth * 0.5f) + (iconBitmap.getWidth() * 0.5f)), scrollY + labelY, info);
                }

                // Moves to the next cell, wrapping to the next row after numColumns items.
                x++;
                if (x == numColumns) {
                    x = 0;
                    y++;
                }
            }

            // The bands are drawn last so they cover icons scrolled under the insets.
            canvas.drawRect(0, 0, w, startY+5, highlightPaint);
            canvas.drawRect(0, h - endY-5, w, h, fillPaint);
        }
    }

    @Override
    protected void onFling(float vX, float vY) {
        // Ties go to vertical scrolling; only a clearly horizontal fling turns the page.
        if (Math.abs(vY) >= Math.abs(vX)) {
            // The fling starts from the current offset with the raw vertical velocity;
            // computeScroll handles overshoot.
            getScroller().fling(0, scrollPosition, 0, (int) vY);
        } else {
            onPageTurn(vX > 0);
        }
    }

    @Override
    protected final void drawOverlay(Canvas canvas) {}

    @Override
    protected void onTouchMove(float offsetX, float offsetY) {
        startDragging();
        // Not clamped; the compound assignment drops the fraction, and onTouchUp bounces back past
        // a bound.
        scrollPosition -= offsetY;
    }
    
    @Override
    public void computeScroll() {
        CustomScroller scroller = getScroller();
        boolean invalidate = false;

        if (scroller.isScrolling()) {
            this.scrollPosition = scroller.getCurrY();

            // needsRedraw is false only for user flings. onTouchUp then starts a bounce back if the
            // fling passes either bound, and that bounce sets needsRedraw.
            if (!needsRedraw) {
                // Checks the bounds on every frame of a user fling, so overshoot is caught as soon
                // as it happens.
                onTouchUp();
            }

            invalidate = true;
        } else {
            // When the scroller is idle, snapScroll snaps to a row and needsRedraw is reset for the next
            // gesture.
            snapScroll();
            needsRedraw = false;
        }

        // A running scroll requests another frame only while animProgress is below 1.
        if(invalidate && animProgress < 1f) {
            invalidate();
        }
    }

    @Override
    protected final void onTouchUp() {
        if (dragging) {
            dragging = false;
            setScrollingState(false);
        }
        // MAX_VALUE marks "inside bounds, no bounce needed".
        int endPos = Integer.MAX_VALUE;
        // Above the top bounces to 0 and below the end bounces to minScroll; otherwise nothing
        // moves.
        if (scrollPosition > 0)
            endPos = 0;
        else if (scrollPosition < minScroll)
            endPos = minScroll;

        if (endPos != Integer.MAX_VALUE) {
            needsRedraw = true;
            getScroller().startScroll(0, scrollPosition, 0, endPos - scrollPosition);
            invalidate();
        }
    }

    @Override
    protected void onDataChanged() {
        if (adapter != null) {
            int apps = adapter.getCount();
            int numColumns = this.numColumns;
            if (numColumns == 0) {
                numColumns = 1;
            }

            // Ceiling division. Example: 23 apps in 4 columns gives 6 rows. With a 100px row, a
            // 500px view and 20px insets, minScroll = -600 + 460 = -140.
            int numRows = apps / numColumns;
            // A partly filled last row still counts as a row.
            if (adapter.getCount() % numColumns != 0) {
                numRows++;
            }

            int contentHeight = numRows * itemHeight;
            int minScroll = -contentHeight + getHeight() - topInset - bottomInset;
            // Content that fits the view gets minScroll 0, meaning no scrolling.
            if (minScroll < 0) {
                this.minScroll = minScroll;
            } else {
                this.minScroll = 0;
            }

            // Keeps the position valid after the list shrinks.
            if (scrollPosition < this.minScroll)
                scrollPosition = this.minScroll;
            
            invalidate();
        }
    }

    @Override
    protected final boolean moveSelection(int dir) {
        if (adapter != null && adapter.getCount() != 0) {
            boolean moved = false;

            int gridWidth = this.numColumns;
            int selected = pressedPosition;
            int total = adapter.getCount();

            // Start index of the current row and of the next row. numColumns must be nonzero here.
            int lastRowIndex = (selected / gridWidth) * gridWidth;
            int nextRowIndex = lastRowIndex + gridWidth;

            switch (dir) {
                case View.FOCUS_UP:
                    // Up from the first row does nothing.
                    if (lastRowIndex > 0) {
                        pressedPosition = Math.max(0, selected - gridWidth);
                        moved = true;
                    }
                    break;
                case View.FOCUS_RIGHT:
                    // Right stops at the row end or at the last item.
                    if (selected < Math.min(nextRowIndex - 1, total - 1)) {
                        pressedPosition = Math.min(selected + 1, total - 1);
                        moved = true;
                    }
                    break;
                case View.FOCUS_LEFT:
                    // Left stops at the first item of the row.
                    if (selected > lastRowIndex) {
                        pressedPosition = Math.max(0, selected - 1);
                        moved = true;
                    }
                    break;
                case View.FOCUS_DOWN:
                    // Down moves only if a later row exists. For example, 10 items in 4 columns
                    // with 5 selected: 7 < 9, so the selection goes to min(9, 9) = 9.
                    if (nextRowIndex - 1 < (total - 1)) {
                        // Down from a column the shorter last row lacks lands on the last item.
                        pressedPosition = Math.min(selected + gridWidth, total - 1);
                        moved = true;
                    }
                    break;
            }

            if (moved) {
                // Plays the focus sound for the direction, then scrolls so the new row is in view.
                playSoundEffect(SoundEffectConstants.getContantForFocusDirection(dir));
                scrollToSelection();
            }

            return moved;
        } else {
            return false;
        }
    }

    @Override
    protected final void selectFirst() {
        // First item of the row at the top edge. Example: scrollPosition -250 with 100px rows gives
        // row 2.
        pressedPosition = (-scrollPosition / itemHeight) * numColumns;
        invalidate();
    }

    /** A finger scroll has started: the grid holds the scroll until the touch ends. */
    protected final void startDragging() {
        if (!dragging) {
            dragging = true;
            setScrollingState(true);
        }
    }

    /** A sideways fling turns one page: to the right goes back toward the top. */
    @Override
    protected void onPageTurn(boolean previous) {
        int page = getHeight() - topInset - bottomInset;
        // One page is the height between the insets. For example, a 460 px page from -500 going
        // forward gives max(-960, minScroll).
        int endPos = previous ? Math.min(scrollPosition + page, 0) : Math.max(scrollPosition - page, minScroll);
        needsRedraw = true;
        getScroller().startScroll(0, scrollPosition, 0, endPos - scrollPosition);
        invalidate();
    }

    public void setCurrentPage(int page) {
        // Clamped below at minScroll, so a page past the end lands on the last scroll position.
        scrollPosition = Math.max(-page * (getHeight() - topInset - bottomInset), minScroll);
        invalidate();
    }

    protected void snapScroll() {
        // Snapping happens only after a tracked touch that is not dragging.
        if (pressed && !dragging) {
            int endPos = scrollPosition;

            final int offset = scrollPosition;
            // The distance into the current row, always between 0 and itemHeight - 1.
            int scrollOffset = Math.abs(offset) % itemHeight;

            if (scrollOffset == 0)
                return;

            if (scrollOffset < itemHeight * 0.5f) {
                // Less than half a row in, snap back toward 0. Example: offset -130, row 100,
                // gives -100; offset -170 gives -200.
                endPos = offset + scrollOffset;
                if (endPos > 0) {
                    endPos = 0;
                }
            } else if (scrollOffset != 0) {
                // scrollOffset is reused to hold the next row boundary further down, which is
                // clamped at minScroll.
                scrollOffset = (offset + scrollOffset) - itemHeight;
                if (scrollOffset >= minScroll) {
                    endPos = scrollOffset;
                } else {
                    endPos = minScroll;
                }
            }

            // Starts a scroll only when the offset is off a row boundary.
            if (endPos != offset) {
                getScroller().startScroll(0, scrollPosition, 0, endPos - scrollPosition);
                invalidate();
            }
        }
    }
}
