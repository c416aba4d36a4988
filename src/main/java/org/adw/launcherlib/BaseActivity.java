/*
 * Gives the theme screen a named helper that sets its content view from a layout id.
 */
package org.adw.launcherlib;

/** Base of the theme screen. */
public class BaseActivity extends HelperBaseActivity {

	/** Sets the screen's content from a layout resource. */
	public void setContentLayout(int layoutId) {
		setContentView(layoutId);
	}
}
