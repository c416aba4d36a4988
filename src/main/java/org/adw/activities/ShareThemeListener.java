/*
 * Quick-action handler that shares a theme's market details link as plain text through a chooser
 * and then closes the popup.
 */
package org.adw.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.adw.ui.quickactions.QuickAction;
import org.mirobex.launcher.R;

final class ShareThemeListener implements View.OnClickListener {

	ShareThemeListener(ThemesActivity themesActivity, ThemeInfo theme, QuickAction quickAction) {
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
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			// The link is built from the package name; a theme in package com.example.theme yields
			// ...details?id=com.example.theme. That link is then placed into the ShareMessage
			// string.
			final String shareText = "https://market.android.com/details?id="+theme.packageName;

			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(R.string.ShareMessage, shareText));
			activity.startActivity(Intent.createChooser(shareIntent,activity.getString(R.string.ShareTitle)));
		} catch(Exception e){
			Toast.makeText(activity, R.string.ErrorNoApp, Toast.LENGTH_SHORT).show();
		}
		// Runs after the try/catch, so the popup is dismissed whether sharing started or an error
		// toast was shown.
		quickAction.dismiss();

	}

}
