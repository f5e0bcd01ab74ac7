/*
 * Adds a network info object and a gameday ad string to the generated network model, with
 * Parcelable support that writes them after the parent's fields and reads them back in the same
 * order.
 */
package com.jalmevia.master.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalmevia.master.models.generated.SFNetworkGSON;

import org.apache.commons.text.StrBuilder;

public class SFNetwork extends SFNetworkGSON implements Parcelable {

    private SFNetworkInfo info;
    private String gamedayAd;

    /**
     * Leaves info and gamedayAd null until they are set.
     */
    public SFNetwork() {

    }

    public SFNetwork(SFNetworkInfo pNetworkInfo, String pGamedayAd) {
        super();
        info = pNetworkInfo;
        gamedayAd  = pGamedayAd;
    }

    public SFNetworkInfo getNetworkInfo() {
        return info;
    }

    public void setNetworkInfo(SFNetworkInfo info) {
        this.info = info;
    }

    public String getGamedayAd() {
        return gamedayAd;
    }

    public void setGamedayAd(String gamedayAd) {
        this.gamedayAd = gamedayAd;
    }


    @Override
    public String toString() {
        StrBuilder builder = new StrBuilder();
        builder.append(super.toString());
        // Each extra is appended only when non-null.
        if (info != null) {
            builder.append(info.toString());
        }
        if (gamedayAd != null) {
            builder.append("gamedayAd", gamedayAd);
        }
        return builder.toString();
    }


    // Parcelling part
    protected SFNetwork(Parcel in) {
        super(in);
        // Reads in the order writeToParcel writes. readValue relies on the type tag that
        // writeValue stored, so info must be of a type writeValue supports, or writing throws.
        info = (SFNetworkInfo) in.readValue(SFNetworkInfo.class.getClassLoader());
        gamedayAd = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue allows a null info or gamedayAd, and readValue restores it as null.
        dest.writeValue(info);
        dest.writeValue(gamedayAd);
    }

    /**
     * Used by the platform to rebuild instances from a parcel; newArray makes arrays of the given
     * size with null entries.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SFNetwork> CREATOR = new Parcelable.Creator<SFNetwork>() {
        @Override
        public SFNetwork createFromParcel(Parcel in) {
            return new SFNetwork(in);
        }

        @Override
        public SFNetwork[] newArray(int size) {
            return new SFNetwork[size];
        }
    };
}
