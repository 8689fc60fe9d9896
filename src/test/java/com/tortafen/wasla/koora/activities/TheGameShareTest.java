/*
 * Checks that TheGame's three share buttons each send a non-empty PNG and a text to one app's
 * package. Sharing must instead stop with an alert when there is no network, or with a toast when
 * no app can take the intent. Each test starts from the activity built in launch over a saved
 * state and a connected Wi-Fi network.
 */
package com.tortafen.wasla.koora.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import com.tortafen.wasla.koora.R;
import java.io.File;
import java.io.OutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TheGameShareTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * The activity reads the active network through this manager, so changing its shadow changes
     * what later clicks see.
     */
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    TheGame g;

    @Before
    public void launch() throws Exception {
        // Gives every media source a 60-second clip with no preparation delay, so any sound the
        // activity sets up has media info in Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Written before the activity is built, as level 1 with 50 coins, in the level|coins form
        // that TheGameTest reads back.
        try (OutputStream o = app.openFileOutput("thewords.dat", 0)) {
            o.write("1|50".getBytes());
        }
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        g = Robolectric.buildActivity(TheGame.class).setup().get();
    }

    @Test
    public void buttonsSharePictureAndTextToTheirApp() {
        int[] ids = {R.id.button8, R.id.button11, R.id.button10};
        String[] pkgs = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        for (int i = 0; i < 3; i++) {
            g.findViewById(ids[i]).performClick();
            // Takes and consumes the intent the click started; it is null if none was started, and
            // the next line then throws.
            Intent s = shadowOf(g).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, s.getAction());
            assertEquals(pkgs[i], s.getPackage());
            Uri u = s.getParcelableExtra(Intent.EXTRA_STREAM);
            File f = new File(u.getPath());
            assertTrue(u + "", f.getName().endsWith(".png") && f.length() > 0);
            assertTrue(s.getStringExtra(Intent.EXTRA_TEXT).contains("وصلة"));
        }
    }

    @Test
    public void noNetworkAlertsAndMissingAppToasts() {
        // With no active network, the click must only raise the alert and start nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        g.findViewById(R.id.button11).performClick();
        assertEquals(g.getString(R.string.alert_net_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(g).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // From here on, an intent that no installed activity resolves makes startActivity throw,
        // as on a phone without that app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        g.findViewById(R.id.button11).performClick();
        assertEquals("التطبيق غير مثبت على جهازك", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g).getNextStartedActivity());
    }
}
