/*
 * Holds one user returned by a search: uid, username and a cropped profile picture reference. Gson
 * reads each from its key, and each is exposed through a getter only.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user found by a search.
 */
public class SFSearchList {

    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("profile_pic_cropped")
    @Expose
    private String profilePicCropped;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getProfilePicCropped() {
        return profilePicCropped;
    }
}
