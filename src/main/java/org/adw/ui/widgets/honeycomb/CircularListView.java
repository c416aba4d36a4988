/*
 * Shows adapter items as children fanned out along an arc, rebuilt on each scroll. Touch goes
 * through a GestureDetector whose listener changes scrollOffset directly for drags or starts the
 * Scroller for flings, and computeScroll copies the scroller's position into scrollOffset each
 * frame. layoutChildren turns scrollOffset into a first adapter index and a pixel remainder,
 * recycles the old children, and lays out and rotates one child per slot, wrapping indices so the
 * list is circular. layoutMode picks the arc's shape for measuring, layout, scrolling and the
 * wedge drawn behind the children, and animationState gates a fade and rotation in.
 */
package org.adw.ui.widgets.honeycomb;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CircularListView extends AdapterView {
	/**
	 * Cap on fling speed used by ListGestureListener, in pixels per second from ViewConfiguration.
	 */
	int maxFlingVelocity;
	Scroller scroller;
	Adapter adapter;
	/**
	 * Scroll distance in pixels; it may take any sign, since layoutChildren wraps the indices it
	 * yields.
	 */
	int scrollOffset;
	/**
	 * 0 means the entrance animation is still due; AnimationStateListener sets 1 on start and 2 on
	 * end, and hiding the view sets 0 again.
	 */
	int animationState = 0;
	/**
	 * Adapter index of the first child laid out, or -1 before any layout; ChildClickListener adds
	 * child indices to it.
	 */
	int firstPosition = -1;
	/**
	 * Picks the arc shape, 1 to 8; any other value takes the default branches.
	 */
	int layoutMode = 5;
	/**
	 * itemSize is recomputed in layoutChildren as half the height divided by visibleRange.
	 */
	private int itemSize = 0, visibleRange = 5;
	/**
	 * Children removed at the start of each layout, handed back to the adapter as convertView.
	 */
	private Stack recycledViews = new Stack();
	private Animator.AnimatorListener animatorListener = new AnimationStateListener(this);

	private GestureDetector.SimpleOnGestureListener gestureListener = new ListGestureListener(this);
	private View.OnClickListener childClickListener = new ChildClickListener(this);
	private GestureDetector gestureDetector;

	private Interpolator interpolator;
	
	private Paint paint;
	private DataSetObserver dataObserver;

	public CircularListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {
		scroller = new Scroller(context);
		// The detector gets gestureListener, which changes scrollOffset and the scroller directly.
		gestureDetector = new GestureDetector(gestureListener);
		maxFlingVelocity = ViewConfiguration.get(context)
				.getScaledMaximumFlingVelocity();
		interpolator = new DecelerateInterpolator();
		firstPosition = -1;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * While a fling runs, maps the scroller's x or y to scrollOffset; modes 2 and 7 negate it,
	 * matching the negated start in ListGestureListener.onFling, and modes 7 and 8 read x since
	 * they fling sideways.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			switch (layoutMode) {
			case 1:
				scrollOffset = scroller.getCurrY();
				break;
			case 2:
				scrollOffset = -scroller.getCurrY();
				break;
			case 3:
				scrollOffset = scroller.getCurrY();
				break;
			case 4:
				scrollOffset = scroller.getCurrY();
				break;
			case 5:
				scrollOffset = scroller.getCurrY();
				break;
			case 6:	
				scrollOffset = scroller.getCurrY();
				break;
			case 7:
				scrollOffset = -scroller.getCurrX();
				break;
			case 8:
				scrollOffset = scroller.getCurrX();
				break;
			default:
				scrollOffset = scroller.getCurrY();
			}
			layoutChildren();
			postInvalidate();
		}
	}

	/**
	 * Children still receive the event, but the detector's answer is returned, so a drag that
	 * starts over a child still scrolls the list.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * A touch during a fling stops it and takes the event from the children, so the same touch
	 * cannot also click one.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			result = true;
		} else {	
			result = super.onInterceptTouchEvent(ev);	
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		layoutChildren();
		postInvalidate();
	}

	/**
	 * When the width is not exact it comes from measuring the first item; then the mode fixes the
	 * aspect: modes 5 and 6 make width half the height, 7 and 8 make height half the width, others
	 * a square of the smaller side. E.g. 500 by 800 in mode 5 gives 400 by 800.
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);

		int wSpecSize = MeasureSpec.getSize(widthSpec);
		int hSpecSize = MeasureSpec.getSize(heightSpec);
		int wSpecMode = MeasureSpec.getMode(widthSpec);
		int hSpecMode = MeasureSpec.getMode(heightSpec);
		int w = wSpecSize;
		int h = hSpecSize;

		if (adapter != null && adapter.getCount() > 0
				&& (wSpecMode == MeasureSpec.UNSPECIFIED || wSpecMode == MeasureSpec.AT_MOST)) {
			View v = adapter.getView(0, null, this);
			measureChild(v, widthSpec, heightSpec);
			w = Math.round(v.getMeasuredWidth());
		}
		
		if (layoutMode == 5 || layoutMode == 6) {
			w = h / 2;
		} else if (layoutMode == 7 || layoutMode == 8) {
			h = w / 2;
			
		} else {
			h = Math.min(w, h);
			w = h;
		}

		setMeasuredDimension(w, h);
	}

	/**
	 * Rebuilds every child from scrollOffset, so it runs on each drag and fling frame as well as
	 * in onLayout.
	 */
	protected final void layoutChildren() {

		// No adapter, no items, or a height under 2 * visibleRange (an itemSize of 0) leaves no
		// children, so none of the old ones can be clicked.
		if (adapter == null || adapter.getCount() <= 0 || getHeight() / 2 / visibleRange == 0) {
			removeAllViewsInLayout();
			return;
		}

		int count = getChildCount();
		// Pushed last to first so the first child is popped first, for the first slot.
		for (int childIndex = count - 1; childIndex >= 0; childIndex--)
			recycledViews.push(getChildAt(childIndex));
		removeAllViewsInLayout();

		int lastPosition = visibleRange;
		// Slot height is half the view height split into visibleRange slots, e.g. 800 / 2 / 5 =
		// 80.
		itemSize = getHeight()/2/lastPosition;
		// offset counts whole slots scrolled and initialOffset the leftover pixels: with itemSize
		// 80, scrollOffset 250 gives 3 and 10; integer division truncates toward zero, so -250
		// gives -3 and -10.
		int offset = scrollOffset / itemSize;
		int initialOffset = scrollOffset % itemSize;
		float progress;

		List<Animator> rotations = new ArrayList<Animator>();
		
		// Reset so the loop records the wrapped index of this layout's first child.
		firstPosition = -1;	

		// By default slots run from -5 to 5, 11 children; modes 1 to 4 instead run from -1 to 6.
		int position = -lastPosition;
		int right = getWidth() - itemSize / 2;
		// The first slot's index sits visibleRange before the scrolled offset; it is wrapped
		// inside the loop.
		int adapterIndex = offset - lastPosition;
		int topPivotX = right + itemSize / 2;
		int topPivotY = itemSize / 2;
		int top = getHeight() / 2 - itemSize / 2;
		int bottom = top + itemSize;
		int childWidth;
		int left;
		int baseAngle;
		int totalAngle;

		// child bounds, pivot and rotation range depend on the shape of the arc
		if (layoutMode == 6) {
			childWidth = getWidth() - itemSize / 2;
			topPivotX = -(itemSize / 2);
			left = itemSize / 2;
			right = left + childWidth;
			baseAngle = 0;
			totalAngle = 180;
		} else if (layoutMode == 7) {
			childWidth = getWidth() / 2 - itemSize / 2;
			topPivotX = childWidth + itemSize / 2;
			top = getHeight() - itemSize / 2;
			bottom = top + itemSize;
			left = 0;
			right = childWidth;
			baseAngle = 90;
			totalAngle = -180;
		} else if (layoutMode == 8) {
			childWidth = getWidth() / 2 - itemSize / 2;
			topPivotX = childWidth + itemSize / 2;
			top = -(itemSize / 2);
			bottom = top + itemSize;
			left = 0;
			right = childWidth;
			baseAngle = -90;
			totalAngle = -180;
		} else if (layoutMode == 3) {
			childWidth = getWidth() - itemSize / 2;
			position = -1;
			lastPosition++;
			topPivotX = childWidth + itemSize / 2;
			top = -(itemSize / 2);
			bottom = top + itemSize;
			left = 0;
			right = childWidth;
			baseAngle = 0;
			totalAngle = -135;
		} else if (layoutMode == 4) {
			childWidth = getWidth() - itemSize / 2;
			position = -1;
			lastPosition++;
			topPivotX = -(itemSize / 2);
			top = -(itemSize / 2);
			bottom = top + itemSize;
			left = itemSize / 2;
			right = left + childWidth;
			baseAngle = 0;
			totalAngle = 135;
		} else if (layoutMode == 2) {
			childWidth = getWidth() - itemSize / 2;
			position = -1;
			lastPosition++;
			topPivotX = -(itemSize / 2);
			top = getHeight() - itemSize / 2;
			bottom = top + itemSize;
			left = itemSize / 2;
			right = left + childWidth;
			baseAngle = 0;
			totalAngle = -135;
		} else if (layoutMode == 1) {
			position = -1;
			top = getHeight() - itemSize / 2;
			bottom = top + itemSize;
			lastPosition++;
			left = 0;
			totalAngle = -135;
			childWidth = right;
			baseAngle = 90;
		} else {
			left = 0;
			totalAngle = -180;
			childWidth = right;
			baseAngle = 0;
		}		

		// Every child gets the same exact size, childWidth by itemSize.
		final int widthSpec = MeasureSpec.makeMeasureSpec(childWidth,
				MeasureSpec.EXACTLY);
		final int heightSpec = MeasureSpec.makeMeasureSpec(itemSize,
				MeasureSpec.EXACTLY);

		for (; position <= lastPosition; position++) {
			
			// Wraps adapterIndex into 0 to count - 1, negatives included: with 5 items, -7 % 5 is
			// -2 and becomes 3, while -5 becomes 0.
			int tmp = adapterIndex  % adapter.getCount();
			
			if (adapterIndex >= adapter.getCount()) {
				adapterIndex =  adapterIndex % adapter.getCount();
			} else if (adapterIndex  < 0) {
				if (tmp == 0)
					adapterIndex = 0;
				else
					adapterIndex = adapter.getCount() + tmp ;
			}
			
			if (firstPosition ==  -1)
				firstPosition = adapterIndex;
			
			// A recycled view, if any, goes in as convertView; the adapter may reuse it or return
			// a new view.
			View child = adapter.getView(adapterIndex,
					(recycledViews.isEmpty() == true ? null : (View) recycledViews.pop()), 
					this);			
			child.setOnClickListener(childClickListener);
			addViewInLayout(child, -1, child.getLayoutParams());
			// Pixel offset of this slot from the centre slot, shifted back by the leftover scroll.
			int top1 = itemSize * position - initialOffset;
			child.measure(widthSpec, heightSpec);
			// All children share the same bounds; only their rotation around the pivot spreads
			// them along the arc.
			child.layout(left, top, right, bottom);
			// progress scales top1 by the height less two slots: with height 800 and itemSize 80,
			// slot 2 with no leftover gets 160 / 640 = 0.25, so in the default mode it turns 0.25
			// * -180 = -45 degrees.
			progress = (float) top1 / (getHeight() - itemSize * 2);
			// rotate the child around the pivot according to its position
			child.setPivotX(topPivotX);
			child.setPivotY(topPivotY);
			child.setRotation(baseAngle + progress * totalAngle);
			adapterIndex++;

			// While animationState is 0, each child also gets an animator from 0 degrees to its
			// target rotation.
			if (this.animationState == 0) {
				ObjectAnimator rotation = ObjectAnimator.ofFloat(child, "rotation", 0,
						baseAngle + progress * totalAngle);
				rotation.setDuration(1000);
				rotations.add(rotation);
			}
		}
		
		// The fade of the whole view and all rotations play together over 1000 ms; once the set
		// starts, animatorListener moves animationState off 0, so later layouts build no new
		// animations.
		if (this.animationState == 0) {
			AnimatorSet set = new AnimatorSet();
			set.setInterpolator(interpolator);
			set.addListener(animatorListener);
			ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
			alpha.setDuration(1000);
			AnimatorSet rotationSet = new AnimatorSet();
			rotationSet.playTogether(rotations);
			set.play(alpha).with(rotationSet);
			set.start();
		}
	}

	@Override
	public Adapter getAdapter() {
		return this.adapter;
	}

	/**
	 * No selection is kept, so there is no selected view.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Moves the data observer to the new adapter, so changes to the old one no longer trigger
	 * layouts here.
	 */
	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}

		this.adapter = adapter;
		if (adapter != null) {
			this.dataObserver = new AdapterDataObserver(this);
			this.adapter.registerDataSetObserver(dataObserver);
		}
		// The old adapter's views are neither shown nor passed to the new one as convertView.
		removeAllViewsInLayout();
		recycledViews.clear();

		requestLayout();
	}

	/**
	 * Selection is not supported; calls have no effect.
	 */
	@Override
	public void setSelection(int position) {
	}

	// overridden so that AdapterDataObserver in this package may call them
	@Override
	protected Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	/**
	 * Draws per mode a filled wedge behind the children and outlines over them; deg and angle are
	 * the start and sweep in degrees, size the square holding the oval, and tx, ty shift that
	 * square before drawing.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {	
		Paint paint = this.paint;

		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		int deg;
		int size = Math.max(getWidth(), getHeight());
		int angle = 0;
		float tx = 0, ty = 0;

		switch (layoutMode) {
		case 1:
			deg = 270;
			angle = -90;
			size = getWidth() * 2;
			tx = 0;
			ty = 0;
			break;
		case 2:
			deg = 270;
			angle = 90;
			size = getWidth() * 2;
			cx = getWidth() * 2;
			cy = getHeight() / 2;
			tx = -getWidth();
			ty = 0;
			break;
		case 3:
			deg = 180;
			angle = -90;
			size = getWidth() * 2;
			cx = getWidth();
			cy = getHeight() * 2;
			tx = 0;
			ty = -getHeight();
			break;
		case 4:
			deg = 90;
			angle = -90;
			size = getWidth() * 2;
			cx = getWidth() * 2;
			cy = getHeight() * 2;
			tx = -getWidth();
			ty = -getHeight();
			break;
		case 5:
			deg = 270;
			angle = -180;
			size = getHeight();
			cx = getWidth() / 2;
			cy = getHeight() / 2;
			tx = 0;
			ty = 0;
			break;
		case 6:
			deg = 270;
			angle = 180;
			size = getHeight();
			cx = getWidth() * 2;
			cy = getHeight() / 2;
			tx = -getWidth();
			ty = 0;
			break;
		case 7:
			deg = 0;
			angle = -180;
			size = getWidth();
			cx = getWidth() / 2;
			cy = getHeight() / 2;
			tx = 0;
			ty = 0;
			break;
		case 8:
			deg = 0;
			angle = 180;
			size = getWidth();
			cx = getWidth() / 2;
			cy = getHeight() * 2;
			tx = 0;
			ty = -getHeight();
			break;
		default:
			deg = 0;
			angle = 360;
			tx = 0;
			ty = 0;
		}

		// The oval's square starts 5 px in and ends at size - 10, so it is 15 px smaller than
		// size.
		RectF rect = new RectF(5, 5, size - 10, size - 10);
		
		paint.setStyle(Paint.Style.FILL);
		// The gradient is centred at half of cx and cy with radius size / 2; past the radius,
		// CLAMP keeps the edge colour.
		paint.setShader(new RadialGradient(cx / 2, cy / 2, size/2, 0xFF336042, 0xFF6E8DAD, Shader.TileMode.CLAMP));
		canvas.save();
		canvas.translate(tx, ty);			
		canvas.drawArc(rect, deg, angle, true, paint);
		canvas.restore();				
		
		// Children draw between the fill and the outlines, so the outlines stay on top.
		super.dispatchDraw(canvas);

		// The shader is removed, or it would override the outline colour set below.
		paint.setShader(null);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6f);
		paint.setColor(0xFF6FFDFE);

		canvas.save();		
		canvas.translate(tx, ty);
		canvas.drawArc(rect, deg, angle, true, paint);
		
		paint.setStrokeWidth(5f);
		paint.setColor(0xFF6FFDFE);		
		
		// The second outline is 2 px larger per side and shifted 1 px left.
		rect.inset(-2, -2);
		rect.offset(-1, 0);		
		canvas.drawArc(rect, deg, angle, true, paint);

		// Shrinks by 72 px per side, 70 inside the first outline, for an inner arc, and moves back
		// to the first outline's horizontal centre.
		rect.inset(72, 72);
		rect.offset(1, 0);	
		canvas.drawArc(rect, deg, angle, true, paint);			
		
		canvas.restore();
	}

	/**
	 * Hiding the view resets animationState, so the entrance animation plays again on the next
	 * layout.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility != VISIBLE)
			this.animationState = 0;
	}

	/**
	 * The drawn wedge does not cover the whole view, so views behind it must still be drawn.
	 */
	@Override
	public boolean isOpaque() {
		return false;
	}
}
