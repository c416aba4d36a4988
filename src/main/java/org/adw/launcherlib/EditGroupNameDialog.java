/*
 * A dialog fragment that edits one group name. newInstance packs the row position, the title
 * resource and the starting text into the arguments. onCreateDialog builds an AlertDialog around a
 * single EditText. The OK callback sends the typed text to the hosting ADWManageAppGroups. Because
 * all inputs live in the arguments, the fragment manager can rebuild the dialog.
 */
package org.adw.launcherlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import org.adw.activities.ADWManageAppGroups;

/** Asks for a group name; OK hands it to the screen for the group at the given position (-1: a new group). */
public class EditGroupNameDialog extends DialogFragment implements DialogInterface.OnClickListener {
	private EditText name;

	/**
	 * title must be a string resource id, because it is passed to setTitle(int).
	 */
	public static EditGroupNameDialog newInstance(int position, int title, String currentValue) {
		EditGroupNameDialog dialog = new EditGroupNameDialog();
		Bundle arguments = new Bundle();
		arguments.putInt("position", position);
		arguments.putInt("title", title);
		arguments.putString("value", currentValue);
		dialog.setArguments(arguments);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A new EditText is created each time the dialog is built. onClick reads the text back
		// from this field, so it depends on onCreateDialog having run.
		name = new EditText(getActivity());
		name.setText(getArguments().getString("value"));
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getInt("title"))
				.setView(name)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	/**
	 * Only the OK button reaches this method, because cancel has no listener. The host must be an
	 * ADWManageAppGroups, or the cast throws. Empty text is passed on as it is.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ADWManageAppGroups) getActivity()).updateGroup(getArguments().getInt("position"), name.getText().toString());
	}
}
