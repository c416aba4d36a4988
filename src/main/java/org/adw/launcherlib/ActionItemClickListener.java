/*
 * Handles a tap in the launcher actions list. It packs the chosen action into the standard
 * shortcut result extras and returns them to whoever started the activity.
 */
package org.adw.launcherlib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.adw.activities.ADWLauncherActionsActivity;
import org.mirobex.launcher.LauncherActions;

/** Returns the picked launcher action as a shortcut (intent, name and icon) and closes the screen. */
public class ActionItemClickListener implements AdapterView.OnItemClickListener {
	private final ADWLauncherActionsActivity activity;

	public ActionItemClickListener(ADWLauncherActionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's adapter must hold LauncherActions.Action items, or this cast throws.
		LauncherActions.Action action = (LauncherActions.Action) parent.getItemAtPosition(position);
		// The icon goes as a resource reference rather than a bitmap, so the receiver loads it
		// from this app's package.
		Intent shortcut = new Intent()
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action.getIntent())
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, action.getLabel().toString())
				.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						Intent.ShortcutIconResource.fromContext(activity, action.getIconResource()));
		activity.setResult(Activity.RESULT_OK, shortcut);
		activity.finish();
	}
}
