package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in team member's id in the SDK's login preferences.
 */
public class UserInfoManager {

    private final SharedPreferences mPreferences;

    private UserInfoManager(Context context) {
        mPreferences = context.getSharedPreferences("psdk_login", Context.MODE_PRIVATE);
    }

    public static UserInfoManager getInstance(Context context) {
        return new UserInfoManager(context);
    }

    /** Returns the team member's id, or "" before the account details came. */
    public String getMemberId() {
        return mPreferences.getString("member_id", "");
    }

    void setMemberId(String memberId) {
        mPreferences.edit().putString("member_id", memberId).apply();
    }

    /** A team member's account number is its member id. */
    public static String getArchticsAccountId(String memberId) {
        return memberId == null ? "" : memberId;
    }

    /** A member's id and email, from either backend's account details. */
    public static class MemberInfo {
        public final String mMemberId;
        public final String mEmail;

        MemberInfo(TmxAccountDetailsResponseBody.TmxArchticsMemberInfo info) {
            mMemberId = info.mArchticsMemberId;
            mEmail = info.mEmail;
        }

        MemberInfo(TmxAccountDetailsResponseBody.TmxHostMemberInfo info) {
            mMemberId = info.mHostMemberId;
            mEmail = info.mEmail;
        }
    }

    /** Hears whether the account details came, with the member they describe. */
    public interface UserInfoCompletionCallback {
        void onCompletion(boolean status, String error, MemberInfo memberInfo);
    }
}
