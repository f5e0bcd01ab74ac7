/*
 * Holds one prize as Gson reads it: the text and image, limit and stock values, the share and
 * hkey/hvalue fields, and the list of options. A progress object is attached after parsing with
 * setProgress. Each scalar is kept as a string, so callers parse numbers themselves. Apart from
 * progress, nothing changes after parsing.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A prize the user buys with points, in one of its options.
 */
public class SFRewardPrize {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("img")
    @Expose
    private String img;
    /**
     * This field and the next are two separate texts from the JSON, descriptionInside and
     * descriptionOutside, and each is handed out as it is.
     */
    @SerializedName("description_inside")
    @Expose
    private String descriptionInside;
    @SerializedName("description_outside")
    @Expose
    private String descriptionOutside;
    /**
     * This is a string even if it holds a number, so callers must parse it before comparing.
     */
    @SerializedName("limit_per")
    @Expose
    private String limitPer;
    /**
     * Despite the name, this is a string, such as "3", not an int; it must be parsed before any
     * arithmetic.
     */
    @SerializedName("available_int")
    @Expose
    private String availableInt;
    @SerializedName("share_message")
    @Expose
    private String shareMessage;
    @SerializedName("hkey")
    @Expose
    private String hkey;
    @SerializedName("hvalue")
    @Expose
    private String hvalue;
    @SerializedName("hearted")
    @Expose
    private String hearted;
    /**
     * Gson builds this list from the "options" array; if that key is absent, the field stays null.
     */
    @SerializedName("options")
    @Expose
    private List<SFRewardPrizeOption> options;
    /**
     * Has no annotation, so it stays null until setProgress is called.
     */
    private SFRewardProgress progress;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getDescriptionInside() {
        return descriptionInside;
    }

    public String getDescriptionOutside() {
        return descriptionOutside;
    }

    public String getLimitPer() {
        return limitPer;
    }

    public String getAvailableInt() {
        return availableInt;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getHkey() {
        return hkey;
    }

    public String getHvalue() {
        return hvalue;
    }

    public String getHearted() {
        return hearted;
    }

    public List<SFRewardPrizeOption> getOptions() {
        return options;
    }

    public SFRewardProgress getProgress() {
        return progress;
    }

    public void setProgress(SFRewardProgress progress) {
        this.progress = progress;
    }
}
