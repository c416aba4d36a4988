/*
 * Builds the feedback mail's details from string resources, filling the subject with the app's
 * label and the installed version name.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import org.mirobex.launcher.R;

/** Where feedback mail goes and what its subject says: the app's label and version. */
public class FeedbackInfo {
	private final Context context;

	public FeedbackInfo(Context context) {
		this.context = context;
	}

	public String getSubject() {
		// Stays empty if the package lookup fails, so the subject can still be formatted.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
		}
		// Example: with app name X and version 1.2, those two values fill the subject format's two
		// placeholders in that order.
		return context.getString(R.string.feedback_subject, context.getString(R.string.app_name), version);
	}

	public String getFeedbackUri() {
		return context.getString(R.string.feedback_uri);
	}
}
