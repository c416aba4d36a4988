/*
 * Handles the quick-action entry that searches the market for other themes by the same developer.
 * It builds a market search URL from the theme's developerName and starts a view intent for it. If
 * the launch throws, for example when no app can handle the URL, it shows a short error toast
 * instead.
 */
package org.adw.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import org.adw.ui.quickactions.QuickAction;
import org.mirobex.launcher.R;

final class DeveloperSearchListener implements View.OnClickListener {

	DeveloperSearchListener(ThemesActivity themesActivity, ThemeInfo item,  QuickAction quickAction) {
		activity = themesActivity;
		theme = item;
		this.quickAction = quickAction;
	}

	private ThemesActivity activity;
	private ThemeInfo theme;
	private QuickAction quickAction;

	@Override
	public final void onClick(View v) {
		try {
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse("https://market.android.com/search?q=pub:"+theme.developerName));
			activity.startActivity(marketIntent);
		} catch (Exception e) {
			Toast.makeText(activity, R.string.ErrorNoApp, Toast.LENGTH_SHORT).show();
		}
		// Sits after the try/catch, so the popup closes whether or not the launch succeeded.
		quickAction.dismiss();
	}

}
