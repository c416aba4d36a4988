/*
 * Keeps the app group list in memory and mirrors it to preferences. The list is loaded once, when
 * the instance is built. Every change, whether made here or through AppGroup.setPosition, rewrites
 * the whole JSON array. Order is kept only in each group's position field: the list itself stays
 * in insertion order, and getGroups sorts a copy. The current group id lives in a separate
 * setting, read and written through PreferenceUtils.
 */
package org.adw.launcherlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mirobex.launcher.R;

/**
 * The app groups, stored in the launcher's preferences as a JSON list of id, name and position.
 * Group 0 holds all apps: it is built in, is never stored or listed, and is current by default.
 */
public final class AppGroupManager {
	private static final String KEY_GROUPS = "appGroups";
	private static AppGroupManager instance;

	private final Context context;
	private final AppGroup allApps;
	private final List<AppGroup> groups = new ArrayList<AppGroup>();

	public static AppGroupManager getInstance(Context context) {
		final Context application = context.getApplicationContext();
		// A different application context rebuilds the instance and reloads the groups from
		// preferences.
		if (instance == null || instance.context != application) {
			instance = new AppGroupManager(application);
		}
		return instance;
	}

	private AppGroupManager(Context context) {
		this.context = context;
		allApps = new AppGroup(this, 0, context.getString(R.string.app_group_all), -1);
		try {
			// A missing setting reads as an empty array, giving no stored groups; malformed JSON
			// ends in an IllegalStateException.
			JSONArray stored = new JSONArray(PreferenceUtils.prefs(context).getString(KEY_GROUPS, "[]"));
			for (int i = 0; i < stored.length(); i++) {
				JSONObject group = stored.getJSONObject(i);
				groups.add(new AppGroup(this, group.getInt("id"), group.getString("name"), group.getInt("position")));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stored groups in their order, as a new list. */
	public List<AppGroup> getGroups() {
		List<AppGroup> list = new ArrayList<AppGroup>(groups);
		// The sort is stable, so groups with equal positions keep their stored order.
		Collections.sort(list, new Comparator<AppGroup>() {
			@Override
			public int compare(AppGroup a, AppGroup b) {
				return a.position - b.position;
			}
		});
		return list;
	}

	public AppGroup getGroup(int id) {
		if (id == 0) {
			return allApps;
		}
		for (AppGroup group : groups) {
			if (group.id == id) {
				return group;
			}
		}
		return null;
	}

	/** Adds a group at the end of the order and returns its new id. */
	public int addGroup(String name) {
		// Ids start at 1 so that 0 stays free for all apps. With stored ids 1 and 4 at positions 0
		// and 1, the new group gets id 5 and position 2.
		int id = 1;
		int position = 0;
		for (AppGroup group : groups) {
			id = Math.max(id, group.id + 1);
			position = Math.max(position, group.position + 1);
		}
		groups.add(new AppGroup(this, id, name, position));
		save();
		return id;
	}

	public void renameGroup(int id, String name) {
		getGroup(id).name = name;
		save();
	}

	public void removeGroup(int id) {
		// Id 0 or an unknown id matches nothing in the list, so nothing is removed, but the groups
		// are still saved.
		groups.remove(getGroup(id));
		save();
	}

	public AppGroup getCurrentGroup() {
		// This yields null when the stored id matches no group.
		return getGroup(PreferenceUtils.getCurrentAppGroup(context));
	}

	public void setCurrentGroup(int id) {
		PreferenceUtils.setCurrentAppGroup(context, id);
	}

	void save() {
		JSONArray stored = new JSONArray();
		try {
			for (AppGroup group : groups) {
				stored.put(new JSONObject().put("id", group.id).put("name", group.name).put("position", group.position));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// commit writes synchronously, so the new list is stored before this returns.
		PreferenceUtils.prefs(context).edit().putString(KEY_GROUPS, stored.toString()).commit();
	}
}
