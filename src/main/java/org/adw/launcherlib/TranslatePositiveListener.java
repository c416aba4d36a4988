/*
 * Dialog button handler that starts a mail to the feedback address. It reads the address and
 * subject from the application's feedback info, builds a SENDTO intent and shows a chooser of mail
 * apps.
 */
package org.adw.launcherlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.adw.activities.ADWSettingsActivity;
import org.mirobex.launcher.R;

/** Offers help with translating: a mail to the feedback address. */
public class TranslatePositiveListener implements DialogInterface.OnClickListener {
	private final ADWSettingsActivity activity;

	public TranslatePositiveListener(ADWSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cast requires the activity's Application to implement DisplayUtils, or a
		// ClassCastException is thrown.
		final FeedbackInfo info = ((DisplayUtils) activity.getApplication()).getFeedbackInfo();
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(info.getFeedbackUri()));
		// The subject string resource is formatted with the feedback subject as its argument.
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.translate_subject, info.getSubject()));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.pref_title_adw_translate)));
	}
}
