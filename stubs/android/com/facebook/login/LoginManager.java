package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

import org.json.JSONObject;

/**
 * Stand-in for Facebook sign-in, a service that cannot be reached here. It signs in as the
 * account a test or the start hands to {@link #signInAs(JSONObject)} (a Graph "me" profile), and
 * reports a cancel when none was given.
 */
public class LoginManager {

    private static final LoginManager sInstance = new LoginManager();
    private static JSONObject sAccount;

    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    /**
     * Hands the stand-in the account the next login signs in as; null makes logins cancel.
     */
    public static void signInAs(JSONObject account) {
        sAccount = account;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (sAccount == null) {
            mCallback.onCancel();
            return;
        }
        AccessToken accessToken = new AccessToken(sAccount);
        AccessToken.setCurrentAccessToken(accessToken);
        mCallback.onSuccess(new LoginResult(accessToken));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
