package com.dranotix.presencesdk.util;

import android.graphics.Color;

/**
 * The SDK's themes, each with the colour of text drawn on the branding colour: LIGHT text on a dark
 * branding colour, DARK text on a light one.
 */
public enum PresenceSdkTheme {
    LIGHT(Color.WHITE),
    DARK(Color.BLACK);

    private final int mColor;

    PresenceSdkTheme(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
