/*
 * Shows the theme list and scrolls it to a chosen theme. On attach it takes a shared image cache,
 * starts loader 13 with ThemeLoadCallbacks and keeps the activity as selection listener when it
 * implements that interface. A ThemeClickListener handles taps. A selection asked for by index or
 * by package name is stored, and once the list exists and has an adapter the scroll is posted to
 * the list as a ScrollToThemeRunnable.
 */
package org.adw.theming.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.adw.launcherlib.BitmapCache;
import org.adw.launcherlib.HelperBaseActivity;
import org.adw.launcherlib.LayoutResourceIds;
import org.adw.launcherlib.LoadCallbacks;
import org.adw.launcherlib.ScrollToThemeRunnable;
import org.adw.launcherlib.ThemeClickListener;
import org.adw.launcherlib.ThemeListAdapter;
import org.adw.launcherlib.ThemeLoadCallbacks;
import org.adw.launcherlib.ThemeSelectionListener;
import org.adw.launcherlib.WidgetResourceIds;

public class ThemeListFragment extends Fragment {
	/**
	 * -1 means no pending selection; postScrollTo ignores it.
	 */
	private int pendingSelection = -1;

	private ListView listView;

	private ThemeSelectionListener callbacks;

	private BitmapCache imageCache;

	private String selectedTheme;

	private final LoadCallbacks loaderCallbacks = new ThemeLoadCallbacks(
			this);

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The host activity must be a HelperBaseActivity, or this cast throws.
		imageCache = BitmapCache.getInstance(
				(HelperBaseActivity) activity, "themes_image_cache");
		getLoaderManager().initLoader(13, null, loaderCallbacks);
		// Otherwise callbacks stays null.
		if (activity instanceof ThemeSelectionListener) {
			callbacks = (ThemeSelectionListener) activity;
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(LayoutResourceIds.theming_list_layout, container,
				false);
		listView = (ListView) view
				.findViewById(WidgetResourceIds.themeList);
		listView.setOnItemClickListener(itemClickListener);
		return view;
	}

	private AdapterView.OnItemClickListener itemClickListener = new ThemeClickListener(
			this);

	public final void setPendingSelection(final int selection) {
		pendingSelection = selection;
		// Before the view is built or the adapter is set, only the field is updated.
		if (listView != null && listView.getAdapter() != null) {
			postScrollTo(selection);
		}
	}

	public final void setSelectedTheme(final String theme) {
		selectedTheme = theme;
		if (listView != null && listView.getAdapter() != null) {
			// The list's adapter must be a ThemeListAdapter.
			postScrollTo(indexOfTheme((ThemeListAdapter) listView
					.getAdapter(), theme));
		}
	}

	/**
	 * Linear search by package name that returns the first match, or -1 when no theme matches,
	 * including a null name.
	 */
	private static int indexOfTheme(final ThemeListAdapter adapter,
			final String theme) {
		final int count = adapter.getCount();
		for (int i = 0; i < count; ++i) {
			if (adapter.getThemeAt(i).getPackageName()
					.equals(theme)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Posting runs the scroll later on the UI thread instead of inside this call.
	 */
	private void postScrollTo(final int selection) {
		if (selection != -1) {
			listView.post(new ScrollToThemeRunnable(this,
					selection));
		}
	}
}
