/*
 * Forwards the tapped row's position and ThemeInfo to the activity when it implements
 * ThemeSelectionListener; otherwise, and when the fragment is detached so getActivity is null, the
 * tap is ignored.
 */
package org.adw.launcherlib;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import org.adw.theming.fragments.ThemeListFragment;

/** Hands a tapped theme to the host of the theme list. */
public class ThemeClickListener implements AdapterView.OnItemClickListener {
	private final ThemeListFragment fragment;

	public ThemeClickListener(ThemeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final FragmentActivity activity = fragment.getActivity();
		// The list's adapter has to be a ThemeListAdapter, or the cast throws.
		if (activity instanceof ThemeSelectionListener) {
			((ThemeSelectionListener) activity).onThemeSelected(position,
					((ThemeListAdapter) parent.getAdapter()).getThemeAt(position));
		}
	}
}
