package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fan cam sticker: its id and its image.
 */
public class SFArt {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("media")
    @Expose
    private String media;

    public String getId() {
        return id;
    }

    public String getMedia() {
        return media;
    }
}
