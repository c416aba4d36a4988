/*
 * Works as a drag listener and a drop target at once. onDragStart shows the target and enables
 * drops, and onDragEnd hides and disables it. Between those two calls, enter, exit, fling and drop
 * events switch a tint on the target and on the parent DragLayer's drag image. onDrop chooses
 * between deleting the database record and asking the system to uninstall the app.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.mirobex.launcher.ApplicationInfo;
import org.mirobex.launcher.DropItemInfo;
import org.mirobex.launcher.LauncherModel;

/**
 * The delete target, shown while a drag runs. A stored item dropped or flung on it is deleted
 * from the launcher database; an app from the drawer is offered for uninstall.
 */
public class DeleteDropTarget extends TextView implements FlagDropTarget, OrientedDropTarget,
		DragListener {

	/**
	 * True only between onDragStart and onDragEnd, which keeps acceptDrop false outside a drag.
	 */
	private boolean dropEnabled = false;
	private final Drawable background;

	public DeleteDropTarget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept so the tint can be undone by restoring the layout's background.
		background = getBackground();
	}

	@Override
	public boolean isDropEnabled() {
		return dropEnabled;
	}

	@Override
	public int getOrientation() {
		return LinearLayout.VERTICAL;
	}

	@Override
	public void onFlingDelete() {
		setActive(true);
	}

	@Override
	public boolean acceptDrop(int x, int y, Object dragInfo) {
		return dropEnabled && dragInfo instanceof DropItemInfo;
	}

	@Override
	public boolean onDrop(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		setActive(false);
		DropItemInfo item = (DropItemInfo) dragInfo;
		// A non-negative id marks an item stored in the launcher database. A negative id, with an
		// app intent that names a component, leads to the uninstall screen for that package.
		if (item.id >= 0) {
			LauncherModel.deleteItemFromDatabase(getContext(), item);
		} else if (item instanceof ApplicationInfo && ((ApplicationInfo) item).intent != null
				&& ((ApplicationInfo) item).intent.getComponent() != null) {
			String pkg = ((ApplicationInfo) item).intent.getComponent().getPackageName();
			// NEW_TASK lets the start work from a view context that is not an activity.
			getContext().startActivity(new Intent(Intent.ACTION_DELETE,
					Uri.fromParts("package", pkg, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		// The drop counts as handled even when neither branch applies.
		return true;
	}

	@Override
	public void onDragEnter(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		setActive(true);
	}

	@Override
	public void onDragOver(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
	}

	@Override
	public void onDragExit(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		setActive(false);
	}

	/** Tints the target and the drag image while an item is over it. */
	private void setActive(boolean active) {
		// When inactive, the layout's background returns and the drag layer is given colour 0.
		int color = active ? getResources().getColor(ColorIds.delete_color_filter) : 0;
		if (active)
			setBackgroundColor(color);
		else
			setBackgroundDrawable(background);
		// Only a DragLayer parent gets the colour; under any other parent, only the target itself
		// changes.
		if (getParent() instanceof DragLayer)
			((DragLayer) getParent()).setDragColor(color);
	}

	@Override
	public void onDragStart(View v, DragObject source, Object dragInfo, int replaceMode) {
		dropEnabled = true;
		setVisibility(VISIBLE);
	}

	@Override
	public void onDragEnd() {
		dropEnabled = false;
		setVisibility(GONE);
	}
}
