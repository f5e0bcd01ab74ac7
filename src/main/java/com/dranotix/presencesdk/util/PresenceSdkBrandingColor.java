package com.dranotix.presencesdk.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.dranotix.presencesdk.R;

/**
 * The colour of the SDK's buttons and bars: the colour resource presence_sdk_branding_color, which
 * an app overrides to brand the SDK.
 */
public final class PresenceSdkBrandingColor {

    private PresenceSdkBrandingColor() {
    }

    public static int getBrandingColor(Context context) {
        return ContextCompat.getColor(context, R.color.presence_sdk_branding_color);
    }
}
