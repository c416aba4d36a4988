/*
 * Preference whose summary shows how many presets are stored and whose click opens a list dialog.
 * Every choice is passed as one integer to the change listener, which has to decode it.
 */
package org.adw.launcherlib.presets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.adw.launcherlib.PresetRepository;
import org.adw.launcherlib.ViewAnimationUtils;
import org.mirobex.launcher.R;

/**
 * Lists the presets. It reports its choice as a change value: preset i + 1 to apply it, -(i + 5)
 * to delete it (long press), 0 for the options dialog.
 */
public class PresetsPreference extends Preference {
	public PresetsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The summary is filled at construction, so the count shows before any click.
		refresh(context);
	}

	/**
	 * Call after the presets change; the count is read only here and at construction.
	 */
	public void refresh(Context context) {
		setSummary(context.getString(R.string.pref_summary_presets,
				PresetRepository.getInstance().getNames(context).size()));
	}

	@Override
	protected void onClick() {
		final ArrayList<String> names = PresetRepository.getInstance().getNames(getContext());
		final AlertDialog dialog = ViewAnimationUtils.createDialogBuilder(getContext())
				.setTitle(getTitle())
				.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the 0-based row; adding 1 keeps row 0 apart from the options
						// code 0, e.g. the first preset sends 1.
						callChangeListener(which + 1);
					}
				})
				.setNeutralButton(R.string.pref_preset_options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callChangeListener(0);
					}
				}).create();
		// The dialog is created rather than shown, so its list view can be reached and given a
		// long-press handler before it appears.
		dialog.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// For example, a long press on row 2 sends -7; deletes are always -5 or lower, so
				// they never clash with the other codes.
				callChangeListener(-(position + 5));
				// Returning true consumes the press, so no normal item click follows it.
				return true;
			}
		});
		dialog.show();
	}
}
