/*
 * Holding a drawable and showing it are separate steps: setHolderDrawable only stores it, and
 * nothing changes on screen until updateHolder, which PreviewLoader calls right after.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A pager page showing one theme preview. */
public class PreviewPage extends DynamicPage implements HolderView {
	private final ImageView image;
	private Drawable holder;

	public PreviewPage(Context context) {
		super(context);
		image = new ImageView(context);
		// Keeps the preview's aspect ratio inside the full-size image view.
		image.setAdjustViewBounds(true);
		addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public Drawable getHolderDrawable() {
		return holder;
	}

	@Override
	public void setHolderDrawable(Drawable drawable) {
		holder = drawable;
	}

	/** Shows the holder drawable. */
	public void updateHolder() {
		image.setImageDrawable(holder);
	}
}
