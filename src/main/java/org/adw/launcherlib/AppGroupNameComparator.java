/*
 * Sorts groups by name using the default locale's Collator, so the order follows that locale's
 * rules instead of raw character codes.
 */
package org.adw.launcherlib;

import java.text.Collator;
import java.util.Comparator;

/** Orders groups by name, as people read them. */
public class AppGroupNameComparator implements Comparator<AppGroup> {
	private final Collator collator = Collator.getInstance();

	@Override
	public int compare(AppGroup a, AppGroup b) {
		return collator.compare(a.getName(), b.getName());
	}
}
