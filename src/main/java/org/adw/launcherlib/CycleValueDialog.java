/*
 * A dialog whose whole content is one TextView; setValue changes its text whether or not the
 * dialog is showing.
 */
package org.adw.launcherlib;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A dialog that shows one value, set before each showing. */
public class CycleValueDialog extends Dialog {
	private final TextView value;

	public CycleValueDialog(Context context) {
		super(context);
		value = new TextView(context);
		setContentView(value);
	}

	public void setValue(String text) {
		value.setText(text);
	}
}
