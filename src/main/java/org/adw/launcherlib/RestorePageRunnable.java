/*
 * Only stores the pager and the page index, so it can be posted and run later; setCurrentPage then
 * gets the index with no range check here.
 */
package org.adw.launcherlib;

import org.adw.ui.adwpager.DynamicPagedView;

/** Moves a pager to its restored page once its pages are rebuilt. */
public class RestorePageRunnable implements Runnable {
	private final DynamicPagedView pager;
	private final int page;

	public RestorePageRunnable(DynamicPagedView pager, int page) {
		this.pager = pager;
		this.page = page;
	}

	@Override
	public void run() {
		pager.setCurrentPage(page);
	}
}
