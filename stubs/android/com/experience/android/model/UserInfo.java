package com.experience.android.model;

/**
 * Stand-in for the Experience SDK's user identity.
 */
public class UserInfo {

    private String mEmail;
    private String mUserAccountId;

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setUserAccountId(String userAccountId) {
        mUserAccountId = userAccountId;
    }
}
