/*
 * Image button that, once bindApplication gives it a launcher and an app, shows the app's icon
 * with its title as content description and asks the launcher to start the app's intent on click.
 */
package org.adw.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import org.mirobex.launcher.ApplicationInfo;
import org.mirobex.launcher.Launcher;

/** An action bar button bound to an app: shows its icon, starts it on a click. */
public class ActionBarButton extends ImageView implements View.OnClickListener {

	private Launcher launcher;
	private ApplicationInfo app;

	public ActionBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindApplication(Launcher launcher, ApplicationInfo app) {
		this.launcher = launcher;
		this.app = app;
		setImageDrawable(app.icon);
		setContentDescription(app.title);
		// The listener is set only when bound, so a click before binding does not reach onClick.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		launcher.startActivitySafely(app.intent);
	}
}
