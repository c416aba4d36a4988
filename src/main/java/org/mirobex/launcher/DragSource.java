/*
 * Routes launcherlib's drop result into onDropCompleted. setDragController does nothing by
 * default, for sources that do not keep the controller.
 */
package org.mirobex.launcher;

import android.view.View;

import org.adw.launcherlib.DragObject;

/** Something a drag comes from; told where its item went. */
public interface DragSource extends DragObject {

	void onDropCompleted(View target, boolean success);

	default void setDragController(DragController controller) {
	}

	@Override
	default void notifyTargetResult(View target, boolean success) {
		onDropCompleted(target, success);
	}
}
