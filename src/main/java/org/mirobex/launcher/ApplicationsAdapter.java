/*
 * ArrayAdapter over ApplicationInfo items. It replaces each item's icon with the IconTinter result
 * as items enter and builds plain text cells with the icon above a centred title in the drawer
 * label colour. refresh either reloads the installed apps from the launcher model or only redraws.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The drawers' list of apps. Cells are TextViews with the icon on top. Icons are held as bitmap
 * icons (IconTinter), which the custom-drawn drawers need.
 */
public class ApplicationsAdapter extends ArrayAdapter<ApplicationInfo> {
    private final boolean allApps;

    /** Over items of its own (a folder's); allApps: refresh reloads the installed apps. */
    public ApplicationsAdapter(Context context, List<ApplicationInfo> items, boolean allApps) {
        super(context, 0, items);
        this.allApps = allApps;
        // Icons are replaced on the passed items themselves, so the caller's objects change too.
        for (ApplicationInfo info : items)
            info.icon = IconTinter.tintIcon(info.icon, context);
    }

    /** Reloads the installed apps (for the drawer), or shows the items again. */
    public void refresh() {
        if (allApps) {
            // Copied first, so the loop runs over a list of its own while the adapter is being
            // cleared and refilled.
            List<ApplicationInfo> apps = new java.util.ArrayList<ApplicationInfo>(Launcher.getModel().loadApplications());
            // Turned off so that clear and each add do not send their own updates; the
            // notifyDataSetChanged call below sends one update and turns notifying back on.
            setNotifyOnChange(false);
            clear();
            for (ApplicationInfo info : apps) {
                info.icon = IconTinter.tintIcon(info.icon, getContext());
                add(info);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isLabelsHidden() {
        return AlmostNexusSettingsHelper.getDrawerLabelsHidden(getContext());
    }

    public int getTextColor() {
        return AlmostNexusSettingsHelper.getDrawerLabelColor(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; the colour is read from the settings
        // on every bind, so a change shows at the next redraw.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        ApplicationInfo info = getItem(position);
        cell.setText(info.title);
        cell.setTextColor(getTextColor());
        cell.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        cell.setCompoundDrawablesWithIntrinsicBounds(null, info.icon, null, null);
        return cell;
    }
}
