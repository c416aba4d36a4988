/*
 * Two ways to begin a drag; the shorter one leaves out the replace mode and the animate flag that
 * the longer one takes.
 */
package org.adw.launcherlib;

import android.view.View;

/** Starts drags: the drag controller, implemented by DragLayer. */
public interface DragSource {

	void startDrag(View v, DragObject source, Object dragInfo);

	void startDrag(View v, DragObject source, Object dragInfo, int replaceMode, boolean animate);
}
