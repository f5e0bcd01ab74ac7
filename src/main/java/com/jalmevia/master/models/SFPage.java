package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of a pages module: its title and HTML.
 */
public class SFPage {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("html")
    @Expose
    private String html;

    public String getTitle() {
        return title;
    }

    public String getHtml() {
        return html;
    }
}
