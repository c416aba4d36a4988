/*
 * Abstract pager that builds its child pages from a page model supplied by subclasses. Subclasses
 * give the page count and create, add and bind pages. reloadPages creates, sizes and adds every
 * page, and updatePage binds one existing page. On the first measure with unloaded data and pages
 * available, it sets a half-width minimum, invalidates page data and posts a restore to the page
 * saved in instance state. Below Honeycomb, scaling and fading are drawn through static child
 * transformations.
 */
package org.adw.ui.adwpager;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import org.adw.launcherlib.DynamicPage;
import org.adw.launcherlib.PagerSavedStateCreator;
import org.adw.launcherlib.RestorePageRunnable;
import org.adw.launcherlib.TransformablePage;

public abstract class DynamicPagedView extends PaginatedView {

	/**
	 * -1 means no saved page to restore.
	 */
	private int restoredPage = -1;

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();

		final SavedState ss = new SavedState(
				superState);
		// Only the current page index is saved beyond the superclass state.
		ss.currentPage = getCurrentPage();
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		// State of another type goes straight to the superclass.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Not applied here; it is kept until scheduleRestore posts it after pages are rebuilt.
		restoredPage = ss.currentPage;
	}

	public DynamicPagedView(final Context context) {
		super(context);
	}

	public DynamicPagedView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicPagedView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract DynamicPage createPage(Context context,
			int position);

	public abstract void bindPage(DynamicPage page,
			int position);

	public abstract boolean hasPages();

	public abstract void addPage(DynamicPage page,
			int position);

	public abstract int getTotalPages();

	@Override
	public void initialize() {
		super.initialize();
		// View alpha and scale properties only exist from Honeycomb on, so older platforms route
		// fading and scaling through getChildStaticTransformation.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			setStaticTransformationsEnabled(true);
		}
		centerPages = true;
		scalePages = true;
		fadePages = true;
		updateLayout();
	}

	@Override
	public void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		// Example: a 720-pixel-wide measure gives minPageWidth 360 for the pages built next.
		if (!isPageDataLoaded() && hasPages()) {
			minPageWidth = width / 2;
			updateLayoutScale();
			setMeasuredDimension(width, height);
			scheduleRestore();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// Reloads the pages and, if a page was saved, restores it afterwards.
	private void scheduleRestore() {
		invalidatePageData();
		// restoredPage is not cleared, so each later call posts the same restore again.
		if (restoredPage != -1) {
			post(new RestorePageRunnable(this, restoredPage));
		}
	}

	/**
	 * Unloaded data is rebuilt through the next measure; loaded data is invalidated instead.
	 */
	private void updateLayout() {
		if (!isPageDataLoaded()) {
			requestLayout();
		} else {
			invalidatePageData();
		}
	}

	@Override
	public void reloadPages() {
		// Old children are removed first, so the child count ends equal to getTotalPages; each
		// page is sized by setupPage before addPage receives it.
		removeAllViews();
		Context context = getContext();
		for (int i = 0, pageCount = getTotalPages(); i < pageCount; i++) {
			final DynamicPage page = createPage(context, i);
			setupPage(page);
			addPage(page, i);
		}
	}

	@Override
	public final void updatePage(final int index) {
		// Rebinds, refreshes and rescales one page in place; the child at index must be a
		// DynamicPage.
		final DynamicPage page = (DynamicPage) getPageAt(index);
		bindPage(page, index);
		page.refreshPage();
		page.setPageScale(getLayoutScale());
	}

	private void setupPage(final DynamicPage page) {
		page.setMaxWidth(getMeasuredWidth());
		page.setMaxHeight(getMeasuredHeight());

		// AT_MOST specs keep a page within the pager's measured size, and setMinimumWidth gives it
		// at least minPageWidth; a 720x1280 pager measures pages at up to that size.
		int maxWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.AT_MOST);
		int maxHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.AT_MOST);

		page.setMinimumWidth(minPageWidth);
		page.measure(maxWidthSpec, maxHeightSpec);
		page.setPageScale(getLayoutScale());
	}

	@Override
	protected boolean getChildStaticTransformation(final View child,
			final Transformation t) {
		boolean transformed = false;
		// Every child must implement TransformablePage, and a scaled child must also be a
		// DynamicPage.
		final TransformablePage c = (TransformablePage) child;
		float pageAlpha = c.getPageAlpha();
		if (pageAlpha < 1.0f) {
			t.setAlpha(c.getPageAlpha());
			transformed = true;
		}
		float pageScale = c.getPageScale();
		if (pageScale < 1.0f) {
			final DynamicPage p = (DynamicPage) child;
			// Scales about the page centre; a 600x1000 page at 0.8 pivots on (300, 500). With
			// alpha and scale both at 1 this returns false and nothing is applied.
			t.getMatrix()
					.postScale(pageScale, pageScale, p.getMeasuredWidth() / 2,
							p.getMeasuredHeight() / 2);
			transformed = true;
		}

		return transformed;
	}

	/**
	 * writeToParcel writes the superclass state and then currentPage, and the Parcel constructor
	 * reads them back in the same order.
	 */
	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new PagerSavedStateCreator();
		int currentPage;

		SavedState(final Parcelable superState) {
			super(superState);
		}

		public SavedState(final Parcel in) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(final Parcel out, final int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(currentPage);
		}
	}
}
