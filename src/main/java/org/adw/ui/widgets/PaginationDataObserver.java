/*
 * Resets the pagination view whenever its adapter reports changed or invalidated data, returning
 * it to page zero and forcing a full rebuild on the next layout.
 */
package org.adw.ui.widgets;

import android.database.DataSetObserver;

final class PaginationDataObserver extends DataSetObserver {

    /**
     * @param pagination
     */
    PaginationDataObserver(HorizontalPaginationView pagination) {
	this.pagination = pagination;

    }

    /** 実装対象のコンポーネント */
    private HorizontalPaginationView pagination;

    @Override
    public final void onChanged() {
	super.onChanged();
	pagination.reset();
    }

    @Override
    public final void onInvalidated() {
	super.onInvalidated();
	pagination.reset();
    }
}
