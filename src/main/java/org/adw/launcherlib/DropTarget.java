/*
 * The contract for views that take drops. Each hover and drop callback receives the drag's source,
 * the pointer position, two offsets and the drag payload.
 */
package org.adw.launcherlib;

/** A view that can take drops; DragLayer finds it by walking its children. */
public interface DropTarget {

	boolean acceptDrop(int x, int y, Object dragInfo);

	/**
	 * The drag layer's end listeners pass this boolean unchanged to the source's
	 * notifyTargetResult.
	 */
	boolean onDrop(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	void onDragEnter(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	void onDragOver(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	void onDragExit(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo);
}
