/*
 * Shows the licences screen by inflating its layout resource, which holds all of the screen's
 * content.
 */
package org.adw.activities;

import android.app.Activity;
import android.os.Bundle;

import org.mirobex.launcher.R;

/** The licences of the libraries the launcher uses. */
public class LicensesActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.licenses);
	}
}
