/*
 * Holds an event's share text, read by Gson from "text", and lets it pass between Android
 * components as a Parcelable. writeToParcel writes the one string, and the Parcel constructor
 * reads it back from the same position.
 */
package com.jalmevia.master.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The share text of an event.
 */
public class SFEventSocial implements Parcelable {

    @SerializedName("text")
    @Expose
    private String text;

    public String getText() {
        return text;
    }

    /**
     * Reached through CREATOR; it must read fields in the same order that writeToParcel writes
     * them.
     */
    protected SFEventSocial(Parcel in) {
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    public static final Parcelable.Creator<SFEventSocial> CREATOR = new Parcelable.Creator<SFEventSocial>() {
        @Override
        public SFEventSocial createFromParcel(Parcel in) {
            return new SFEventSocial(in);
        }

        @Override
        public SFEventSocial[] newArray(int size) {
            return new SFEventSocial[size];
        }
    };
}
