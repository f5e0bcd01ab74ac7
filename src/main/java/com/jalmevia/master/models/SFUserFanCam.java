package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of a user's own fan cams; "orig" is the original media, set from the profile.
 */
public class SFUserFanCam {

    @SerializedName("media_type")
    @Expose
    private String mediaType;
    private String orig;

    public String getMediaType() {
        return mediaType;
    }

    public String getOrig() {
        return orig;
    }

    public void setOrig(String orig) {
        this.orig = orig;
    }
}
