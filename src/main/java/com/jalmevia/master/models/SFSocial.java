package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A post of the social feed.
 */
public class SFSocial {

    @SerializedName("user_url")
    @Expose
    private String userUrl;

    public String getUserUrl() {
        return userUrl;
    }
}
