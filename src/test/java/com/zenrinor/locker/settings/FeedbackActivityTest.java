/*
 * Submits feedback through FeedbackActivity to the FeedbackServer started before each test, then
 * waits for the toast that reports the result. Success must deliver the text to the server, close
 * the progress dialog and finish the activity. Failure must show the fail toast, add nothing on
 * the server side and leave the form open.
 */
package com.zenrinor.locker.settings;

import static com.zenrinor.locker.settings.SettingsTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zenrinor.locker.R;
import com.zenrinor.stubs.FeedbackServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from SettingsTestSupport.freshProcess() and a running FeedbackServer.
        SettingsTestSupport.freshProcess();
        FeedbackServer.start();
    }

    private static FeedbackActivity send(String text) throws InterruptedException {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.feedback_content)).setText(text);
        activity.findViewById(R.id.feedback_submit).performClick();
        // The progress dialog must be showing as soon as submit is pressed, before any answer
        // arrives.
        assertTrue(activity.progressDialog.isShowing());
        // Volley answers on the main looper from its own threads
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return activity;
    }

    @Test
    public void typedTextReachesTheServerAndTheUserIsTold() throws Exception {
        // nanoTime makes the text unique, so received() cannot match text from an earlier test.
        String text = "The clock could be larger " + System.nanoTime();
        FeedbackActivity activity = send(text);
        assertEquals(app().getString(R.string.menu_feedback_submit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(FeedbackServer.received().contains(text));
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorIsReportedAndTheFormStays() throws Exception {
        // The count taken before sending shows that blank text adds no entry, while the fail toast
        // reports the server error.
        int before = FeedbackServer.received().size();
        FeedbackActivity activity = send("   ");
        assertEquals(app().getString(R.string.menu_feedback_submit_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(before, FeedbackServer.received().size());
        assertFalse(activity.progressDialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
