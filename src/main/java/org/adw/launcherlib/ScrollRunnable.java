/*
 * One instance is reused, with setDirection called before each posting to choose the way.
 */
package org.adw.launcherlib;

/** Scrolls the drag scroller once after a hover at an edge, then lets the next hover schedule again. */
final class ScrollRunnable implements Runnable {

	private final DragLayer layer;
	private int direction;

	ScrollRunnable(DragLayer layer) {
		this.layer = layer;
	}

	void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public void run() {
		if (layer.dragScroller != null) {
			// 0 scrolls up, any other value down.
			if (direction == 0) {
				layer.dragScroller.scrollUp();
			} else {
				layer.dragScroller.scrollDown();
			}
		}
		// Runs even with no scroller attached, so the state is always reset.
		DragLayer.resetScrollState(layer);
	}
}
