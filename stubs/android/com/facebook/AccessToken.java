package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for Facebook's access token (Facebook sign-in cannot be reached here): it carries the
 * profile of the account that LoginManager signed in as.
 */
public class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final JSONObject mProfile;

    public AccessToken(JSONObject profile) {
        mProfile = profile;
    }

    JSONObject getProfile() {
        return mProfile;
    }

    public boolean isExpired() {
        return false;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }
}
