/*
 * Chooser activity driven entirely by its start intent. It themes itself, reads item names from an
 * XML resource into a list, checks the incoming selections and returns the checked positions when
 * OK is pressed. The check box rebuilds the adapter in single or multiple choice mode. Leaving any
 * other way sends no list back.
 */
package org.adw.library.helper;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.ArrayList;

import org.mirobex.launcher.R;
import org.xmlpull.v1.XmlPullParser;

/**
 * Lets the user pick items of a list read from the XML "xml_id" (each <item name="..."/>, whose
 * value is its position). "selected_items" come in checked and go back as the result. "type" 0 is
 * the screen effects, where a check box (set from "multi_enabled") lets several be picked; 1 is the
 * drawer styles, one only.
 */
public class ADWHelperChooserActivity extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Intent intent = getIntent();
		// setTheme must run before super.onCreate and setContentView to take effect; without
		// theme_id the light dialog theme is used.
		setTheme(intent.getIntExtra("theme_id", android.R.style.Theme_DeviceDefault_Light_Dialog));
		super.onCreate(savedInstanceState);
		setTitle(intent.getIntExtra("type", 0) == 0 ? R.string.pref_title_screen_effect : R.string.pref_title_drawer_style);
		setContentView(R.layout.helper_chooser);
		final boolean multi = intent.getBooleanExtra("multi_enabled", false);
		final CheckBox multiBox = (CheckBox) findViewById(R.id.chooser_multi);
		// The box shows only for type 0 and starts in the multi_enabled state.
		multiBox.setVisibility(intent.getIntExtra("type", 0) == 0 ? View.VISIBLE : View.GONE);
		multiBox.setChecked(multi);
		final ArrayList<String> names = new ArrayList<String>();
		try {
			// A missing xml_id gives 0, which getXml cannot resolve; the exception is caught and
			// the list stays empty.
			final XmlResourceParser parser = getResources().getXml(intent.getIntExtra("xml_id", 0));
			// Walks every parser event; only start tags named item add a name, in document order,
			// so each item's list position is its index.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					names.add(parser.getAttributeValue(null, "name"));
				}
			}
			parser.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final ListView list = getListView();
		// The adapter must be set before the incoming positions are checked.
		setChoiceMode(multi, names);
		final ArrayList<Integer> selected = intent.getIntegerArrayListExtra("selected_items");
		if (selected != null) {
			for (Integer item : selected) {
				list.setItemChecked(item, true);
			}
		}
		multiBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Switching mode installs a new adapter; ListView clears its checks when the
				// adapter is set, so the user picks again.
				setChoiceMode(checked, names);
			}
		});
		findViewById(R.id.chooser_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ArrayList<Integer> result = new ArrayList<Integer>();
				// The array can hold false entries for rows that were unchecked, so only true
				// values are kept; keys come in ascending order, e.g. checks at 3 and 1 return [1,
				// 3].
				final SparseBooleanArray checked = getListView().getCheckedItemPositions();
				for (int i = 0; i < checked.size(); i++) {
					if (checked.valueAt(i)) {
						result.add(checked.keyAt(i));
					}
				}
				setResult(RESULT_OK, new Intent().putIntegerArrayListExtra("selected_items", result));
				finish();
			}
		});
	}

	/**
	 * Runs at start and again on every change of the check box, over the same names list.
	 */
	private void setChoiceMode(boolean multi, ArrayList<String> names) {
		getListView().setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		setListAdapter(new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_single_choice, names));
	}
}
