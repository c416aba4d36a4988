/*
 * The singleton keeps no state: every call reloads the JSON text from the store and, when changing
 * it, writes the whole list back with commit(). Presets are addressed by their position in that
 * list, the same order getNames returns.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presets: named copies of all settings, kept in the preferences file "adw_ex_presets" as a JSON
 * list of {name, values}. Applying one replaces the settings with its copy.
 */
public class PresetRepository {
	private static final PresetRepository instance = new PresetRepository();

	public static PresetRepository getInstance() {
		return instance;
	}

	private SharedPreferences store(Context context) {
		return context.getSharedPreferences("adw_ex_presets", Context.MODE_PRIVATE);
	}

	private JSONArray load(Context context) {
		try {
			// Unset reads as "[]"; unparsable text is treated as an empty list, so the next save
			// replaces it.
			return new JSONArray(store(context).getString("presets", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private void save(Context context, JSONArray presets) {
		store(context).edit().putString("presets", presets.toString()).commit();
	}

	public ArrayList<String> getNames(Context context) {
		final JSONArray presets = load(context);
		final ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < presets.length(); i++) {
			names.add(presets.optJSONObject(i).optString("name"));
		}
		return names;
	}

	/** Stores the current settings under the name, replacing a preset of that name. */
	public void savePreset(Context context, String name) throws JSONException {
		final JSONArray presets = load(context);
		final JSONObject preset = new JSONObject().put("name", name)
				.put("values", BackupFiles.readPreferences(PreferenceUtils.prefs(context)));
		// The index from getNames equals the array position, since both come from the same stored
		// list. Example: with presets "a" and "b", saving "b" gives index 1 and replaces it, while
		// saving "c" gives -1 and appends at 2.
		int index = getNames(context).indexOf(name);
		presets.put(index < 0 ? presets.length() : index, preset);
		save(context, presets);
	}

	public void applyPreset(Context context, int index) {
		try {
			BackupFiles.writePreferences(PreferenceUtils.prefs(context),
					load(context).getJSONObject(index).getJSONObject("values"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Later presets shift down by one, so positions taken before a delete no longer match.
	 */
	public void deletePreset(Context context, int index) {
		final JSONArray presets = load(context);
		presets.remove(index);
		save(context, presets);
	}
}
