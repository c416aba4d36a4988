package org.mirobex.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.adw.activities.ADWService;
import org.adw.launcherlib.PreferenceUtils;

/** The HOME activity. */
public class Launcher extends org.adw.launcherlib.Launcher {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);
		if (PreferenceUtils.isServiceEnabled(this)) {
			startService(new Intent(this, ADWService.class));
		}
	}

	@Override
	public void onClick(View v) {
	}
}
