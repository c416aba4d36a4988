/*
 * An ImageView whose show and hide switch its visibility. The Launcher is its click listener and,
 * on a click, hides it and shows the dock.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The dock's handle: on screen while the dock is hidden, to bring it back. */
public class HandleView extends ImageView {

	public HandleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
