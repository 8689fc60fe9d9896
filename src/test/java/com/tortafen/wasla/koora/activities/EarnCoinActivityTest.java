/*
 * Robolectric tests of EarnCoinActivity against a prepared thewords.dat. With a queued ad, a video
 * tap rewards the player, keeps the level and updates the screen. Without one, the toast appears
 * and the file stays untouched.
 */
package com.tortafen.wasla.koora.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tortafen.wasla.koora.R;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarnCoinActivityTest {
    private EarnCoinActivity launch(String data) throws IOException {
        // Mode 0 is MODE_PRIVATE; the file has to exist before buildActivity runs onCreate, which
        // reads it.
        try (OutputStream o = RuntimeEnvironment.getApplication().openFileOutput("thewords.dat", 0)) {
            o.write(data.getBytes());
        }
        EarnCoinActivity a = Robolectric.buildActivity(EarnCoinActivity.class).setup().get();
        // Idling the main looper runs the callbacks queued during startup, such as the rewarded ad
        // load.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private String file(EarnCoinActivity a) throws IOException {
        return new BufferedReader(new InputStreamReader(a.openFileInput("thewords.dat"))).readLine();
    }

    @Test
    public void videoAddsRewardKeepsLevelAndBackCloses() throws IOException {
        // The ad is queued before launch so that the load started in onCreate receives it.
        RewardedAd.queueAdForNextLoad();
        EarnCoinActivity a = launch("7|25");
        assertEquals("25", ((TextView) a.findViewById(R.id.txt_coins)).getText().toString());
        a.findViewById(R.id.btn_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 25 plus the reward resource gives 35, so this expects a reward of 10, with level 7
        // written back as it was.
        assertEquals("7|35", file(a));
        assertEquals("35", ((TextView) a.findViewById(R.id.txt_coins)).getText().toString());
        a.findViewById(R.id.button1).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noVideoSaysSoAndLeavesFile() throws IOException {
        // No ad is queued here, so the tap finds none loaded.
        EarnCoinActivity a = launch("3|40");
        a.findViewById(R.id.btn_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
        assertEquals("3|40", file(a));
    }
}
