/*
 * An abstract text view base for desktop folder icons, which must implement the DropTarget
 * callbacks. One constructor serves XML inflation and the other creation in code.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A folder's icon on the desktop, taking drops of items; the drag layer animates drops into it. */
public abstract class FolderIcon extends TextView implements DropTarget {

	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderIcon(Context context) {
		super(context);
	}
}
