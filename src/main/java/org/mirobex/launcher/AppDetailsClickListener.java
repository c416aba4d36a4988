/*
 * Opens the system app-details screen for the package behind a launcher item, then closes the
 * quick-action popup. The package comes from an application's activity info or resolved intent, or
 * from an app widget's provider. Other item types or a failed lookup leave it null, so nothing
 * launches, but the popup is still dismissed.
 */
package org.mirobex.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.adw.ui.quickactions.QuickAction;

final class AppDetailsClickListener implements View.OnClickListener {

	private QuickAction quickAction;
	private DropItemInfo item;
	private Launcher launcher;

	AppDetailsClickListener(Launcher launcher, DropItemInfo item,
			QuickAction quickAction) {
		this.launcher = launcher;
		this.item = item;
		this.quickAction = quickAction;
	}

	@Override
	public final void onClick(View view) {
		String pkgName = null;

		// If resolveActivity finds nothing, the field access throws and the catch logs it, leaving
		// pkgName null.
		if (item instanceof ApplicationInfo) {
			try {
				ApplicationInfo app = (ApplicationInfo) item;

				if (app.activityInfo != null) {
					pkgName = app.activityInfo.packageName;
				} else {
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
			try {
				Intent intent = new Intent();
				// Gingerbread and later take a package: URI on the public details action. Older
				// releases call the Settings activity by class name with the package as an extra,
				// keyed pkg only on Froyo.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", pkgName, null));
				} else {
					final String appPkgName = Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ? "pkg"
							: "com.android.settings.ApplicationPkgName";
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClassName(
							"com.android.settings",
							"com.android.settings.InstalledAppDetails");
					intent.putExtra(appPkgName,
							pkgName);
				}

				launcher.startActivity(intent);
			} catch (Exception e) {
				// A launch failure shows a toast instead of crashing.
				Toast.makeText(launcher, R.string.application_not_large,
						Toast.LENGTH_SHORT).show();
			}
		}

		quickAction.dismiss();
	}

}
