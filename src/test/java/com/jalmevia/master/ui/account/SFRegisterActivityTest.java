/*
 * Drives the registration screen under Robolectric against Backend. Before each test the backend
 * is reset, SplashActivity is run so a network is stored, and a new register screen is built from
 * a plain Intent. Tests fill the form, click register and pump the main looper through
 * Backend.idleUntil until the screen finishes. They then check the result code, the user record
 * Backend keeps and the user and login key saved in SFPreferences. The help and social buttons are
 * checked only by the Intents and result code they leave on the screen's shadow.
 */
package com.jalmevia.master.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.SplashActivity;
import com.jalmevia.master.util.SFPreferences;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFRegisterActivityTest {

    private Application mApp;
    private SFRegisterActivity mActivity;

    @BeforeClass
    public static void serve() {
        // Started once for the class; the tests call Backend.start() again later only to reach its
        // records.
        Backend.start();
    }

    /** Opened from the login screen, after the launcher stored the bundled network. */
    @Before
    public void setUp() {
        // Clears what earlier tests left behind, such as the "newfan" user a previous registration
        // created.
        Backend.reset();
        mApp = RuntimeEnvironment.getApplication();
        // Only its side effect on preferences matters here; the built activity is not kept.
        Robolectric.buildActivity(SplashActivity.class).setup();
        mActivity = Robolectric.buildActivity(SFRegisterActivity.class, new Intent(mApp, SFRegisterActivity.class)).setup().get();
    }

    /** Fills the form for a new fan, taps register and waits until the screen closes. */
    private void registerNewFan() throws Exception {
        ((EditText) mActivity.findViewById(R.id.emailEditText)).setText("new@example.com");
        ((EditText) mActivity.findViewById(R.id.usernameEditText)).setText("newfan");
        ((EditText) mActivity.findViewById(R.id.passwordEditText)).setText("secret1");
        mActivity.findViewById(R.id.registerButton).performClick();
        // The click only sends the request, so the looper must run until the screen calls finish;
        // without this wait the assertions would run before any response arrives.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mActivity.isFinishing();
            }
        });
    }

    @Test
    public void registerCreatesTheUserAndLogsIn() throws Exception {
        registerNewFan();
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        // The record is looked up by username, and its email must match the one typed into the
        // form.
        assertEquals("new@example.com", Backend.start().user("newfan").get("email").getAsString());
        assertEquals("newfan", SFPreferences.getCurrentUser(mApp).getUsername());
        // Only a non-empty key is required; its value comes from the backend.
        assertTrue(SFPreferences.getLoginKey(mApp).length() > 0);
    }

    @Test
    public void registerWithNoStoredNetworkCreatesTheUser() throws Exception {
        // The network is cleared after setUp has already built a screen, so a second screen is
        // built below that starts with no network; the first one is discarded.
        SFPreferences.setCurrentNetwork(mApp, null);
        mActivity = Robolectric.buildActivity(SFRegisterActivity.class, new Intent(mApp, SFRegisterActivity.class)).setup().get();
        registerNewFan();
        assertEquals("new@example.com", Backend.start().user("newfan").get("email").getAsString());
    }

    @Test
    public void helpMailsSupportAndFacebookGoesBackToFacebookLogin() {
        mActivity.findViewById(R.id.helpButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The help button starts a chooser, so the mail Intent is read from the chooser's
        // EXTRA_INTENT and not from the started Intent itself.
        Intent mail = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("info@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        mActivity.findViewById(R.id.facebookButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The social button must leave exactly the result code 102 and close the screen.
        assertEquals(102, shadowOf(mActivity).getResultCode());
        assertTrue(mActivity.isFinishing());
    }
}
