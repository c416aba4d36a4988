/*
 * Passes adapter changes on to an AppDrawerView: it refreshes the view's data, then requests
 * layout and a redraw. Invalidation is handled exactly like a change.
 */
package org.mirobex.launcher;

import android.database.DataSetObserver;

/** Tells a drawer that its adapter's items changed. */
class DrawerDataSetObserver extends DataSetObserver {
    private final AppDrawerView view;

    DrawerDataSetObserver(AppDrawerView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.onDataChanged();
        view.requestLayout();
        view.invalidate();
    }

    @Override
    public void onInvalidated() {
        onChanged();
    }
}
