/*
 * A drop target with an orientation used to choose the fling direction, plus a callback for a
 * fling delete.
 */
package org.adw.launcherlib;

/** The fling-to-delete target: its orientation picks the fling direction. */
public interface OrientedDropTarget extends DropTarget {

	int getOrientation();

	void onFlingDelete();
}
