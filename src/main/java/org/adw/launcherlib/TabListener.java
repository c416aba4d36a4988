/*
 * Receives the index of the picked tab after the strip has already selected it.
 */
package org.adw.launcherlib;

/** Told which tab of a tab strip was picked. */
public interface TabListener {

	void onTabSelected(int index);
}
