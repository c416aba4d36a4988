/*
 * Base view for an app drawer that fades a grid of adapter items in and out over a colored
 * background and hands layout, drawing, scrolling and selection to subclasses through abstract
 * methods. open and close set a state code and a start time; dispatchDraw then advances
 * fadeProgress each frame with an interpolator over animationDuration and keeps invalidating until
 * the animation ends. A finished close hides the view. Touch and key input reach the subclasses
 * only while the drawer is open and the adapter has items. Clicks and long clicks go to the
 * OnAppDrawerListener as ApplicationInfo items, and helpers here draw labels, counter badges and
 * icon glows for subclasses.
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
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.text.Layout;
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
import android.widget.Adapter;
import android.widget.ArrayAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.adw.common.ADWWrapper;

/**
 * Subclasses must supply positionAt, layoutItems, drawItems, drawOverlay, the scroll and fling
 * handlers, the selection methods and onDataChanged; the rest of the drawer behaviour lives here.
 */
abstract class AppsView extends View {
    /**
     * Both glow paints are static, so every instance shares them, and each call to init resets
     * their mask filter and color.
     */
    private static final Paint GLOW_BLUR_PAINT = new Paint();
    private static final Paint GLOW_PAINT = new Paint();
    /**
     * Set by open to a decelerating curve and by close to an accelerating one; dispatchDraw reads
     * it only in states 3 and 4.
     */
    private Interpolator fadeInterpolator;
    private Paint badgePaint;
    private Paint badgeTextPaint;
    private AppsDataSetObserver dataObserver;
    private int textBaseline;
    private GestureDetector gestureDetector;
    CustomScroller scroller;
    /**
     * Uptime in milliseconds at which the current open or close animation began.
     */
    private long animationStart;
    protected ArrayAdapter adapter;
    protected Matrix matrix;
    protected int cellHeight;
    protected int cellWidth;
    /**
     * Maps each label string to a SoftReference holding its StaticLayout, so a layout the system
     * reclaims is rebuilt on the next draw; setAdapter empties it.
     */
    protected HashMap labelCache;
    protected int textLineHeight;
    protected Paint iconPaint;
    protected int itemsPerPage;
    protected int itemSize;
    protected int iconSize;
    protected Paint highlightPaint;
    protected Paint framePaint;
    protected TextPaint labelPaint;
    protected Matrix auxMatrix;
    protected boolean dirty = false;
    private int animationDuration = 800;
    protected int backgroundColor = Color.BLACK;
    private OnAppDrawerListener listener = null;
    private int badgePadding = 0;
    protected boolean showLabels = true;
    protected boolean indicatorEnabled = true;
    protected int numColumns = 5;
    protected int numRows = 6;
    /**
     * Becomes true only after init returns, so setPadding skips layoutItems while construction is
     * still in progress.
     */
    private boolean initialized = false;
    private final Rect badgeRect = new Rect();
    private final RectF badgeRectF = new RectF();
    protected int scrollPosition = 0;
    /**
     * -1 means nothing is selected; the first navigation key only creates a selection.
     */
    protected int selectedIndex = -1;
    // 1 = closed, 2 = open, 3 = closing animation, 4 = opening animation
    protected int state = 1;
    protected boolean translucent = false;
    // 0 = fully shown, 1 = fully hidden
    protected float fadeProgress = 1.0F;
    protected boolean customGlow = false;
    protected boolean feedbackEnabled = true;
    protected boolean pressed = false;
    protected boolean glowEnabled = true;

    public AppsView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public AppsView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
        initialized = true;
    }

    /**
     * Hides the view and reports the fully hidden value 1 to the listener.
     */
    private void hideDrawer() {
        setVisibility(View.GONE);
        fadeProgress = 1.0F;
        notifyTransition(fadeProgress);
    }

    private void notifyTransition(float progress) {
        if (listener != null) {
            listener.onTransition(progress);
        }
    }

    /**
     * On API levels above DONUT, extracts the bitmap's alpha blurred by GLOW_BLUR_PAINT and paints
     * it tinted by GLOW_PAINT into a new bitmap, once for light glows and three times otherwise so
     * the stacked layers look denser. The glow is centred in the cell, e.g. a 48x48 bitmap in a
     * 72x72 cell at (10, 20) gives left 22 and top 32, then moved by the offset that extractAlpha
     * reports. Any error drops the glow, and older versions fill the whole cell rectangle instead.
     */
    protected static void drawGlow(Canvas canvas, int x, int y, int width, int height, Bitmap bitmap, boolean light) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            try {
                int[] offset = new int[2];
                Bitmap alphaBitmap = bitmap.extractAlpha(GLOW_BLUR_PAINT, offset);
                Bitmap glowBitmap = Bitmap.createBitmap(alphaBitmap.getWidth(), alphaBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                float left = x + (width - bitmap.getWidth()) * 0.5F;
                float top = y + (height - bitmap.getHeight()) * 0.5F;
                Canvas glowCanvas = new Canvas(glowBitmap);
                glowCanvas.drawBitmap(alphaBitmap, 0.0F, 0.0F, GLOW_PAINT);
                if (!light) {
                    glowCanvas.drawBitmap(alphaBitmap, 0.0F, 0.0F, GLOW_PAINT);
                    glowCanvas.drawBitmap(alphaBitmap, 0.0F, 0.0F, GLOW_PAINT);
                }
                canvas.drawBitmap(glowBitmap, left + offset[0], offset[1] + top, null);
                alphaBitmap.recycle();
                glowBitmap.recycle();
            } catch (Throwable e) {}
        } else {
            canvas.drawRect(x, y, x + width, y + height, GLOW_PAINT);
        }
    }

    /**
     * While no item is selected, a press of an arrow, centre, space or enter key only calls
     * initSelection and is consumed. After that, arrows go to moveSelection and centre or enter
     * launch the selection. Key-up events and keys not handled here go to the View method matching
     * the action, and with no adapter every key returns false.
     */
    private boolean handleKey(int keyCode, int repeatCount, KeyEvent event) {
        boolean result;
        if (adapter == null) {
            result = false;
        } else {
            int action = event.getAction();
            boolean handled;
            if (action != KeyEvent.ACTION_UP) {
                if (selectedIndex == -1) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_SPACE:
                        case KeyEvent.KEYCODE_ENTER:
                            initSelection();
                            return true;
                        default:
                            break;
                    }
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        handled = moveSelection(View.FOCUS_UP);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        handled = moveSelection(View.FOCUS_DOWN);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        handled = moveSelection(View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handled = moveSelection(View.FOCUS_RIGHT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // A repeat count of 0 stops a held key from launching again; the key is
                        // consumed even when nothing launches.
                        if (adapter != null && adapter.getCount() > 0 && event.getRepeatCount() == 0) {
                            launchSelected();
                        }
                        return true;
                    default:
                        handled = false;
                        break;
                }
            } else {
                handled = false;
            }
            if (handled) {
                invalidate();
                result = true;
            } else {
                switch (action) {
                    case KeyEvent.ACTION_DOWN:
                        result = super.onKeyDown(keyCode, event);
                        break;
                    case KeyEvent.ACTION_UP:
                        result = super.onKeyUp(keyCode, event);
                        break;
                    case KeyEvent.ACTION_MULTIPLE:
                        result = super.onKeyMultiple(keyCode, repeatCount, event);
                        break;
                    default:
                        result = false;
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Clears the selection after the click, so the next navigation key selects an item again.
     */
    private void launchSelected() {
        clickItem(selectedIndex);
        selectedIndex = -1;
    }

    protected abstract int positionAt(float x, float y);

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public abstract void layoutItems(int width, int height);

    /**
     * Sizes scale with density: at 1.5, icons are 72 px and items 108 px. The label baseline is
     * the rounded ascent and the line height is ascent plus descent, rounded; an ascent of 12.1
     * and a descent of 3.2 give 12 and 15.
     */
    protected void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float textScale = displayMetrics.density;
        iconSize = (int) (48.0F * density);
        itemSize = (int) (72.0F * density);
        iconPaint = new Paint();
        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(AlmostNexusSettingsHelper.getDrawerLabelColor(context));
        labelPaint.setTextSize(13.0F * textScale);
        labelPaint.setShadowLayer(3.0F, 1.0F, 2.0F, -872415232);
        float ascent = -labelPaint.ascent();
        float descent = labelPaint.descent();
        textBaseline = (int) (0.0F + ascent + 0.5F);
        textLineHeight = (int) (ascent + 0.0F + descent + 0.5F);
        setBackgroundDrawable(null);
        scroller = new CustomScroller(context, new DrawerInterpolator());
        this.labelCache = new HashMap<>();
        int highlightColor = AlmostNexusSettingsHelper.getHighlightColor(context);
        // A glow filter from the wrapper goes on GLOW_PAINT and fixes the blur radius at 5 px;
        // without one the radius is 8 dp.
        MaskFilter filter = ADWWrapper.getGlowMaskFilter();
        if (filter != null) {
            GLOW_PAINT.setMaskFilter(filter);
            customGlow = true;
        }
        GLOW_BLUR_PAINT.setMaskFilter(new BlurMaskFilter(customGlow ? 5.0F : density * 8.0F, BlurMaskFilter.Blur.NORMAL));
        // Both glow paints take the highlight color with its alpha forced to 255.
        GLOW_BLUR_PAINT.setColor(Color.argb(255, Color.red(highlightColor), Color.green(highlightColor), Color.blue(highlightColor)));
        GLOW_PAINT.setColor(Color.argb(255, Color.red(highlightColor), Color.green(highlightColor), Color.blue(highlightColor)));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(new AppsGestureListener(this));
        // The counter text size from settings is scaled by density, like the labels.
        int badgeTextSize = (int) (textScale * AlmostNexusSettingsHelper.getCounterTextSize(getContext()));
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeTextPaint.setARGB(255, 255, 255, 255);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        badgeTextPaint.setTextSize(badgeTextSize);
        badgeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        badgeTextPaint.setShadowLayer(2.0F, 1.0F, 1.0F, Color.BLACK);
        badgePadding = getContext().getResources().getDimensionPixelSize(2131492872);
    }

    protected abstract void drawItems(Canvas canvas);

    /**
     * Draws nothing for 0 and for negatives other than -1, a "?" for -1 and the number otherwise.
     * The pill takes the text bounds plus three paddings each way; if it is narrower than it is
     * tall, it is widened to a circle. For example, a 10x14 text with padding 2 becomes 16x20,
     * then 20x20. Otherwise it is widened by half its height.
     */
    protected final void drawCounter(Canvas canvas, int x, int y, int count, int color) {
        if (count != 0) {
            String text;
            if (count > 0) {
                text = String.valueOf(count);
            } else if (count == -1) {
                text = "?";
            } else {
                text = null;
            }
            if (text != null) {
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                hsv[1] = 0.2F;
                hsv[2] = 0.9F;
                Paint textPaint = badgeTextPaint;
                Paint paint = badgePaint;
                Rect rect = badgeRect;
                textPaint.getTextBounds(text, 0, text.length(), rect);
                int padding = badgePadding;
                rect.right += padding * 3;
                rect.bottom += padding * 3;
                if (rect.width() < rect.height()) {
                    rect.right += rect.height() - rect.width();
                } else {
                    rect.right += rect.height() / 2;
                }
                // The shared RectF and Rect avoid allocating per draw; the paint's shader, style
                // and shadow are set afresh each call because the same paint is reused for every
                // layer.
                RectF bounds = badgeRectF;
                bounds.set(rect);
                canvas.save();
                // Shifts the badge left by its width and down by its height from (x, y).
                canvas.translate(x - bounds.width(), y + bounds.height());
                float gradientOffset = bounds.height() / 4.0F;
                paint.setShadowLayer(0.0F, 1.0F, 1.0F, Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(null);
                paint.setColor(color);
                // Layers are drawn in order: a base fill in the item color, a second fill in a
                // fixed color over it, then a color-to-white gradient over the lower part from a
                // quarter of the height down.
                canvas.drawRoundRect(bounds, bounds.height() / 2.0F, bounds.height() / 2.0F, paint);
                paint.setColor(-1711276033);
                canvas.drawRoundRect(bounds, bounds.height() / 2.0F, bounds.height() / 2.0F, paint);
                paint.setColor(color);
                bounds.top += gradientOffset;
                paint.setShader(new LinearGradient(0.0F, bounds.top, 0.0F, bounds.bottom, color, Color.WHITE, Shader.TileMode.CLAMP));
                canvas.drawRoundRect(bounds, bounds.height() / 2.0F, bounds.height() / 2.0F, paint);
                // The top is restored and the bounds grown by 1 px, so the white 2 px outline
                // encloses the filled layers.
                bounds.top -= gradientOffset;
                bounds.inset(-1.0F, -1.0F);
                paint.setShader(null);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0F);
                paint.setShadowLayer(2.0F, 1.0F, 1.0F, Color.BLACK);
                canvas.drawRoundRect(bounds, bounds.height() / 2.0F, bounds.height() / 2.0F, paint);
                // Moves to the horizontal centre, where the centre-aligned text paint draws, and
                // down one and a half paddings.
                canvas.translate(rect.width() / 2.0F, padding * 1.5F);
                canvas.drawText(text, 0.0F, 0.0F, textPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Builds and caches one centred StaticLayout per label at the cell width but draws at most two
     * of its lines. Each line is centred within cellWidth at x by its own measured width, on
     * baselines y + textBaseline + line * textLineHeight; with 12 and 15 these fall at y + 12 and
     * y + 27.
     */
    protected final void drawLabel(Canvas canvas, int x, int y, String label) {
        SoftReference reference = (SoftReference) this.labelCache.get(label);
        StaticLayout layout;
        if (reference != null) {
            layout = (StaticLayout) reference.get();
        } else {
            layout = null;
        }
        if (layout == null) {
            layout = new StaticLayout(label, labelPaint, cellWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
            this.labelCache.put(label, new SoftReference<>(layout));
        }
        int lineCount = layout.getLineCount();
        if (lineCount > 2) {
            lineCount = 2;
        }
        for (int line = 0; line < lineCount; line++) {
            String lineText = label.substring(layout.getLineStart(line), layout.getLineEnd(line));
            canvas.drawText(lineText, (int) ((cellWidth - labelPaint.measureText(lineText)) * 0.5F) + x, textBaseline + textLineHeight * line + y, labelPaint);
        }
    }

    /**
     * Moves the data observer from the old adapter to the new one. An ApplicationsAdapter also
     * decides label visibility and label color. The label cache is cleared and onDataChanged runs
     * even when the new adapter is null.
     */
    public void setAdapter(ArrayAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            dataObserver = new AppsDataSetObserver(this);
            this.adapter.registerDataSetObserver(dataObserver);
            if (this.adapter instanceof ApplicationsAdapter) {
                showLabels = !((ApplicationsAdapter) this.adapter).isLabelsHidden();
                labelPaint.setColor(((ApplicationsAdapter) this.adapter).getTextColor());
            }
        }
        labelCache.clear();
        onDataChanged();
    }

    public void setListener(OnAppDrawerListener listener) {
        this.listener = listener;
    }

    /**
     * Stops any scroll, then animates only when asked and the adapter has items. Otherwise it
     * closes at once: state 1, progress 1, hidden. The accelerating curve of factor 2 is t^4, so
     * halfway through, fadeProgress is 0.0625.
     */
    protected void close(boolean animate) {
        scroller.stop();
        boolean animated = adapter != null && adapter.getCount() != 0 ? animate : false;
        fadeInterpolator = new AccelerateInterpolator(2.0F);
        if (animated) {
            state = 3;
            animationStart = SystemClock.uptimeMillis();
            invalidate();
        } else {
            state = 1;
            fadeProgress = 1.0F;
            notifyTransition(fadeProgress);
            hideDrawer();
        }
    }

    protected abstract void onFling(float velocityX, float velocityY);

    /**
     * Relayout happens only on a real change and only once an adapter exists.
     */
    public void setNumRows(int numRows) {
        if (this.numRows != numRows) {
            this.numRows = numRows;
            if (adapter != null) {
                layoutItems(getWidth(), getHeight());
            }
        }
    }

    protected abstract void drawOverlay(Canvas canvas);

    /**
     * Unlike the row and column setters, this relays out whether or not an adapter is set.
     */
    protected void setIndicatorEnabled(boolean enabled) {
        if (enabled != this.indicatorEnabled) {
            this.indicatorEnabled = enabled;
            layoutItems(getWidth(), getHeight());
        }
    }

    /**
     * Also true during both animations, since fadeProgress only reaches 1 when the drawer is fully
     * hidden.
     */
    public boolean isOpen() {
        return fadeProgress < 1.0F;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    protected abstract void onScroll(float distanceX, float distanceY);

    /**
     * Always makes the view visible. The animated path starts from fully hidden, and dispatchDraw
     * lowers fadeProgress with a decelerating curve, 1 - (1 - t)^4; halfway through, that leaves
     * 0.0625. Without animation, or with an empty adapter, the drawer is shown fully at once.
     */
    protected void open(boolean animate) {
        boolean animated = adapter != null && adapter.getCount() != 0 ? animate : false;
        setVisibility(View.VISIBLE);
        fadeInterpolator = new DecelerateInterpolator(2.0F);
        if (animated) {
            animationStart = SystemClock.uptimeMillis();
            state = 4;
            fadeProgress = 1.0F;
        } else {
            state = 2;
            fadeProgress = 0.0F;
            notifyTransition(fadeProgress);
        }
    }

    protected abstract void onTouchUp();

    /**
     * Any alpha below 255 marks the drawer translucent, which stops isOpaque from returning true.
     */
    protected void setDrawerColor(int color) {
        if (color != this.backgroundColor) {
            if (Color.alpha(color) < 255) {
                translucent = true;
            } else {
                translucent = false;
            }
            this.backgroundColor = color;
            layoutItems(getWidth(), getHeight());
        }
    }

    /**
     * While not closed, the background alpha is scaled by the clamped 1 - fadeProgress. A color
     * alpha of 200 at progress 0.25 gives 150, while items and labels get 255 * 0.75 = 191. The
     * overlay is drawn only in the open state, 2. During states 3 and 4 the progress is recomputed
     * from elapsed time, and once the duration has passed the final state is set.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        long drawTime = 0L;
        if (state != 1) {
            long uptimeMillis = SystemClock.uptimeMillis();
            float progress = this.fadeProgress;
            if (progress < 0.0F) {
                progress = 0.0F;
            }
            float clamped = progress > 1.0F ? 1.0F : progress;
            int color = this.backgroundColor;
            canvas.drawARGB((int) ((1.0F - clamped) * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
            int alpha = (int) (255.0F * (1.0F - this.fadeProgress));
            iconPaint.setAlpha(alpha);
            labelPaint.setAlpha(alpha);
            drawItems(canvas);
            drawTime = SystemClock.uptimeMillis() - uptimeMillis;
        }
        if (state != 4 && state != 3) {
            if (state != 1) {
                drawOverlay(canvas);
            }
        } else {
            // drawing time is excluded so the animation does not skip frames
            long elapsed = SystemClock.uptimeMillis() - animationStart - drawTime;
            if (elapsed >= animationDuration) {
                if (state != 4) {
                    if (state == 3) {
                        state = 1;
                        hideDrawer();
                    }
                } else {
                    state = 2;
                    this.fadeProgress = 0.0F;
                    notifyTransition(this.fadeProgress);
                }
            } else {
                if (state == 4) {
                    this.fadeProgress = 1.0F - fadeInterpolator.getInterpolation((float) elapsed / animationDuration);
                } else if (state == 3) {
                    this.fadeProgress = fadeInterpolator.getInterpolation((float) elapsed / animationDuration);
                }
                notifyTransition(this.fadeProgress);
            }
            // Requests the next frame while animating; this runs once more after the animation has
            // settled into its final state.
            invalidate();
        }
    }

    protected abstract void onDataChanged();

    protected abstract boolean moveSelection(int direction);

    protected abstract void initSelection();

    /**
     * Acts only with a listener and a non-empty adapter; position goes straight to getItem, so it
     * must be a valid index.
     */
    protected final void clickItem(int position) {
        if (listener != null && adapter != null && adapter.getCount() > 0) {
            listener.onAppClick((ApplicationInfo) adapter.getItem(position));
            playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    protected abstract void onVerticalFling(boolean down);

    protected final CustomScroller getScroller() {
        return scroller;
    }

    /**
     * Same conditions as clickItem, but no click sound is played.
     */
    protected final void longClickItem(int position) {
        if (listener != null && adapter != null && adapter.getCount() > 0) {
            listener.onAppLongClick((ApplicationInfo) adapter.getItem(position));
        }
    }

    public void setFeedbackEnabled(boolean enabled) {
        feedbackEnabled = enabled;
    }

    protected final void setGlowEnabled(boolean enabled) {
        glowEnabled = enabled;
    }

    /**
     * True only when the drawer is fully shown over a background with full alpha.
     */
    @Override
    public boolean isOpaque() {
        return fadeProgress == 0.0F && !translucent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press or repeat halts a running scroll before the key is handled; key-up does
        // not.
        scroller.stop();
        return handleKey(keyCode, 1, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        scroller.stop();
        return handleKey(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return handleKey(keyCode, 1, event);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        layoutItems(width, height);
    }

    /**
     * Gestures are fed to the detector only while open with items; otherwise false is returned so
     * touches pass through. On ACTION_UP, onTouchUp runs before the press state and selection are
     * cleared.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent;
        if (isOpen() && adapter != null && adapter.getCount() != 0) {
            onTouchEvent = gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onTouchUp();
                pressed = false;
                selectedIndex = -1;
                invalidate();
            }
        } else {
            onTouchEvent = false;
        }
        return onTouchEvent;
    }

    public void setNumColumns(int numColumns) {
        if (this.numColumns != numColumns) {
            this.numColumns = numColumns;
            if (adapter != null) {
                layoutItems(getWidth(), getHeight());
            }
        }
    }

    /**
     * Padding changes trigger relayout once construction has finished.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        if (initialized) {
            layoutItems(getWidth(), getHeight());
        }
    }
}
