/*
 * Holds one event link as a URL and its display text, filled by Gson from the "url" and "text"
 * keys and read only through getters.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A link shown on an event's details.
 */
public class SFEventLink implements Serializable {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("text")
    @Expose
    private String text;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
