/*
 * Draws an app drawer straight onto a View and runs everything shared by its layouts, which the
 * abstract methods leave to subclasses. It handles opening and closing, key and touch input,
 * labels, counter badges and icon shadows. open and close set animState and a start time. Each
 * dispatchDraw frame then moves animProgress from 1 (closed) to 0 (open) or back, passes it to the
 * OnAppDrawerListener and invalidates until the animation ends. Items come from an ArrayAdapter
 * watched by a DrawerDataSetObserver, and clicks, drag requests and focus go out to the listener
 * through the notify methods.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ArrayAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.adw.common.ADWWrapper;

abstract class AppDrawerView extends View {
    /**
     * Static, so every drawer instance shares it, and initialize sets its blur and colour again
     * each time, so the most recently built drawer decides how every shadow looks.
     * drawShadowedBitmap passes it to extractAlpha to get the blurred shape of an icon.
     */
    private static final Paint shadowPaint = new Paint();
    /**
     * Also static; it paints the extracted shadow mask in the highlight colour and takes the
     * ADWWrapper mask filter when one is returned.
     */
    private static final Paint maskPaint = new Paint();

    /**
     * SystemClock.uptimeMillis value taken when the current open or close animation began.
     */
    private long animStartTime;

    /**
     * Length of an open or close animation in milliseconds, compared in dispatchDraw with
     * uptimeMillis differences.
     */
    private int animDuration = 800;

    /**
     * Replaced on each open or close: open uses a decelerating curve and close an accelerating
     * one.
     */
    private Interpolator interpolator;
    protected ArrayAdapter adapter;
    /**
     * In list mode onMeasure loads itemHeight and itemWidth from dimension resources; drawLabel
     * also wraps and centres labels within itemWidth.
     */
    protected int itemHeight;
    protected int itemWidth;
    private DrawerDataSetObserver dataObserver;

    private OnAppDrawerListener drawerListener = null;

    private GestureDetector gestureDetector;

    protected int largeCellSize;
    protected int smallCellSize;
    protected TextPaint textPaint;
    /**
     * Rounded ascent plus descent of textPaint, used as the vertical step between the two label
     * lines drawLabel can draw.
     */
    protected int lineHeight;
    /**
     * Rounded ascent of textPaint, added to a label's top y to get the baseline of its first line.
     */
    private int textBaseline;

    private Paint badgePaint;
    private Paint badgeTextPaint;
    /**
     * Pixel size read from a dimension resource; it scales the padding around badge text and the
     * text's drop below the badge top.
     */
    private int badgeInset = 0;

    protected boolean drawLabels = true;
    /**
     * Maps a label string to a SoftReference holding its StaticLayout, so layouts can be reclaimed
     * under memory pressure and rebuilt on demand; setAdapter empties it.
     */
    protected HashMap layoutCache;

    /**
     * In list mode onMeasure may lower numColumns to the item count and recompute numRows, and the
     * new values stay until a setter changes them again.
     */
    protected int numColumns = 5;
    protected int numRows = 6;
    protected boolean indicatorEnabled = true;
    /**
     * False until the constructor finishes, so setPadding cannot call layoutItems before
     * initialize has made the paints and sizes.
     */
    private boolean layoutReady = false;
    protected int columnPadding;
    protected Paint highlightPaint;
    protected Paint fillPaint;
    private final Rect tempRect = new Rect();
    private final RectF badgeRect = new RectF();
    private boolean interactive;
    protected int scrollPosition;
    /**
     * Adapter position of the selected or pressed item, or -1 for none; while it is -1 the first
     * navigation key calls selectFirst instead of moving.
     */
    protected int pressedPosition;
    private boolean listMode;

    /**
     * Built in initialize with a DrawerInterpolator; key presses and close stop it before doing
     * their work.
     */
    CustomScroller scroller;
    // 1 = closed, 2 = open, 3 = closing, 4 = opening
    protected int animState;

    /**
     * Set by setFillColor when the fill colour's alpha is below 255, which keeps isOpaque false.
     */
    protected boolean translucent;
    /**
     * 1 means fully closed and 0 fully open; isOpen, isOpaque and the fade alphas in dispatchDraw
     * all read it.
     */
    protected float animProgress;

    private boolean gridMode;
    protected boolean needsRedraw;
    protected boolean useBlur;
    /**
     * Its alpha is set from animProgress on every drawn frame before drawItems runs.
     */
    protected Paint itemPaint;
    protected boolean animateDrawing;
    protected boolean pressed;
    protected boolean dragActive;
    /**
     * Fill painted behind the items while the drawer is shown, faded with animProgress; a value of
     * 0 skips the fill.
     */
    protected int backgroundColor;
    protected Matrix matrix;
    protected Matrix inverseMatrix;
    /**
     * Handed to the listener with click and focus notifications.
     */
    protected Rect selectionRect;
    // Set through the Drawer names below: finger scrolling, free flings, smooth page changes.
    protected boolean scrollEnabled = true;
    protected boolean fastScroll;
    protected boolean smoothScroll = true;

    /**
     * Sets every field to its default, then initialize builds the paints, sizes and scroller;
     * layoutReady turns on only after that.
     */
    protected AppDrawerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        needsRedraw = false;
        animDuration = 800;
        backgroundColor = 0xFF000000;
        badgeInset = 0;
        drawLabels = true;
        indicatorEnabled = true;
        numColumns = 5;
        numRows = 6;
        layoutReady = false;
        scrollPosition = 0;
        pressedPosition = -1;
        animState = 1;
        translucent = false;
        animProgress = 1.0F;
        useBlur = false;
        animateDrawing = true;
        pressed = false;
        dragActive = true;
        selectionRect = new Rect();
        interactive = true;
        listMode = false;
        gridMode = false;
        initialize(context);
        layoutReady = true;
    }

    protected void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = metrics.density;
        float fontScale = metrics.density;

        // Cell sizes scale with display density: with density 2.0, smallCellSize is 96 px and
        // largeCellSize 144 px.
        smallCellSize = (int) (48F * scale);
        largeCellSize = (int) (72F * scale);

        itemPaint = new Paint();
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(AlmostNexusSettingsHelper.getDrawerLabelColor(context));
        textPaint.setTextSize(13F * fontScale);
        textPaint.setShadowLayer(3F, 1F, 2F, 0xCC000000);

        // ascent() is negative, so it is negated; baseline becomes the ascent rounded to the
        // nearest int (12.6 gives 13), and lineHeight becomes the rounded sum of ascent and
        // descent.
        float ascent = -textPaint.ascent();
        float descent = textPaint.descent();
        int baseline = 0;
        baseline += (int) (0.5F + (baseline + ascent));
        textBaseline = baseline;
        lineHeight = 0;
        lineHeight += (int) (0.5F + ((lineHeight + ascent) + descent));
        // The view has no background drawable; its fill comes only from backgroundColor, painted
        // in dispatchDraw.
        setBackgroundDrawable(null);
        scroller = new CustomScroller(context, new DrawerInterpolator());
        layoutCache = new HashMap();
        int shadowColor = AlmostNexusSettingsHelper.getHighlightsColor(context);
        // When ADWWrapper.createClipTable returns a filter, maskPaint uses it and useBlur is set.
        MaskFilter filter = ADWWrapper.createClipTable();
        if (filter != null) {
            maskPaint.setMaskFilter(filter);
            useBlur = true;
        }
        // The ternary binds as useBlur ? 5 : (8 * scale), so only the radius used without the mask
        // filter scales with density.
        shadowPaint.setMaskFilter(new BlurMaskFilter(useBlur ? 5.0F : 8.0F * scale, BlurMaskFilter.Blur.NORMAL));
        // Both paints take the highlight colour with its alpha forced to 255.
        shadowPaint.setColor(Color.argb(255, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
        maskPaint.setColor(Color.argb(255, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        // onTouchEvent feeds touch events to this detector, which calls a WorkspaceGestureListener
        // built around this view.
        gestureDetector = new GestureDetector(new WorkspaceGestureListener(this));
        // Badge text size is the setting's value multiplied by display density.
        int badgeFontSize = (int) (AlmostNexusSettingsHelper.getBadgeTextSize(getContext()) * fontScale);
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeTextPaint.setARGB(255, 255, 255, 255);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        badgeTextPaint.setTextSize(badgeFontSize);
        badgeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        badgeTextPaint.setShadowLayer(2F, 1F, 1F, 0xff000000);
        badgeInset = getContext().getResources().getDimensionPixelSize(R.dimen.adw_path_icon_dimen);
    }

    public void setInteractive(boolean flag) {
        interactive = flag;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /**
     * A change requests a new measure, because onMeasure sizes the view very differently in list
     * mode.
     */
    public void setListMode(boolean flag) {
        if (flag != listMode) {
            listMode = flag;
            requestLayout();
        }
    }

    public boolean isListMode() {
        return listMode;
    }

    /**
     * Grid mode is read only inside onMeasure's list-mode branch, where it keeps a single row.
     */
    public void setGridMode(boolean flag) {
        if (flag != gridMode) {
            gridMode = flag;
            requestLayout();
        }
    }

    public boolean isGridMode() {
        return gridMode;
    }

    @Override
    protected void onMeasure(int measureSpecWidth, int measureSpecHeight) {
        super.onMeasure(measureSpecWidth, measureSpecHeight);
        int w;
        int h;
        w = android.view.View.MeasureSpec.getSize(measureSpecWidth);
        h = android.view.View.MeasureSpec.getSize(measureSpecHeight);
        int realWidth;
        int realHeight;
        // In list mode the view is only as large as its items. For example, with 12 items,
        // numColumns 5, a spec height of 600 and itemHeight 100, numRows starts at 6. Since 12 <
        // 30 it becomes 12 / 5 = 2, plus 1 for the remainder, giving 3 rows and a height of 300.
        if (listMode) {
            itemHeight = getResources().getDimensionPixelSize(R.dimen.appdrawer3d_list_item_height);
            itemWidth = getResources().getDimensionPixelSize(R.dimen.appdrawer3d_list_item_width);
            int count = 0;
            if (adapter != null)
                count = adapter.getCount();
            // With no items the view keeps room for exactly one item.
            if (count == 0) {
                realWidth = itemWidth;
                realHeight = itemHeight;
            } else {
                // Fewer items than columns gives one row of exactly count columns; for example, 3
                // items give 3 columns and 1 row.
                if (count < numColumns) {
                    numColumns = count;
                    numRows = 1;
                } else
                if (gridMode)
                    numRows = 1;
                else {
                    numRows = h / itemHeight;
                    if (count < numColumns * numRows) {
                        numRows = count / numColumns;
                        if (count % numColumns > 0)
                            numRows++;
                    }
                }
                realHeight = itemHeight * numRows;
                realWidth = itemWidth * numColumns;
            }
        } else {
            // Outside list mode the view takes the full size the measure specs offer.
            realWidth = w;
            realHeight = h;
        }
        // The result never exceeds the sizes the parent offered.
        setMeasuredDimension(Math.min(w, realWidth), Math.min(h, realHeight));
    }

    protected void close(boolean animated) {
        scroller.stopScroll();
        // With no adapter or no items, closing is always immediate.
        if (adapter == null || adapter.getCount() == 0)
            animated = false;
        // AccelerateInterpolator(2) maps t to t^4, so the drawer fades slowly at first: halfway
        // through, progress is only 0.0625.
        interpolator = new AccelerateInterpolator(2.0F);
        // An immediate close jumps to state 1 and progress 1, reports it, and reset hides the
        // view. The animated path sets state 3 and leaves dispatchDraw to run the frames from
        // animStartTime.
        if (!animated) {
            animState = 1;
            animProgress = 1.0F;
            dispatchProgress(animProgress);
            reset();
        } else {
            animState = 3;
            animStartTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    /**
     * Shared by onKeyDown, onKeyUp and onKeyMultiple. Direction keys go to the subclass's
     * moveSelection, and if the selection moved the view redraws and consumes the key. Anything
     * not handled falls back to View's handler for the event's action. It returns false when there
     * is no adapter.
     */
    private boolean handleKey(int keyCode, int repeatCount, KeyEvent event) {
        boolean consumed = false;
        if (adapter != null) {
            int action = event.getAction();
            boolean selChanged = false;
            // Key-up events skip both switches and go straight to super.onKeyUp.
            if (action != KeyEvent.ACTION_UP) {
                // With nothing pressed, the first navigation or activation key only selects the
                // first item in view and is consumed.
                if (pressedPosition == -1)
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_SPACE:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            selectFirst();
                            return true;
                    }
                // KEYCODE_SPACE appears only in the first switch, so once an item is selected,
                // Space falls through to the superclass handler.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        selChanged = moveSelection(View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        selChanged = moveSelection(View.FOCUS_RIGHT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        selChanged = moveSelection(View.FOCUS_UP);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        selChanged = moveSelection(View.FOCUS_DOWN);
                        break;

                    // Enter and centre always consume the key, but only a first press (repeat
                    // count 0) launches the item, so holding the key launches it once.
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (adapter != null && adapter.getCount() > 0
                                && event.getRepeatCount() == 0) {
                            activateSelection();
                        }
                        return true;
                }
            }
            if (selChanged) {
                invalidate();
                consumed = true;
            } else
                switch (action) {
                    case KeyEvent.ACTION_DOWN:
                        consumed = super.onKeyDown(keyCode, event);
                        break;
                    case KeyEvent.ACTION_UP:
                        consumed = super.onKeyUp(keyCode, event);
                        break;
                    case KeyEvent.ACTION_MULTIPLE:
                        consumed = super.onKeyMultiple(keyCode, repeatCount, event);
                        break;
                }
        }
        return consumed;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            long tmpTime = 0;
            // Nothing of the drawer is drawn while it is closed (state 1).
            if (animState != 1) {
                tmpTime = SystemClock.uptimeMillis();
                float progress = animProgress;
                // progress is clamped to 0..1 for the fill alpha; with progress 0.25 and an opaque
                // fill, the fill alpha is (1 - 0.25) * 255 = 191.
                if (progress < 0)
                    progress = 0;
                if (progress > 1.0F)
                    progress = 1.0F;
                if (backgroundColor != 0)
                    canvas.drawARGB((int) ((1.0F - progress) * Color.alpha(backgroundColor)), Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
                // Items and labels fade by the same rule: alpha 255 when fully open, 0 when fully
                // closed.
                int alpha = (int) (255F * (1.0F - animProgress));
                itemPaint.setAlpha(alpha);
                textPaint.setAlpha(alpha);
                if (adapter != null && adapter.getCount() > 0) {
                    drawItems(canvas);
                } else {
                    // With no items, the drawer shows the text EMPTY centred in the view instead.
                    Rect bounds = new Rect();
                    textPaint.getTextBounds("EMPTY", 0, 5, bounds);
                    canvas.drawText("EMPTY", getMeasuredWidth() / 2 - bounds.width() / 2, getMeasuredHeight() / 2 - bounds.height() / 2, textPaint);
                }
                // tmpTime now holds how long this frame's drawing took.
                tmpTime = SystemClock.uptimeMillis() - tmpTime;
            }
            // Only in the fully open state 2 does drawOverlay run, after the items; the opening
            // and closing states advance the animation instead.
            if (animState == 4 || animState == 3) {
                // The time spent drawing this frame is taken off the elapsed time, so the
                // animation does not count the cost of the draw itself.
                long factor = (SystemClock.uptimeMillis() - animStartTime) - tmpTime;
                // Once the duration has passed, the animation snaps to its end: opening settles at
                // state 2 with progress 0, closing at state 1 with reset hiding the view.
                if (factor >= animDuration) {
                    if (animState == 4) {
                        animState = 2;
                        animProgress = 0.0F;
                        dispatchProgress(animProgress);
                    } else if (animState == 3) {
                        animState = 1;
                        reset();
                    }
                } else {
                    // While running, opening passes time through the decelerate curve and inverts
                    // it: at 400 of 800 ms the curve gives 1 - 0.5^4 = 0.9375, so progress is
                    // 0.0625. Closing uses the curve value directly.
                    if (animState == 4)
                        animProgress = 1.0F - interpolator.getInterpolation((float) factor / (float) animDuration);
                    else if (animState == 3)
                        animProgress = interpolator.getInterpolation((float) factor / (float) animDuration);
                    dispatchProgress(animProgress);
                }
                // Invalidating again keeps frames coming until the state leaves 3 or 4.
                invalidate();
            } else
            if (animState != 1)
                drawOverlay(canvas);
        } catch (Exception e)
        {
        }
    }

    /**
     * Draws a pill-shaped counter badge for an ApplicationInfo whose counter is positive (shown as
     * the number) or -1 (shown as a question mark); any other value draws nothing.
     */
    protected final void drawBadge(Canvas canvas, float x, float y, IconItemInfo info) {
        if ((info instanceof ApplicationInfo)) {
            ApplicationInfo appInfo = (ApplicationInfo) info;
            if (appInfo.counter != 0) {
                String badgeString = null;
                if (appInfo.counter > 0) {
                    badgeString = String.valueOf(appInfo.counter);
                } else if (appInfo.counter == -1) {
                    badgeString = "?";
                }
                if (badgeString != null) {
                    float hsv[] = new float[3];
                    Color.colorToHSV(appInfo.counterColor, hsv);
                    hsv[1] = 0.2F;
                    hsv[2] = 0.9F;
                    Paint textPaint = badgeTextPaint;
                    Paint paint = badgePaint;
                    // tempRect and badgeRect are reused fields, so each badge reuses them instead
                    // of allocating new rectangles.
                    Rect rect = tempRect;
                    textPaint.getTextBounds(badgeString, 0, badgeString.length(), rect);
                    // The text bounds grow by 3 * badgeInset on the right and bottom. A badge
                    // narrower than it is tall is widened to a square, so its rounded ends make a
                    // circle; otherwise half the height is added for the ends. For example, text
                    // 20 by 14 px with badgeInset 2 becomes 26 by 20, then 36 by 20.
                    rect.right = rect.right + 3 * badgeInset;
                    rect.bottom = rect.bottom + 3 * badgeInset;
                    if (rect.width() < rect.height())
                        rect.right = rect.right + (rect.height() - rect.width());
                    else
                        rect.right = rect.right + rect.height() / 2;
                    RectF rectf = badgeRect;
                    rectf.set(rect);
                    canvas.save();
                    // Shifts the canvas by the badge's width to the left of x and by its height
                    // below y.
                    canvas.translate(x - rectf.width(), y + rectf.height());
                    // The gradient layer starts a quarter of the badge height down, leaving the
                    // top quarter lighter.
                    float highlightHeight = rectf.height() / 4F;
                    paint.setShadowLayer(0.0F, 1.0F, 1.0F, 0xff000000);
                    paint.setStyle(android.graphics.Paint.Style.FILL);
                    paint.setShader(null);
                    // The layers are a solid counter-colour fill, then a translucent white wash,
                    // then a counter-colour-to-white gradient over the lower three quarters, and
                    // last a white 2 px outline one pixel larger all round.
                    paint.setColor(appInfo.counterColor);
                    canvas.drawRoundRect(rectf, rectf.height() / 2.0F, rectf.height() / 2.0F, paint);
                    paint.setColor(0x99ffffff);
                    canvas.drawRoundRect(rectf, rectf.height() / 2.0F, rectf.height() / 2.0F, paint);
                    paint.setColor(appInfo.counterColor);
                    rectf.top = rectf.top + highlightHeight;
                    paint.setShader(new LinearGradient(0.0F, rectf.top, 0.0F, rectf.bottom, appInfo.counterColor, 0xffffffff, android.graphics.Shader.TileMode.CLAMP));
                    canvas.drawRoundRect(rectf, rectf.height() / 2.0F, rectf.height() / 2.0F, paint);
                    // top is restored before the outline so the stroke covers the whole badge.
                    rectf.top = rectf.top - highlightHeight;
                    rectf.inset(-1.0F, -1.0F);
                    paint.setShader(null);
                    paint.setColor(0xffffffff);
                    paint.setStyle(android.graphics.Paint.Style.STROKE);
                    paint.setStrokeWidth(2.0F);
                    paint.setShadowLayer(2.0F, 1.0F, 1.0F, 0xff000000);
                    canvas.drawRoundRect(rectf, rectf.height() / 2.0F, rectf.height() / 2.0F, paint);
                    // badgeTextPaint is centre-aligned, so the text goes at half the badge width.
                    canvas.translate(rect.width() / 2F, badgeInset * 1.5F);
                    canvas.drawText(badgeString, 0.0F, 0.0F, textPaint);
                    canvas.restore();
                }
            }
        }
    }

    protected void drawLabel(Canvas canvas, float x, float y, String text) {
        // A missing or reclaimed layout is rebuilt with textPaint at itemWidth and cached again.
        SoftReference r = (SoftReference) layoutCache.get(text);
        StaticLayout layout = null;
        if (r != null)
            layout = (StaticLayout) r.get();
        if (layout == null) {
            layout = new StaticLayout(text, textPaint, itemWidth, android.text.Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
            layoutCache.put(text, new SoftReference(layout));
        }
        int lines = layout.getLineCount();
        if (lines > 2)
            lines = 2;
        for (int i = 0; i < lines; i++) {
            // Each line is measured and drawn on its own rather than drawing the whole layout, so
            // any lines after the second are not drawn.
            String ch = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            float lineWidth = textPaint.measureText(ch);
            canvas.drawText(ch, 0, ch.length(), x + (int) ((itemWidth - lineWidth) * 0.5F), textBaseline + (y + i * lineHeight), textPaint);
        }

    }

    /**
     * Last step of a close: hides the view with GONE and reports progress 1 to the listener.
     */
    private void reset() {
        setVisibility(View.GONE);
        animProgress = 1.0F;
        dispatchProgress(animProgress);
    }

    protected abstract int getPositionAt(float x, float y);

    public ArrayAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean isOpaque() {
        // Opaque only when fully open and the fill colour has full alpha.
        return animProgress == 0.0F && !translucent;
    }

    public abstract void layoutItems(int width, int height);

    /**
     * True whenever progress is below 1, which includes most of an opening or closing animation.
     */
    public boolean isOpen() {
        return animProgress < 1.0F;
    }

    protected abstract boolean moveSelection(int direction);

    protected abstract void onPageTurn(boolean previous);

    protected abstract void drawItems(Canvas canvas);

    protected abstract void drawOverlay(Canvas canvas);

    protected abstract void onFling(float velocityX, float velocityY);

    protected abstract void onTouchMove(float distanceX, float distanceY);

    protected abstract void onTouchUp();

    /**
     * The selection is cleared after the click, so the next navigation key selects the first item
     * again.
     */
    private void activateSelection() {
        notifyItemClicked(pressedPosition);
        pressedPosition = -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // A key press stops any running scroll before it is handled; key-up does not.
        scroller.stopScroll();
        return handleKey(keyCode, 1, keyEvent);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent) {
        scroller.stopScroll();
        return handleKey(keyCode, repeatCount, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return handleKey(keyCode, 1, keyEvent);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Items are laid out for the new size before the new measure.
        layoutItems(w, h);
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // Touches are ignored and not consumed unless the drawer is open and has items.
        if (isOpen() && adapter != null && adapter.getCount() != 0) {
            consumed = gestureDetector.onTouchEvent(event);
            // A finished touch calls the subclass's onTouchUp, clears the pressed item and
            // redraws.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onTouchUp();
                pressed = false;
                pressedPosition = -1;
                invalidate();
            }
        }
        return consumed;
    }

    /**
     * Shows the view, then either starts the opening animation from progress 1 or jumps straight
     * to fully open; with no items it never animates.
     */
    protected void open(boolean animated) {
        if (adapter == null || adapter.getCount() == 0)
            animated = false;
        setVisibility(View.VISIBLE);
        // DecelerateInterpolator(2) maps t to 1 - (1 - t)^4, so most of the change happens early.
        interpolator = new DecelerateInterpolator(2.0F);
        if (animated) {
            animStartTime = SystemClock.uptimeMillis();
            animState = 4;
            animProgress = 1.0F;
        } else {
            animProgress = 0.0F;
            animState = 2;
            dispatchProgress(animProgress);
        }
    }

    protected abstract void selectFirst();

    /**
     * Launches the item at position through the listener with selectionRect and plays the click
     * sound; nothing happens without a listener or items.
     */
    protected final void notifyItemClicked(int position) {
        if (drawerListener != null && adapter != null && adapter.getCount() > 0) {
            drawerListener.launchItem((IconItemInfo) adapter.getItem(position), selectionRect);
            playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    /**
     * Asks the listener to start dragging the item at position, under the same guards as a click.
     */
    protected final void notifyItemRequested(int position) {
        if (drawerListener != null && adapter != null && adapter.getCount() > 0)
            drawerListener.startDrag((IconItemInfo) adapter.getItem(position));
    }

    protected final void notifyItemPressed(int position) {
        if (drawerListener != null && adapter != null && adapter.getCount() > 0)
            drawerListener.onItemFocused((IconItemInfo) adapter.getItem(position), selectionRect);
    }

    /**
     * Reports progress, from 1 when closed to 0 when open, as the listener's slide offset.
     */
    private void dispatchProgress(float progress) {
        if (drawerListener != null)
            drawerListener.setSlideOffset(progress);
    }

    public void setAdapter(ArrayAdapter adapter) {
        // The observer is removed from the old adapter before the swap, so that adapter's changes
        // no longer reach this view.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataObserver);
        this.adapter = adapter;
        if (adapter != null) {
            dataObserver = new DrawerDataSetObserver(this);
            this.adapter.registerDataSetObserver(dataObserver);
            // An ApplicationsAdapter sets drawLabels (from its hidden-labels setting) and the label colour.
            if (this.adapter instanceof ApplicationsAdapter) {
                drawLabels = !((ApplicationsAdapter) this.adapter).isLabelsHidden();
                textPaint.setColor(((ApplicationsAdapter) this.adapter).getTextColor());
            }
        }
        // Cached label layouts are dropped, onDataChanged lets the subclass rebuild, and the new
        // measure picks up the new item count.
        layoutCache.clear();
        onDataChanged();
        requestLayout();
    }

    protected abstract void onDataChanged();

    public void setAnimDuration(int duration) {
        animDuration = duration;
    }

    protected void setFillColor(int color) {
        if (color != backgroundColor) {
            // Any alpha below 255 makes the drawer translucent: 0x80000000 (alpha 128) does,
            // 0xFF000000 does not.
            if (Color.alpha(color) < 255)
                translucent = true;
            else
                translucent = false;
            backgroundColor = color;
            layoutItems(getWidth(), getHeight());
        }
    }

    protected void setIndicatorEnabled(boolean enabled) {
        if (enabled != indicatorEnabled) {
            indicatorEnabled = enabled;
            layoutItems(getWidth(), getHeight());
        }
    }


    public void setNumColumns(int columns) {
        if (numColumns != columns) {
            numColumns = columns;
            // Items are laid out again only when there is an adapter, but a new measure is always
            // requested.
            if (adapter != null)
                layoutItems(getWidth(), getHeight());
            requestLayout();
        }
    }

    public void setNumRows(int rows) {
        if (numRows != rows) {
            numRows = rows;
            if (adapter != null)
                layoutItems(getWidth(), getHeight());
            requestLayout();
        }
    }

    public void setDrawerListener(OnAppDrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        if (layoutReady)
            layoutItems(getWidth(), getHeight());
    }

    public void setAnimateDrawing(boolean animate) {
        animateDrawing = animate;
    }

    protected void drawBitmapAt(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    /**
     * Draws a blurred halo in bitmap's shape, centred in the width-by-height cell at (x, y); on
     * DONUT and earlier it just fills the cell with maskPaint.
     */
    protected static void drawShadowedBitmap(Canvas canvas, float x, float y, int width, int height, Bitmap bitmap, boolean softShadow) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.DONUT)
            try {
                int offset[] = new int[2];
                // extractAlpha, with the blur in shadowPaint, returns a larger alpha mask and puts
                // in offset where that mask sits relative to the bitmap.
                Bitmap bitmap1 = bitmap.extractAlpha(shadowPaint, offset);
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                // The bitmap is centred in the cell: a 48 px icon in a 72 px cell starts 12 px in.
                float bitmapX = x + (width - bitmap.getWidth()) * 0.5F;
                float bitmapY = y + (height - bitmap.getHeight()) * 0.5F;
                Canvas canvas1 = new Canvas(bitmap2);
                // One pass gives a soft shadow; for a hard one, two more passes stack the mask
                // three times for a denser halo.
                canvas1.drawBitmap(bitmap1, 0, 0, maskPaint);
                if (!softShadow) {
                    canvas1.drawBitmap(bitmap1, 0.0F, 0.0F, maskPaint);
                    canvas1.drawBitmap(bitmap1, 0.0F, 0.0F, maskPaint);
                }
                canvas.drawBitmap(bitmap2, offset[0] + bitmapX, offset[1] + bitmapY, null);
                // Both temporary bitmaps are recycled after each draw; nothing is kept between
                // calls.
                bitmap1.recycle();
                bitmap2.recycle();
            } catch (Throwable t) {
            }
        else
            canvas.drawRect(x, y, x + width, y + height, maskPaint);
    }

    public void setPageIndicatorShown(boolean show) {
        setIndicatorEnabled(show);
    }

    // The Drawer names: animateIn opens and animateOut closes.
    public void animateIn(boolean animate) {
        open(animate);
    }

    public void animateOut(boolean animate) {
        close(animate);
    }

    public void setIconsAnimated(boolean animated) {
        setAnimateDrawing(animated);
    }

    public void setAnimationDuration(int duration) {
        setAnimDuration(duration);
    }

    public void setAppsAdapter(ArrayAdapter adapter) {
        setAdapter(adapter);
    }

    public ArrayAdapter getAppsAdapter() {
        return adapter;
    }

    /** Page margin (or spacing): the left and right padding of each page. */
    public void setPageMargin(int margin) {
        // Goes through setPadding, so the items are laid out again.
        setPadding(margin, getPaddingTop(), margin, getPaddingBottom());
    }

    public void setPageSpacing(int spacing) {
        setPageMargin(spacing);
    }

    /** Page width (or gutter): the space left between two columns. */
    public void setPageWidth(int width) {
        columnPadding = width;
        layoutItems(getWidth(), getHeight());
    }

    public void enableScrolling(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setFlingEnabled(boolean enabled) {
        enableScrolling(enabled);
    }

    public void enableFastScrolling(boolean enabled) {
        fastScroll = enabled;
    }

    public void enableFastScroll(boolean enabled) {
        enableFastScrolling(enabled);
    }

    /** Labels are drawn while this is on. */
    public void enableWrapAround(boolean wrap) {
        drawLabels = wrap;
        invalidate();
    }

    public void setSmoothScroll(boolean smooth) {
        smoothScroll = smooth;
    }

    public void setSelection(int position) {
        // Stores position as the selected item and redraws; -1 clears the selection.
        pressedPosition = position;
        invalidate();
    }

    /** Told when a scroll by the finger starts (true) and ends (false). */
    protected void setScrollingState(boolean scrollingLockState) {
    }

    /** Told when the items were laid out anew. */
    protected void onLayoutChanged(boolean finishedAnimation) {
    }

    /** A drawer that hands out copies of its items has nothing to do when one is dropped. */
    public void onDropCompleted(View target, boolean success) {
    }

    protected final CustomScroller getScroller() {
        return scroller;
    }


    protected final void setDragActive(boolean active) {
        dragActive = active;
    }
}
