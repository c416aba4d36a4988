/*
 * Shows adapter items in a horizontal strip, itemsPerPage to a page, with an optional row of page
 * dots above and, in circular mode, wrapping past either end. Touches go only to a gesture
 * detector whose listener moves scrollOffset, presses items and fires click callbacks. Each drag
 * step and each scroller frame calls layoutChildren, which recycles the item views and rebuilds
 * the visible slots from the offset. On release or fling, snapToPage starts the scroller toward a
 * page, and computeScroll feeds its position back into scrollOffset, then rounds it to currentPage
 * for the dots. Adapter changes reach reset through the data observer.
 */
package org.adw.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalPaginationView extends AdapterView {

    public HorizontalPaginationView(Context context, AttributeSet attrs) {
	super(context, attrs);
	scroller = new Scroller(context, new DecelerateInterpolator(2.0f));
	gestureDetector = new GestureDetector(context, this.gestureListener);
	// フォーカスを受け取れるようにする
	setFocusable(true);
	itemWidth = getResources().getDimensionPixelSize(2131492867);
    }

    @Override
    public Adapter getAdapter() {
	return getListAdapter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
	setListAdapter((ListAdapter) adapter);
    }

    /** Indicator. */
    private int indicatorResId;

    /** Indicator のレイアウト */
    private LinearLayout indicatorLayout;

    /** Gesture 判定 */
    private GestureDetector gestureDetector;

    /** リスナ. */
    private GestureDetector.OnGestureListener gestureListener = new PaginationGestureListener(this);

    /** ページャー（スクローラ） */
    protected Scroller scroller;

    /** 現在のスクロール位置（X方向） */
    protected int scrollOffset;

    private boolean layoutEnabled = true;

    /**
     * Adapter index of the leftmost item view placed by the last layoutChildren pass, or -999 when
     * none was placed; findChildAt adds a child's order to it to get the touched position.
     */
    private int firstPosition = -999;

    /** 再利用する子View */
    private Queue recycledViews = new LinkedList();

    /**
     * While set, the requestLayout override drops every request, so adding children or setting
     * layout params during layout does not schedule another pass.
     */
    private boolean inLayout = false;

    /** ページを循環させるかどうか */
    private boolean circular = true;

    int selectedPosition = -999;

    /** パジネーション対象となっているアダプタ */
    private ListAdapter adapter;

    private DataSetObserver dataObserver = new PaginationDataObserver(this);

    /** 1ページの表示件数 */
    int itemsPerPage = 4;

    /** 現在表示されているページを表す。未使用時は 0 */
    int currentPage = 0;

    /**
     * Page rounded from the offset at the last touch down; snapToPage compares it with currentPage
     * to decide whether the fling velocity may still pick a neighbouring page.
     */
    int touchDownPage = 0;

    /** This view's sole empty sub view. */
    private View emptyView;

    private int itemWidth;

    /**
     * ページ関連の変数を初期化する
     */
    final void reset() {
	// Returns to page zero and drops every child, including the indicator, and every recycled view,
	// so the next layout rebuilds from the adapter.
	firstPosition = -999;
	scrollOffset = 0;
	// Parking the scroller at 0 and finishing it makes computeScroll stop moving the offset and
	// derive page 0.
	scroller.setFinalX(0);
	scroller.forceFinished(true);
	scrollTo(0, 0);
	removeAllViewsInLayout();
	recycledViews.clear();
	requestLayout();
    }

    /* ページのレイアウトを行う */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	super.onLayout(changed, l, t, r, b);
	if (adapter != null) {
	    // Indicator first, because layoutChildren reads its measured height to place items below
	    // it and re-adds it at child index 0.
	    layoutIndicator();
	    layoutChildren();
	    postInvalidate();
	}
    }

    /**
     * Indicator に対するレイアウトを行う。
     */
    private void layoutIndicator() {
	if (indicatorLayout != null) {
	    removeViewInLayout(indicatorLayout);
	    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    addViewInLayout(indicatorLayout, -1, lp);
	    int pageCount = getPageCount();
	    indicatorLayout.removeAllViews();
	    for (int i = 0; i < pageCount; i++) {
		ImageView iv = new ImageView(getContext());
		iv.setImageResource(indicatorResId);
		indicatorLayout.addView(iv);
	    }
	    int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
	    int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
	    // 親に合わせて指定位置にサイズを再指定する
	    measureChild(indicatorLayout, widthSpec, heightSpec);
	    indicatorLayout.layout(getLeft(), getPaddingTop(), getRight(), getPaddingTop()
		    + indicatorLayout.getMeasuredHeight());
	    updateIndicator();
	}
    }

    /**
     * 現在表示されているページの Indicator（表示しているページ数）を更新する。
     */
    private void updateIndicator() {
	if (indicatorLayout != null) {
	    int pageCount = getPageCount();
	    // In circular mode currentPage can run past either end, so it is folded into
	    // 0..pageCount-1: with 3 pages, 4 becomes 1, -1 leaves remainder 1 and becomes 2, and -3
	    // leaves remainder 0 and becomes 0.
	    int adjustedPage = currentPage;
	    // 循環時はモジュロ計算する
	    if (circular && pageCount > 1) {
		if (adjustedPage >= pageCount) {
		    adjustedPage = adjustedPage % pageCount;
		}
		// 左ページチェック
		if (adjustedPage < 0) {
		    int remain = Math.abs(adjustedPage % pageCount);
		    if (remain == 0) {
			adjustedPage = 0;
		    }
		    else {
			adjustedPage = pageCount - remain;
		    }
		}
	    }

	    // 現在ページ以外は薄くする
	    for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
		// mutate() gives each dot its own drawable state, so the alpha set on one does not carry
		// over to the others loaded from the same resource.
		if (i == adjustedPage) {
		    ((ImageView) indicatorLayout.getChildAt(i)).getDrawable().mutate().setAlpha(255);
		}
		else {
		    ((ImageView) indicatorLayout.getChildAt(i)).getDrawable().mutate().setAlpha(100);
		}
		indicatorLayout.getChildAt(i).postInvalidate();
	    }
	    indicatorLayout.postInvalidate();
	}
    }

    /**
     * ページの件数を取得する。
     * 
     * @return ページ数
     */
    private int getPageCount() {
	// Ceiling of count over itemsPerPage: 10 items at 4 per page give 2 full pages plus one for
	// the 2 left over, so 3; no adapter gives 0.
	int ret = (adapter == null) ? 0 : (adapter.getCount() / itemsPerPage);
	if (adapter != null && (adapter.getCount() % itemsPerPage) > 0) {
	    ret++;
	}
	return ret;
    }

    private ListAdapter getListAdapter() {
	return adapter;
    }

    private void setListAdapter(ListAdapter adapter) {
	if (this.adapter != null) {
	    this.adapter.unregisterDataSetObserver(dataObserver);
	}
	this.adapter = adapter;
	if (this.adapter != null) {
	    this.adapter.registerDataSetObserver(dataObserver);
	}
	reset();
    }

    /**
     * スクロール位置に合わせて子Viewを配置する。
     */
    protected final void layoutChildren() {
	int count;
	inLayout = true;
	// Items are laid out only when there are some and the view has a size; otherwise the else
	// branch places the empty view, even if the adapter has items.
	if (adapter != null && adapter.getCount() > 0 && getWidth() > 0 && getHeight() > 0) {

	    // 子Viewは再利用(recycle)する
	    int childCount = getChildCount();

	    count = adapter.getCount();

	    // インジケーターとエンプティ以外の子Viewは再利用の対象とする
	    for (int i = 0; i < childCount; i++) {
		// Item views from the last pass are queued for reuse before all children are removed; the
		// indicator and empty view stay out of the queue.
		if (!getChildAt(i).equals(indicatorLayout) && !getChildAt(i).equals(emptyView)) {
		    recycledViews.offer(getChildAt(i));
		}
	    }

	    removeAllViewsInLayout();

	    // 再配置
	    if (indicatorLayout != null) {
		addViewInLayout(indicatorLayout, 0, indicatorLayout.getLayoutParams(), true);
	    }

	    // 1ページの表示件数をアイコンの表示個数とする
	    int visibleCount = itemsPerPage;
	    // Slot width, not page width: the width split over at most itemsPerPage items, so 400 px
	    // with 10 items and 4 per page gives 100, and with 2 items gives 200.
	    int pageWidth = getWidth() / (count > itemsPerPage ? itemsPerPage : count);
	    // 最初に表示するページアイコン部分の位置を算出する
	    int first = (scrollOffset / pageWidth) - 1;

	    // スクロール方向のAligneのための調整する値
	    int top = 0;
	    // first starts one slot left of the item under the left edge, and offset is how far that
	    // item is cut off, so slot i sits at i*pageWidth-offset; with scrollOffset 250 and 100 px
	    // slots, first is 1 and offset 50, so item 1 lands at -150 and item 2 at -50.
	    int offset = (scrollOffset % pageWidth);

	    int widthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
	    int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight()
		    - ((indicatorLayout != null) ? indicatorLayout.getMeasuredHeight() : 0), MeasureSpec.AT_MOST);

	    firstPosition = -999;
	    // 先頭のマージン
	    top += ((indicatorLayout != null) ? indicatorLayout.getMeasuredHeight() : 0);
	    top += getPaddingTop();
	    for (int i = -1; i <= visibleCount; i++, first++) {
		View view = null;
		int lastPageSpaceCount = 0;
		if ((count % itemsPerPage) > 0) {
		    // Blank slots that pad the last page: 10 items at 4 per page leave 2, so the ring is
		    // 12 slots long and every page starts at a multiple of 4.
		    lastPageSpaceCount = itemsPerPage - (count % itemsPerPage);
		}
		int offsetIndex = first % (count + lastPageSpaceCount);

		// In circular mode indexes are taken modulo the ring: with 10 items and 2 blanks, first -1
		// maps to 11, a blank left empty, first -3 to item 9, and first 13 keeps 13 % 12, item 1;
		// in linear mode or with one page, out-of-range indexes stay empty.
		if (circular && getPageCount() > 1) {
		    if (first < adapter.getCount() + lastPageSpaceCount) {
			if (first < 0) {
			    if (offsetIndex == 0) {
				offsetIndex = 0;
			    }
			    else {
				offsetIndex = (adapter.getCount() + lastPageSpaceCount) + offsetIndex;
			    }
			}
			else {
			    offsetIndex = first;
			}
		    }
		}
		else {
		    // Linear または 1ページしかない
		    offsetIndex = first;
		}

		if (offsetIndex >= 0 && offsetIndex < adapter.getCount()) {
		    // 先頭のindex位置を取得
		    if (firstPosition == -999) {
			firstPosition = offsetIndex;
		    }

		    view = adapter.getView(offsetIndex, (View) recycledViews.poll(), this);
		    LayoutParams lp = view.getLayoutParams();
		    if (lp == null) {
			lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		    }
		    addViewInLayout(view, -1, lp);

		    // 取り出したチャイルド位置を移動した分スクロールすることでそのまま表示する
		    int left = ((i * pageWidth) + 0) - offset;

		    // 子Viewを計測して配置する
		    view.measure(widthSpec, heightSpec);
		    // Each item gets exactly the slot width and at most the height left under the
		    // indicator, and starts below the indicator and the top padding.
		    view.layout(left, top, left + pageWidth, top + view.getMeasuredHeight());
		}
	    }
	}
	else {
	    if (emptyView != null) {
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
		View child = emptyView;
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
		    lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// Removing before adding keeps exactly one copy as a child, pass after pass.
		removeViewInLayout(child);
		addViewInLayout(child, -1, lp);
		firstPosition = -999;
		child.measure(widthMeasureSpec, heightMeasureSpec);
		child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
			getPaddingTop() + child.getMeasuredHeight());
	    }
	}
	inLayout = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	boolean empty = true;

	int effectivePaddingLeft = getPaddingLeft();
	int effectivePaddingRight = getPaddingRight();
	int effectivePaddingTop = getPaddingTop();
	int effectivePaddingBottom = getPaddingBottom();

	int maxHeight = 0;
	int maxWidth = 0;
	View child;
	if (adapter != null && adapter.getCount() > 0) {
	    empty = false;
	    int childWidth = 0;
	    int count = adapter.getCount();
	    // Height comes from measuring the adapter's item 0 built without a convertView; that view
	    // is not added as a child.
	    child = adapter.getView(0, null, this);
	    if (child != null) {
		if (child.getLayoutParams() == null) {
		    inLayout = true;
		    child.setLayoutParams(generateDefaultLayoutParams());
		    inLayout = false;
		}
		measureChild(child, widthMeasureSpec, heightMeasureSpec);
		maxHeight = effectivePaddingTop + effectivePaddingBottom + getChildHeight(child);
		childWidth = getItemWidth();
		// Width is itemWidth times the visible item count plus padding: itemWidth 80 with 10 items
		// at 4 per page gives 320, and 3 items give 240.
		maxWidth = (count > itemsPerPage ? itemsPerPage : count) * childWidth + effectivePaddingLeft
			+ effectivePaddingRight;
	    }
	    else {
		empty = true;
	    }

	}
	else {
	    // エンプティ View がわかってるなら
	    if (this.emptyView != null) {
		child = emptyView;
		if (child.getLayoutParams() == null) {
		    LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    child.setLayoutParams(p);
		}
		measureChild(child, widthMeasureSpec, heightMeasureSpec);
		maxHeight = effectivePaddingTop + effectivePaddingBottom + child.getMeasuredHeight();
		maxWidth = effectivePaddingLeft + effectivePaddingRight + child.getMeasuredWidth();
		empty = false;
	    }
	    else {
		empty = true;
	    }
	}

	// 子要素がない場合はパディングのみのサイズとする
	if (empty) {
	    maxHeight = effectivePaddingTop + effectivePaddingBottom;
	    if (widthMode == MeasureSpec.UNSPECIFIED) {
		maxWidth = effectivePaddingLeft + effectivePaddingRight;
	    }
	}

	// Checking against minimum height and width
	int indicatorHeight = 0;
	if (indicatorResId != 0) {
	    // The dot row's height is one dot's intrinsic height, added on top of the content height;
	    // indicatorResId 0 adds nothing.
	    indicatorHeight = getResources().getDrawable(indicatorResId).getIntrinsicHeight();
	}
	maxHeight = indicatorHeight + Math.max(maxHeight, getSuggestedMinimumHeight());
	maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
	setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    private static int getChildHeight(View child) {
	return child.getMeasuredHeight();
    }

    private int getItemWidth() {
	return itemWidth;
    }

    @Override
    public void requestLayout() {
	if (!inLayout) {
	    super.requestLayout();
	}
    }

    /**
     * 速度をもとに移動先のページを決め、そのページまでスクロールを開始する。
     * 繰り返し無効の場合は0～pageCount-1の間に補正する。
     * 
     * @param velocity 速度
     */
    private void snapToPage(float velocity) {
	// calculate new position
	int pageWidth = getWidth() / itemsPerPage;
	// A page is itemsPerPage slots of width/itemsPerPage pixels, so its width is the view width
	// rounded down to a multiple of itemsPerPage.
	int wholePageWidth = pageWidth * itemsPerPage;

	// 速度 0 は現在のページ、負なら次のページ、正なら前のページ
	int direction = (velocity == 0f) ? this.currentPage : (velocity < 0) ? this.currentPage + 1 : this.currentPage - 1;
	// Velocity moves one page only when the drag has not already crossed into another page since
	// touch down; otherwise the snap settles on currentPage.
	int position = (this.currentPage == this.touchDownPage) ? direction : this.currentPage;

	// check min and max position
	int maxPageCount = getPageCount() - 1;
	if (!this.circular || getPageCount() <= 1) {
	    // Linear mode, or a single page, clamps the target to 0..pageCount-1; circular mode leaves
	    // it unbounded for layout to wrap.
	    position = Math.max(Math.min(position, maxPageCount), 0);
	}
	int duration = 400;

	// 移動距離に応じてスクロール時間を延ばす
	// The base is 400 ms plus up to 300 ms per page still to travel; half a page gives 400 + 150 =
	// 550 ms.
	int durationAdd = (int) (300 * (Math.abs(position * wholePageWidth - scrollOffset) / (float) wholePageWidth));
	duration += durationAdd;

	// Scrolls from the current offset to position times the page width: at 400 px, going from 450
	// to page 2 covers 350, taking 400 + 262 = 662 ms.
	scroller.startScroll(scrollOffset, 0, position * wholePageWidth - scrollOffset, 0, duration);
	layoutChildren();
	postInvalidate();

    }

    @Override
    public void computeScroll() {
	updateIndicator();
	if (scroller.computeScrollOffset()) {
	    scrollOffset = scroller.getCurrX();
	    layoutChildren();
	    postInvalidate();
	}
	else {
	    int pageWidth = getWidth() / itemsPerPage;
	    int wholePageWidth = pageWidth * itemsPerPage;
	    // Once the scroller has stopped, currentPage is the offset rounded to the nearest page: at
	    // 400 px, 650 gives 1 with 250 over, more than half, so 2; -650 gives -1 with -250, so -2.
	    currentPage = scrollOffset / wholePageWidth;
	    // 現在のページがどの辺に掛かっているか（出血）を計算する
	    int trimOver = scrollOffset % wholePageWidth;
	    if (Math.abs(trimOver) > wholePageWidth / 2) {
		if (trimOver > 0) {
		    currentPage += 1;
		}
		else if (trimOver < 0) {
		    currentPage -= 1;
		}
		else {
		    currentPage = 0;
		}
	    }
	    updateIndicator();
	}
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	// Events go to the gesture detector and not through the base dispatch to children, so item
	// presses and clicks come only from the listener.
	boolean handled = gestureDetector.onTouchEvent(ev);
	if (!handled) {
	    // An up or cancel the detector leaves unhandled, such as a tap whose onSingleTapUp returns
	    // false, snaps to the nearest page with zero velocity.
	    if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
		snapToPage(0);
	    }
	}
	return handled;
    }

    /**
     * フリックを処理し、プレス状態を解除してページを移動する
     */
    protected final boolean fling(float velocity) {
	synchronized (this) {
	    clearPressedState();
	    snapToPage(velocity);
	}
	return true;
    }

    /**
     * 開始したX座標の位置 X,y に該当するViewを返す。
     * 
     * @param startX イベント開始（Down）時のX座標
     * @param startY イベント開始（Down）時のY座標
     * @return 該当の Child View。なければ null
     */
    final View findChildAt(int startX, int startY) {
	Rect frame = new Rect();
	int iconPos = 0;
	// Item children are counted in the order layoutChildren added them, so firstPosition plus that
	// count is the touched index; setSelection wraps it, so firstPosition 9 with the next item
	// gives 10, stored as 0 for 10 items.
	for (int i = 0; i < getChildCount(); i++) {
	    View child = getChildAt(i);
	    if (child.equals(indicatorLayout) || child.equals(emptyView)) {
		continue;
	    }
	    int left = child.getLeft();
	    int right = child.getRight();
	    frame.set(left, child.getTop(), right, child.getBottom());
	    if (frame.contains(startX, startY)) {
		setSelection(firstPosition + iconPos);
		return child;
	    }
	    iconPos++;
	}
	return null;
    }

    /**
     * プレス状態のアイコンを解除する
     */
    final void clearPressedState() {
	for (int i = 0; i < getChildCount(); i++) {
	    getChildAt(i).setPressed(false);
	}
	setSelection(-999);
	postInvalidate();
    }

    @Override
    public View getSelectedView() {
	return null;
    }

    @Override
    public void setSelection(int position) {
	if (adapter == null) {
	    selectedPosition = -999;
	}
	else {
	    int count = adapter.getCount();
	    // Positions at or past the count wrap: 10 with 10 items becomes 0; smaller values,
	    // including -999, are kept unchanged.
	    selectedPosition = (position >= count) ? position % count : position;
	}
    }

    @Override
    public Object getSelectedItem() {
	if (adapter == null || selectedPosition == -999) {
	    return null;
	}
	return adapter.getItem(selectedPosition);
    }

    @Override
    public long getSelectedItemId() {
	if (adapter == null || selectedPosition == -999) {
	    return Long.MIN_VALUE;
	}
	return adapter.getItemId(selectedPosition);
    }

    @Override
    public int getSelectedItemPosition() {
	return selectedPosition;
    }

    /**
     * アイテムが1つも存在しないときに表示されるViewを指定します
     * 
     * @param emptyView Sub-view which will be laid out in case there are no
     *            items
     */
    @Override
    public void setEmptyView(View emptyView) {
	this.emptyView = emptyView;
    }
}
