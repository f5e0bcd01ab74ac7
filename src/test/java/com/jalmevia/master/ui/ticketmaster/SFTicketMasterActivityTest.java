package com.jalmevia.master.ui.ticketmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.SdkSignIn;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginView;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalmevia.master.Backend;
import com.jalmevia.master.models.SFTicketmasterModule;

import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFTicketMasterActivityTest {

    private Application mApp;
    private SFTicketMasterActivity mActivity;

    /** Opens the tickets module of config.json as the menu does. */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        mApp = RuntimeEnvironment.getApplication();
        JSONArray modules = new JSONObject(new Scanner(mApp.getAssets().open("config.json")).useDelimiter("\\A").next())
                .getJSONArray("menu_config");
        SFTicketmasterModule module = null;
        for (int i = 0; i < modules.length(); i++) {
            if ("tm_presence".equals(modules.getJSONObject(i).getString("module_name"))) {
                module = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                        .fromJson(modules.getString(i), SFTicketmasterModule.class);
            }
        }
        Intent intent = new Intent(mApp, SFTicketMasterActivity.class).putExtra("EXTRA_MODULE", new Gson().toJson(module));
        mActivity = Robolectric.buildActivity(SFTicketMasterActivity.class, intent).setup().get();
    }

    @Test
    public void entranceNamesTheModulesTeam() {
        assertEquals("Sign in to Jalmevia Jaguars", ((Button) mActivity.findViewById(R.id.presence_sdk_tv_team_name)).getText().toString());
        assertEquals("Tickets", mActivity.getTitle().toString());
    }

    @Test
    public void teamLoginSignsInOnTheAuthorizePage() throws Exception {
        mActivity.findViewById(R.id.presence_sdk_tv_team_name).performClick();
        Intent login = shadowOf(mApp).getNextStartedActivity();
        final TmxLoginView loginView = Robolectric.buildActivity(TmxLoginView.class, login).setup().get();
        WebView webView = (WebView) ((ViewGroup) loginView.findViewById(android.R.id.content)).getChildAt(0);
        String authorizeUrl = shadowOf(webView).getLastLoadedUrl();
        assertEquals(System.getProperty("presence.sdk.base.url") + "/oauth/authorize?client_id=jalmevia.sdk"
                + "&redirect_uri=jalmeviapsdk://login/&scope=all&response_type=code", authorizeUrl);

        String redirect = SdkSignIn.signInForm(authorizeUrl);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return loginView.isFinishing();
            }
        });
        assertTrue(TMLoginApi.getInstance(mApp).isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
        assertEquals("the stand-in knew the token's member", "4411-0917", UserInfoManager.getInstance(mApp).getMemberId());
    }

    @Test
    public void forgotPasswordOpensTheTeamsPage() {
        mActivity.findViewById(R.id.presence_sdk_tv_forget_password).performClick();
        Intent browser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://am.dranotix.com/jalmevia/interstitial-oauth-signup", browser.getDataString());
        assertEquals("Reset your password on your team's account page.",
                ((TextView) mActivity.findViewById(R.id.presence_sdk_tv_forgot_pw_instruction)).getText().toString());
    }
}
