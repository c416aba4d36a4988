/*
 * Two startDrag forms; the DragLayer implements both, and the four-argument form passes animate as
 * true.
 */
package org.mirobex.launcher;

import android.view.View;

/** Starts drags from this package's drag sources; the drag layer is it. */
public interface DragController {

	void startDrag(View v, DragSource source, Object dragInfo, int replaceMode);

	void startDrag(View v, DragSource source, Object dragInfo, int replaceMode, boolean animate);
}
