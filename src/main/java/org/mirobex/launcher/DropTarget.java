/*
 * Adapts launcherlib's DropTarget callbacks, which take a DragObject, to overloads that take this
 * package's DragSource. Each default method casts the source and forwards the call. Implementers
 * therefore write only the DragSource versions and isDropAccepted.
 */
package org.mirobex.launcher;

import org.adw.launcherlib.DragObject;

/**
 * A drop target of this package: the drag layer finds it as a launcherlib DropTarget, whose calls
 * go to these (x and y in the parent's coordinates for a plain view).
 */
public interface DropTarget extends org.adw.launcherlib.DropTarget {

	void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	boolean isDropAccepted(Object dragInfo);

	@Override
	default boolean acceptDrop(int x, int y, Object dragInfo) {
		return isDropAccepted(dragInfo);
	}

	@Override
	default boolean onDrop(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		onDrop((DragSource) source, x, y, xOffset, yOffset, dragInfo);
		// The drop is always reported as handled, whatever the forwarded onDrop did.
		return true;
	}

	@Override
	default void onDragEnter(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		onDragEnter((DragSource) source, x, y, xOffset, yOffset, dragInfo);
	}

	@Override
	default void onDragOver(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		onDragOver((DragSource) source, x, y, xOffset, yOffset, dragInfo);
	}

	@Override
	default void onDragExit(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		onDragExit((DragSource) source, x, y, xOffset, yOffset, dragInfo);
	}
}
