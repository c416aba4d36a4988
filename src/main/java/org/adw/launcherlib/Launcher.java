package org.adw.launcherlib;

import android.app.Activity;
import android.view.View;

/** The home activity as the library sees it; org.mirobex.launcher.Launcher is the one class. */
public abstract class Launcher extends Activity implements View.OnClickListener {
}
