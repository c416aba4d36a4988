/*
 * Runs drag and drop for launcher views and also hosts a tab action bar and a popup menu.
 * startDrag snapshots the dragged view into an enlarged bitmap, or a plain rectangle when no
 * bitmap can be made, and dispatchDraw paints it under the finger with a brief grow-in animation.
 * The touch handlers move it, send enter, over and exit calls to the DropTarget found by walking
 * the child views, and schedule edge scrolling after a delay. On release the item is flung to the
 * delete target, animated into a folder-like target, or dropped in place. The touch position, grab
 * offsets, scale offsets and the dragging and dropPending flags are the state shared by drawing,
 * touch handling and the drop animations.
 */
package org.adw.launcherlib;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.adw.ui.widgets.ThemableTabPageIndicator;

public class DragLayer extends FrameLayout implements DragSource {

	/**
	 * Values of scrollState; SCROLL_PENDING means scrollRunnable has been posted with a 600 ms
	 * delay and has not yet been cancelled.
	 */
	private static final int SCROLL_NONE = 0;
	private static final int SCROLL_PENDING = 1;

	/**
	 * Drag image animation states: startDrag sets START, the first dispatchDraw after it turns
	 * START into RUNNING and records the time, and RUNNING becomes OVER once the full duration has
	 * passed.
	 */
	private static final int DRAG_ANIM_START = 1;
	private static final int DRAG_ANIM_RUNNING = 2;
	private static final int DRAG_ANIM_OVER = 3;

	/**
	 * REPLACE_NONE as a replaceMode hides the source view while it is dragged; REPLACE_ALPHA is
	 * the only animationMode that dispatchDraw draws while running.
	 */
	private static final int REPLACE_NONE = 0;
	private static final int REPLACE_ALPHA = 1;

	private int animationState = DRAG_ANIM_OVER;
	private int animationDuration;
	private int animationMode;

	/**
	 * Started in setPendingAction and cancelled once the finger moves more than 40 px from where
	 * the drag began.
	 */
	private DropAnimator pendingAction;

	/**
	 * startScale is 1/scale and endScale is 1. For a 48 px wide view, scale = 72/48 = 1.5, so
	 * startScale is about 0.667 and the enlarged bitmap first shows at the view's own size, then
	 * grows to full size.
	 */
	private float startScale;
	private float endScale;
	private long animationStartTime;

	private boolean dragging = false;
	DragObject dragObject;
	Object dragInfo;

	ImageView dragImageView;
	private View dragView;

	/**
	 * useBitmap is false when the drawing cache was null or the scaled copy ran out of memory; the
	 * image is then a dragWidth by dragHeight rectangle.
	 */
	private Bitmap dragBitmap = null;
	private boolean useBitmap = true;

	/**
	 * Half the size added by scaling. Subtracting it keeps the enlarged image centred over the
	 * original: 48 px growing to 72 px gives an offset of 12.
	 */
	private int offsetX;
	private int offsetY;

	/**
	 * Scratch objects reused on every touch event. tmpRect is shared by startDrag and
	 * findDropTargetIn, and tmpLocation receives the target-local drop coordinates.
	 */
	private Rect tmpRect = new Rect();
	private final Rect invalidateRect = new Rect();
	private final int[] tmpLocation = new int[2];

	private ArrayList<DragListener> dragListeners = new ArrayList<DragListener>();

	DragScroller dragScroller;
	int scrollState = SCROLL_NONE;
	private ScrollRunnable scrollRunnable = new ScrollRunnable(this);

	private View ignoredDropTarget;
	/**
	 * The target under the finger at the last move, compared on each move to decide between
	 * onDragOver and an exit/enter pair.
	 */
	private DropTarget currentDropTarget;
	private float touchX;
	private float touchY;

	// touch position when the drag started
	private float startX;
	private float startY;

	// the user's grab point relative to the cell, so when drag bitmaps are
	// clipped the
	// clip is centered on the user's grip point on the icon
	private float grabOffsetX;
	private float grabOffsetY;

	/**
	 * Fetched from dragScroller at the start of each drag, in this layer's coordinates; a null
	 * rect never triggers scrolling.
	 */
	private RectF scrollUpRect;
	private RectF scrollDownRect;

	/**
	 * When null, the bitmap is drawn without a colour filter; startDrag sets it to null each time
	 * a drag begins.
	 */
	private Paint dragPaint;
	private Paint fallbackPaint = new Paint();

	/**
	 * Size of the fallback rectangle; in the bitmap path only dragHeight is set.
	 */
	private int dragWidth, dragHeight;

	/**
	 * While true, touches in the scroll rects do not schedule edge scrolling.
	 */
	private boolean exclusive = false;

	/**
	 * Views supplied through setDropViews and read only by onLayout to adjust margins and the
	 * desktop scale.
	 */
	private View flagView;
	private View indicatorView;
	private View actionBarView;
	private View workspaceView;

	/**
	 * Forces onLayout to redo the margin work even when the bounds did not change; it is cleared
	 * only after that work fully completes.
	 */
	private boolean relayoutPending = false;

	private boolean desktopHidden = false;

	// Accessors used by the helper listener classes.
	static void dispatchTabIconClick(DragLayer layer, int id) {
		// These static helpers let separate listener classes reach private members. This one
		// forwards a tab icon id to the registered listener and then dismisses the menu.
		layer.onTabIconClick(id);
	}

	static void releaseDragView(DragLayer layer, boolean success) {
		// A true success also makes the source view visible again.
		layer.clearDragView(success);
	}

	static int resetScrollState(DragLayer layer) {
		// Returns SCROLL_NONE so the caller can use the new state directly.
		layer.scrollState = SCROLL_NONE;
		return SCROLL_NONE;
	}

	static ListPopupMenu clearPopupMenu(DragLayer layer) {
		// Drops the reference only; it does not dismiss the menu.
		layer.popupMenu = null;
		return null;
	}

	/**
	 * Both the velocity tracker and the fling threshold are prepared here so the first drag can
	 * already detect flings.
	 */
	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Get the screen density to scale the minimum fling velocity by
		float density = context.getResources().getDisplayMetrics().density;

		velocityTracker = VelocityTracker.obtain();
		// DEFAULT_MIN_FLING_VELOCITY is negative, so the threshold is in the up or left direction;
		// at density 2 it becomes -2000 px/s.
		minFlingVelocity = (int) (DEFAULT_MIN_FLING_VELOCITY * density);
	}

	/**
	 * A nonzero colour tints the drag bitmap with SRC_ATOP, which keeps the bitmap's alpha so only
	 * opaque pixels change colour, and also colours the fallback rectangle. Zero removes the
	 * filter and restores the fixed fallback colour.
	 */
	public void setDragColor(int dragColor) {
		if (dragPaint == null) {
			dragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		}
		if (dragColor != 0) {
			dragPaint.setColorFilter(new PorterDuffColorFilter(dragColor,
					PorterDuff.Mode.SRC_ATOP));
			fallbackPaint.setColor(dragColor);
		} else {
			dragPaint.setColorFilter(null);
			fallbackPaint.setColor(0x66FF0000);
		}
		invalidate();
	}

	@Override
	public final void startDrag(View v, DragObject d, Object dragInfo) {
		// Uses replaceMode 0, REPLACE_NONE, so the source view is hidden, and takes the grab point
		// from the touch position.
		startDrag(v, d, dragInfo, 0, true);
	}

	public final void setPendingAction(DropAnimator action) {
		// The action starts at once; onTouchEvent cancels it when the finger moves far enough from
		// the drag start.
		pendingAction = action;
		action.start();
	}

	public final void cancelPendingAction() {
		if (pendingAction != null) {
			pendingAction.cancel();
			pendingAction = null;
		}
	}

	@Override
	public final void startDrag(View v, DragObject d, Object dragInfo,
			int replaceMode, boolean animate) {
		// The input method manager is looked up once and kept; any soft keyboard is hidden so it
		// cannot cover drop targets.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);

		// Listeners hear of the drag before the snapshot is taken, so they see the source view in
		// its original state.
		for (DragListener l : dragListeners) {
			l.onDragStart(v, d, dragInfo, replaceMode);
		}

		if (dragScroller != null) {
			scrollUpRect = new RectF();
			dragScroller.getScrollUpRect(scrollUpRect);
			scrollDownRect = new RectF();
			dragScroller.getScrollDownRect(scrollDownRect);
		}

		// With animate, the grab point is the touch position relative to the view's top-left
		// corner in this layer's coordinates. For a view at (100, 200) touched at (130, 215), the
		// grab offset is (30, 15), so the image keeps its place under the finger.
		if (animate) {
			// Calculate the offset from the touch point to the corner of the
			// widget
			Rect r = this.tmpRect;
			r.set(v.getScrollX(), v.getScrollY(), 0, 0);
			offsetDescendantRectToMyCoords(v, r);

			// Instead of centering the view, just calculate the offset within
			// the view where the touch occurred
			this.grabOffsetX = touchX - r.left;
			this.grabOffsetY = touchY - r.top;
		} else {
			// Without animate, the grab point is the bottom centre, so the image is drawn above
			// the finger and centred on it.
			grabOffsetX = v.getWidth() / 2;
			grabOffsetY = v.getHeight();
		}
		// Kept to measure how far the finger has moved before a pending action is cancelled.
		startX = touchX;
		startY = touchY;

		// Clear the pressed state
		v.clearFocus();
		v.setPressed(false);

		// A view that is not visible cannot build a drawing cache, so it is shown for the snapshot
		// and its visibility is restored afterwards.
		final int oldVisibility = v.getVisibility();
		v.setVisibility(View.VISIBLE);

		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = v.getDrawingCacheBackgroundColor();
		// The cache background is made transparent so the snapshot has no solid fill; a cache
		// built with another colour is destroyed first so it is rebuilt.
		v.setDrawingCacheBackgroundColor(0x0);
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap b = v.getDrawingCache();

		if (b != null) {
			useBitmap = true;
			final int bitmapWidth = b.getWidth();
			final int bitmapHeight = b.getHeight();

			Matrix m = new Matrix();
			// Enlarges the view by 24 px in width and uses the same factor for height: a 48 px
			// view gives 72/48 = 1.5.
			float scale = ((float) v.getWidth() + 24) / v.getWidth();
			m.setScale(scale, scale);
			endScale = 1f;
			startScale = 1f / scale;

			animationDuration = 110;
			animationState = DRAG_ANIM_START;
			animationMode = REPLACE_ALPHA;

			int scaledHeight = (int) (bitmapHeight * scale);
			dragHeight = scaledHeight;
			// Creates a scaled copy of the cache. An OutOfMemoryError falls back to the rectangle
			// with the same sizes, timing and offsets as the no-cache path.
			try {
				dragBitmap = Bitmap.createBitmap(b, 0, 0, bitmapWidth,
						bitmapHeight, m, true);

				Bitmap scaledBitmap = dragBitmap;

				offsetX = (scaledBitmap.getWidth() - bitmapWidth) / 2;
				offsetY = (scaledBitmap.getHeight() - bitmapHeight) / 2;
			} catch (OutOfMemoryError o) {
				useBitmap = false;
				dragWidth = (int) (v.getWidth() * scale);
				dragHeight = (int) (v.getHeight() * scale);

				endScale = 1f;
				startScale = 1f / scale;

				animationDuration = 110;
				animationState = DRAG_ANIM_START;
				animationMode = REPLACE_ALPHA;

				offsetX = (dragWidth - v.getWidth()) / 2;
				offsetY = (dragHeight - v.getHeight()) / 2;
			}
		} else {
			// drawing cache is null, so fall back to drawing a plain rectangle
			useBitmap = false;

			final int bitmapWidth = v.getWidth();
			final int bitmapHeight = v.getHeight();

			float scale = ((float) v.getWidth() + 24) / v.getWidth();
			dragWidth = (int) (v.getWidth() * scale);
			dragHeight = (int) (v.getHeight() * scale);

			endScale = 1f;
			startScale = 1f / scale;

			animationDuration = 110;
			animationState = DRAG_ANIM_START;
			animationMode = REPLACE_ALPHA;

			offsetX = (dragWidth - bitmapWidth) / 2;
			offsetY = (dragHeight - bitmapHeight) / 2;
		}

		// Frees the cache and puts back the view's own caching flag and background colour; the
		// drag uses only the scaled copy from here on.
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);

		v.setVisibility(oldVisibility);
		// Other replace modes leave the source visible under the drag image.
		if (replaceMode == REPLACE_NONE) {
			v.setVisibility(View.GONE);
		}
		v.invalidate();

		this.dragView = v;
		dragPaint = null;
		// From here onInterceptTouchEvent returns true, so the rest of the gesture goes to
		// onTouchEvent; dropPending guards a single drop per drag.
		dragging = true;
		dropPending = true;
		// The image view is added hidden. dispatchDraw paints the bitmap itself, and this view is
		// shown only when a fling or folder drop animates it.
		dragImageView = new ImageView(getContext());
		if (dragBitmap != null)
			dragImageView.setImageBitmap(dragBitmap);
		else
			dragImageView.setImageDrawable(new ColorDrawable(0x66FF0000));
		dragImageView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(),
				v.getHeight()));
		addView(dragImageView, dragImageView.getLayoutParams());
		dragImageView.setVisibility(View.GONE);
		dragObject = d;
		this.dragInfo = dragInfo;
		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
				HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		invalidate();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events are swallowed for the whole drag.
		return dragging || super.dispatchKeyEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the drag image is always on top of them.
		super.dispatchDraw(canvas);
		if (dragging) {
			// The animation clock starts on the first frame after startDrag, not when startDrag
			// was called.
			if (animationState == DRAG_ANIM_START) {
				animationStartTime = SystemClock.uptimeMillis();
				animationState = DRAG_ANIM_RUNNING;
			}

			if (animationState == DRAG_ANIM_RUNNING) {
				long t = SystemClock.uptimeMillis() - animationStartTime;
				float alpha;
				float scale;

				// Progress through the animation. At 55 ms of 110, alpha is 0.5 and the scale is
				// 0.667 + 0.5 × 0.333 ≈ 0.833.
				alpha = (float) t / animationDuration;

				// The frame that reaches the end is still drawn, at f = 1, before later frames use
				// the static branch.
				if (alpha >= 1f)
					animationState = DRAG_ANIM_OVER;

				float f = Math.min(alpha, 1f);

				scale = startScale + (f * (endScale - startScale));

				switch (animationMode) {
				case REPLACE_ALPHA:
				try
				{

					if (useBitmap && dragBitmap != null
							&& !dragBitmap.isRecycled()) {
						Bitmap b = dragBitmap;
						canvas.save();
						// The first translation moves to the image's top-left corner under the
						// finger; the second adds half of the size lost to scaling so the smaller
						// image stays centred on that area.
						canvas.translate(
								getScrollX() + touchX - grabOffsetX - offsetX,
								getScrollY() + touchY - grabOffsetY - offsetY);
						canvas.translate(
								b.getWidth() * (1 - scale) / 2f,
								b.getHeight() * (1 - scale) / 2f);
						canvas.scale(scale, scale);
						canvas.drawBitmap(b, 0, 0, dragPaint);
						canvas.restore();
					} else {
						canvas.save();
						canvas.translate(
								getScrollX() + touchX - grabOffsetX - offsetX,
								getScrollY() + touchY - grabOffsetY - offsetY);
						canvas.translate(
								dragWidth * (1 - scale) / 2f,
								dragHeight * (1 - scale) / 2  );
						canvas.scale(scale, scale);
						canvas.drawRect(0, 0, dragWidth, dragHeight, fallbackPaint);
						canvas.restore();
					}

				}
				catch (Exception e)
				{
					// drawing errors are ignored
				}
					break;
				default:
					break;
				}
			} else {
				// After the animation the bitmap is drawn at full size with no scaling; the
				// fallback becomes a rounded rectangle with 8 px corners.
				if (useBitmap && dragBitmap != null
						&& !dragBitmap.isRecycled())
					canvas.drawBitmap(dragBitmap,
							getScrollX() + touchX - grabOffsetX - offsetX,
							getScrollY() + touchY - grabOffsetY - offsetY,
							dragPaint);
				else {
					canvas.save();
					canvas.translate(
							getScrollX() + touchX - grabOffsetX - offsetX,
							getScrollY() + touchY - grabOffsetY - offsetY);
					canvas.drawRoundRect(new RectF(0, 0, dragWidth, dragHeight),
							8, 8, fallbackPaint);
					canvas.restore();
				}
			}

		}
	}

	/**
	 * Remove the draggable view
	 * 
	 * @param success whether the dragged view is made visible again
	 */
	private void clearDragView(boolean success) {
		// Removing the image view ends any animated copy of the item; clearing its drawable lets
		// the bitmap be recycled below.
		if (dragImageView != null) {
			removeView(dragImageView);
			dragImageView.setImageDrawable(null);
			dragImageView = null;
		}
		// The bitmap is recycled and cleared, so a later drag without a drawing cache does not
		// hand it to the drag image view.
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		// With success false the source keeps its current visibility, which is GONE for
		// REPLACE_NONE drags.
		if (dragView != null && success) {
			dragView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does not remove the drag image; the drop paths or their animation listeners do that.
	 */
	private void endDrag() {
		scrollUpRect = null;

		// The dragging check means listeners get onDragEnd once even if both touch handlers reach
		// this method.
		if (dragging) {
			dragging = false;
			for (DragListener l : dragListeners) {
				l.onDragEnd();
			}
		}
		// The tracker is released here and obtained again by trackVelocity on the next event.
		recycleVelocityTracker();
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
		// Turning exclusive on also cancels any scroll that is already scheduled.
		if (exclusive) {
			scrollState = SCROLL_NONE;
			scrollRunnable.setDirection(1);
			removeCallbacks(scrollRunnable);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Records the touch on every event, so the grab offset in startDrag is measured from the
		// latest ACTION_DOWN.
		final int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();

		trackVelocity(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchX = x;
			touchY = y;
			// A new gesture starts with no current target, so its first move sends onDragEnter.
			currentDropTarget = null;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Both the release and the cancel of an intercepted gesture drop the item here.
			// Clearing dropPending stops onTouchEvent from dropping it a second time.
			if (dropPending) {
				// After dropping, we wait until animation finishes to clear
				// the drag view.
				PointF vec = detectFling();
				if (vec != null) {
					dropOnFlingTarget(x, y);
				} else {
					dropOnTarget(x, y);
				}
				dropPending = false;
			}
			endDrag();
			break;

		}
		// While dragging, the rest of the gesture is taken from the children and sent to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		trackVelocity(ev);

		final int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchX = x;
			touchY = y;
			// A touch that starts inside a scroll area schedules scrolling after 600 ms, with the
			// direction scrollRunnable already holds.
			if (!exclusive
					&& ((scrollUpRect != null && scrollUpRect.contains(x, y))
					|| (scrollDownRect != null && scrollDownRect.contains(x, y)))) {

				scrollState = SCROLL_PENDING;
				postDelayed(scrollRunnable, 600);
			} else {
				scrollState = SCROLL_NONE;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Releasing cancels any scroll still waiting before the drop is handled.
			removeCallbacks(scrollRunnable);
			if (dropPending) {
				// After dropping, we wait until animation finishes to clear
				// the drag view.
				PointF vec = detectFling();
				if (vec != null) {
					dropOnFlingTarget(x, y);
				} else {
					dropOnTarget(x, y);
				}
				dropPending = false;
			}
			endDrag();
			break;
		// A cancelled gesture drops nothing; the image is removed and the source is shown again.
		case MotionEvent.ACTION_CANCEL:

			endDrag();
			clearDragView(true);
			break;
		case MotionEvent.ACTION_MOVE:
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();
			float grabOffsetX = this.grabOffsetX;
			float grabOffsetY = this.grabOffsetY;
			int offsetX = this.offsetX;
			int offsetY = this.offsetY;
			// The image's old rectangle is computed from the previous touch before touchX and
			// touchY are updated, padded by 1 px, and joined with the new rectangle so that one
			// partial invalidate erases the old image and draws the new one.
			final int left = (int) (scrollX + touchX - grabOffsetX - offsetX);
			final int top = (int) (scrollY + touchY - grabOffsetY - offsetY);

			int w, h;

			if (useBitmap && dragBitmap != null) {
				Bitmap b = dragBitmap;
				w = b.getWidth();
				h = b.getHeight();
			} else {
				w = dragWidth;
				h = dragHeight;
			}

			Rect r = this.invalidateRect;
			r.set(left - 1, top - 1, left + w + 1, top + h + 1);

			// Extend the dirty region to include the current touch position.
			touchX = x;
			touchY = y;
			final int newLeft = (int) (scrollX + x - grabOffsetX - offsetX);
			final int newTop = (int) (scrollY + y - grabOffsetY - offsetY);

			r.union(newLeft - 1, newTop - 1, newLeft + w + 1, newTop + h + 1);

			int[] loc = tmpLocation;
			// The found target fills loc with the coordinates it should use for the drag calls.
			DropTarget target = findDropTarget((int) x, (int) y, loc);

			// The same target gets onDragOver; a change sends onDragExit to the old target and
			// then onDragEnter to the new one; no target only exits the old one. Exits use the new
			// position's coordinates.
			if (target != null) {
				if (currentDropTarget == target) {
					target.onDragOver(dragObject, loc[0],
							loc[1], (int) grabOffsetX, (int) grabOffsetY,
							this.dragInfo);
				} else {
					if (currentDropTarget != null) {
						currentDropTarget.onDragExit(dragObject, loc[0],
								loc[1], (int) grabOffsetX, (int) grabOffsetY,
								this.dragInfo);
					}
					target.onDragEnter(dragObject, loc[0], loc[1],
							(int) grabOffsetX, (int) grabOffsetY, this.dragInfo);
				}
			} else {
				if (currentDropTarget != null) {
					currentDropTarget.onDragExit(dragObject, loc[0],
							loc[1], (int) grabOffsetX, (int) grabOffsetY,
							this.dragInfo);
				}
			}

			invalidate(r);
			// Updated after the calls so the comparison above always uses the previous move's
			// target.
			this.currentDropTarget = target;
			if (pendingAction != null) {
				// A move of more than 40 px on either axis from the drag start cancels the pending
				// action.
				if ((Math.abs(startX - touchX) > 40)
						|| (Math.abs(startY - touchY) > 40)) {
					cancelPendingAction();
				}
			}
			// The up area uses direction 0 and the down area direction 1. Scrolling is scheduled
			// only from SCROLL_NONE so repeated moves inside an area do not post it again; leaving
			// both areas while pending cancels it.
			if (!exclusive && scrollUpRect != null && scrollUpRect.contains(x, y)) {
				if (scrollState == SCROLL_NONE) {
					scrollState = SCROLL_PENDING;
					scrollRunnable.setDirection(0);
					postDelayed(scrollRunnable, 600);
				}
			} else if (!exclusive && scrollDownRect != null
					&& scrollDownRect.contains(x, y)) {
				if (scrollState == SCROLL_NONE) {
					scrollState = SCROLL_PENDING;

					scrollRunnable.setDirection(1);

					postDelayed(scrollRunnable, 600);
				}

			} else {

				if (scrollState == SCROLL_PENDING) {
					scrollState = SCROLL_NONE;
					scrollRunnable.setDirection(1);
					removeCallbacks(scrollRunnable);
				}
			}

			break;

		}
		return true;
	}

	/**
	 * True from startDrag until the first release is handled.
	 */
	private boolean dropPending;
	private TabIconClickListener tabIconListener;

	/**
	 * Returns true when the drop was accepted or was rejected by a target, and false when nothing
	 * was under the finger or onDrop returned false. The target always gets onDragExit before the
	 * drop.
	 */
	private boolean dropOnTarget(float x, float y) {
		boolean result = false;
		invalidate();
		boolean animating = false;
		int[] loc = tmpLocation;
		DropTarget target = findDropTarget((int) x, (int) y, loc);
		if (target != null) {
			target.onDragExit(dragObject, loc[0],
					loc[1], (int) grabOffsetX, (int) grabOffsetY, this.dragInfo);
			final int targetX = loc[0];
			final int targetY = loc[1];
			if (target.acceptDrop(targetX, targetY,
					dragInfo)) {
				// Folder-like targets do not get onDrop here. The image shrinks into them and
				// FolderDropEndListener receives the target and coordinates, so the drag view is
				// left in place for the animation.
				if ((dragImageView != null && target instanceof FolderIcon)
						|| target instanceof CustomFolderIcon
						|| target instanceof FolderDropIcon
						|| target instanceof CustomIcons) {
					// The end point is the target's centre minus half the image size, in the
					// target's parent coordinates. A target at left 100 and 80 px wide with a 60
					// px image gives 100 + 40 - 30 = 110.
					animateToTarget(
							target,
							loc[0],
							loc[1],
							((View) target).getLeft()
									+ ((View) target).getWidth() / 2
									- dragImageView.getLayoutParams().width / 2,
							((View) target).getTop()
									+ ((View) target).getHeight() / 2
									- dragImageView.getLayoutParams().height
									/ 2);
					animating = true;
					result = true;
				} else {
					result = target.onDrop(dragObject,
							loc[0], loc[1], (int) grabOffsetX,
							(int) grabOffsetY, this.dragInfo);
					dragObject.notifyTargetResult((View) target, result);
				}
			} else {
				dragObject.notifyTargetResult((View) target, false);
				result = true;
			}
		} else {
			dragObject.notifyTargetResult(null, false);
		}
		dropPending = false;
		// Any drop that does not animate shows the source view again right away.
		if (!animating) {
			clearDragView(true);
		}
		return result;
	}

	private DropTarget findDropTarget(int x, int y, int[] dropCoords) {
		return findDropTargetIn(this, x, y, dropCoords);
	}

	/**
	 * Walks children from the last one added to the first, so a view drawn on top is tested first.
	 * Only visible children other than ignoredDropTarget are tested, using hit rects in the
	 * parent's scrolled coordinates. A hit ViewGroup is searched first with coordinates relative
	 * to itself, so the deepest accepting target wins. dropCoords gets the coordinates in that
	 * target's own space if it is a ViewGroup, or the ones passed for its parent if it is a leaf.
	 */
	private DropTarget findDropTargetIn(ViewGroup vg, int x, int y,
			int[] dropCoords) {
		Rect r = this.tmpRect;
		final int count = vg.getChildCount();
		final int scrolledX = x + vg.getScrollX();
		final int scrolledY = y + vg.getScrollY();

		final View ignore = ignoredDropTarget;
		for (int i = count - 1; i >= 0; i--) {
			View child = vg.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && child != ignore) {
				child.getHitRect(r);
				if (r.contains(scrolledX, scrolledY)) {
					DropTarget target;
					if (child instanceof ViewGroup) {
						x = scrolledX - child.getLeft();
						y = scrolledY - child.getTop();
						target = findDropTargetIn((ViewGroup) child, x, y,
								dropCoords);
					} else {
						target = null;
					}
					if (target != null) {
						return target;
					}
					if (child instanceof DropTarget) {
						DropTarget dt = (DropTarget) child;
						if (dt.acceptDrop(x, y, dragInfo)) {
							dropCoords[0] = x;
							dropCoords[1] = y;
							return dt;
						}
						// A hit DropTarget that refuses the drop ends the search; siblings beneath
						// it are not tried.
						return null;
					}

				}
			}
		}
		return null;
	}

	public void setDragScoller(DragScroller scroller) {
		dragScroller = scroller;
	}

	public final void addDragListener(DragListener l) {
		dragListeners.add(l);
	}

	/**
	 * Read by detectFling for its orientation and by dropOnFlingTarget as the destination.
	 */
	DropTarget flingDeleteTarget;

	public void setFlingToDeleteDropTarget(DropTarget target) {
		flingDeleteTarget = target;
	}

	/**
	 * The given view and everything inside it are skipped by the drop target search.
	 */
	void setIgnoredDropTarget(View v) {
		ignoredDropTarget = v;
	}

	public final void setDropViews(View scrollFlag, View pageIndicator,
			View actionbar, View workspace) {
		flagView = scrollFlag;
		indicatorView = pageIndicator;
		actionBarView = actionbar;
		workspaceView = workspace;
	}

	/**
	 * Margins are recalculated only when the desktop is shown, the bounds changed or a relayout
	 * was requested, and all four drop views have the expected types. Exceptions are swallowed,
	 * and super.onLayout always runs afterwards, so children are placed with whatever margins were
	 * set.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			if (desktopHidden == false
					&& (changed || relayoutPending)) {
				View scrollFlag, pageIndicator, actionbar;

				scrollFlag = flagView;
				pageIndicator = indicatorView;
				actionbar = actionBarView;
				View workspace = workspaceView;
				float scaleOnDrag = 1f;

				if (actionbar != null && (actionbar instanceof AdwActionBar)
						&& workspace != null
						&& (workspace instanceof Workspace)) {

				if (scrollFlag != null && scrollFlag instanceof FlagDropTarget) {
					if (pageIndicator != null
							&& pageIndicator instanceof DesktopIndicator) {
						DesktopIndicator indicator = ((DesktopIndicator) pageIndicator);
						ViewGroup.MarginLayoutParams params = (MarginLayoutParams) indicator
								.getLayoutParams();

						// Each indicator type gets its own rule. In types 4 and 5, and in type 1
						// with a delete target, the margin is zero when the flag accepts drops and
						// otherwise makes room for the flag.
						switch (indicator.getType()) {
						case 1:
							if (scrollFlag instanceof DeleteDropTarget) {
								params.rightMargin = ((FlagDropTarget) scrollFlag)
										.isDropEnabled() ? 0 : scrollFlag
										.getMeasuredWidth();

							}
							if (AdwActionBar.isActive()
									&& AdwActionBar.getOrientation() == LinearLayout.VERTICAL) {
								// On a phone in portrait the indicator sits below the action bar.
								// Otherwise it is centred vertically in the bar: a 56 px bar and a
								// 16 px indicator give a top margin of 56/2 - 16/2 = 20.
								if  ((!DeviceUtils.isTablet())&&(!(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))) {
								if (AdwActionBar.getOrientation() == LinearLayout.VERTICAL){
									params.topMargin = AdwActionBar
										.getActionarSize();
									params.leftMargin = 0;
								}
								else
								{
									params.leftMargin = AdwActionBar
											.getActionarSize();
									params.topMargin = 0;
								}
								} else {
									params.topMargin = (int) (AdwActionBar.getActionarSize() / 2F - pageIndicator.getMeasuredHeight() / 2);
									params.leftMargin = 0;
								}
							}
							break;
						case 2:
							if (AdwActionBar.isActive()
									&& AdwActionBar.getOrientation() == LinearLayout.VERTICAL)
								params.topMargin = AdwActionBar
										.getActionarSize();
							else if (AdwActionBar.getOrientation() == LinearLayout.HORIZONTAL) {
								params.leftMargin = AdwActionBar
										.getActionarSize();
							}
							break;

						case 4:

							if (indicator.isVertical()) {
								params.rightMargin = ((FlagDropTarget) scrollFlag)
										.isDropEnabled() ? 0 : scrollFlag
										.getMeasuredWidth();

							} else {
								params.bottomMargin = ((FlagDropTarget) scrollFlag)
										.isDropEnabled() ? 0 : scrollFlag
										.getMeasuredHeight();
							}
							break;
						case 5:
							if (indicator.isVertical()) {
								// The indicator overlaps half its own size into the flag's space:
								// a 60 px flag and a 20 px indicator give 60 - 10 = 50.
								params.rightMargin = ((FlagDropTarget) scrollFlag)
										.isDropEnabled() ? 0 : (scrollFlag
										.getMeasuredWidth() - pageIndicator
										.getMeasuredWidth() / 2);
							} else {
								params.bottomMargin = ((FlagDropTarget) scrollFlag)
										.isDropEnabled() ? 0
										: (scrollFlag.getMeasuredHeight() - pageIndicator
												.getMeasuredHeight() / 2);
							}
						}
					}

					// With a vertical bar and a delete flag, the action bar is also kept 2 px
					// clear of the flag while drops are disabled.
					if (scrollFlag instanceof DeleteDropTarget
							&& AdwActionBar.getOrientation() == LinearLayout.VERTICAL) {
						ViewGroup.MarginLayoutParams params = (MarginLayoutParams) actionbar
								.getLayoutParams();

						params.rightMargin = ((FlagDropTarget) scrollFlag)
								.isDropEnabled() ? 0 : (scrollFlag
								.getMeasuredWidth() + 2);

					}
					// The scale is computed from the first CellLayout. When its top padding is
					// smaller than the bar height, the desktop shrinks by H / (H + 1 + bar -
					// padding): H = 1000, bar 56 and padding 16 give 1000/1041 ≈ 0.961. Otherwise
					// it stays 1. The horizontal case uses widths and left padding in the same
					// way.
					Workspace ws = ((Workspace) workspace);
					final CellLayout currentLayout = (CellLayout) ws
							.getChildAt(0);
					if (AdwActionBar.getOrientation() == LinearLayout.VERTICAL) {
						// Shrink the desktop while dragging so the action bar does not cover it
						if (currentLayout.getTopPadding() < actionbar
								.getMeasuredHeight()) {
							scaleOnDrag = (float) getMeasuredHeight()
									/ (getMeasuredHeight()
											+ 1 + (actionbar.getMeasuredHeight()
											- currentLayout.getTopPadding()));
						}
						ws.setDesktopScaleOnDrag(scaleOnDrag);
					} else {
						if (currentLayout.getLeftPadding() < actionbar
								.getMeasuredWidth()) {
							scaleOnDrag = (float) getMeasuredWidth()
									/ (getMeasuredWidth() + 1
											+ (actionbar.getMeasuredWidth() - currentLayout
											.getLeftPadding()));


						}
						ws.setDesktopScaleOnDrag(scaleOnDrag);
					}
					relayoutPending = false;
				}
				}
			}
		}
		catch (Exception e) {
			// layout adjustments are best effort
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Makes the next layout redo the margin work even if the bounds stay the same.
	 */
	public final void requestRelayout() {
		relayoutPending = true;
		requestLayout();
	}

	/**
	 * Does not request a layout; the new value applies at the next layout pass.
	 */
	public void setDesktopHidden(boolean val) {
		desktopHidden = val;
	}

	private int minFlingVelocity;
	/**
	 * Negative because flings are measured toward up or left, where velocities are negative.
	 */
	private static final int DEFAULT_MIN_FLING_VELOCITY = -1000; // dips per
															// second

	private static final int FLING_VELOCITY_ANGLE = 35; // degrees
	private VelocityTracker velocityTracker;
	private InputMethodManager inputMethodManager;

	private void trackVelocity(MotionEvent ev) {
		// Obtains a new tracker after endDrag has recycled the previous one.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Detect flings towards the fling-to-delete target; returns the velocity
	 * or null.
	 */
	private PointF detectFling() {
		// The fling direction follows the delete target's orientation: vertical targets take
		// upward flings and the rest take leftward flings.
		int orientation = LinearLayout.VERTICAL;
		if (flingDeleteTarget instanceof OrientedDropTarget)
			orientation = ((OrientedDropTarget) flingDeleteTarget)
					.getOrientation();
		ViewConfiguration config = ViewConfiguration.get(getContext());
		// Velocity in pixels per second, capped at the platform's maximum fling speed.
		velocityTracker.computeCurrentVelocity(1000,
				config.getScaledMaximumFlingVelocity());
		if (orientation == LinearLayout.VERTICAL) {
			// The upward speed must exceed the threshold and the direction must be within 35° of
			// straight up, found with acos of the normalised dot product. For a velocity of (-500,
			// -2000): 2000 / 2061.6 ≈ 0.970, about 14°, so it counts as a fling.
			if (velocityTracker.getYVelocity() < minFlingVelocity) {

				PointF vel = new PointF(velocityTracker.getXVelocity(),
						velocityTracker.getYVelocity());
				PointF upVec = new PointF(0, -1);

				float angle = (float) Math.acos((vel.x * upVec.x + vel.y
						* upVec.y) / (upVec.length() * vel.length()));

				if (angle <= Math.toRadians(FLING_VELOCITY_ANGLE)) {
					return vel;
				}
			}
		} else {
			// The horizontal test mirrors the vertical one, using the x velocity and the left unit
			// vector.
			if (velocityTracker.getXVelocity() < minFlingVelocity) {

				PointF vel = new PointF(velocityTracker.getXVelocity(),
						velocityTracker.getYVelocity());
				PointF leftVec = new PointF(-1, 0);

				float angle = (float) Math.acos((vel.x * leftVec.x + vel.y
						* leftVec.y) / (leftVec.length() * vel.length()));

				if (angle <= Math.toRadians(FLING_VELOCITY_ANGLE)) {
					return vel;
				}
			}
		}
		return null;
	}

	/**
	 * Delete the item being flung.
	 * 
	 * @param x
	 * @param y
	 */
	private void dropOnFlingTarget(float x, float y) {
		// The previous target is told the drag left it. The delete target then gets an enter and
		// an exit so it can react to the visit before it decides whether to accept.
		if (currentDropTarget != null
				&& flingDeleteTarget != currentDropTarget) {
			currentDropTarget.onDragExit(dragObject, (int) x, (int) y, 0, 0,
					dragInfo);
		}
		flingDeleteTarget.onDragEnter(dragObject, (int) x, (int) y, 0,
				0, dragInfo);
		flingDeleteTarget.onDragExit(dragObject, (int) x, (int) y, 0, 0,
				dragInfo);

		if (flingDeleteTarget.acceptDrop((int) x, (int) y,
				dragInfo)) {
			// The image flies from where it is drawn to just above the target, centred
			// horizontally, for vertical targets, or just to its left, centred vertically, for the
			// others. Global visible coordinates are used. endDrag runs right after this returns
			// and clears dragging, so dispatchDraw stops drawing the bitmap and the visible image
			// view shows the item.
			AnimatorSet anim = new AnimatorSet();
			Rect r = new Rect();
			((View) flingDeleteTarget).getGlobalVisibleRect(r);
			int endx, endy;
			if (flingDeleteTarget instanceof OrientedDropTarget
					&& ((OrientedDropTarget) flingDeleteTarget)
							.getOrientation() == LinearLayout.VERTICAL) {
				endx = r.left + r.width() / 2
						- dragImageView.getLayoutParams().width / 2;
				endy = r.top - dragImageView.getLayoutParams().height;
			} else {
				endx = r.left - dragImageView.getLayoutParams().width;
				endy = r.top + r.height() / 2
						- dragImageView.getLayoutParams().height / 2;
			}
			// The same top-left position that dispatchDraw uses, so the image view starts where
			// the drag image was last drawn.
			int ax = (int) (getScrollX() + touchX - grabOffsetX - offsetX);
			int ay = (int) (getScrollY() + touchY - grabOffsetY - offsetY);

			if (flingDeleteTarget instanceof OrientedDropTarget)
				((OrientedDropTarget) flingDeleteTarget).onFlingDelete();
			anim.playTogether(ObjectAnimator.ofFloat(dragImageView, "x", new float[] { ax, endx }),
					ObjectAnimator.ofFloat(dragImageView, "y", new float[] { ay, endy }));

			anim.setDuration(300L);
			anim.setInterpolator(new DecelerateInterpolator(2.5f));
			anim.addListener(new FlingDeleteEndListener(this, endx, endy));
			dragImageView.setVisibility(View.VISIBLE);
			ViewAnimationUtils.setLayerType(dragImageView, View.LAYER_TYPE_HARDWARE);
			ViewAnimationUtils.buildLayer(dragImageView);

			anim.start();

		} else {
			// A rejected fling is reported as a failed drop and the source is shown again.
			dragObject.notifyTargetResult((View) flingDeleteTarget, false);
			clearDragView(true);
		}
	}

	/**
	 * Moves the image view from the finger to the target's centre while scaling it to 0.2 over 200
	 * ms; the end listener gets the target and the drop coordinates.
	 */
	private void animateToTarget(final DropTarget target, final int targetX,
			final int targetY, int endx, int endy) {
		AnimatorSet anim = new AnimatorSet();
		int ax = (int) (getScrollX() + touchX - grabOffsetX - offsetX);
		int ay = (int) (getScrollY() + touchY - grabOffsetY - offsetY);
		anim.playTogether(ObjectAnimator.ofFloat(dragImageView, "x", new float[] { ax, endx }),
				ObjectAnimator.ofFloat(dragImageView, "y", new float[] { ay, endy }),
				ObjectAnimator.ofFloat(dragImageView, "scaleX", new float[] { 1f, 0.2f }),
				ObjectAnimator.ofFloat(dragImageView, "scaleY", new float[] { 1f, 0.2f }));

		anim.setDuration(200L);
		anim.setInterpolator(new DecelerateInterpolator(2.5f));
		anim.addListener(new FolderDropEndListener(this, target, targetX, targetY));
		dragImageView.setVisibility(View.VISIBLE);
		ViewAnimationUtils.setLayerType(dragImageView, View.LAYER_TYPE_HARDWARE);
		ViewAnimationUtils.buildLayer(dragImageView);

		anim.start();
	}

	LinearLayout actionBarLayout;
	private FrameLayout.LayoutParams actionBarParams;
	private ThemableTabPageIndicator tabIndicator;

	/**
	 * Stored as the menu button's tag, so a click listener can read which anchor was pressed.
	 */
	int tabAnchorId = -255;

	private View.OnClickListener iconClickListener = new TabAnchorClickListener(this);

	/**
	 * Builds the bar only: the tab indicator takes all spare width and the menu button has a fixed
	 * minimum width. The height comes from the platform action bar and falls back to a resource
	 * when that is 0. The bar is measured at the layer's current width but is added only by
	 * showActionBar.
	 */
	private void createActionBar() {
		ActionBarController controller = ActionBarController
				.getInstance(getContext());
		actionBarLayout = new LinearLayout(getContext());
		actionBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		controller.applyBackground(actionBarLayout);
		tabIndicator = new ThemableTabPageIndicator(getContext());
		LinearLayout.LayoutParams indLayout = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		actionBarLayout.addView(tabIndicator, indLayout);

		int minWidth = getResources().getDimensionPixelSize(
				DimenIds.fake_action_button_min_width);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(minWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView ib = new ImageView(getContext()); 
		ib.setTag(ViewIds.TAG_ACTIONBAR, tabAnchorId);
		ib.setScaleType(ImageView.ScaleType.CENTER);
		ib.setImageDrawable(controller.getMenuIcon());
		controller.applyButtonStyle(ib, true);
		ib.setOnClickListener(iconClickListener);
		actionBarLayout.addView(ib, layout);
		int height =  ViewAnimationUtils.getActionBarHeight(getContext());
		if (height == 0)
			height = getResources().getDimensionPixelSize(
					DimenIds.fake_actionbar_height);
		actionBarParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		actionBarParams.gravity = Gravity.TOP;
		actionBarLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(),
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(),
				MeasureSpec.AT_MOST));
	}

	private int tabsMargin = 0;

	/**
	 * Applied as the bar's right margin on the next setTabs call.
	 */
	public void setTabsMargin(int margin) {
		tabsMargin = margin;
	}

	public void setOnTabListener(TabListener listener) {
		// The bar is created on first use, so a listener can be set before the bar is shown.
		if (tabIndicator == null)
			createActionBar();
		tabIndicator.setOnTabListener(listener);
	}

	public void setOnTabIconClickListener(TabIconClickListener listener) {
		tabIconListener = listener;
	}

	/**
	 * Expects the bar to exist already, through setTabs, setOnTabListener or showActionBar, since
	 * it reads the layout and its params directly. The bar slides up by its own height over 300
	 * ms.
	 */
	public final void hideActionBar() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(actionBarLayout,
				"translationY", new float[] { 0, -actionBarParams.height });
		anim.setDuration(300L).setInterpolator(new AccelerateInterpolator(2.5f));
		anim.addListener(new ActionBarHideListener(this));
		anim.start();
	}

	public final void showActionBar() {
		if (tabIndicator == null)
			createActionBar();
		// The bar is first removed from any current parent, because addView fails for a view that
		// already has one; the removal error is ignored.
		if (actionBarLayout.getParent() != null)
			try {
				((ViewGroup) actionBarLayout.getParent())
						.removeView(actionBarLayout);
			} catch (Exception e) {
			}
		addView(actionBarLayout, actionBarParams);
		actionBarLayout.setVisibility(VISIBLE);
		ObjectAnimator anim = ObjectAnimator.ofFloat(actionBarLayout,
				"translationY", new float[] { -actionBarParams.height, 0 });
		anim.setDuration(300L).setInterpolator(
				new DecelerateInterpolator(2.5f));
		anim.start();

	}

	/**
	 * Installs the tabs and selects current. The calling view's top padding is raised to at least
	 * the bar height so its content starts below the bar: a padding of 10 with a 56 px bar becomes
	 * 56.
	 */
	public final void setTabs(View calling, List tabs, int current) {

		if (tabIndicator == null)
			createActionBar();
		ThemableTabPageIndicator indicator = tabIndicator;
		indicator.setTabs(tabs);
		if (calling != null) {
			int pleft = calling.getPaddingLeft();
			int ptop = calling.getPaddingTop();
			int pright = calling.getPaddingRight();
			int pbottom = calling.getPaddingBottom();
			if (ptop < actionBarParams.height)
				calling.setPadding(pleft, actionBarParams.height, pright,
						pbottom);
		}
		indicator.setCurrentItem(current);

		// The params object is the one the bar was added with, so the margin takes effect on the
		// bar's next layout.
		actionBarParams.rightMargin = tabsMargin;

	}

	ListPopupMenu popupMenu;
	private AdapterView.OnItemClickListener menuItemClickListener = new MenuItemClickListener(this);

	@Override
	protected void onDetachedFromWindow() {
		// Dismisses any open menu so it does not outlive this view's window.
		dismissMenu();
		super.onDetachedFromWindow();

	}

	private void onTabIconClick(int id) {
		if (tabIconListener != null)
			tabIconListener.onTabIconClick(id);
		dismissMenu();
	}

	public final void dismissMenuNow() {
		dismissMenu();
	}

	private void dismissMenu() {
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
	}

	public final void showMenu(View parent) {

		// A new menu is built on each call with four fixed entries, ids 2 to 5, taken from string
		// resources.
		popupMenu = new ListPopupMenu(getContext(),
				AttrIds.ICSpopupMenuStyle);
		popupMenu.setOnDismissListener(new MenuDismissListener(this));

		popupMenu.setOnItemClickListener(menuItemClickListener);

		PopupMenuAdapter adapter;
		ArrayList list = new ArrayList();
		Context c = getContext();
		list.add(new PopupMenuItem(
				c.getString(StringIds.menu_group_config), 2));

		list.add(new PopupMenuItem(
				c.getString(StringIds.menu_group_manage), 3));

		list.add(new PopupMenuItem(
				c.getString(StringIds.menu_manage_apps), 4));
		list.add(new PopupMenuItem(
				c.getString(StringIds.menu_adw_settings), 5));

		adapter = new PopupMenuAdapter(list);

		popupMenu.reset();

		if (parent != null)
			popupMenu.setAnchorView(parent);

		// The width is half the screen, capped at 400 px and then at the content width: a 1080 px
		// screen gives 540, capped to 400, then the smaller of 400 and the measured content.
		int width = getContext().getResources().getDisplayMetrics().widthPixels / 2;
		width = Math.min(width, 400);

		width = Math.min(ListPopupMenu
				.measureContentWidth(adapter, this), width);
		popupMenu.setWidth(width);

		popupMenu.show();
		popupMenu.setAdapter(adapter);
		popupMenu.focusMenu();

	}

}
