/*
 * Holds one social feed post as Gson reads it: the author's username, a URL for the author, and
 * the post text. Only getters are given.
 */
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
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("text")
    @Expose
    private String text;

    public String getUserUrl() {
        return userUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getText() {
        return text;
    }
}
