/*
 * Tests the security question screens. SecurityQuestionActivity picks a question from a list
 * dialog and saves an answer. SecretQuestion, opened with a LockerService created, checks the
 * answer and on success clears the password and starts SettingsActivity with target_name
 * "password_type". The checks read the "locker_settings" preferences and LockerSettings, including
 * that an answer is never stored as plain text.
 */
package com.zenrinor.locker.settings;

import static com.zenrinor.locker.settings.SettingsTestSupport.app;
import static com.zenrinor.locker.settings.SettingsTestSupport.stored;
import static com.zenrinor.locker.settings.SettingsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.widget.password.SecretQuestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest {

    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.freshProcess();
        SettingsTestSupport.setUsageAccess(true);
    }

    @Test
    public void chosenQuestionAndAnswerAreStored() {
        SecurityQuestionActivity activity = Robolectric.setupActivity(SecurityQuestionActivity.class);
        activity.findViewById(R.id.question_layout).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third item, index 2, of the question list dialog.
        picker.getListView().performItemClick(null, 2, 2);
        idle();
        // The expected text is the same index taken from the string array, so the stored index and
        // the text must agree.
        String question = app().getResources().getStringArray(R.array.security_settings_questions)[2];
        assertEquals(question, ((TextView) activity.findViewById(R.id.question)).getText().toString());

        ((EditText) activity.findViewById(R.id.input_answer)).setText("Rex");
        activity.findViewById(R.id.save_btn).performClick();

        assertEquals(2, stored().getInt("security_question_index", -1));
        assertEquals(question, stored().getString("secrete_question", null));
        // The answer is checked through LockerSettings, not compared with the stored string.
        assertTrue(LockerSettings.getInstance(app()).checkSecreteAnswer("Rex"));
        // Saving confirms with a toast and closes the screen.
        assertEquals(app().getString(R.string.security_question_answer_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankAnswerConfirmedLeavesNoAnswer() {
        // An earlier answer exists, so the test shows that confirming a blank one removes it
        // rather than leaving the old one in place.
        LockerSettings.getInstance(app()).setSecreteQuestion("Old?", "old");
        SecurityQuestionActivity activity = Robolectric.setupActivity(SecurityQuestionActivity.class);
        ((EditText) activity.findViewById(R.id.input_answer)).setText("  ");
        activity.findViewById(R.id.save_btn).performClick();
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // After confirming, no answer key remains.
        assertNull(stored().getString("secrete_answer", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answerIsStoredWithoutItsPlainTextAndStillResetsThePassword() {
        // A stored PIN gives the reset something to clear; type 0 at the end proves it was
        // cleared.
        LockerSettings.getInstance(app()).setPassword(1, "2580");
        SecurityQuestionActivity settings = Robolectric.setupActivity(SecurityQuestionActivity.class);
        ((EditText) settings.findViewById(R.id.input_answer)).setText("Rex");
        settings.findViewById(R.id.save_btn).performClick();
        // As with the PIN, no stored value may contain the answer text.
        assertFalse(stored().getAll().toString().contains("Rex"));
        settings = Robolectric.setupActivity(SecurityQuestionActivity.class);
        // A reopened screen starts with an empty field; the saved answer is not shown back.
        assertEquals("", ((EditText) settings.findViewById(R.id.input_answer)).getText().toString());

        // Both SecretQuestion tests create the service before opening the reset screen.
        Robolectric.buildService(LockerService.class).create();
        SecretQuestion reset = Robolectric.setupActivity(SecretQuestion.class);
        ((EditText) reset.findViewById(R.id.input_answer)).setText("Rex");
        reset.findViewById(R.id.save_btn).performClick();
        assertEquals(0, stored().getInt("password_type", -1));
    }

    @Test
    public void rightAnswerClearsPasswordAndOpensPasswordSettings() {
        LockerSettings settings = LockerSettings.getInstance(app());
        settings.setPassword(1, "2580");
        settings.setSecreteQuestion("Pet?", "Rex");
        Robolectric.buildService(LockerService.class).create();
        SecretQuestion activity = Robolectric.setupActivity(SecretQuestion.class);
        assertEquals("Pet?", ((TextView) activity.findViewById(R.id.question)).getText().toString());
        EditText answer = activity.findViewById(R.id.input_answer);

        // A wrong answer shows an error toast, keeps the PIN type and empties the field for
        // another try.
        answer.setText("Cat");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals(app().getString(R.string.question_answer_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().getInt("password_type", 0));
        assertEquals("", answer.getText().toString());

        // The right answer sets the type to 0, opens password settings and leaves no password.
        answer.setText("Rex");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals(0, stored().getInt("password_type", -1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("password_type", next.getStringExtra("target_name"));
        assertFalse(LockerSettings.getInstance(app()).hasPassword());
    }
}
