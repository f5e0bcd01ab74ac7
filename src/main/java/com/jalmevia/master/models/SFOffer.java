/*
 * Holds one offer as Gson reads it from JSON: id, title, description, image, a formatted expiry, a
 * redeemable flag, a share message, and the hkey and hvalue pair. There are getters only, so an
 * offer that changes on the server has to be read again.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An offer of the network, which the user may redeem.
 */
public class SFOffer {

    @SerializedName("oid")
    @Expose
    private String oid;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("expires_formatted")
    @Expose
    private String expiresFormatted;
    /**
     * Kept as the raw string from JSON, not a boolean, so callers compare the text themselves.
     */
    @SerializedName("redeemable")
    @Expose
    private String redeemable;
    @SerializedName("share_message")
    @Expose
    private String shareMessage;
    /**
     * hkey and hvalue are handed out unchanged as a pair.
     */
    @SerializedName("hkey")
    @Expose
    private String hkey;
    @SerializedName("hvalue")
    @Expose
    private String hvalue;

    public String getOid() {
        return oid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public String getExpiresFormatted() {
        return expiresFormatted;
    }

    public String getRedeemable() {
        return redeemable;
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
}
