/*
 * Lets code swap the single drawable a view shows without knowing the view's concrete class.
 */
package org.adw.launcherlib;

import android.graphics.drawable.Drawable;

/** A view that holds one image, such as a theme's icon or preview. */
public interface HolderView {

	Drawable getHolderDrawable();

	void setHolderDrawable(Drawable drawable);
}
