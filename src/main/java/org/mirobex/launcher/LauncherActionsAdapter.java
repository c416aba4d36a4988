/*
 * Shows a list of LauncherActions.Action entries as one-line dropdown rows, each with the action's
 * label and a tinted icon on its left. The list is read directly on each call, and observer
 * registration is ignored, so the adapter never sends change notifications.
 */
package org.mirobex.launcher;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

final class LauncherActionsAdapter implements ListAdapter {

    /**
     * Raw list whose elements getView casts to LauncherActions.Action.
     */
    private List items;
    private LauncherActions actions;

    LauncherActionsAdapter(LauncherActions actions, List items) {
        this.actions = actions;
        this.items = items;
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a null convertView inflates a new platform row,
        // which is a TextView as the casts below require.
        if (convertView == null)
            convertView = actions.launcher.getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, parent, false);

        LauncherActions.Action action = (LauncherActions.Action) items.get(position);
        ((TextView) convertView).setText(action.getLabel());
        ((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
                IconTinter.tint(
                        actions.launcher.getResources().getDrawable(action.getIconResource()),
                        actions.launcher), null, null, null);
        return convertView;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions and change when the list does, consistent with hasStableIds
        // returning false.
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }
}
