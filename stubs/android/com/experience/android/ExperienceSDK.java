package com.experience.android;

import com.experience.android.api.ExpApiClient;

/**
 * Stand-in for the Experience SDK, whose servers cannot be reached here: no API client is ever
 * configured, so callers take their "not configured" path.
 */
public class ExperienceSDK {

    public static ExpApiClient getExpApiClient() {
        return null;
    }

    public static void logout() {
    }
}
