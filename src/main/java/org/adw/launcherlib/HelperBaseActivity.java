package org.adw.launcherlib;

import android.support.v4.app.FragmentActivity;

/** Base of the helper screens: a support FragmentActivity. */
public class HelperBaseActivity extends FragmentActivity {
}
