/*
 * Adapts this package's DragSource to the launcherlib drag layer. It casts the source to
 * DragObject, which DragSource extends, and calls the inherited five-argument startDrag.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.adw.launcherlib.DragObject;

/** The launcher's drag layer, taking this package's drag sources. */
public class DragLayer extends org.adw.launcherlib.DragLayer implements DragController {

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void startDrag(View v, DragSource source, Object dragInfo, int replaceMode) {
		// With no animate flag given, the drag is animated.
		startDrag(v, (DragObject) source, dragInfo, replaceMode, true);
	}

	@Override
	public void startDrag(View v, DragSource source, Object dragInfo, int replaceMode, boolean animate) {
		startDrag(v, (DragObject) source, dragInfo, replaceMode, animate);
	}
}
