/*
 * Holds a purchased prize as Gson parses it, as five Strings with getters only, and copies them
 * into a Parcel and back. writeToParcel and the Parcel constructor must list the fields in the
 * same order (id, psTitle, purchasedTxFormatted, used, usedTxFormatted) because the Parcel keeps
 * no names.
 */
package com.jalmevia.master.models.generated;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Generated fields of a purchased prize: "used" is "1" once it has been picked up.
 */
public class SFPurchasedPrizeGSON {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("ps_title")
    @Expose
    private String psTitle;
    @SerializedName("purchased_tx_formatted")
    @Expose
    private String purchasedTxFormatted;
    /**
     * A string flag, not a boolean, so checks must compare text; a null here, from a missing key,
     * is not "1".
     */
    @SerializedName("used")
    @Expose
    private String used;
    @SerializedName("used_tx_formatted")
    @Expose
    private String usedTxFormatted;

    public String getId() {
        return id;
    }

    public String getPsTitle() {
        return psTitle;
    }

    public String getPurchasedTxFormatted() {
        return purchasedTxFormatted;
    }

    public String getUsed() {
        return used;
    }

    public String getUsedTxFormatted() {
        return usedTxFormatted;
    }

    /**
     * Gson uses this constructor, so keys absent from the JSON leave their fields null.
     */
    public SFPurchasedPrizeGSON() {
    }

    protected SFPurchasedPrizeGSON(Parcel in) {
        id = in.readString();
        psTitle = in.readString();
        purchasedTxFormatted = in.readString();
        used = in.readString();
        usedTxFormatted = in.readString();
    }

    /**
     * The flags are ignored; null fields are written as null strings and are read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(psTitle);
        dest.writeString(purchasedTxFormatted);
        dest.writeString(used);
        dest.writeString(usedTxFormatted);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).append("psTitle", psTitle).append("purchasedTxFormatted", purchasedTxFormatted).append("used", used).append("usedTxFormatted", usedTxFormatted).toString();
    }
}
