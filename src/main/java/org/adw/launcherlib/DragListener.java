/*
 * A pair of callbacks around a drag: start receives the view, the source, the payload and the
 * replace mode; end receives nothing.
 */
package org.adw.launcherlib;

import android.view.View;

/** Told when a drag starts and ends. */
public interface DragListener {

	void onDragStart(View v, DragObject source, Object dragInfo, int replaceMode);

	void onDragEnd();
}
