/*
 * The fragment's loader manager drives these callbacks: onCreateLoader makes a ThemesLoader, which
 * scans installed packs on a worker thread and keeps its result, and onLoadFinished builds the
 * adapter on the UI thread. DEFAULT_THEME is both the package name and the title of the built-in
 * entry, and it is also passed when the current theme is looked up. Results that arrive for a
 * detached fragment are dropped.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import org.adw.theming.fragments.ThemeListFragment;
import org.mirobex.launcher.AlmostNexusSettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the installed theme packs off the UI thread and puts them in the fragment's list. The
 * built-in default theme comes first.
 */
public class ThemeLoadCallbacks implements LoadCallbacks {
	static final String DEFAULT_THEME = "ADW.Default theme";

	private final ThemeListFragment fragment;

	public ThemeLoadCallbacks(ThemeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Loader<List<ThemeInfo>> onCreateLoader(int id, Bundle args) {
		return new ThemesLoader(fragment.getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<ThemeInfo>> loader, List<ThemeInfo> themes) {
		final FragmentActivity activity = fragment.getActivity();
		final View view = fragment.getView();
		// The fragment may be detached or its view destroyed by the time loading ends.
		if (activity == null || view == null) {
			return;
		}
		final ListView list = (ListView) view.findViewById(WidgetResourceIds.themeList);
		list.setAdapter(new ThemeListAdapter(activity, themes,
				AlmostNexusSettingsHelper.getThemePackageName(activity, DEFAULT_THEME)));
		// The fragment keeps a selection asked for before the list had its adapter; the host hands
		// it on again now that it can be scrolled to.
		activity.onAttachFragment(fragment);
	}

	@Override
	public void onLoaderReset(Loader<List<ThemeInfo>> loader) {
		// The list goes away with the fragment; nothing holds the data.
	}

	/** Reads the packs with an activity for "org.adw.launcher.THEMES" and their resources by name. */
	static final class ThemesLoader extends AsyncTaskLoader<List<ThemeInfo>> {
		/**
		 * The last delivered list, kept so that a restart of loading hands it back without
		 * scanning again.
		 */
		private List<ThemeInfo> themes;

		ThemesLoader(Context context) {
			super(context);
		}

		@Override
		protected void onStartLoading() {
			// Example: after the fragment is recreated, the cached list is delivered at once; only
			// the first start, with nothing cached, runs loadInBackground.
			if (themes != null) {
				deliverResult(themes);
			} else {
				forceLoad();
			}
		}

		@Override
		public void deliverResult(List<ThemeInfo> data) {
			// Every delivered result, fresh or cached, is stored here first.
			themes = data;
			super.deliverResult(data);
		}

		@Override
		public List<ThemeInfo> loadInBackground() {
			// Runs on a worker thread and touches no views. A pack is any package with an activity
			// for this action in the default category.
			final Intent intent = new Intent("org.adw.launcher.THEMES");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			final PackageManager pm = getContext().getPackageManager();
			final ArrayList<ThemeInfo> result = new ArrayList<ThemeInfo>();
			ThemeInfo theme = new ThemeInfo();
			// The built-in entry is added first, so it is always at position 0 of the list.
			theme.packageName = DEFAULT_THEME;
			theme.title = DEFAULT_THEME;
			result.add(theme);
			for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
				theme = new ThemeInfo();
				theme.packageName = info.activityInfo.packageName;
				// The label stays as the title if the pack defines no theme_title.
				theme.title = info.loadLabel(pm).toString();
				try {
					readResources(theme, pm.getResourcesForApplication(theme.packageName));
				} catch (PackageManager.NameNotFoundException e) {
					// Removed since the query: it keeps its label only.
				}
				result.add(theme);
			}
			return result;
		}

		/**
		 * Reads the strings theme_title, authorName and theme_description and the drawable
		 * theme_preview.
		 */
		private static void readResources(ThemeInfo theme, Resources r) {
			final String pkg = theme.packageName;
			// getIdentifier returns 0 when the pack has no resource of that name and type, so each
			// missing item keeps its earlier value: the label as title, or null.
			int id = r.getIdentifier("theme_title", "string", pkg);
			if (id != 0) {
				theme.title = r.getString(id);
			}
			id = r.getIdentifier("authorName", "string", pkg);
			if (id != 0) {
				theme.authorName = r.getString(id);
			}
			id = r.getIdentifier("theme_description", "string", pkg);
			if (id != 0) {
				theme.description = r.getString(id);
			}
			id = r.getIdentifier("theme_preview", "drawable", pkg);
			if (id != 0) {
				// At most one preview id comes from here.
				theme.previewIds.add(id);
			}
		}
	}
}
