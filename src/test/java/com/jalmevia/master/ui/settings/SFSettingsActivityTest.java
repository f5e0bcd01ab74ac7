/*
 * Robolectric tests for the settings screen and the bonus points, feedback, FAQ and invite screens
 * its buttons open. setUp resets the backend, logs in the fan and starts settings. open taps a
 * button and builds the next started activity from its intent; tapForDialog taps and waits for a
 * fresh alert dialog, then returns its message. Results are checked both on screen and on the
 * backend server, reached through Backend.start(), which the tests also call while the server is
 * up.
 */
package com.jalmevia.master.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.util.SFPreferences;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, opened from the own profile, and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class SFSettingsActivityTest {

    /**
     * Application context used for the preferences reads and for building intents.
     */
    private Application mApp;
    /**
     * Settings screen, built anew in setUp for each test.
     */
    private SFSettingsActivity mSettings;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Backend.logInFan();
        mApp = RuntimeEnvironment.getApplication();
        mSettings = Robolectric.buildActivity(SFSettingsActivity.class, new Intent(mApp, SFSettingsActivity.class)).setup().get();
    }

    /** Taps a settings button and starts the screen it opens. */
    private <T extends Activity> T open(int button, Class<T> screen) {
        mSettings.findViewById(button).performClick();
        // Idling lets the click's posted work run, so the started intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the recorded intent off the queue, so each call to open
        // uses up one start.
        return Robolectric.buildActivity(screen, shadowOf(mSettings).getNextStartedActivity()).setup().get();
    }

    /** Taps the button and idles until the answer's dialog is up; returns its message. */
    private static String tapForDialog(Activity activity, int button) throws Exception {
        // Clearing the recorded dialogs first means the wait only ends on a dialog raised by this
        // tap, not by an earlier one.
        ShadowAlertDialog.reset();
        activity.findViewById(button).performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void logOutEndsTheSessionAndClearsTheStoredUser() throws Exception {
        // The key is read before logout clears it, so it can later ask the server whether that
        // session still exists.
        final String key = SFPreferences.getLoginKey(mApp);
        mSettings.findViewById(R.id.settingsLogOutButton).performClick();
        // The local results below hold once the main looper has idled; the server side is checked
        // separately because its request finishes later.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SFPreferences.getCurrentUser(mApp));
        assertEquals("", SFPreferences.getLoginKey(mApp));
        assertEquals(100, shadowOf(mSettings).getResultCode());
        assertTrue(mSettings.isFinishing());
        // Polls check-login with the old key until the server answers 401, which shows the session
        // was ended on the server.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Opens a new connection on each poll, because a response code can be read only
                // once per connection.
                HttpURLConnection checkLogin = (HttpURLConnection) new URL(Backend.start().url() + "/8.0/check-login").openConnection();
                checkLogin.setRequestProperty("login_key", key);
                return checkLogin.getResponseCode() == 401;
            }
        });
    }

    @Test
    public void validPromoCodeRaisesPointsAndAnInvalidOneIsRefused() throws Exception {
        SFBonusPointsActivity bonus = open(R.id.settingsBonusPointsButton, SFBonusPointsActivity.class);
        EditText code = bonus.findViewById(R.id.promoCodeEditText);
        code.setText("NOPE");
        assertEquals("That promo code is not valid.", tapForDialog(bonus, R.id.redeemButton));
        // 1250 is the fan's starting points in the reset data; the invalid code leaves it
        // unchanged, and KICKOFF then adds 100 to make 1350.
        assertEquals(1250, Backend.start().points("fan"));
        code.setText("KICKOFF");
        assertEquals("You earned 100 bonus points!", tapForDialog(bonus, R.id.redeemButton));
        assertEquals(1350, Backend.start().points("fan"));
        // RESULT_OK is set only by the successful redemption, since it is checked after both
        // attempts.
        assertEquals(Activity.RESULT_OK, shadowOf(bonus).getResultCode());
    }

    @Test
    public void feedbackWithEmptyTextIsRefusedAndWithTextIsSent() throws Exception {
        final SFFeedbackActivity feedback = open(R.id.settingsFeedbackButton, SFFeedbackActivity.class);
        feedback.findViewById(R.id.submitButton).performClick();
        // The empty submit is refused by a toast, with no request sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter content.", ShadowToast.getTextOfLatestToast());
        final EditText text = feedback.findViewById(R.id.feedbackEditText);
        text.setText("More home games please");
        feedback.findViewById(R.id.submitButton).performClick();
        // The feedback field being cleared is taken as the sign that the send was answered.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.length() == 0;
            }
        });
        assertEquals("We appreciate your feedback!", ShadowToast.getTextOfLatestToast());
        // Index 0, because the feedback store is empty after reset; the stored text must match
        // exactly what was typed.
        assertEquals("More home games please", Backend.start().stored("feedback").get(0).getAsJsonObject().get("feedback_text").getAsString());
    }

    @Test
    public void faqListsTheNetworksQuestions() throws Exception {
        SFFaqActivity faq = open(R.id.settingsFaqButton, SFFaqActivity.class);
        // The ListView is the screen's whole content, taken as the content frame's first child.
        final ListView list = (ListView) ((ViewGroup) faq.findViewById(android.R.id.content)).getChildAt(0);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set once the questions load, so its presence is the wait
                // condition.
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        // Each item's text starts with the question followed by a newline, with the answer after
        // it.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("How do I earn points?\n"));
    }

    @Test
    public void inviteSharesAnInvitation() {
        SFInviteFriendsActivity invite = open(R.id.settingsInviteFriendsButton, SFInviteFriendsActivity.class);
        invite.findViewById(R.id.inviteButton).performClick();
        // The invite button starts a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(mApp.getString(R.string.invite_friends_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
