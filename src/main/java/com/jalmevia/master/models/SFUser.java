/*
 * Carries a user's profile: Gson fills each annotated field from the JSON key named in its
 * @SerializedName, and a key missing from the JSON leaves that field null. Those fields have only
 * getters, so they keep their parsed values; the last three fields change only through their
 * setters.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user's profile. Stats, extra fields and the follow state come from other parts of the
 * answer and are set after parsing.
 */
public class SFUser {

    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("profile_pic_medium")
    @Expose
    private String profilePicMedium;
    @SerializedName("trophies")
    @Expose
    private List<SFUserTrophy> trophies;
    /**
     * Null until setStats is called, so code that reads the numbers must handle a profile whose
     * stats were never attached.
     */
    private SFUserStats stats;
    private List<SFUserMeta> userMeta;
    /**
     * Defaults to false, so a freshly parsed user reads as not followed until setFollowing runs.
     */
    private boolean following;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getProfilePicMedium() {
        return profilePicMedium;
    }

    public List<SFUserTrophy> getTrophies() {
        return trophies;
    }

    public SFUserStats getStats() {
        return stats;
    }

    public void setStats(SFUserStats stats) {
        this.stats = stats;
    }

    public List<SFUserMeta> getUserMeta() {
        return userMeta;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getUserMeta.
     */
    public void setUserMeta(List<SFUserMeta> userMeta) {
        this.userMeta = userMeta;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }
}
