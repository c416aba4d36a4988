/*
 * Shows a dialog-styled grid of launcher actions. The adapter comes from a shared factory, and
 * taps go to a listener that holds this activity.
 */
package org.adw.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.GridView;

import org.adw.launcherlib.ActionItemClickListener;
import org.adw.launcherlib.DeviceUtils;
import org.adw.launcherlib.LauncherActionsAdapterFactory;
import org.adw.launcherlib.LayoutResourceIds;
import org.adw.launcherlib.WidgetResourceIds;

public class ADWLauncherActionsActivity extends Activity {
    private AdapterView.OnItemClickListener itemClickListener = new ActionItemClickListener(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick up the dialog style.
        setTheme(DeviceUtils.getDialogTheme());
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.launcher_actions_dialog);

        final GridView grid = (GridView) findViewById(WidgetResourceIds.adw_grid);
        grid.setAdapter(LauncherActionsAdapterFactory.getInstance().getAdapter(this));
        grid.setOnItemClickListener(itemClickListener);
    }
}
