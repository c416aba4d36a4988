/*
 * Turns a tap in the picker list into the activity's result: the row's ActionItem builds the
 * result intent from the picker's own intent, then the picker closes.
 */
package org.adw.launcherlib;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import org.adw.activities.ADWPickerActivity;

/** Returns the picked activity or shortcut and closes the picker. */
public class PickerItemClickListener implements AdapterView.OnItemClickListener {
	private final ADWPickerActivity activity;

	public PickerItemClickListener(ADWPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActionItem item = (ActionItem) parent.getItemAtPosition(position);
		// The result has to be set before finish() for the caller to receive it.
		activity.setResult(Activity.RESULT_OK, item.getIntent(ADWPickerActivity.getPickerIntent(activity)));
		activity.finish();
	}
}
