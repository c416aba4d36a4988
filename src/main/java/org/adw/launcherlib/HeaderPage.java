/*
 * A dynamic page that holds a single header view.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The first pager page, showing a header view. */
public class HeaderPage extends DynamicPage {

	public HeaderPage(Context context) {
		super(context);
	}

	public static void setHeaderView(HeaderPage page, View header) {
		// Does nothing when the header already sits in this page, so repeated calls do not rebuild
		// it.
		if (header.getParent() != page) {
			// A view can have only one parent, so it is detached from its old one first; otherwise
			// addView would throw.
			if (header.getParent() != null) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			// Clears any previous header before the new one is added.
			page.removeAllViews();
			page.addView(header);
		}
	}
}
