/*
 * Holds one trophy, either parsed by Gson or built through the constructor; with no setters, its
 * four fields stay fixed once it is created.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A trophy of a user: its image, whether it is unlocked ("1"), its title and what earns it.
 */
public class SFUserTrophy {

    @SerializedName("media")
    @Expose
    private String media;
    /**
     * Any value other than "1", null included, is shown as locked by SFTrophyDetailsActivity.
     */
    @SerializedName("unlocked")
    @Expose
    private String unlocked;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMedia() {
        return media;
    }

    public String getUnlocked() {
        return unlocked;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The arguments run media, unlocked, title, message; all four are Strings, so swapping two of
     * them still compiles.
     */
    public SFUserTrophy(String media, String unlocked, String title, String message) {
        this.media = media;
        this.unlocked = unlocked;
        this.title = title;
        this.message = message;
    }
}
