/*
 * Each get method fills the caller's RectF instead of returning a new one; the scroll methods act
 * on the edge that was hit.
 */
package org.adw.launcherlib;

import android.graphics.RectF;

/** Scrolls while a drag hovers at an edge; the rects are in DragLayer coordinates. */
public interface DragScroller {

	void getScrollUpRect(RectF out);

	void getScrollDownRect(RectF out);

	void scrollUp();

	void scrollDown();
}
