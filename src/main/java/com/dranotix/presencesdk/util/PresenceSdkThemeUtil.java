package com.dranotix.presencesdk.util;

import android.content.Context;
import android.support.v4.graphics.ColorUtils;

/**
 * Picks the theme whose text stays readable on the branding colour.
 */
public final class PresenceSdkThemeUtil {

    private PresenceSdkThemeUtil() {
    }

    public static PresenceSdkTheme getTheme(Context context) {
        double luminance = ColorUtils.calculateLuminance(PresenceSdkBrandingColor.getBrandingColor(context));
        return luminance > 0.5 ? PresenceSdkTheme.DARK : PresenceSdkTheme.LIGHT;
    }
}
