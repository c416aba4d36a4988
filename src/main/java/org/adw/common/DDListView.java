/*
 * A ListView whose rows can be reordered by dragging from a strip along their left edge. A press
 * in that strip makes onInterceptTouchEvent snapshot the touched row into a bitmap shown in a
 * separate floating window. onTouchEvent then moves that window and recomputes the drop slot. It
 * collapses the dragged row, widens the row at the slot to open a gap, and scrolls when the finger
 * nears the top or bottom. On release, the drop listener receives the from and to positions and
 * all row heights are reset. The drag state is kept in fields shared across these calls, and a
 * non-null dragView means a drag is in progress.
 */
package org.adw.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

public class DDListView extends ListView {

	private DropListener dropListener;
	private DragListener dragListener;

	private int upperScrollBound;
	private int lowerScrollBound;
	private int listHeight;
	/**
	 * Width of the touch strip that starts a drag, given in dp. The constructors convert it to
	 * pixels; for example, density 1.5 gives 75 px.
	 */
	private int dragHandleWidth = 50;
	private int dropPosition;
	private int dragPosition;
	/**
	 * Distance from the row's top to the finger, which keeps the floating image at the same spot
	 * under the finger.
	 */
	private int touchOffsetY;
	/**
	 * Offset between screen and list coordinates, needed because the floating window is positioned
	 * in screen space.
	 */
	private int rawOffsetY;
	private int dragBaseY;
	private Bitmap dragBitmap;
	private int itemHeight;
	private int halfItemHeight;
	/**
	 * Height given to the row at the drop slot. It is twice a row, so the extra height shows as a
	 * gap.
	 */
	private int expandedItemHeight;
	private Rect hitRect = new Rect();
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams;
	private ImageView dragView;

	public DDListView(Context context) {
		super(context);
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    float density = dm.density;
	    dragHandleWidth = (int)(dragHandleWidth*density);
	}

	public DDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    float density = dm.density;
	    dragHandleWidth = (int)(dragHandleWidth*density);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Drag handling is active only once a listener is set; otherwise touches go straight to
		// ListView.
		if (dragListener != null || dropListener != null) {
			final int action = ev.getAction() ;

			switch(action) {
				case MotionEvent.ACTION_DOWN:
					final int x = (int)ev.getX();
					final int y = (int)ev.getY();

					// Dragging starts only when touching the left handle area
					if (x < dragHandleWidth) {
						final int touchPosition = this.pointToPosition(x, y);

						if (touchPosition != INVALID_POSITION) {
							// pointToPosition returns an adapter position, so the first visible
							// position is subtracted to get the child index.
							final View v = this.getChildAt(touchPosition - getFirstVisiblePosition());
							touchOffsetY = y - v.getTop();
							rawOffsetY = (int) ev.getRawY() - y;
							// Copies the drawing cache with createBitmap, so the snapshot does not
							// depend on the cache afterwards.
							v.setDrawingCacheEnabled(true);
							Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
							this.itemHeight = b.getHeight();
							this.halfItemHeight = this.itemHeight / 2;
							this.expandedItemHeight = this.itemHeight * 2;
							this.startDrag(b, y);
							this.dropPosition = touchPosition;
							this.dragPosition = this.dropPosition;
							this.listHeight = this.getHeight();
							// Each scroll zone reaches no further in than a third of the list from
							// its edge, nor past the press point. For example, a press at y 50 in
							// a 900 px list sets the upper bound to 50, and clampScrollBounds
							// raises it to 300 once the finger reaches 300.
							this.upperScrollBound = Math.min(y-this.dragBaseY, listHeight/3);
							this.lowerScrollBound = Math.max(y+this.dragBaseY, listHeight*2/3);
							// Returning false passes the event on to ListView. The drag is then
							// driven by onTouchEvent while dragView is set.
							return false;
						}
					} else {
						// A press outside the strip removes any leftover floating image.
						this.stopDrag();
					}
					break;
				default:
					break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Returns the adapter position of the visible child that contains (x, y), or -1. For y above
	 * the list it retries one row lower and steps back one position. For example, y -10 with 100
	 * px rows checks y 90; finding position 5 there, it returns 4. When that gives 0 or less, the
	 * scan below runs with the original y.
	 */
	private int findPositionAt(int x, int y) {
		if (y < 0) {
			final int p = findPositionAt(x, y + this.itemHeight);
			if (p > 0) {
				return p - 1;
			}
		}

		final Rect r = this.hitRect;
		int p = -1;

		for (int i = this.getChildCount() - 1; i >= 0; i--) {
			final View v = this.getChildAt(i);

			v.getHitRect(r);

			if (r.contains(x, y)) {
				p = i + getFirstVisiblePosition();
				break;
			}
		}

		return p;
	}

	private int findDropPosition(int y) {
		// Tests a point half a row above the floating image's top. For example, y 400, touch
		// offset 20 and half height 30 give 350.
		final int adjusted_y = y - this.touchOffsetY - this.halfItemHeight;

		int dropPosition = findPositionAt(0, adjusted_y);

		if (dropPosition >= 0) {
			// Above the dragged row, landing over row p means going after it, so the slot is p+1.
			// Below the dragged row, p is kept because removing the dragged row already shifts the
			// later rows up by one.
			if (dropPosition <= this.dragPosition) {
				dropPosition += 1;
			}
		} else if (adjusted_y < 0) {
			dropPosition = 0;
		}

		return dropPosition;
	}

	private void clampScrollBounds(int y) {
		// Once the finger reaches the middle band, the scroll zones go back to the thirds that
		// were narrowed by a press near an edge.
		if (y >= listHeight/3) {
			upperScrollBound = listHeight/3;
		}
		if (y <= listHeight*2/3) {
			lowerScrollBound = listHeight*2/3;
		}
	}

	private void restoreItemHeights() {
		// Walks the children until none is left. When a child is missing it calls layoutChildren,
		// so rows added by that relayout also get their height reset.
		int i = 0;
		while (true) {
			View v = this.getChildAt(i);
			if (v == null) {
				this.layoutChildren();
				v = this.getChildAt(i);
				if (v == null) {
					break;
				}
			}

			ViewGroup.LayoutParams params = v.getLayoutParams();
			// Every row goes back to the height taken from the dragged row's snapshot, so equal
			// row heights are assumed.
			params.height = itemHeight;
			v.setLayoutParams(params);
			v.setVisibility(View.VISIBLE);
			i++;
		}
	}

	// Hides the dragged item and expands the item at the drop position to show a gap
	private void updateItemLayouts() {
		// Child index of the row that gets the gap. When the slot is below the dragged row, the
		// collapsed dragged row still sits above it, so the index moves one further.
		int expanded = this.dropPosition - this.getFirstVisiblePosition();

		if (this.dropPosition > this.dragPosition) {
			expanded++;
		}

		final View sv = this.getChildAt(this.dragPosition - this.getFirstVisiblePosition());

		int i = 0;
		while (true) {
			final View v = this.getChildAt(i);

			if (v == null) {
				break;
			}

			int height = itemHeight;
			int visibility = View.VISIBLE;

			if (v.equals(sv)) {
				// Over its own slot the dragged row keeps its space but is invisible. Elsewhere it
				// shrinks to 1 px while the gap opens at the slot.
				if (dropPosition==this.dragPosition)
					visibility = View.INVISIBLE;
				else
					height = 1;
			} else if (i == expanded) {
				// The last position gets no expanded row, so a drop at the end shows no gap.
				if (dropPosition<this.getCount() - 1)
					height = this.expandedItemHeight;
			}

			final ViewGroup.LayoutParams params = v.getLayoutParams();
			params.height = height;
			v.setLayoutParams(params);
			v.setVisibility(visibility);
			i++;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((this.dragListener != null || this.dropListener != null) && this.dragView != null) {
			int action = ev.getAction();

			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				Rect r = this.hitRect; 
				final View dv = this.dragView;
				dv.getDrawingRect(r);
				stopDrag();
				// A slot outside the adapter's range is not reported.
				if (this.dropListener != null && this.dropPosition >= 0 && this.dropPosition < this.getCount()) {
					this.dropListener.onDrop(this.dragPosition, this.dropPosition);
				}
				// Runs even when no drop is reported, undoing the gap and the collapsed row.
				restoreItemHeights();
				break;
			}
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE: {
				final int x = (int)ev.getX();
				final int y = (int)ev.getY();
				this.updateDragView(y);
				final int dropPosition = this.findDropPosition(y);
				if (dropPosition >= 0) {
					// Relayout happens only on a down event or when the slot changes, not on every
					// move.
					if (action == MotionEvent.ACTION_DOWN || dropPosition != this.dropPosition) {
						this.dropPosition = dropPosition;
						this.updateItemLayouts();
					}
					clampScrollBounds(y);
					// Auto scroll when dragging near the top or bottom of the list
					int scroll = 0;
					if (y > this.lowerScrollBound) {
						// There are two speeds: 16 px per event in the outer half of the bottom
						// zone and 4 px closer in. For example, listHeight 900 and
						// lowerScrollBound 600 give 16 below y 750.
						scroll = y > (this.listHeight + this.lowerScrollBound) / 2 ? 16 : 4;
					} else if (y < this.upperScrollBound) {
						scroll = y < this.upperScrollBound / 2 ? -16 : -4;
					}
					if (scroll != 0) {
						// Scrolls by moving the row at the list's middle to a new top. If the
						// middle falls between rows, a point a little lower is tried.
						int pos = this.pointToPosition(0, this.listHeight / 2);
						if (pos == INVALID_POSITION) {
							pos = this.pointToPosition(0, this.listHeight / 2 + this.getDividerHeight() + 64);
						}
						View v = this.getChildAt(pos - getFirstVisiblePosition());
						if (v != null) {
							int newTop = v.getTop() - scroll;
							this.setSelectionFromTop(pos, newTop);
						}
					}
				}
				break;
			}
			default:
				break;
			}
			return true;
		}

		return super.onTouchEvent(ev);
	}

	private void startDrag(Bitmap b, int y) {
		stopDrag();

		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = android.view.Gravity.TOP;
		dragLayoutParams.x = 0;
		dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The floating window takes neither focus nor touches, so events keep reaching the list,
		// and it may extend past the screen edges.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.windowAnimations = 0;

		Context context = this.getContext();
		ImageView v = new ImageView(context);
		v.setBackgroundColor(Color.BLACK);
		v.setImageBitmap(b);
		this.dragBitmap = b;

		this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		this.windowManager.addView(v, dragLayoutParams);
		this.dragView = v;
	}

	private void updateDragView(int y) {
		// Uses the same formula as startDrag: list y minus the touch offset gives the row top, and
		// adding rawOffsetY converts it to screen coordinates.
		this.dragLayoutParams.y = y - this.touchOffsetY + this.rawOffsetY;
		this.windowManager.updateViewLayout(this.dragView, this.dragLayoutParams);
	}

	/**
	 * Does nothing when no drag is active. It recycles the snapshot bitmap, so that bitmap must
	 * not be used afterwards.
	 */
	private void stopDrag() {
		if (this.dragView != null) {
			WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(this.dragView);
			this.dragView.setImageDrawable(null);
			this.dragView = null;
		}
		if (this.dragBitmap != null) {
			this.dragBitmap.recycle();
			this.dragBitmap = null;
		}
	}

	public final void setDropListener(DropListener l) {
		this.dropListener = l;
	}

	public interface DragListener {
	}

	public interface DropListener {
		void onDrop(int from, int to);
	}

	public interface RemoveListener {
	}
}
