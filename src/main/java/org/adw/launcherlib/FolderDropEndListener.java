/*
 * Finishes a drop into a given target once the drop animation ends. The target takes the item at
 * the stored point, the drag layer's source gets the result, and the drag view is released.
 */
package org.adw.launcherlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Ends an animated drop into a folder-like target: it takes the drop, the source is told. */
final class FolderDropEndListener extends AnimatorListenerAdapter {

	private final DragLayer layer;
	/**
	 * Unlike in the fling listener, the target is fixed at construction. It must also be a View,
	 * because it is cast for notifyTargetResult.
	 */
	private final DropTarget target;
	private final int targetX;
	private final int targetY;

	FolderDropEndListener(DragLayer layer, DropTarget target, int targetX, int targetY) {
		this.layer = layer;
		this.target = target;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The source and payload are read from the layer when the animation ends, so the layer
		// must still hold the same drag at that point.
		boolean result = target.onDrop(layer.dragObject, targetX, targetY, 0, 0, layer.dragInfo);
		layer.dragObject.notifyTargetResult((View) target, result);
		DragLayer.releaseDragView(layer, true);
	}
}
