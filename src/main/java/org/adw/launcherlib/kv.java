package org.adw.launcherlib;

import android.app.Notification;
import android.app.Service;

import org.adw.activities.ADWService;

/** Posts the service's notification and keeps the service in the foreground while it shows. */
public class kv {
	public static void a(Service service, Notification notification) {
		service.startForeground(ADWService.notificationId, notification);
	}
}
