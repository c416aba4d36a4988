/*
 * Shares a store link for the package behind a launcher item through the system chooser, then
 * closes the quick-action popup. The package name comes from an application's activity info or
 * resolved intent, or from an app widget's provider. Other item types leave it null, and nothing
 * is sent.
 */
package org.mirobex.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.adw.ui.quickactions.QuickAction;

final class ShareClickListener implements View.OnClickListener {

	private QuickAction quickAction;
	private DropItemInfo item;
	private Launcher launcher;

	ShareClickListener(Launcher launcher, DropItemInfo item,
			QuickAction quickAction) {
		this.launcher = launcher;
		this.item = item;
		this.quickAction = quickAction;
	}

	@Override
	public final void onClick(View view) {
		try {
			String pkgName = null;

			if (item instanceof ApplicationInfo) {
				try {
					ApplicationInfo app = (ApplicationInfo) item;

					if (app.activityInfo != null) {
						pkgName = app.activityInfo.packageName;
					} else {
						// A failed resolve throws here and only logs, leaving pkgName null.
						pkgName = launcher
								.getPackageManager()
								.resolveActivity(
										app.intent, 0)
								.activityInfo.packageName;
					}
				} catch (Exception e) {
					Log.w("Launcher", "Could not load shortcut icon: " + item);
				}

			} else if (item instanceof LauncherAppWidgetInfo) {
				LauncherAppWidgetInfo widgetInfo = (LauncherAppWidgetInfo) item;
				AppWidgetProviderInfo widget = AppWidgetManager.getInstance(launcher)
						.getAppWidgetInfo(widgetInfo.appWidgetId);
				if (widget != null) {
					pkgName = widget.provider.getPackageName();
				}
			}

			if (pkgName != null) {
				// A plain-text send intent carries the details link built from the package name,
				// and the chooser title comes from share_application.
				Intent shareintent = new Intent(Intent.ACTION_SEND);
				shareintent.setType("text/plain");
				shareintent.putExtra(Intent.EXTRA_TEXT,
						"https://market.android.com/details?id=" + pkgName);
				launcher.startActivity(Intent.createChooser(shareintent, launcher
						.getString(R.string.share_application)));
			}
		} catch (Exception e) {
			// Any failure, including the widget lookup or the launch, shows a toast; the popup is
			// dismissed either way.
			Toast.makeText(launcher, R.string.application_not_large,
					Toast.LENGTH_SHORT).show();
		}

		quickAction.dismiss();
	}
}
