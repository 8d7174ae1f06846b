/*
 * Runs as a foreground service: each start posts an ongoing notification with a chat icon and the
 * app's label as title, and asks to be restarted if killed. From Android 8 a channel made and
 * described through AndroidServiceUtils is registered first, and the builder comes from the same
 * helper.
 */
package app.andy.imchat_flutter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import unnamed.AndroidServiceUtils;

/**
 * Keeps the app's message connection alive in the background, showing its notification on its own
 * channel while it runs.
 */
public class ForegroundService extends Service {
    static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = AndroidServiceUtils.createForegroundChannel();
            AndroidServiceUtils.setChannelDescription(channel);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = AndroidServiceUtils.newForegroundBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }
        // The fixed NOTIFICATION_ID makes a repeat start replace the notification instead of
        // adding one.
        startForeground(NOTIFICATION_ID, builder
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setOngoing(true)
                .build());
        // START_STICKY has the system recreate the service after killing it, possibly with a null
        // intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
