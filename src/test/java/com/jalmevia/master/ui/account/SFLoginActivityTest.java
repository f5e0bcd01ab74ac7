/*
 * Covers SFLoginActivity against the test Backend. It checks password login with and without a
 * stored network, the refusals for empty fields and a wrong password, Facebook login, the terms
 * links, and the single sign-on path through SFSSOLoginActivity. setUp resets the backend and runs
 * SplashActivity so that the bundled network is stored before the login screen is built. A
 * successful login is detected by waiting for the activity to finish; the stored user and login
 * key are then checked through SFPreferences. The SSO tests patch the stored network's sso flag
 * and rebuild the screen, which then starts the SSO activity for a result.
 */
package com.jalmevia.master.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.jalmevia.master.Backend;
import com.jalmevia.master.MainActivity;
import com.jalmevia.master.R;
import com.jalmevia.master.SplashActivity;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.util.SFPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SFLoginActivityTest {

    private Application mApp;
    private SFLoginActivity mActivity;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    /** The launcher stores the bundled network; MainActivity then opens the login screen. */
    @Before
    public void setUp() {
        Backend.reset();
        mApp = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        mActivity = Robolectric.buildActivity(SFLoginActivity.class, new Intent(mApp, SFLoginActivity.class)).setup().get();
    }

    /** Fills in the form and taps log in; idling lets ButterKnife take the next tap. */
    private void logIn(String username, String password) {
        ((EditText) mActivity.findViewById(R.id.usernameEditText)).setText(username);
        ((EditText) mActivity.findViewById(R.id.passwordEditText)).setText(password);
        mActivity.findViewById(R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A login completes asynchronously and a successful one finishes the login screen, so
     * finishing is the signal to stop idling.
     */
    private void awaitFinish(final Activity activity) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void passwordLoginStoresUserAndLoginKey() throws Exception {
        logIn("fan", "fan123");
        awaitFinish(mActivity);
        // RESULT_OK tells the caller that the login succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals("Frankie Fan", SFPreferences.getCurrentUser(mApp).getName());
        assertTrue(SFPreferences.getLoginKey(mApp).length() > 0);
    }

    @Test
    public void passwordLoginWithNoStoredNetworkLogsIn() throws Exception {
        // Clears the stored network and rebuilds the screen, so the login must work without the
        // network that setUp stored.
        SFPreferences.setCurrentNetwork(mApp, null);
        mActivity = Robolectric.buildActivity(SFLoginActivity.class, new Intent(mApp, SFLoginActivity.class)).setup().get();
        logIn("fan", "fan123");
        awaitFinish(mActivity);
        assertEquals("Frankie Fan", SFPreferences.getCurrentUser(mApp).getName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        logIn("", "fan123");
        assertEquals("Please enter a username.", ShadowToast.getTextOfLatestToast());
        logIn("fan", "");
        assertEquals("Please enter a password.", ShadowToast.getTextOfLatestToast());
        logIn("fan", "wrong");
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wrong password comes back as HTTP 401. Its toast appears only after the
                // answer arrives, so the test waits for it.
                return ShadowToast.getTextOfLatestToast().contains("401");
            }
        });
        assertEquals("An error has occurred with status code: 401", ShadowToast.getTextOfLatestToast());
        // A refused login stores no user and keeps the login screen open.
        assertNull(SFPreferences.getCurrentUser(mApp));
        assertTrue(!mActivity.isFinishing());
    }

    @Test
    public void facebookLoginSendsTheAccountToTheBackend() throws Exception {
        // Sets the Facebook profile that the login flow gets on its next sign-in: an id, names, an
        // email and a picture URL.
        LoginManager.signInAs(new JSONObject().put("id", "fb-77").put("name", "Riley Stone")
                .put("first_name", "Riley").put("last_name", "Stone").put("email", "riley@example.com")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "http://fb.example/riley.png"))));
        mActivity.findViewById(R.id.facebookButton).performClick();
        awaitFinish(mActivity);
        // Cleared so that later tests start with no signed-in Facebook account.
        LoginManager.signInAs(null);
        // The backend created the user as rileystone, holding the Facebook id and the picture URL
        // from the profile.
        assertEquals("fb-77", Backend.start().user("rileystone").get("facebook_id").getAsString());
        assertEquals("http://fb.example/riley.png", Backend.start().user("rileystone").get("profile_pic_medium").getAsString());
        assertEquals("Riley Stone", SFPreferences.getCurrentUser(mApp).getName());
        assertTrue(SFPreferences.getLoginKey(mApp).length() > 0);
    }

    @Test
    public void termsLinksOpenPrivacyAndTermsPages() {
        TextView terms = mActivity.findViewById(R.id.termsTextView);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        // Characters 33 to 46 of the terms text are the Privacy Policy link. links[0] is that span
        // and links[1] is the terms span.
        assertEquals("Privacy Policy", terms.getText().subSequence(33, 47).toString());
        links[0].onClick(terms);
        // Each link opens the portal page for the network's nid, which is 36 in the bundled
        // config.
        assertEquals("http://portal.example/mobile/privacy?nid=36", shadowOf(mActivity).getNextStartedActivity().getDataString());
        links[1].onClick(terms);
        assertEquals("http://portal.example/mobile/tos?nid=36", shadowOf(mActivity).getNextStartedActivity().getDataString());
    }

    /** Turns sso on in the stored network and opens the login screen anew. */
    private ActivityController<SFLoginActivity> openWithSso() {
        // Round-trips the stored network through Gson and flips the serialized sso field from "0"
        // to "1". The replace only matches if Gson writes the field exactly as "sso":"0".
        String network = new Gson().toJson(SFPreferences.getCurrentNetwork(mApp)).replace("\"sso\":\"0\"", "\"sso\":\"1\"");
        SFPreferences.setCurrentNetwork(mApp, new Gson().fromJson(network, SFNetwork.class));
        return Robolectric.buildActivity(SFLoginActivity.class, new Intent(mApp, SFLoginActivity.class)).setup();
    }

    /** Backing out of the SSO screen leaves the login form; the SSO screen does not open again. */
    @Test
    public void ssoCancelledStaysOnTheLoginForm() {
        ActivityController<SFLoginActivity> login = openWithSso();
        // Takes the SSO request, then drains any further requests, so the later null check sees
        // only what happens after the cancel.
        Intent sso = shadowOf(login.get()).getNextStartedActivityForResult().intent;
        while (shadowOf(login.get()).getNextStartedActivityForResult() != null) {
        }
        shadowOf(login.get()).receiveResult(sso, Activity.RESULT_CANCELED, null);
        // Pausing and resuming runs onResume again, so an SSO screen reopened there would appear
        // as a new request.
        login.pause().resume();
        assertNull(shadowOf(login.get()).getNextStartedActivityForResult());
        assertTrue(!login.get().isFinishing());
    }

    /** A network with sso on opens the SSO screen, whose sign-in page hands a login key back. */
    @Test
    public void ssoLoginHandsTheLoginKeyBack() throws Exception {
        SFLoginActivity login = openWithSso().get();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        // Builds the SSO screen from the login screen's request intent; its content view's first
        // child is the WebView.
        SFSSOLoginActivity sso = Robolectric.buildActivity(SFSSOLoginActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) sso.findViewById(android.R.id.content)).getChildAt(0);
        String page = shadowOf(webView).getLastLoadedUrl();
        // The page loaded is the backend's SSO login page for nid 36.
        assertEquals(Backend.start().url() + "/8.0/sso/login?nid=36", page);

        // The browser's part: the page's form, posted with the user's name and password.
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302's Location header can be handed to the
        // WebViewClient the way the browser would hand it over.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("user=fan&pass=fan123".getBytes("UTF-8"));
        }
        assertEquals(302, post.getResponseCode());
        // The client takes over the redirect URL, and by the time it returns true it has stored a
        // login key.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, post.getHeaderField("Location")));
        assertTrue(SFPreferences.getLoginKey(mApp).length() > 0);
        // Passes the SSO screen's result code and intent back to the login screen, which then
        // finishes.
        shadowOf(login).receiveResult(intent, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
        assertTrue(login.isFinishing());

        // The home then shows the points of the user that check-login stores.
        SFPreferences.setTutorialComplete(mApp, true);
        // The tutorial is marked done, so MainActivity shows the home screen and its points.
        final TextView points = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.pointsTextView);
        // The home screen's points come from check-login; 1,250 is the fan's formatted points on
        // the backend.
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return points.getText().toString().equals("1,250");
            }
        });
    }
}
