package com.dranotix.presencesdk.util;

import android.content.Context;

/**
 * The locale the SDK is forced to, e.g. "en-AU", kept in its shared preferences.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /** Returns the forced locale, or null when the device locale applies. */
    public static String getForcedLocale(Context context) {
        return context.getSharedPreferences(CommonUtils.PREFERENCES_NAME, Context.MODE_PRIVATE).getString("psdk_forced_locale", null);
    }
}
