/*
 * Filled field by field by ThemesLoader; being Serializable, the whole object can go into a
 * Bundle.
 */
package org.adw.launcherlib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An installed theme pack as the theme screen shows it. */
public class ThemeInfo implements Serializable {
	/**
	 * Kept fixed so serialized copies still read while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	String packageName;
	/** The pack's theme_title, or its label when it has none. */
	String title;
	String authorName;
	String description;
	final ArrayList<Integer> previewIds = new ArrayList<Integer>();

	public String getPackageName() {
		return packageName;
	}

	/** Drawable ids of the previews in the pack's resources. */
	public List getPreviewIds() {
		// Returns the live list, so later additions show through it.
		return previewIds;
	}
}
