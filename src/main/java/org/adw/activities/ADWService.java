/*
 * Keeps a foreground service running behind an ongoing notification, and tapping that notification
 * stops it. Both onStart and onStartCommand pass the start intent to handleIntent. An intent
 * carrying turnOffAction disables the service in preferences and stops it. Any other start,
 * including a null intent, builds the notification with a one-shot pending intent for that action
 * and calls startForeground.
 */
package org.adw.activities;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import org.adw.launcherlib.DrawableResourceIds;
import org.adw.launcherlib.NotificationBuilder;
import org.adw.launcherlib.PreferenceUtils;
import org.adw.launcherlib.StringIds;

public class ADWService extends Service{

    //Request code of the turn-off pending intent
    public static int notificationId=8888;
    public static String turnOffAction="org.adw.service.turn_off";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so null is returned.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_STICKY lets the system recreate the service after a kill, possibly with a null
        // intent, which handleIntent treats as a normal start.
        return (START_STICKY);
    }

    private void handleIntent(Intent intent) {
        if (intent!=null && turnOffAction.equals(intent.getAction())){
            //our notification has been clicked - turn service off
            PreferenceUtils.disableService(this);
            stopSelf();
        }
        else{
            try{
                //create intent that is fired on notification click
                Intent turnOff=new Intent(getApplicationContext(),ADWService.class);
                turnOff.setAction(turnOffAction);
                // FLAG_ONE_SHOT means the pending intent can be sent only once. Each start builds
                // a new one.
                PendingIntent pendingTurnOff=PendingIntent.getService(this, notificationId, turnOff, PendingIntent.FLAG_ONE_SHOT);
                //build notification
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        DrawableResourceIds.ic_stat_notify);
                // Devices below Ice Cream Sandwich get the plain status icon, and newer ones get
                // the ongoing variant.
                int notifyIcon=Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH?
                    DrawableResourceIds.ic_stat_notify:DrawableResourceIds.ic_stat_notify_ongoing;
                Notification notification = new NotificationBuilder(this)
                        .setLargeIcon(icon)
                        .setSmallIcon(notifyIcon)
                        .setContentTitle(getString(StringIds.pref_title_service))
                        .setContentText(getString(StringIds.pref_title_service_turn_off))
                        .setContentIntent(pendingTurnOff)
                        .build();
                //launch notification
                startForeground(notificationId, notification);
            }catch (Exception ex){
                // Any failure is only logged, and the service then keeps running without being in
                // the foreground.
                Log.e("ADW", "Service error");
            }
        }
    }

}
