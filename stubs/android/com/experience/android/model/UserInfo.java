package com.experience.android.model;

/**
 * Stand-in for the Experience SDK's user identity.
 */
public class UserInfo {

    private String mEmail;
    private String mUserAccountId;

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getUserAccountId() {
        return mUserAccountId;
    }

    public void setUserAccountId(String userAccountId) {
        mUserAccountId = userAccountId;
    }
}
