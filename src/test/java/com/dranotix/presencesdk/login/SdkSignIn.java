package com.dranotix.presencesdk.login;

import android.content.Context;
import android.net.Uri;

import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.jalmevia.master.Backend;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** Test support: signing in at the SDK stand-in (served with the backend stand-in) as its login page does. */
public final class SdkSignIn {

    /** Posts the authorize page's form as the fan and returns the redirect the stand-in answers. */
    public static String signInForm(String authorizeUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(authorizeUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write("email=fan%40jalmevia.example&password=jaguars-1".getBytes());
        return connection.getHeaderField("Location");
    }

    /** Signs the fan in to the team backend as its login screen does, and waits for the member's id. */
    public static void logInTeam(final Context context) throws Exception {
        TMLoginConfiguration config = new TMLoginConfiguration("jalmevia.sdk", "team-secret", "jalmeviapsdk://login/",
                "sdk-api-key", "team-api-key", "Jalmevia Jaguars", "1001", "2002");
        ConfigManager.getInstance(context).setLoginConfiguration(config);
        String redirect = signInForm(TmxNetworkRequestQueue.rewrite(config.getCompleteOAuthAuthorizeUrl(TMLoginApi.BackendName.ARCHTICS)));
        final boolean[] done = {false};
        TMLoginApi.getInstance(context).exchangeCode(TMLoginApi.BackendName.ARCHTICS, Uri.parse(redirect).getQueryParameter("code"),
                new UserInfoManager.UserInfoCompletionCallback() {
                    public void onCompletion(boolean status, String error, UserInfoManager.MemberInfo memberInfo) {
                        done[0] = true;
                    }
                });
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }
}
