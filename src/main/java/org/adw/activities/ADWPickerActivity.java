/*
 * Lets the user pick an action from a dialog grid. Shortcuts named in the launching intent's
 * extras come first, followed by every activity that matches a target intent, sorted by display
 * name. The target is taken from EXTRA_INTENT, or a MAIN/DEFAULT intent is used when that extra is
 * missing or not an Intent. Taps go to a listener that reads the target through getPickerIntent.
 */
package org.adw.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.adw.launcherlib.ActionItem;
import org.adw.launcherlib.ActionListAdapter;
import org.adw.launcherlib.DeviceUtils;
import org.adw.launcherlib.LayoutResourceIds;
import org.adw.launcherlib.PickerItemClickListener;
import org.adw.launcherlib.WidgetResourceIds;

public class ADWPickerActivity extends Activity {
    private Intent pickerIntent;
    private AdapterView.OnItemClickListener itemClickListener = new PickerItemClickListener(this);

    // Accessor used by the item click listener
    public static Intent getPickerIntent(ADWPickerActivity activity) {
        return activity.pickerIntent;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(DeviceUtils.getDialogTheme());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Parcelable targetParcelable = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // instanceof is false for null as well, so a missing extra also takes the fallback intent.
        if(!(targetParcelable instanceof Intent)) {
            pickerIntent = new Intent(Intent.ACTION_MAIN, null);
            pickerIntent.addCategory(Intent.CATEGORY_DEFAULT);
        } else {
            pickerIntent = (Intent) targetParcelable;
        }

        setContentView(LayoutResourceIds.launcher_actions_dialog);
        final TextView title = (TextView) findViewById(WidgetResourceIds.dialog_title);

        // An explicit EXTRA_TITLE overrides the activity's own title.
        if(intent.hasExtra(Intent.EXTRA_TITLE)) {
            title.setText(intent.getStringExtra(Intent.EXTRA_TITLE));
        } else {
            title.setText(getTitle());
        }

        final GridView grid = (GridView) findViewById(WidgetResourceIds.adw_grid);
        grid.setOnItemClickListener(itemClickListener);

        PackageManager packageManager = getPackageManager();
        List<ActionItem> items = new ArrayList<ActionItem>();
        // Shortcut items are added before the resolved activities, so they appear first in the
        // grid.
        addShortcuts(intent, items, packageManager);
        if(pickerIntent != null) {
            addActivities(pickerIntent, items, packageManager);
        }

        grid.setAdapter(new ActionListAdapter(this, items));
    }

    private void addShortcuts(Intent intent, List<ActionItem> items, PackageManager packageManager) {
        ArrayList<String> shortcutNames = intent.getStringArrayListExtra(Intent.EXTRA_SHORTCUT_NAME);
        ArrayList<Intent.ShortcutIconResource> shortcutIconResources = intent.getParcelableArrayListExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // Names and icons are paired by index, so the two lists must be the same length. For
        // example, three names with two icon resources add no shortcuts at all.
        if(shortcutNames != null && shortcutIconResources != null && (shortcutNames.size() == shortcutIconResources.size())) {
            for (int i = 0; i < shortcutNames.size(); i++) {
                String name = shortcutNames.get(i);
                Drawable icon = null;
                // If the icon's package is not installed or its resource is not found, the item
                // keeps its name and gets a null icon.
                try {
                    Intent.ShortcutIconResource resource = shortcutIconResources.get(i);
                    Resources res = packageManager.getResourcesForApplication(resource.packageName);
                    // resourceName is looked up as a full resource name with a null type and
                    // package. A missing resource yields id 0, getDrawable then throws
                    // NotFoundException, and the catch below handles it.
                    final int resId = res.getIdentifier(resource.resourceName, null, null);
                    icon = res.getDrawable(resId);
                } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                    // just ignore:(
                }
                items.add(new ActionItem(this, name, icon));
            }
        }
    }

    private void addActivities(Intent intent, List<ActionItem> items, PackageManager packageManager) {
        // With flags 0, every activity that resolves the intent is returned, including ones not
        // marked default.
        List<ResolveInfo> matchingIntents = packageManager.queryIntentActivities(intent, 0);
        // The list is sorted in place by each activity's label as shown by the package manager.
        Collections.sort(matchingIntents, new ResolveInfo.DisplayNameComparator(packageManager));
        for (int index = 0, count = matchingIntents.size(); index < count; index++) {
            ResolveInfo info = matchingIntents.get(index);
            items.add(new ActionItem(this, packageManager, info));
        }
    }

}
