package com.jalmevia.master.models;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.jalmevia.master.R;

/**
 * The network's brand colours, from the app's colour resources.
 */
public class SFBrand {

    public static int getPrimaryColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public static int getSecondaryColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorSecondary);
    }

    /**
     * The secondary colour as "#rrggbb", lower case.
     */
    public static String getSecondaryColorString(Context context) {
        return String.format("#%06x", getSecondaryColor(context) & 0xFFFFFF);
    }
}
