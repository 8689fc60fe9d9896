/*
 * Bridges push messaging to the app through two independent callbacks. A refreshed token is saved
 * to preferences for later registration. Each incoming data message becomes one system
 * notification, with its "title" and "message" entries as the two text lines and a pending intent
 * back to MainActivity.
 */
package com.tortafen.wasla.koora.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tortafen.wasla.koora.R;
import com.tortafen.wasla.koora.activities.MainActivity;

import java.util.Map;

/**
 * Keeps the push token where MainActivity.getUniqueId looks for it, and turns each push message
 * into a notification that opens MainActivity with the "pushnotification" extra.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "wasla_push";

    @Override
    public void onNewToken(String token) {
        // apply updates the in-memory preferences at once and writes to disk later, so a reader in
        // the same process sees the new token immediately.
        getSharedPreferences("pref_wasla_game", MODE_PRIVATE).edit().putString("user_android_token", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A key missing from the data map gives null, which leaves that text of the notification
        // unset.
        Map<String, String> data = remoteMessage.getData();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pushnotification", true);
        // If MainActivity is already in the task, the activities above it are closed and it is
        // brought forward rather than stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every message and
        // refreshes its extras; FLAG_IMMUTABLE is required for pending intents from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist, and are required, from Android 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the existing one, so doing this on
            // every message adds no duplicate.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The notification id is always 0, so each new message replaces the one still shown
        // instead of adding another.
        manager.notify(0, builder.build());
    }
}
