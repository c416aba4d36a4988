/*
 * The one callback through which the drop target's view and its accept or refuse result reach the
 * drag's origin.
 */
package org.adw.launcherlib;

import android.view.View;

/** The thing a drag came from; told where the item went and whether the drop took it. */
public interface DragObject {

	void notifyTargetResult(View target, boolean success);
}
