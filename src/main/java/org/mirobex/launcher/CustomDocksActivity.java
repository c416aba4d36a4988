/*
 * Lists a fixed set of dock images and returns the tapped one to the caller as the activity
 * result. In normal mode the result carries a content URI that CustomDocksProvider serves. In pick
 * mode it carries this package's name and the drawable's full resource name.
 */
package org.mirobex.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.adw.launcherlib.DockListAdapter;

public class CustomDocksActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Set in onCreate when the pick extra is present; its value is not read.
	 */
	private boolean pickMode = false;
	/**
	 * drawableIds and stringIds are parallel by index, and a list position indexes drawableIds
	 * directly, so the adapter must list docks in this order.
	 */
	private int[] drawableIds = { R.drawable.docks_black,
			R.drawable.docks_black_round, R.drawable.docks_hotseat1,
			R.drawable.docks_one, R.drawable.docks_one_ice,
			R.drawable.docks_two_black, R.drawable.docks_two_blue,
			R.drawable.docks_two_red, R.drawable.docks_two_white };
	private int[] stringIds = { R.string.docks_black,
			R.string.docks_black_round, R.string.docks_hotseat1,
			R.string.docks_one, R.string.docks_one_ice,
			R.string.docks_two_black, R.string.docks_two_blue,
			R.string.docks_two_red, R.string.docks_two_white };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra(
				"org.adw.launcher.docks.ACTION_PICK_RESOURCE")) {
			pickMode = true;
		}
		setContentView(R.layout.dock_pack);
		final ListView list = (ListView) findViewById(R.id.docks_list);
		list.setAdapter(new DockListAdapter(this));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent result;
		if (!pickMode) {
			// Example: position 0 yields contentUri plus "/" and the numeric id of docks_black.
			final Uri uri = Uri.withAppendedPath(
					CustomDocksProvider.contentUri,
					String.valueOf(drawableIds[position]));
			result = new Intent(null, uri);
		} else {
			// The caller gets names instead of a URI and resolves the drawable itself.
			final String resourceName = getResources().getResourceName(
					drawableIds[position]);
			result = new Intent();
			result.putExtra("org.adw.launcher.docks.PACKAGE_NAME",
					getPackageName());
			result.putExtra("org.adw.launcher.docks.RESOURCE_NAME",
					resourceName);
		}
		// The result is always RESULT_OK, then the activity closes.
		setResult(RESULT_OK, result);
		finish();
	}
}
