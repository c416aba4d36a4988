/*
 * Shows one theme as horizontal pages: an optional header view first, then one page per preview id
 * of the theme. setTheme stores the theme, cache and header, pauses the old PreviewLoader and
 * builds a new one for the theme's package. The base class then asks getTotalPages, createPage,
 * addPage and bindPage for the pages. When a header view is set it takes position 0 and every
 * preview index is shifted down by one, so all four methods must apply the same offset.
 */
package org.adw.theming.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.adw.launcherlib.BitmapCache;
import org.adw.launcherlib.DynamicPage;
import org.adw.launcherlib.HeaderPage;
import org.adw.launcherlib.PreviewLoader;
import org.adw.launcherlib.PreviewPage;
import org.adw.launcherlib.PreviewRequest;
import org.adw.launcherlib.ThemeInfo;
import org.adw.ui.adwpager.DynamicPagedView;

public class ThemeDetailsPager extends DynamicPagedView {
	private ThemeInfo theme;

	private PreviewLoader previewLoader;

	private BitmapCache imageCache;

	private View headerView;

	public ThemeDetailsPager(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public ThemeDetailsPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeDetailsPager(final Context context) {
		super(context);
	}

	@Override
	public final boolean hasPages() {
		// True only with a theme and either a header or at least one preview id; getTotalPages
		// returns 0 otherwise.
		return theme != null
				&& (headerView != null || theme.getPreviewIds().size() > 0);
	}

	public final void setTheme(final ThemeInfo newTheme,
			final BitmapCache imageCache, final View headerView) {
		this.theme = newTheme;
		this.headerView = headerView;
		// The previous loader is paused before being replaced and is not resumed here.
		if (previewLoader != null) {
			previewLoader.setPaused(true);
		}
		this.imageCache = imageCache;
		invalidatePageData();
		// With a null theme no loader is created and no layout is requested.
		if (theme != null) {
			previewLoader = new PreviewLoader(getContext(),
					theme
							.getPackageName());
			if (this.imageCache != null) {
				previewLoader.setImageCache(this.imageCache);
			}
			// The new layout pass runs onMeasure, where the base class rebuilds pages when page
			// data is not loaded and hasPages is true.
			requestLayout();
		}
	}

	@Override
	public final void initialize() {
		super.initialize();
	}

	@Override
	public void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Resets the half-width minimum the base onMeasure may set; setupPage reads this field
		// when it sizes new pages.
		minPageWidth = 0;
	}

	@Override
	public final void bindPage(final DynamicPage page, int position) {
		if (headerView != null) {
			// Example: header set and three previews; position 0 gets the header, and position 2
			// becomes preview index 1.
			if (position == 0) {
				HeaderPage.setHeaderView((HeaderPage) page, headerView);
				return;
			}
			position -= 1;
		}
		final PreviewRequest item = new PreviewRequest();
		item.packageName = theme
				.getPackageName();
		// getPreviewIds is a raw list, so each element is cast to Integer.
		item.previewId = (Integer) theme.getPreviewIds()
				.get(position);
		previewLoader.loadPreview(item, (PreviewPage) page);
	}

	@Override
	public final void reloadPages() {
		// Loading is paused while every page is rebuilt and resumed afterwards.
		previewLoader.setPaused(true);
		super.reloadPages();
		previewLoader.setPaused(false);
	}

	@Override
	public final void addPage(final DynamicPage page, final int position) {
		// The header page needs no preview; other pages show the loader's cached bitmap straight
		// away when it has one, before bindPage asks for a load.
		if (headerView == null || position > 0) {
			final PreviewRequest item = new PreviewRequest();
			item.previewId = (Integer) theme.getPreviewIds()
					.get(headerView != null ? position - 1 : position);
			item.packageName = theme
					.getPackageName();
			final Bitmap previewBitmap = previewLoader.getCachedPreview(item);
			if (previewBitmap != null) {
				final PreviewPage p = (PreviewPage) page;
				p.setHolderDrawable(new BitmapDrawable(getContext()
						.getResources(), previewBitmap));
				p.updateHolder();
			}
		}
		// Pages take their own width and the pager's full height.
		addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public int getTotalPages() {
		if (hasPages()) {
			// Example: four preview ids plus a header gives 5 pages.
			return theme.getPreviewIds()
					.size() + (headerView != null ? 1 : 0);
		}
		return 0;
	}

	@Override
	public final DynamicPage createPage(final Context context,
			final int position) {
		// Position 0 is a HeaderPage exactly when a header is set, which matches the casts in
		// bindPage.
		if (headerView != null && position == 0) {
			return new HeaderPage(context);
		}
		return new PreviewPage(context);
	}
}
