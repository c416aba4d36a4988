package org.adw.launcherlib;

/** A custom-icon drop target: DragLayer animates drops into it. */
public interface CustomIcons extends DropTarget {
}
