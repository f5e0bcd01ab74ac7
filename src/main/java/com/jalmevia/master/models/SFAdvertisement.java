package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner ad: its image ("media") and the link it opens. From the home feed it also carries
 * the heart key and value, and the full image path the feed gives it.
 */
public class SFAdvertisement {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("media")
    @Expose
    private String media;
    @SerializedName("hkey")
    @Expose
    private String hkey;
    @SerializedName("hvalue")
    @Expose
    private String hvalue;
    private String mediaFullImagePath;

    public String getUrl() {
        return url;
    }

    public String getMedia() {
        return media;
    }

    public String getHkey() {
        return hkey;
    }

    public String getHvalue() {
        return hvalue;
    }

    public String getMediaFullImagePath() {
        return mediaFullImagePath;
    }

    public void setMediaFullImagePath(String mediaFullImagePath) {
        this.mediaFullImagePath = mediaFullImagePath;
    }
}
