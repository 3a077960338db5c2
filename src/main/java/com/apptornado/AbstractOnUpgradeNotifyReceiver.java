/*
 * Reacts to any broadcast, whatever its action, by walking the subclass's items. For each
 * UpdateNotification whose config id is not yet marked in the private "shown_updates" preferences,
 * it posts a system notification and then marks that id. An id therefore posts once until app data
 * is cleared, and other ListItem types are ignored.
 */
package com.apptornado;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import java.util.List;

/** Posts the update notifications not shown before when the app was updated. */
public abstract class AbstractOnUpgradeNotifyReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "updates";

    protected abstract List<ListItem> getUpdateItems();

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences shown = context.getSharedPreferences("shown_updates", Context.MODE_PRIVATE);
        for (ListItem item : getUpdateItems()) {
            if (item instanceof UpdateNotification) {
                UpdateConfig config = ((UpdateNotification) item).config;
                // A missing key reads as false, so a new id posts. apply() updates the in-memory
                // preferences at once, so if two items share an id only the first one posts.
                if (!shown.getBoolean(config.id, false)) {
                    post(context, config);
                    shown.edit().putBoolean(config.id, true).apply();
                }
            }
        }
    }

    private static void post(Context context, UpdateConfig config) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launch = new Intent(context, config.activityToLaunch);
        // Creating a channel that already exists is allowed, so calling this on every post needs
        // no check first.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Updates",
                NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(config.smallIconRes)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), config.largeIconRes))
                .setContentTitle(config.title)
                .setContentText(config.message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, launch,
                        PendingIntent.FLAG_IMMUTABLE));
        // Posting under a notificationId already in use replaces that notification; the builder's
        // default id is -1.
        manager.notify(config.notificationId, builder.build());
    }
}
