/*
 * Each construction registers the channel again before setting it on the builder, so callers need
 * no setup step before using it.
 */
package org.adw.launcherlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification.Builder for the launcher's notifications. From Android 8 on a notification needs a
 * channel, so the builder creates the launcher's channel and posts to it.
 */
public class NotificationBuilder extends Notification.Builder {
	/**
	 * A fixed id: registering a channel again with the same id updates the existing channel
	 * instead of adding a new one.
	 */
	static final String CHANNEL_ID = "service";

	public NotificationBuilder(Context context) {
		super(context);
		// The channel classes do not exist below Android 8, so this check keeps them from running
		// there; on older versions the builder works without a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
							context.getString(StringIds.pref_title_service), NotificationManager.IMPORTANCE_LOW));
			setChannelId(CHANNEL_ID);
		}
	}
}
