/*
 * Holds one menu entry parsed from a JSON object, using the key names MenuConfig defines.
 */
package org.adw.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** One menu entry of MenuConfig, read from its JSON object. */
public class MenuConfigItem {
	int itemId;
	String title;
	boolean checked;

	public MenuConfigItem(Context context, JSONObject json) throws JSONException {
		// getInt and getString throw JSONException when their key is missing, while a missing
		// checked flag reads as false.
		itemId = json.getInt(MenuConfig.KEY_ITEM_ID);
		title = json.getString(MenuConfig.KEY_TITLE);
		checked = json.optBoolean(MenuConfig.KEY_CHECKED);
	}
}
