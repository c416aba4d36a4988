/*
 * Built with the fling's end point. When the fling animation ends, it completes the drop on the
 * drag layer's fling delete target, reports the result to the drag's source and releases the drag
 * view.
 */
package org.adw.launcherlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Ends a fling to delete: the fling target takes the drop, the source is told, the image goes. */
final class FlingDeleteEndListener extends AnimatorListenerAdapter {

	private final DragLayer layer;
	private final int endX;
	private final int endY;

	FlingDeleteEndListener(DragLayer layer, int endX, int endY) {
		this.layer = layer;
		this.endX = endX;
		this.endY = endY;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The target is read when the animation ends, not at construction, so it is whatever
		// target the layer holds at that moment; it must also be a View for the cast below.
		DropTarget target = layer.flingDeleteTarget;
		boolean result = target.onDrop(layer.dragObject, endX, endY, 0, 0, layer.dragInfo);
		layer.dragObject.notifyTargetResult((View) target, result);
		// The drag view is released only after the source has been told the result.
		DragLayer.releaseDragView(layer, true);
	}
}
