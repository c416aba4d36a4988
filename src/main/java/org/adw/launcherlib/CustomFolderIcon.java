/*
 * An ImageView base for folder icons that are also drop targets; subclasses supply the DropTarget
 * methods.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A folder shown with a custom image, taking drops of items; the drag layer animates drops into it. */
public abstract class CustomFolderIcon extends ImageView implements DropTarget {

	public CustomFolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
