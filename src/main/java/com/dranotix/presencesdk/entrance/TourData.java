/*
 * Parcelable value for one tour page. It holds a description string and a drawable resource ID, so
 * the pager can pass it to a page fragment inside a Bundle.
 */
package com.dranotix.presencesdk.entrance;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

class TourData implements Parcelable {

    public static final Creator<TourData> CREATOR = new Creator<TourData>() {
        @Override
        public TourData createFromParcel(Parcel in) {
            return new TourData(in);
        }

        @Override
        public TourData[] newArray(int size) {
            return new TourData[size];
        }
    };

    @Nullable String description;
    int imageResId;

    TourData() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other would swap or corrupt the data.
     */
    private TourData(Parcel in) {
        description = in.readString();
        imageResId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeInt(imageResId);
    }
}
