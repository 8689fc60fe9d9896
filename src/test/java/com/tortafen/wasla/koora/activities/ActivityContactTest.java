/*
 * Robolectric tests of the contact form. A complete form must start a mail chooser for a result
 * and show a thank-you dialog once that result comes back. An incomplete form must mark only the
 * first empty field. With every field filled but the subject still at its first entry, the form
 * must be refused with a toast.
 */
package com.tortafen.wasla.koora.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityContactTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh activity.
     */
    ActivityContact a = Robolectric.buildActivity(ActivityContact.class).setup().get();

    private void send() {
        a.findViewById(com.tortafen.wasla.koora.R.id.buttonSend).performClick();
    }

    @Test
    public void fullFormOpensMailChooserAndResultThanks() {
        a.naamField.setText("Ali");
        a.mailField.setText("ali@x.org");
        a.berichtField.setText("Hello");
        // Position 1 is a real subject; position 0 is the entry the other test expects to be
        // refused.
        a.subject.setSelection(1);
        send();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(a.subject.getItemAtPosition(1), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Ali") && body.contains("ali@x.org") && body.contains("Hello"));
        // Feeding RESULT_OK back for the chooser is what must bring up the dialog.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void firstEmptyFieldMarkedAndPlaceholderSubjectRefused() {
        EditText[] f = {a.naamField, a.mailField, a.berichtField};
        // Each round fills one more field. Round 0 starts with all three empty and expects only
        // the name marked, round 1 only the mail, and round 2 only the message.
        for (int i = 0; i < 3; i++) {
            send();
            for (int j = 0; j < 3; j++) {
                assertEquals("field " + j + " after " + i, i == j, f[j].getError() != null);
                // Clearing the error lets the next round see only the marks set by its own send.
                f[j].setError(null);
            }
            f[i].setText("x");
        }
        // All fields are filled now, but the subject was never chosen, so only a toast may appear:
        // no mail intent, no chooser and no dialog.
        send();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
