/*
 * Robolectric tests of the start screen: seeding thewords.dat on first run, the sound toggle
 * stored through EarnCoin, the reset and exit dialogs, the store links, the options menu, push
 * token registration in the database, and the launch from a push notification. Each test starts
 * MainActivity through its full setup lifecycle. file points at the record the activity reads and
 * writes, and words reads that record back whole. Some state outlives one activity, such as
 * preferences, the file and the signed-in user, so several tests start a second activity to check
 * what survived.
 */
package com.tortafen.wasla.koora.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tortafen.wasla.koora.R;
import com.tortafen.wasla.koora.data.MyFirebaseMessagingService;
import com.tortafen.wasla.koora.tools.EarnCoin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getFilesDir is where openFileOutput writes, so this is the same file the activities use.
     */
    private final File file = new File(app.getFilesDir(), "thewords.dat");

    @Before
    public void media() {
        // Gives every media source a 60-second length and no preparation delay, so the start
        // screen's music can play under Robolectric and isPlaying can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    private String words() throws Exception {
        return Files.readString(file.toPath());
    }

    private Class<?> next(MainActivity a) throws Exception {
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // consecutive launches.
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private Dialog dialog() {
        // Fails the test unless the newest dialog is on screen.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private int icon(MainActivity a) {
        // Identifies the sound button's current drawable by its resource id.
        return shadowOf(a.Sound.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startSeedsFirstRunKeepsExistingFileAndShowsMenu() throws Exception {
        assertFalse(file.exists());
        // The user from before start is compared by identity afterwards, so the test expects start
        // to sign a new user in.
        var before = FirebaseAuth.getInstance().getCurrentUser();
        MainActivity a = start();
        // A missing file is seeded with "1|10".
        assertEquals("1|10", words());
        assertTrue(a.linBtn.isShown());
        assertTrue(a.move_to_top.hasStarted());
        assertTrue(a.mMediaPlayer.isPlaying());
        assertNotSame(before, FirebaseAuth.getInstance().getCurrentUser());

        // An existing record must come through a second start unchanged.
        Files.writeString(file.toPath(), "7|55");
        start();
        assertEquals("7|55", words());
    }

    @Test
    public void anotherPackageNameCrashes() {
        var c = Robolectric.buildActivity(MainActivity.class);
        // packagePart7 is changed on the built but not yet created activity, and create must then
        // fail with a NullPointerException.
        c.get().packagePart7 = "orb";
        assertThrows(NullPointerException.class, c::create);
    }

    @Test
    public void playContactAndEarnOpenTheirScreens() throws Exception {
        MainActivity a = start();
        a.linearPlay.performClick();
        assertEquals(LevelGroupActivity.class, next(a));
        a.linearContact.performClick();
        assertEquals(ActivityContact.class, next(a));
        a.linearEarn.performClick();
        assertEquals(EarnCoinActivity.class, next(a));
    }

    @Test
    public void soundFlipsFlagAndIconAndSurvivesRestart() {
        MainActivity a = start();
        assertEquals(R.drawable.sound, icon(a));
        a.Sound.performClick();
        assertEquals(R.drawable.mute, icon(a));
        // The flag lives in the "earn_coin" preferences, so a fresh EarnCoin sees the change.
        assertFalse(new EarnCoin(app).isSoundEnabled());

        // A second activity started after muting must show the mute icon and leave the music off.
        MainActivity b = start();
        assertEquals(R.drawable.mute, icon(b));
        assertFalse(b.mMediaPlayer.isPlaying());
        b.Sound.performClick();
        assertEquals(R.drawable.sound, icon(b));
        assertTrue(new EarnCoin(app).isSoundEnabled());
    }

    @Test
    public void resetYesWritesPointGiveNoKeepsFile() throws Exception {
        MainActivity a = start();
        Files.writeString(file.toPath(), "7|55");
        a.linearRestart.performClick();
        // dialogBtn2 declines, so the record stays "7|55"; dialogBtn accepts and writes the
        // point_give string.
        dialog().findViewById(R.id.dialogBtn2).performClick();
        assertEquals("7|55", words());

        a.linearRestart.performClick();
        Dialog d = dialog();
        d.findViewById(R.id.dialogBtn).performClick();
        // Accepting must also dismiss the dialog.
        assertFalse(d.isShowing());
        assertEquals(a.getString(R.string.point_give), words());
    }

    @Test
    public void rateMoreAppsAndMoreOpenOwnStorePage() {
        MainActivity a = start();
        // All three views must open the same store page for the app's own package.
        for (var v : new android.view.View[] {a.mRate, a.mApp, a.linearMore}) {
            v.performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("http://play.google.com/store/apps/details?id=com.tortafen.wasla.koora",
                    i.getDataString());
        }
    }

    @Test
    public void backAsksNoStaysYesFinishes() {
        MainActivity a = start();
        a.onBackPressed();
        dialog().findViewById(R.id.dialogBtn2).performClick();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialog().findViewById(R.id.dialogBtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void optionsMenuInflatesMain() {
        MainActivity a = start();
        // PopupMenu only supplies a Menu instance to inflate into.
        Menu menu = new PopupMenu(a, a.Sound).getMenu();
        assertTrue(a.onCreateOptionsMenu(menu));
        assertEquals(a.getString(R.string.action_settings),
                menu.findItem(R.id.action_settings).getTitle().toString());
    }

    @Test
    public void pushRegistrationWritesTokenUnderUid() throws Exception {
        // The token goes into preferences first, as a token refresh would, so the registration
        // that runs at start finds it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("tok1");
        start();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference row = FirebaseDatabase.getInstance().getReference("tbl_fcm_token").child(uid);
        // The database write finishes in the background, so the loop idles the main looper for up
        // to 50 rounds of 100 ms, about 5 seconds, until user_unique_id appears.
        for (int i = 0; i < 50 && row.child("user_unique_id").getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("tok1", row.child("user_android_token").getValue());
        assertEquals(uid, row.child("uid").getValue());
        // user_unique_id must equal the static advertising id, which must not be null.
        assertEquals(MainActivity.mAdvertisingId, row.child("user_unique_id").getValue());
        assertNotNull(MainActivity.mAdvertisingId);
    }

    @Test
    public void pushLaunchOpensGameInNewTaskAndFinishes() throws Exception {
        MainActivity a = start(new Intent(app, MainActivity.class).putExtra("pushnotification", true));
        // A push launch must store -1 as game_index.
        assertEquals(-1, app.getSharedPreferences("pref_wasla_game", 0).getInt("game_index", 0));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TheGame.class.getName(), i.getComponent().getClassName());
        // Masking checks that both flags are set, whatever other flags the intent carries.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, i.getFlags() & flags);
        assertTrue(a.isFinishing());
    }
}
