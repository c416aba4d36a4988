package org.adw.launcherlib;

import android.support.v4.app.FragmentManager;

/** The support fragment manager as HelperBaseActivity hands it out to its dialogs. */
public class FragmentManagerCompat {
	final FragmentManager manager;

	FragmentManagerCompat(FragmentManager manager) {
		this.manager = manager;
	}
}
