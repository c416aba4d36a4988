/*
 * Shows the app drawer as a plain GridView whose children are drawn by hand, so that icons can
 * zoom and fade while the drawer opens or closes. animateIn and animateOut set a state code (1
 * closed, 2 open, 3 closing, 4 opening), start a view-level alpha fade and zero the start time.
 * Each draw then stamps or reads that start time, recomputes the eased scale and fade, and ends
 * the animation once the duration has passed. drawChild reads those shared fields to place each
 * child's top icon and posts further redraws while animating. A tap launches an application entry,
 * and a long press hands a copy of the entry to the drag controller, so setLauncher and
 * setDragController must run before the grid takes touches.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

public class AllAppsGridView extends GridView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DragSource, Drawer {
    /**
     * Whether children are drawn from their drawing cache.
     */
    private boolean drawingCacheEnabled = true;

    /**
     * Temporary variable to avoid new Rect() allocation in drawChild().
     */
    private Rect sourceRect = new Rect();

    /**
     * Temporary variable to avoid new Rect() allocation in drawChild().
     */
    private Rect destRect = new Rect();

    /**
     * Bounds of the top compound drawable of the child being drawn.
     */
    private Rect iconBounds = new Rect();

    /**The offsets and sizes {@link #drawChild(Canvas, View, long)} uses*/
    private float translateX, translateY;
    /**
     * scaledWidth is child width times animationScale, which makes iconScale equal animationScale
     * whenever the child has a nonzero width.
     */
    private float scaledWidth, scaledHeight;
    /**The scale factor applied to the icon*/
    private float iconScale;
    /**The distance off to the right from the left edge of the view, such that the icon is centered*/
    private int iconOffsetX;
    /**The height of the icon plus the top padding of the child, measured once*/
    private int iconTopOffset = 0;

    // Animation
    private int animationDuration = 800;
    // 1 closed, 2 open, 3 closing, 4 opening
    private int animationState = 1;
    /**
     * animationScale and fadeAlpha are recomputed on every draw while animating, and both keep
     * their last values once the animation stops.
     */
    private float animationScale;
    private float fadeAlpha;
    private boolean animating = false;
    /**
     * Zero means the animation has not been stamped yet: the next draw stores the current uptime
     * and treats the elapsed time as 0. Both animate methods reset it.
     */
    private long animationStartTime;
    /**
     * This value is recomputed on every draw. It is true only when icon animation is on, the
     * drawing cache is on, and the state is opening or closing.
     */
    private boolean useDrawingCache = false;
    private boolean animateIcons = false;
    /**
     * These are the distances from a child's center to the grid's center, and they set how far the
     * icon shifts during the zoom.
     */
    private int offsetX;
    private int offsetY;

    /**
     * isOpaque reads this color, and animateIn reloads it from the settings each time the drawer
     * opens.
     */
    private int backgroundColor = Color.BLACK;

    private DragController dragController;

    Launcher launcher;

    private Paint cachePaint;
    private Paint fadePaint;

    private Animation.AnimationListener animationListener;
    
    public AllAppsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        cachePaint = new Paint();
        cachePaint.setDither(false);

        fadePaint = new Paint();
        fadePaint.setDither(false);

        // The constructor builds this listener once. animateOut attaches it only to the closing
        // fade.
        animationListener = new GridAnimationListener(this);
    }

    public AllAppsGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    /**
     * Opaque only when the background color has full alpha.
     */
    @Override
    public boolean isOpaque() {
        // Color.alpha returns a value from 0 to 255, so this holds only for a fully opaque
        // background color.
        return (Color.alpha(backgroundColor) >= 255);
    }

    @Override
    protected void onFinishInflate() {
        // The grid listens to its own taps and long presses, which send clicks to onItemClick and
        // long presses to onItemLongClick.
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    @Override
    public final void setDragController(DragController dragger) {
        dragController = dragger;
    }

    /** The drag carries a copy, so nothing changes here when it is dropped. */
    @Override
    public void onDropCompleted(View target, boolean success) {
    }

    @Override
    public final void setDragViewVisible(View v, boolean visible) {
    }

    @Override
    public final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        if (launcher != null) {
            // With a null launcher the selector stays unchanged.
            setSelector(IconHighlights.getDrawable(launcher, 1));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (animating) {
            long time;
            // The first animated frame stamps the start time, so elapsed time is counted from the
            // first draw and not from the animateIn or animateOut call.
            if (animationStartTime == 0) {
                animationStartTime = SystemClock.uptimeMillis();
                time = 0;
            } else {
                time = SystemClock.uptimeMillis() - animationStartTime;
            }
            // Opening uses the ease-in curve and closing uses the ease-out curve. Any other state
            // leaves the scale and fade as they were.
            if (animationState == 4) {
                animationScale = Ease.easeIn(time, 3.0f,
                        animationDuration);
                fadeAlpha = Ease.easeIn(time, -1, animationDuration);
            } else if (animationState == 3) {
                animationScale = Ease.easeOut(time, 3.0f,
                        animationDuration);
                fadeAlpha = Ease.easeOut(time, -1, animationDuration);
            }
            // Clamping the fade to zero keeps the bitmap alpha computed in drawChild from going
            // negative.
            if (fadeAlpha < 0) fadeAlpha = 0;
            // When the duration has passed, the animation moves to its resting state: opening
            // becomes open (4 to 2) and closing becomes closed (3 to 1). After closing, drawChild
            // stops drawing children.
            if (time >= animationDuration) {
                animating = false;
                if (animationState == 4) {
                    animationState = 2;
                } else if (animationState == 3) {
                    animationState = 1;
                }
            }
        }
        
        useDrawingCache = animateIcons && drawingCacheEnabled
                && (animationState == 4
                        || animationState == 3);

        // An invisible grid draws nothing, not even its background. The color is painted before
        // super.draw so that the children land on top of it.
        if (getVisibility() == View.VISIBLE) {
            canvas.drawColor(backgroundColor);
            super.draw(canvas);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // This returns before canvas.save, so a closed drawer leaves the canvas untouched.
        if (animationState == 1) {
            return false;
        }
        
        // The save count taken here is restored at the end, which balances the inner save and
        // restore pairs on every path.
        final int restoreTo = canvas.save();

        // The cast assumes every child is a TextView with a top compound drawable. Index 1 of
        // getCompoundDrawables is the top drawable.
        final Drawable[] drawable = ((TextView) child).getCompoundDrawables();
        // The offset is measured once, from the first child drawn, and then shared by all
        // children. Zero means it has not been measured yet.
        if (iconTopOffset == 0) {
            iconTopOffset = drawable[1].getIntrinsicHeight() + child.getPaddingTop();
        }

        if (animating) {
            // Drawing a child while animating asks for another frame, which keeps draw() advancing
            // the state until the duration ends.
            postInvalidate();

            offsetX = (child.getLeft() + child.getWidth() / 2) - getWidth() / 2;
            offsetY = (child.getTop() + child.getHeight() / 2) - getHeight() / 2;
            // The shift grows with the cube of how far the scale is from 1. For a grid 480 wide
            // and a child at left 0 and width 120, offsetX is 60 - 240 = -180. At scale 0.5,
            // translateX is 0 + 2 * -180 * -0.125 = 45, so the child moves toward the center.
            translateX = child.getLeft() + 2 * offsetX * (animationScale - 1.0f) * (animationScale - 1.0f) * (animationScale - 1.0f);
            translateY = child.getTop() + 2 * offsetY * (animationScale - 1.0f) * (animationScale - 1.0f) * (animationScale - 1.0f);
            scaledWidth = child.getWidth() * animationScale;
            scaledHeight = (child.getHeight() - (child.getHeight() - iconTopOffset)) * animationScale;
            
            if (useDrawingCache) {
                child.setDrawingCacheEnabled(true);
            }

            // Only the cached bitmap below iconTopOffset, which is the label area, is blitted at
            // the child's normal place, faded by fadeAlpha. For example, a fade of 0.5 gives alpha
            // 127. The icon itself is drawn separately below.
            if (useDrawingCache &&
                    child.getDrawingCache() != null) {
                sourceRect.set(0, iconTopOffset, child.getDrawingCache().getWidth(),
                        child.getDrawingCache().getHeight());
                destRect.set(child.getLeft(), child.getTop() + iconTopOffset,
                        child.getLeft() + child.getDrawingCache().getWidth(),
                        child.getTop() + child.getDrawingCache().getHeight());
                fadePaint.setAlpha((int) (fadeAlpha * 255f));
                canvas.drawBitmap(child.getDrawingCache(), sourceRect, destRect,
                        fadePaint);
            }

            // calculate new icon size & offset
            iconScale = scaledWidth / child.getWidth();
            iconBounds = drawable[1].getBounds();
            // This centers the icon horizontally. For a child 120 wide and an icon 48 wide, the
            // offset is 60 - 24 = 36.
            iconOffsetX = child.getWidth() / 2 - iconBounds.width() / 2;

            // scale icon from center, instead of the whole view
            canvas.save();
            canvas.translate(translateX + iconOffsetX, translateY + child.getPaddingTop());
            // Because the scale comes after the translate, the scale is taken about the icon's
            // shifted top-left corner. The drawable's bounds stay unchanged.
            canvas.scale(iconScale, iconScale);
            drawable[1].draw(canvas);
            canvas.restore();
        } else {
            // When the drawer is at rest, the whole child is blitted from its cache at full alpha.
            // If no cache bitmap can be produced, the child draws itself onto a translated canvas.
            if (drawingCacheEnabled) {
                child.setDrawingCacheEnabled(true);
                if (child.getDrawingCache() != null) {
                    cachePaint.setAlpha(0xFF);
                    canvas.drawBitmap(child.getDrawingCache(),
                            child.getLeft(), child.getTop(), cachePaint);
                } else {
                    canvas.save();
                    canvas.translate(child.getLeft(), child.getTop());
                     child.draw(canvas);
                    canvas.restore();
                }
            } else {
                // Without the drawing cache, only the centered top icon is drawn and the label is
                // left out.
                iconBounds = drawable[1].getBounds();
                iconOffsetX = child.getWidth() / 2 - iconBounds.width() / 2;
                canvas.save();
                canvas.translate(child.getLeft() + iconOffsetX, child.getTop()
                        + child.getPaddingTop());
                drawable[1].draw(canvas);
                canvas.restore();
            }
        }

        canvas.restoreToCount(restoreTo);
        return true;
    }

    /*
     * Drawer Implementation
     */
    @Override
    public final void animateIn(boolean animate) {
        // The color is loaded before the visibility change below, so the first frame already uses
        // it.
        backgroundColor = AlmostNexusSettingsHelper.getDrawerColor(launcher);
        
        // A missing or empty adapter forces an immediate open, because with no children there is
        // nothing to zoom.
        if (getAdapter() == null) {
            animate = false;
        } else if (getAdapter().getCount() <= 0) {
            animate = false;
        }
        
        if (animate) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            // For an 800 ms duration, the view fades in over 400 ms while the icon zoom takes the
            // full 800 ms.
            anim.setDuration(animationDuration / 2);
            // With neither fill flag set, the view returns to full alpha once the fade ends.
            anim.setFillAfter(false);
            anim.setFillBefore(false);

            startAnimation(anim);

            animating = true;
            animationState = 4;
        } else {
            animating = false;
            animationState = 2;
        }

        // Resetting the start time makes the next draw restart timing from zero, even if an
        // earlier animation was cut short.
        animationStartTime = 0;

        // The grid is made visible before invalidate because draw() skips an invisible grid.
        setVisibility(View.VISIBLE);

        invalidate();
    }

    @Override
    public final void animateOut(boolean animate) {
        if (getAdapter() == null) {
            animate = false;
        } else if (getAdapter().getCount() <= 0) {
            animate = false;
        }

        if (animate) {
            animationState = 3;

            animating = true;
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(animationDuration);
            anim.setFillAfter(false);
            anim.setFillBefore(false);
            // Only the animated close attaches the listener. The immediate close in the else
            // branch does its own workspace notice and hiding.
            anim.setAnimationListener(animationListener);

            startAnimation(anim);
        } else {
            // Closing with no animation notifies the workspace and hides the grid at once, and it
            // needs a launcher that is not null.
            animationState = 1;
            animating = false;
            launcher.getWorkspace().onDrawerClosed();
            setVisibility(View.GONE);
        }

        animationStartTime = 0;
        
        invalidate();
    }

    @Override
    public final void setIconsAnimated(boolean animated) {
        animateIcons = animated;
    }

    @Override
    public final void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    @Override
    public final void refreshItems() {
        // This assumes the adapter passed to setAppsAdapter is an ApplicationsAdapter.
        if (getAdapter() != null) {
            ((ApplicationsAdapter) getAdapter()).refresh();
        }
    }
    
    @Override
    public final void setAppsAdapter(ArrayAdapter adapter) {
        setAdapter(adapter);
    }
    
    /**
     * The paging, scrolling and fast-scroll settings from Drawer have no effect on this grid.
     */
    @Override
    public final void setPageMargin(int margins) {
    }

    @Override
    public final void setPageIndex(int index) {
    }

    @Override
    public final void setPageWidth(int width) {
    }

    @Override
    public final void setScrollEnabled(boolean enabled) {
    }

    @Override
    public final void setFastScroll(boolean enabled) {
    }

    /*
     * OnItemClickListener implementation
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // Only ApplicationInfo entries launch, and any exception from the launch is caught and
        // dropped. Every other entry shows a short toast.
        IconItemInfo info = (IconItemInfo) adapterView.getItemAtPosition(index);

        if (info instanceof ApplicationInfo) {
            try {
                launcher.startActivitySafely(((ApplicationInfo) info).intent);
            } catch (Exception e) {
                
            }
        } else {
            Toast.makeText(getContext(), "NOT SHORTCUT", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * OnItemLongClickListener implementation
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A long press outside touch mode, or while the desktop is locked, returns false so that
        // normal handling goes on. Otherwise it returns true even when starting the drag throws.
        if (view.isInTouchMode() && !launcher.isDesktopLocked()) {
            try {
                IconItemInfo item = (IconItemInfo) parent.getItemAtPosition(position);
                
                // The drag carries a new ApplicationInfo built from the entry, so the adapter's
                // own item is never moved.
                ApplicationInfo clone = new ApplicationInfo(item);
                
                dragController.startDrag(view, this, clone, 1);
                
                launcher.onDrawerDragStarted();
                
            } catch (Exception e) {
                
            }
            return true;
        }
        return false;
    }
}
