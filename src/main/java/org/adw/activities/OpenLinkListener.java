/*
 * Quick-action handler that opens the theme's authorLink through a view intent. It shows an error
 * toast if the launch throws, for example when no app can handle the URI, and dismisses the popup
 * in either case.
 */
package org.adw.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import org.adw.ui.quickactions.QuickAction;
import org.mirobex.launcher.R;

final class OpenLinkListener implements View.OnClickListener {
	OpenLinkListener(ThemesActivity themesActivity,ThemeInfo theme, QuickAction quickAction ){
        activity = themesActivity;
    	this.theme = theme;
    	this.quickAction = quickAction;
	}
	private ThemesActivity activity;
	private ThemeInfo theme;
	private QuickAction quickAction;

	@Override
	public final void onClick(View v) {
		try {
			final Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(theme.authorLink));
			activity.startActivity(i);
		} catch(Exception e){
			Toast.makeText(activity, R.string.ErrorNoApp, Toast.LENGTH_SHORT).show();
		}
		quickAction.dismiss();
	}

}
