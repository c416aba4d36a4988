/*
 * Callback that hands the chosen list position and its theme to a listener.
 */
package org.adw.launcherlib;

/** Receives the theme picked in the theme list. */
public interface ThemeSelectionListener {
	void onThemeSelected(int position, ThemeInfo theme);
}
