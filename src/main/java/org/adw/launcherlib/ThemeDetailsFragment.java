/*
 * Adds only two argument key constants; all behaviour comes from DetailsFragment.
 */
package org.adw.launcherlib;

/** Details of an installed theme pack. */
public class ThemeDetailsFragment extends DetailsFragment {
	/** Argument keys: the ThemeInfo and its list position. */
	public static final String ARG_THEME = "theme";
	public static final String ARG_POSITION = "position";
}
