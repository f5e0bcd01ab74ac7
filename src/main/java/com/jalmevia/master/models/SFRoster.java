/*
 * Holds one roster player: name, position and full HTML bio, read by Gson, plus a media URL that
 * is set afterwards.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A player of a roster, with the bio the details screen shows.
 */
public class SFRoster {

    @SerializedName("full_bio_html")
    @Expose
    private String fullBioHtml;
    private String mediaUrlString;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("position")
    @Expose
    private String position;

    public String getFullBioHtml() {
        return fullBioHtml;
    }

    public String getMediaUrlString() {
        return mediaUrlString;
    }

    public void setMediaUrlString(String mediaUrlString) {
        this.mediaUrlString = mediaUrlString;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }
}
