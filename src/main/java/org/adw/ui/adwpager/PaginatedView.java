/*
 * Abstract horizontal pager that lays its children edge to edge and scrolls between them.
 * invalidatePageData calls the subclass's reloadPages to create the children and updatePage for
 * each one; setCurrentPage jumps and snapToPage animates to a page. onInterceptTouchEvent claims a
 * gesture once it passes the touch slop, and onTouchEvent drags by the finger's movement. On
 * release it snaps with a Scroller that computeScroll advances frame by frame.
 */
package org.adw.ui.adwpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import org.adw.launcherlib.DynamicPage;

/**
 * Horizontal pager: pages side by side, dragged with a finger and snapped to the nearest page (or
 * the next one on a fling). Pages are built by reloadPages and bound by updatePage once the pager
 * has a size.
 */
public abstract class PaginatedView extends ViewGroup {
	/** The current page sits in the middle of the pager. */
	protected boolean centerPages;
	/** Pages are drawn at a smaller scale, so the neighbours show beside the current one. */
	protected boolean scalePages;
	/** Pages other than the current one are drawn half transparent. */
	protected boolean fadePages;
	protected int minPageWidth;

	/**
	 * Stays false until invalidatePageData runs with a measured width.
	 */
	private boolean pageDataLoaded;
	/**
	 * 0.9 when scalePages is on, otherwise 1; changed only by updateLayoutScale.
	 */
	private float layoutScale = 1f;
	/**
	 * Target page, always clamped to the child range; snapToPage sets it when a scroll starts, not
	 * when it ends.
	 */
	private int currentPage;
	private Scroller scroller;
	private int touchSlop;
	private int minFlingVelocity;
	private VelocityTracker velocityTracker;
	/**
	 * Finger x of the last handled event, the reference for the next drag step.
	 */
	private float lastX;
	/**
	 * True while a drag is under way; onLayout skips re-aligning then.
	 */
	private boolean dragging;

	public PaginatedView(Context context) {
		super(context);
		init(context);
	}

	public PaginatedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PaginatedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		// Runs last, after the scroller and touch thresholds exist.
		initialize();
	}

	/** Sets the layout options; subclasses change them after calling this. */
	public void initialize() {
		centerPages = false;
		scalePages = false;
		fadePages = false;
	}

	public abstract void reloadPages();

	/** Binds the page at index to its data. */
	public abstract void updatePage(int index);

	public int getCurrentPage() {
		return currentPage;
	}

	public View getPageAt(int index) {
		return getChildAt(index);
	}

	public boolean isPageDataLoaded() {
		return pageDataLoaded;
	}

	public void updateLayoutScale() {
		layoutScale = scalePages ? 0.9f : 1f;
	}

	public float getLayoutScale() {
		return layoutScale;
	}

	/**
	 * Rebuilds and binds every page. Before the pager has a size this only marks the data as not
	 * loaded, so the next measure builds the pages.
	 */
	public void invalidatePageData() {
		if (getMeasuredWidth() == 0) {
			pageDataLoaded = false;
			// Asks for a new measure and layout pass.
			requestLayout();
			return;
		}
		pageDataLoaded = true;
		reloadPages();
		for (int i = 0; i < getChildCount(); i++) {
			updatePage(i);
		}
		// Clamps the old index to the new child count and jumps there without animation.
		setCurrentPage(currentPage);
	}

	/** Shows the page at once, without scrolling to it. */
	public void setCurrentPage(int page) {
		// Clamp example: page 7 with 5 children gives 4; with no children min gives -1 and max
		// turns it into 0.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		// Stops a running snap so it cannot move the scroll after the jump.
		scroller.forceFinished(true);
		scrollTo(getScrollXFor(currentPage), 0);
		updatePageAlpha();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		// AT_MOST lets a page be smaller than the pager; centerPages then centres it.
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		final int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		// The pager takes the full spec sizes whatever the spec mode.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			final int w = child.getMeasuredWidth();
			final int h = child.getMeasuredHeight();
			// Only page 0 is offset: a 1080 px pager with a 900 px page gives x 90, so page 0 is
			// centred at scroll 0 and the later pages follow edge to edge.
			if (centerPages && i == 0) {
				x = (getWidth() - w) / 2;
			}
			final int top = centerPages ? (getHeight() - h) / 2 : 0;
			child.layout(x, top, x + w, top + h);
			x += w;
		}
		// Re-align only when no snap is running and no drag is under way, so a layout pass does
		// not cut off a gesture or an animation.
		if (scroller.isFinished() && !dragging) {
			scrollTo(getScrollXFor(currentPage), 0);
		}
	}

	private int getScrollXFor(int page) {
		final View child = getChildAt(page);
		if (child == null) {
			return 0;
		}
		// Centred, the child's centre meets the view's centre, e.g. left 990, width 900, view 1080
		// gives 990 + 450 - 540 = 900; otherwise the scroll is the child's left edge.
		return centerPages ? child.getLeft() + child.getWidth() / 2 - getWidth() / 2 : child.getLeft();
	}

	private int getNearestPage() {
		// Compares each page centre with the viewport centre in scrolled coordinates; on a tie the
		// lower index wins.
		final int center = getScrollX() + getWidth() / 2;
		int nearest = 0;
		int best = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			final int distance = Math.abs(child.getLeft() + child.getWidth() / 2 - center);
			if (distance < best) {
				best = distance;
				nearest = i;
			}
		}
		return nearest;
	}

	/** Scrolls to the page. */
	public void snapToPage(int page) {
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		final int dx = getScrollXFor(currentPage) - getScrollX();
		// The duration is the distance in px plus 100 ms, capped at 600 ms, e.g. 300 px takes 400
		// ms and 1080 px takes 600 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 100));
		// Alpha switches at once, before the scroll ends.
		updatePageAlpha();
		// invalidate starts the draw pass that calls computeScroll.
		invalidate();
	}

	private void updatePageAlpha() {
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			// Only DynamicPage children are faded; without fadePages every page gets 1.
			if (child instanceof DynamicPage) {
				((DynamicPage) child).setPageAlpha(!fadePages || i == currentPage ? 1f : 0.5f);
			}
		}
	}

	@Override
	public void computeScroll() {
		// True while the Scroller runs; each frame applies its x and posts another redraw until it
		// finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// A down during a running snap is taken at once, so the user can catch a moving pager.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the slop the gesture becomes a drag; lastX resets so the first scroll step does
			// not jump by the slop.
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			break;
		}
		// Returning true takes the rest of the gesture away from the children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			// Created at the first event of a gesture and recycled on up or cancel.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down that reaches here stops any running snap.
			scroller.forceFinished(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			// A finger moving left scrolls right, e.g. lastX 500 to x 460 scrolls by +40.
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			final float velocity = velocityTracker.getXVelocity();
			int page = getNearestPage();
			// A fling moves one page only when the nearest page is still the current one; a
			// leftward (negative) velocity goes to the next page. A cancel never flings, and
			// snapToPage clamps the result at the ends.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity
					&& page == currentPage) {
				page += velocity < 0 ? 1 : -1;
			}
			snapToPage(page);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		default:
			break;
		}
		// Always consumes the event, so the following moves arrive here.
		return true;
	}
}
