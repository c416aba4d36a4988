/*
 * Shows the changelog screen by inflating its layout resource; all the text and images come from
 * that layout, with no code behind them.
 */
package org.adw.changelog;

import android.app.Activity;
import android.os.Bundle;

import org.mirobex.launcher.R;

/** The changelog: HTML text with the app's images, in a scrolling page. */
public class ChangelogWebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changelog);
	}
}
