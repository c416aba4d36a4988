package org.adw.common;

public interface DDListView$DropListener {
	/**
	 * from is the dragged row's adapter position. to is reported only within 0 to count minus one.
	 */
	void onDrop(int from, int to);
}
