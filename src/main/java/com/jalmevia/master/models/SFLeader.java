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

    public String getUid() {
        return uid;
    }
}
