/*
 * Abstract base that ties launcherlib's FolderIcon to this package; subclasses must implement
 * refreshFolderIcon.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.util.AttributeSet;

/** A folder's icon; redrawn from its items when they change. */
public abstract class FolderIcon extends org.adw.launcherlib.FolderIcon {

	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void refreshFolderIcon();
}
