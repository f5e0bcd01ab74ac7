package com.dranotix.presencesdk.util;

import android.content.Context;

/**
 * The SDK's version and its shared preferences.
 */
public final class CommonUtils {

    /** The SDK's version. */
    private static final String PSDK_VERSION = "1.0.0";
    static final String PREFERENCES_NAME = "psdk_shared_preferences";

    private CommonUtils() {
    }

    public static String getPsdkVersionString() {
        return PSDK_VERSION;
    }

    /** Stores a flag in the SDK's shared preferences. */
    public static void savePreference(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
