/*
 * Declares what the Launcher calls on its dock. It also bridges launcherlib's DragListener
 * callbacks: default methods forward onDragStart and onDragEnd to onDragStarted and onDragEnded.
 * Implementations therefore write only the two package-level hooks.
 */
package org.mirobex.launcher;

import android.view.View;

import org.adw.launcherlib.DragListener;
import org.adw.launcherlib.DragObject;

/**
 * The dock as the Launcher drives it: its items, look, show/hide and package events. It listens
 * to the drag layer's drags, which widen it while any drag runs.
 */
interface Dock extends DragListener {

	void setLauncher(Launcher launcher);

	void addItem(IconItemInfo info);

	void removeItem(IconItemInfo info);

	void clearItems();

	void setReflection(boolean reflection);

	void setScale(float scale);

	void setTint(boolean enabled, int tint);

	void setAutoColumns(boolean set);

	void setColumns(int numColumns);

	void hide();

	void setHidden(boolean animate);

	void show();

	void setShown(boolean animate);

	boolean isHidden();

	boolean isShowLabels();

	void onDragStarted(View dragView, Object dragInfo);

	void onDragEnded();

	void updateAppPosition(String packageName, int position, int screen);

	void onPackageChanged(String packageName);

	@Override
	default void onDragStart(View v, DragObject source, Object dragInfo, int replaceMode) {
		// Only the dragged view and its info are passed on; the source and the replace mode are
		// dropped.
		onDragStarted(v, dragInfo);
	}

	@Override
	default void onDragEnd() {
		onDragEnded();
	}
}
