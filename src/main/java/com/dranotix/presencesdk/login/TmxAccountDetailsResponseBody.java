package com.dranotix.presencesdk.login;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson mapping of the member account details: the member of whichever backend's token was sent.
 */
class TmxAccountDetailsResponseBody {

    @SerializedName("archtics_member_info")
    private TmxArchticsMemberInfo mArchticsMemberInfo;
    @SerializedName("host_member_info")
    private TmxHostMemberInfo mHostMemberInfo;

    /** Returns null for empty or malformed JSON. */
    static TmxAccountDetailsResponseBody fromJson(String json) {
        try {
            return new Gson().fromJson(json, TmxAccountDetailsResponseBody.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    TmxArchticsMemberInfo getArchticsMemberInfo() {
        return mArchticsMemberInfo;
    }

    TmxHostMemberInfo getHostMemberInfo() {
        return mHostMemberInfo;
    }

    static class TmxArchticsMemberInfo implements Serializable {
        @SerializedName("member_id")
        String mArchticsMemberId;
        @SerializedName("email")
        String mEmail;
    }

    static class TmxHostMemberInfo implements Serializable {
        @SerializedName("member_id")
        String mHostMemberId;
        @SerializedName("email")
        String mEmail;
        String mHmacId;

        void setHmacId(String hmacId) {
            mHmacId = hmacId;
        }
    }
}
