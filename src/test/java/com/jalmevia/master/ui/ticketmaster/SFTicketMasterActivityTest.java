/*
 * Robolectric tests for the tickets screen, reached the way the app reaches it: splash, login,
 * main screen, menu, then the tickets item. The tests then drive the presence SDK login. The team
 * button starts a login view whose WebView loads an authorize URL built from the
 * presence.sdk.base.url system property. SdkSignIn.signInForm turns that URL into the redirect
 * handed to the WebView client, and the outcome is read from TMLoginApi and UserInfoManager. One
 * test points the property at a closed port to check that an unreachable server ends the login
 * without signing in.
 */
package com.jalmevia.master.ui.ticketmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.SdkSignIn;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginView;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.jalmevia.master.Backend;
import com.jalmevia.master.MainActivity;
import com.jalmevia.master.SplashActivity;
import com.jalmevia.master.util.SFPreferences;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFTicketMasterActivityTest {

    /**
     * Application whose shadow records the activities the SDK screens start.
     */
    private Application mApp;
    /**
     * Tickets screen built from the intent the menu tap produced in setUp.
     */
    private SFTicketMasterActivity mActivity;

    /** Opens the tickets module from the menu, as the fan does once logged in. */
    @Before
    public void setUp() throws Exception {
        Backend.reset();
        mApp = RuntimeEnvironment.getApplication();
        // Splash is built first, as on launch, before the login and the main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Backend.logInFan();
        // Set before MainActivity is built, so the tutorial flag is already complete when it
        // starts.
        SFPreferences.setTutorialComplete(mApp, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // R in this file is the SDK's, so the app's ids are written with the full
        // com.jalmevia.master.R.
        main.findViewById(com.jalmevia.master.R.id.menuView).performClick();
        // Idling lets the menu dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SFMenuFragment");
        // Drains every activity start recorded so far; the body is empty because each call removes
        // one. The next start read is then the tap on the grid.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        ((GridView) menu.getDialog().findViewById(com.jalmevia.master.R.id.menuGridView)).performItemClick(null, 13, 13);
        Intent intent = shadowOf(main).getNextStartedActivity();
        mActivity = Robolectric.buildActivity(SFTicketMasterActivity.class, intent).setup().get();
    }

    @Test
    public void entranceNamesTheModulesTeam() {
        // The button text combines the sign-in wording with the team name taken from the module.
        assertEquals("Sign in to Jalmevia Jaguars", ((Button) mActivity.findViewById(R.id.presence_sdk_tv_team_name)).getText().toString());
        assertEquals("Tickets", mActivity.getTitle().toString());
    }

    @Test
    public void teamLoginSignsInOnTheAuthorizePage() throws Exception {
        mActivity.findViewById(R.id.presence_sdk_tv_team_name).performClick();
        // The login view's start is recorded on the application's shadow, not the tickets
        // activity's.
        Intent login = shadowOf(mApp).getNextStartedActivity();
        final TmxLoginView loginView = Robolectric.buildActivity(TmxLoginView.class, login).setup().get();
        WebView webView = (WebView) ((ViewGroup) loginView.findViewById(android.R.id.content)).getChildAt(0);
        String authorizeUrl = shadowOf(webView).getLastLoadedUrl();
        // The authorize URL's base follows the system property, so it points at whichever server
        // the property names.
        assertEquals(System.getProperty("presence.sdk.base.url") + "/oauth/authorize?client_id=jalmevia.sdk"
                + "&redirect_uri=jalmeviapsdk://login/&scope=all&response_type=code", authorizeUrl);

        // The WebView client must claim the redirect (return true) rather than load it as a page;
        // that claim starts the sign-in.
        String redirect = SdkSignIn.signInForm(authorizeUrl);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        // The login view finishing marks the end of the sign-in exchange.
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return loginView.isFinishing();
            }
        });
        assertTrue(TMLoginApi.getInstance(mApp).isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
        assertEquals("the stand-in knew the token's member", "4411-0917", UserInfoManager.getInstance(mApp).getMemberId());
    }

    @Test
    public void teamLoginEndsWhenTheServerCannotBeReached() throws Exception {
        mActivity.findViewById(R.id.presence_sdk_tv_team_name).performClick();
        final TmxLoginView loginView = Robolectric.buildActivity(TmxLoginView.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) ((ViewGroup) loginView.findViewById(android.R.id.content)).getChildAt(0);
        String redirect = SdkSignIn.signInForm(shadowOf(webView).getLastLoadedUrl());
        // Binding port 0 takes a free port, and closing it leaves a port that nothing listens on,
        // so the follow-up request fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The property changes after the authorize URL was read but before the redirect is
        // handled, so only the follow-up request goes to the closed port.
        System.setProperty("presence.sdk.base.url", "http://127.0.0.1:" + closed.getLocalPort());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return loginView.isFinishing();
            }
        });
        Backend.start();
        // The failed exchange must leave the ARCHTICS backend not logged in.
        assertFalse(TMLoginApi.getInstance(mApp).isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
    }

    @Test
    public void forgotPasswordOpensTheTeamsPage() {
        mActivity.findViewById(R.id.presence_sdk_tv_forget_password).performClick();
        // Forgot password starts a VIEW intent, recorded on the application's shadow.
        Intent browser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://am.dranotix.com/jalmevia/interstitial-oauth-signup", browser.getDataString());
        assertEquals("Reset your password on your team's account page.",
                ((TextView) mActivity.findViewById(R.id.presence_sdk_tv_forgot_pw_instruction)).getText().toString());
    }
}
