/*
 * Holds one award as Gson reads it, with every flag kept as a string, plus a progress object
 * attached after parsing. Of the JSON fields, only used can change later, through setUsed. This
 * lets a screen mark the award as redeemed without loading it again.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An award: the user redeems it once it is unlocked ("redeemable" is "1"), and only once
 * ("used" is "1" after).
 */
public class SFRewardAward {

    @SerializedName("cid")
    @Expose
    private String cid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * A string flag straight from JSON; nothing here turns it into a boolean, so callers compare
     * the text.
     */
    @SerializedName("redeemable")
    @Expose
    private String redeemable;
    @SerializedName("used")
    @Expose
    private String used;
    @SerializedName("share_message")
    @Expose
    private String shareMessage;
    @SerializedName("hkey")
    @Expose
    private String hkey;
    @SerializedName("hvalue")
    @Expose
    private String hvalue;
    /**
     * Also a raw string from JSON, handed out as it is.
     */
    @SerializedName("hearted")
    @Expose
    private String hearted;
    private SFRewardProgress progress;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getRedeemable() {
        return redeemable;
    }

    public String getUsed() {
        return used;
    }

    /**
     * This is the only setter for a JSON field. For example, after a redemption succeeds, a caller
     * can set "1" so the local copy matches the server without a reload.
     */
    public void setUsed(String used) {
        this.used = used;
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

    public SFRewardProgress getProgress() {
        return progress;
    }

    public void setProgress(SFRewardProgress progress) {
        this.progress = progress;
    }
}
