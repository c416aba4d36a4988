package org.adw.launcherlib;

import android.support.v4.app.FragmentActivity;

/** Base of the helper screens: a support FragmentActivity that hands out its fragment manager. */
public class HelperBaseActivity extends FragmentActivity {

	public FragmentManagerCompat getCompatFragmentManager() {
		return new FragmentManagerCompat(getSupportFragmentManager());
	}
}
