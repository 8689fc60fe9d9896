/*
 * Drives TheGame through Robolectric, one level at a time. Each test writes a level|coins save
 * file, builds the activity over it, and taps letter buttons, answer slots, hint buttons and
 * dialog buttons. It then checks the views, the file written back and the activity started next.
 * Riddles and answers come from LevelData.xml, read with the app's own parser, so the tests follow
 * the data rather than fixed words.
 */
package com.tortafen.wasla.koora.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.tortafen.wasla.koora.R;
import com.tortafen.wasla.koora.tools.Level;
import com.tortafen.wasla.koora.tools.LevelSAXParserHandler;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.parsers.SAXParserFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TheGameTest {
    /**
     * These are the twelve letter buttons; a tapped or removed letter is hidden, so 12 visible
     * means none is used.
     */
    private static final int[] CHARS = {R.id.char1, R.id.char2, R.id.char3, R.id.char4, R.id.char5, R.id.char6,
            R.id.char7, R.id.char8, R.id.char9, R.id.char10, R.id.char11, R.id.char12};

    /**
     * Each call overwrites the save and builds a new activity, so a later call starts again from
     * the given state; for example, "1|10" is level 1 with 10 coins.
     */
    private TheGame launch(String data) throws Exception {
        try (OutputStream o = RuntimeEnvironment.getApplication().openFileOutput("thewords.dat", 0)) {
            o.write(data.getBytes());
        }
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        return Robolectric.buildActivity(TheGame.class).setup().get();
    }

    /** Level n (from 1) of LevelData.xml, read with the app's own parser. */
    private static Level level(int n) throws Exception {
        // Parses the whole file on every call; n counts from 1, so level(1) is element 0 of the
        // list.
        LevelSAXParserHandler h = new LevelSAXParserHandler();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("LevelData.xml")) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, h);
        }
        return h.getLevelList().get(n - 1);
    }

    private static String saved() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().openFileInput("thewords.dat")) {
            return new String(in.readAllBytes());
        }
    }

    private static String text(Object v) {
        return ((TextView) v).getText().toString();
    }

    private static List<String> visibleLetters(TheGame g) {
        List<String> l = new ArrayList<>();
        for (int id : CHARS) {
            // Follows CHARS order, not screen order, and keeps duplicates, so a letter shown twice
            // is listed twice.
            if (g.findViewById(id).getVisibility() == View.VISIBLE) l.add(text(g.findViewById(id)));
        }
        return l;
    }

    /** Taps, for each letter in turn, a visible letter button showing it. */
    private static void tap(TheGame g, String word) {
        for (String c : word.split("")) {
            View b = null;
            for (int id : CHARS) {
                View v = g.findViewById(id);
                // Keeps the first visible match in CHARS order, so a repeated letter always takes
                // the earliest button.
                if (b == null && v.getVisibility() == View.VISIBLE && text(v).equals(c)) b = v;
            }
            // b stays null when no visible button shows the letter, and the click then throws,
            // failing the test.
            b.performClick();
        }
    }

    private static boolean holds(List<String> letters, String word) {
        List<String> l = new ArrayList<>(letters);
        // remove drops one occurrence at a time, so letters are counted: [a, b, a] holds "aab" but
        // not "aaa".
        for (String c : word.split("")) if (!l.remove(c)) return false;
        return true;
    }

    private static void click(int id) {
        // Acts on the latest dialog only, so each step must follow the click that showed the
        // wanted dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String started(TheGame g) {
        // Throws if nothing was started, and it also consumes that intent from the shadow's queue.
        return shadowOf(g).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void levelShowsRiddleImageSlotsAndLetters() throws Exception {
        // Level 2 with 7 coins: textView2 shows the level and textView1 shows the coins.
        TheGame g = launch("2|7");
        Level l = level(2);
        assertEquals(l.getText(), text(g.findViewById(R.id.txt_riddle)));
        assertEquals(l.getRibbon(), text(g.findViewById(R.id.txt_ribon)));
        assertEquals(View.VISIBLE, g.findViewById(R.id.image_ribon).getVisibility());
        ViewGroup slots = g.findViewById(R.id.world_layout);
        assertEquals(l.getAnswer().length(), slots.getChildCount());
        for (int i = 0; i < slots.getChildCount(); i++) assertEquals("", text(slots.getChildAt(i)));
        assertTrue(holds(visibleLetters(g), l.getAnswer()));
        assertEquals("2", text(g.findViewById(R.id.textView2)).trim());
        assertEquals("7", text(g.findViewById(R.id.textView1)));
        assertEquals(View.GONE, launch("1|7").findViewById(R.id.image_ribon).getVisibility());
    }

    @Test
    public void answeringFillsClearsFlashesAndWins() throws Exception {
        String answer = level(1).getAnswer();
        String first = answer.substring(0, 1);
        TheGame g = launch("1|10");
        ViewGroup slots = g.findViewById(R.id.world_layout);
        // Letters fill the slots from the last child backwards, so the first tap lands in this
        // slot.
        View last = slots.getChildAt(slots.getChildCount() - 1);
        tap(g, first);
        assertEquals(first, text(last));
        assertEquals(visibleLetters(g).size(), 11);
        // Tapping a filled slot empties it and shows its letter button again, so 11 visible goes
        // back to 12.
        last.performClick();
        assertEquals("", text(last));
        assertEquals(visibleLetters(g).size(), 12);
        // A wrong full answer: the letters backwards.
        tap(g, new StringBuilder(answer).reverse().toString());
        // A full wrong row sets matchbox4 on the last slot, writes nothing to the save and opens
        // no dialog.
        assertEquals(R.drawable.matchbox4, shadowOf(last.getBackground()).getCreatedFromResId());
        assertEquals("1|10", saved());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Clearing a slot of the wrong answer: one letter tap fills it again.
        String lastLetter = answer.substring(answer.length() - 1);
        last.performClick();
        tap(g, lastLetter);
        assertEquals(lastLetter, text(last));

        g = launch("1|10");
        tap(g, answer);
        // The win dialog gives one point per letter: a 5-letter answer shows "+5" and saves
        // "2|15". Its button then closes this activity and starts TheGame again.
        assertEquals("+" + answer.length(), text(ShadowDialog.getLatestDialog().findViewById(R.id.points)));
        assertEquals("2|" + (10 + answer.length()), saved());
        click(R.id.dialogBtn);
        assertTrue(g.isFinishing());
        assertEquals(TheGame.class.getName(), started(g));
    }

    private TheGame winLevel10() throws Exception {
        // Level 10 with 0 coins; its win dialog is followed by a second dialog that holds
        // dialog_text.
        TheGame g = launch("10|0");
        tap(g, level(10).getAnswer());
        click(R.id.dialogBtn);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text));
        click(R.id.dialogBtn);
        return g;
    }

    @Test
    public void tenthLevelShowsGroupDialogAndCloses() throws Exception {
        TheGame g = winLevel10();
        assertTrue(g.isFinishing());
        assertNull(shadowOf(g).getNextStartedActivity());
        // No next TheGame is started, yet the save already points at level 11, with the answer's
        // points as coins.
        assertEquals("11|" + level(10).getAnswer().length(), saved());
    }

    @Test
    public void firstLetterHint() throws Exception {
        TheGame g = launch("1|25");
        String first = level(1).getAnswer().substring(0, 1);
        // button5 costs 20 coins, so 25 leaves 5, both shown and saved, and the first letter goes
        // to the last slot.
        g.findViewById(R.id.button5).performClick();
        ViewGroup slots = g.findViewById(R.id.world_layout);
        assertEquals(first, text(slots.getChildAt(slots.getChildCount() - 1)));
        assertEquals(11, visibleLetters(g).size());
        assertEquals("5", text(g.findViewById(R.id.textView1)));
        assertEquals("1|5", saved());

        // At 19 coins, one short of 20, the dialog's button leads to EarnCoinActivity and nothing
        // is charged.
        g = launch("1|19");
        g.findViewById(R.id.button5).performClick();
        click(R.id.dialogBtn);
        assertEquals(EarnCoinActivity.class.getName(), started(g));
        assertEquals("1|19", saved());
    }

    @Test
    public void bombHidesLettersNotInTheAnswer() throws Exception {
        String answer = level(1).getAnswer();
        TheGame g = launch("1|15");
        int others = 0;
        for (String c : visibleLetters(g)) if (!answer.contains(c)) others++;
        // button4 costs 15 and hides at most 3 letters not in the answer: with 5 such letters 9
        // stay visible, and with 2 of them 10 stay.
        g.findViewById(R.id.button4).performClick();
        assertEquals(12 - Math.min(3, others), visibleLetters(g).size());
        assertTrue(holds(visibleLetters(g), answer));
        assertEquals("1|0", saved());

        g = launch("1|14");
        // At 14 coins nothing is hidden; dialogBtn2 then closes the activity and starts TheGame
        // again.
        g.findViewById(R.id.button4).performClick();
        assertEquals(12, visibleLetters(g).size());
        click(R.id.dialogBtn2);
        assertTrue(g.isFinishing());
        assertEquals(TheGame.class.getName(), started(g));
    }

    @Test
    public void skipAsksThenPaysAndMovesOn() throws Exception {
        TheGame g = launch("3|30");
        g.findViewById(R.id.button12).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        click(R.id.dialogBtn2);
        assertFalse(d.isShowing());
        assertEquals("3|30", saved());
        g.findViewById(R.id.button12).performClick();
        click(R.id.dialogBtn);
        // Accepting the skip costs 30 coins and gives no points: "3|30" becomes "4|0".
        assertEquals("4|0", saved());
        assertTrue(g.isFinishing());
        assertEquals(TheGame.class.getName(), started(g));

        g = launch("3|29");
        g.findViewById(R.id.button12).performClick();
        // At 29 coins the same button leads to EarnCoinActivity instead, and the save is left as
        // it was.
        click(R.id.dialogBtn);
        assertEquals(EarnCoinActivity.class.getName(), started(g));
        assertEquals("3|29", saved());
    }

    @Test
    public void coinButtonAndBack() throws Exception {
        TheGame g = launch("1|0");
        g.findViewById(R.id.button7).performClick();
        assertEquals(EarnCoinActivity.class.getName(), started(g));
        // Closed, so that coins earned there are read again when the level is played.
        assertTrue(g.isFinishing());
        g = launch("1|0");
        g.findViewById(R.id.button1).performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void pastTheLastLevelShowsFinalDialog() throws Exception {
        // Level 21 is past the last level, so a dialog is already showing once the activity is
        // built.
        TheGame g = launch("21|0");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        click(R.id.dialogBtn2);
        // dialogBtn2 opens the store page for this app's own package with ACTION_VIEW; dialogBtn
        // then only dismisses the dialog.
        Intent store = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + g.getPackageName(), store.getDataString());
        click(R.id.dialogBtn);
        assertFalse(d.isShowing());
        // No level is built, so nothing is there to pay for.
        for (int id : new int[]{R.id.button4, R.id.button5, R.id.button12}) {
            assertEquals(View.INVISIBLE, g.findViewById(id).getVisibility());
        }
    }

    @Test
    public void bannerHidesAndQueuedInterstitialClosesAfterDismissal() throws Exception {
        // Queued before launch, so the interstitial load that the activity makes gets an ad
        // instead of failing.
        InterstitialAd.queueAdForNextLoad();
        TheGame g = launch("10|0");
        // Runs the posted ad callbacks: the banner's load always fails here, and its view is then
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, g.findViewById(R.id.adView).getVisibility());
        tap(g, level(10).getAnswer());
        click(R.id.dialogBtn);
        click(R.id.dialogBtn);
        // The ad's dismissal is still posted, so the activity finishes only once the looper runs
        // it.
        assertFalse(g.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(g.isFinishing());
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    @Test
    public void clearingASlotShowsOnlyItsOwnLetterAgain() throws Exception {
        String answer = level(1).getAnswer(), twice = null;
        TheGame g = null;
        // Relaunch until two letter buttons show the same filler letter (not in the answer).
        for (int n = 0; twice == null && n < 30; n++) {
            g = launch("1|0");
            List<String> l = visibleLetters(g);
            for (String c : l) if (!answer.contains(c) && l.indexOf(c) != l.lastIndexOf(c)) twice = c;
        }
        // Two taps put the same letter into the last two slots from two buttons, which leaves 10
        // visible.
        tap(g, twice + twice);
        ViewGroup slots = g.findViewById(R.id.world_layout);
        slots.getChildAt(slots.getChildCount() - 1).performClick();
        assertEquals(twice, text(slots.getChildAt(slots.getChildCount() - 2)));
        // Only the cleared slot's button comes back, so 10 visible becomes 11, while the other
        // copy stays in its slot.
        assertEquals(11, visibleLetters(g).size());
    }

    @Test
    public void firstLetterHintOverAPlacedLetterGivesThatLetterBack() throws Exception {
        String answer = level(1).getAnswer();
        TheGame g = launch("1|20");
        // The tap hides one button (11 left) and fills the last slot. The hint then puts the first
        // letter there, returns the displaced letter (12) and hides a first-letter button (11).
        tap(g, answer.substring(1, 2));
        g.findViewById(R.id.button5).performClick();
        assertEquals(11, visibleLetters(g).size());
        // The hint fills the last slot of a full row: a letter tap then places nothing and hides nothing.
        g = launch("1|20");
        tap(g, new StringBuilder(answer).reverse().toString());
        g.findViewById(R.id.button5).performClick();
        int shown = visibleLetters(g).size();
        tap(g, visibleLetters(g).get(0));
        assertEquals(shown, visibleLetters(g).size());
        // Level 7 holds its first letter twice: with one placed in another slot, the hint hides the other.
        String seven = level(7).getAnswer();
        g = launch("7|20");
        tap(g, seven.substring(1, 2) + seven.substring(0, 1));
        g.findViewById(R.id.button5).performClick();
        // The two taps leave 10 visible. The hint returns the letter from the last slot (11) and
        // hides the first letter's remaining button (10).
        assertEquals(10, visibleLetters(g).size());
    }
}
