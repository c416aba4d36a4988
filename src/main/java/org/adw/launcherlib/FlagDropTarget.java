/*
 * Adds a switch that the drag code checks before offering a drop to this target.
 */
package org.adw.launcherlib;

/** A drop target that takes drops only while enabled. */
public interface FlagDropTarget extends DropTarget {

	boolean isDropEnabled();
}
