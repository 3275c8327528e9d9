/*
 * A base service that runs as a foreground service from Android O onward. On those versions,
 * onCreate creates a low-importance channel and calls startForeground with a notification whose
 * small icon comes from the subclass's getResId(). Below O it runs as a plain started service.
 */
package com.obtatec.gameservice.adaptive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Build;

import com.obtatec.gamesdk.floatwindow.res.R;

/**
 * On Android O and later, runs the service in the foreground with a notification whose small icon
 * is getResId().
 */
public abstract class AndroidOAdaptiveService extends Service {
    private static final String CHANNEL_ID = "floating_service";
    private static final int NOTIFICATION_ID = 1;

    protected abstract int getResId();

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not make a second channel, so each
            // onCreate can safely call this.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.floating_service_channel), NotificationManager.IMPORTANCE_LOW));
            startForeground(NOTIFICATION_ID,
                    new Notification.Builder(this, CHANNEL_ID).setSmallIcon(getResId()).build());
        }
    }
}
