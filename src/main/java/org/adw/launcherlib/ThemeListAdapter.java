/*
 * Each row is rebound in full on every call, so a recycled ThemeIcon keeps nothing from its last
 * theme. Item ids are positions, and currentTheme is a package name compared with each theme's.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.adw.theming.ThemeIcon;

import java.util.List;

/** Rows of the theme list: icon, title and author; the current theme's row is checked. */
public class ThemeListAdapter extends BaseAdapter {
	private final Context context;
	private final List<ThemeInfo> themes;
	private final String currentTheme;

	public ThemeListAdapter(Context context, List<ThemeInfo> themes, String currentTheme) {
		this.context = context;
		this.themes = themes;
		this.currentTheme = currentTheme;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	public ThemeInfo getThemeAt(int position) {
		return themes.get(position);
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ThemeIcon row = convertView != null ? (ThemeIcon) convertView
				: (ThemeIcon) LayoutInflater.from(context).inflate(LayoutResourceIds.theming_list_item,
						parent, false);
		final ThemeInfo theme = themes.get(position);
		final PackageManager pm = context.getPackageManager();
		row.setTitle(theme.title);
		// A missing author shows as empty text, which also clears a recycled row.
		row.setAuthor(theme.authorName != null ? theme.authorName : "");
		try {
			row.setHolderDrawable(pm.getApplicationIcon(theme.packageName));
		} catch (PackageManager.NameNotFoundException e) {
			// The built-in theme has no package of its own.
			row.setHolderDrawable(pm.getDefaultActivityIcon());
		}
		// Compared this way round, packageName must be non-null, and ThemesLoader always sets it;
		// every row whose name matches is checked, and none when currentTheme matches no row.
		row.setChecked(theme.packageName.equals(currentTheme));
		return row;
	}
}
