package org.adw.launcherlib;

/** A drop target that takes items as a folder does: DragLayer animates drops into it. */
public interface FolderDropIcon extends DropTarget {
}
