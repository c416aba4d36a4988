/*
 * Abstract folder icon over the library's CustomFolderIcon; subclasses redraw their custom image
 * in refreshCustomIcon.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.util.AttributeSet;

/** A folder with a custom image; redrawn when its items change. */
public abstract class CustomFolderIcon extends org.adw.launcherlib.CustomFolderIcon {

	public CustomFolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void refreshCustomIcon();
}
