/*
 * Holds a network's id, which Gson reads from "nid", and carries it through a Parcel as a single
 * string.
 */
package com.jalmevia.master.models.generated;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Generated fields of a network; SFNetwork adds its info and gameday ad.
 */
public class SFNetworkGSON {

    @SerializedName("nid")
    @Expose
    private String nid;

    public String getNid() {
        return nid;
    }

    public SFNetworkGSON() {
    }

    /**
     * Reads the one string that writeToParcel writes; a subclass must write its own data after
     * calling this class's writeToParcel, because this read always comes first.
     */
    protected SFNetworkGSON(Parcel in) {
        nid = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nid);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("nid", nid).toString();
    }
}
