/*
 * Holds one leaderboard row as Gson reads it: the user's uid and name, the points as a string that
 * is already formatted, and a medium profile picture reference. There are only getters, so a row
 * cannot be changed after it is parsed.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user on the leaderboard.
 */
public class SFLeader {

    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("points_formatted")
    @Expose
    private String pointsFormatted;
    @SerializedName("profile_pic_medium")
    @Expose
    private String profilePicMedium;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPointsFormatted() {
        return pointsFormatted;
    }

    public String getProfilePicMedium() {
        return profilePicMedium;
    }
}
