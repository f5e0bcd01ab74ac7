package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for a Facebook login result.
 */
public class LoginResult {

    private final AccessToken mAccessToken;

    /**
     * Unlike Facebook's, it holds no granted or denied permissions.
     */
    LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
