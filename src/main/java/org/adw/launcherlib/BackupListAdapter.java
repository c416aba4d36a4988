/*
 * Shows backup file names as plain text rows, one per name, using the platform's single-line
 * layout.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The backup file names as a plain list. */
public class BackupListAdapter extends ArrayAdapter<String> {
	public BackupListAdapter(Context context, ArrayList<String> files) {
		super(context, android.R.layout.simple_list_item_1, files);
	}
}
