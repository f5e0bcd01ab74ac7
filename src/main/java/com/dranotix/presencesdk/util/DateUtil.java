package com.dranotix.presencesdk.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the SDK's ISO 8601 dates ("2026-05-02T19:30:00") into the text shown for them.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** Returns e.g. "Sat, May 2, 2026 7:30 PM", or "" for an empty or unreadable date. */
    public static String getFormattedDate(String isoDate) {
        if (TextUtils.isEmpty(isoDate)) {
            return "";
        }
        try {
            return new SimpleDateFormat("EEE, MMM d, yyyy h:mm a", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(isoDate));
        } catch (ParseException e) {
            return "";
        }
    }
}
