package com.dranotix.presencesdk.util;

import android.content.Context;

/**
 * Converts sizes between dp and pixels on the device's screen.
 */
public final class DeviceDimensionHelper {

    private DeviceDimensionHelper() {
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
