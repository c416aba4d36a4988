/*
 * Keeps the list view in step with its adapter: invalidation saves the view state when ids are
 * stable, and the next change restores it once, stops any fling and asks for a new layout.
 */
package org.adw.ui.widgets.honeycomb;

import android.database.DataSetObserver;
import android.os.Parcelable;

final class AdapterDataObserver extends DataSetObserver {
	private CircularListView listView;
	private Parcelable savedState = null;

	AdapterDataObserver(CircularListView list_view) {
		listView = list_view;
	}

	@Override
	public final void onChanged() {
		if (listView.getAdapter() != null && listView.getAdapter().hasStableIds() && savedState != null) {
			listView.onRestoreInstanceState(savedState);
			// Cleared so the saved state is restored only once.
			savedState = null;
		}
		
		listView.scroller.abortAnimation();
		listView.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		if (listView.getAdapter().hasStableIds())
			savedState = listView.onSaveInstanceState();

		listView.requestLayout();
	}
}
