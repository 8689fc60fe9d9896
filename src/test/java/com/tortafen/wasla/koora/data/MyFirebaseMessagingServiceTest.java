/*
 * Checks the messaging service under Robolectric. A new token must be kept in the pref_wasla_game
 * preferences. A data message must become a posted notification, whose title, text and tap intent
 * are read back from the shadows.
 */
package com.tortafen.wasla.koora.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.tortafen.wasla.koora.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void storesTokenAndPostsNotificationOpeningMainWithPushExtra() {
        // create() runs onCreate before any callback is called, as the system would do before
        // delivering tokens or messages.
        MyFirebaseMessagingService s =
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        s.onNewToken("tok9");
        assertEquals("tok9", s.getSharedPreferences("pref_wasla_game", Context.MODE_PRIVATE)
                .getString("user_android_token", null));

        s.onMessageReceived(new RemoteMessage.Builder("x")
                .addData("title", "T1").addData("message", "M1").build());
        NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this being the only notification posted, since the service was created
        // fresh for this test.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("T1", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("M1", n.extras.getString(Notification.EXTRA_TEXT));
        // The content intent must open MainActivity and carry the pushnotification extra; its
        // value is not checked.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("pushnotification"));
    }
}
