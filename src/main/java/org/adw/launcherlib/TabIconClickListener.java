/*
 * A callback that gets the clicked item's id as its only information.
 */
package org.adw.launcherlib;

/** Told which action bar menu item (its id) was clicked. */
public interface TabIconClickListener {

	void onTabIconClick(int id);
}
