package com.dranotix.presencesdk.login;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import backend.SdkStandIn;

import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Callable;

/** Test support: the SDK stand-in on a free port, its sign-in form, and waiting for Volley answers. */
public final class SdkSignIn {

    public static HttpServer startStandIn() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        new SdkStandIn(server);
        server.start();
        System.setProperty("presence.sdk.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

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
        await(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** Idles the main looper until the condition holds (Volley answers land there), for up to 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
