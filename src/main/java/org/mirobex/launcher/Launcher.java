package org.mirobex.launcher;

import android.os.Bundle;
import android.view.View;

/** The HOME activity. */
public class Launcher extends org.adw.launcherlib.Launcher {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);
	}

	@Override
	public void onClick(View v) {
	}
}
