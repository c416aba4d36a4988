/*
 * A static wrapper over PreferenceActivity.loadHeadersFromResource that adds the parsed headers to
 * the caller's list.
 */
package org.adw.launcherlib;

import android.preference.PreferenceActivity;
import android.preference.PreferenceActivity.Header;

import java.util.List;

/** Loads settings headers (title, summary, icon, intent) from a preference-headers XML. */
public class IconPreferenceHelper {
	public static void loadHeaders(PreferenceActivity activity, int xmlRes, List<Header> target) {
		// Appends to target; entries already in the list are kept.
		activity.loadHeadersFromResource(xmlRes, target);
	}
}
