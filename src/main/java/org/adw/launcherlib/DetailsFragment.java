/*
 * Shows one theme taken from the fragment's arguments. onCreateView fills the title, the author
 * and a preview pager; the pager gets the bitmap cache that BitmapCache.getInstance returns for
 * the name themes_image_cache. applyTheme and showInfo act on the same theme. No field holds the
 * theme: every method reads it back from the arguments, so the arguments must carry a ThemeInfo
 * under ARG_THEME before any of them runs.
 */
package org.adw.launcherlib;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.adw.theming.fragments.ThemeDetailsPager;
import org.mirobex.launcher.AlmostNexusSettingsHelper;

/** Details of the theme in its arguments: title, author and the preview pager. */
public class DetailsFragment extends Fragment {

	/** The list position given in the arguments. */
	public int getPosition() {
		// Returns -1 when the arguments hold no position, so a missing position can be told apart
		// from position 0.
		return getArguments().getInt(ThemeDetailsFragment.ARG_POSITION, -1);
	}

	private ThemeInfo getTheme() {
		// Read afresh on every call. The callers use the result without a null check, so the theme
		// entry must be present.
		return (ThemeInfo) getArguments().getSerializable(ThemeDetailsFragment.ARG_THEME);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final View view = inflater.inflate(LayoutResourceIds.theming_details_layout, container, false);
		final ThemeInfo theme = getTheme();
		((TextView) view.findViewById(WidgetResourceIds.theme_details_title)).setText(theme.title);
		((TextView) view.findViewById(WidgetResourceIds.theme_details_author)).setText(theme.authorName);
		((ThemeDetailsPager) view.findViewById(WidgetResourceIds.theme_details_pager)).setTheme(theme,
				BitmapCache.getInstance((HelperBaseActivity) getActivity(), "themes_image_cache"), null);
		return view;
	}

	/** Stores the theme as the launcher's theme. */
	public void applyTheme() {
		// Only the theme's package name is saved through the settings helper; nothing here reloads
		// the launcher.
		AlmostNexusSettingsHelper.setThemePackageName(getActivity(), getTheme().getPackageName());
	}

	/** Shows the theme's description. */
	public void showInfo(View v) {
		final ThemeInfo theme = getTheme();
		// The OK button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(getActivity()).setTitle(theme.title).setMessage(theme.description)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
