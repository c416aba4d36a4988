/*
 * Builds a plain-text report from the device's build fields, the FeedbackInfo subject line and
 * every stored setting. It then offers the report as an ACTION_SEND message through the system
 * chooser. Nothing is sent unless the user picks an app.
 */
package org.adw.launcherlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.util.Map;
import java.util.TreeMap;

import org.mirobex.launcher.R;

/** Sends a debug report: device, app version and all settings, as text to an app of the user's choice. */
public class DebugUtils {
	public static void sendDebug(Activity activity) {
		final StringBuilder report = new StringBuilder();
		report.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
				.append(", Android ").append(Build.VERSION.RELEASE).append(" (API ")
				.append(Build.VERSION.SDK_INT).append(")\n");
		final FeedbackInfo info = new FeedbackInfo(activity);
		report.append(info.getSubject()).append("\n\nSettings:\n");
		// The settings are copied into a TreeMap so they appear sorted by key; each value prints
		// through its toString.
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(PreferenceUtils.prefs(activity).getAll()).entrySet()) {
			report.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
		}
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.debug_subject, info.getSubject()));
		intent.putExtra(Intent.EXTRA_TEXT, report.toString());
		// The chooser always appears, even when a default app for sharing text is set.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.pref_title_send_debug)));
	}
}
