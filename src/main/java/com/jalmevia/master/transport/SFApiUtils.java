package com.jalmevia.master.transport;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point for the app's API calls: hands out SFApiService instances built by SFClient.
 */
public class SFApiUtils {

    /**
     * A service whose calls carry the stored login key, for everything a logged-in user does.
     */
    public static SFApiService getSecureService(Context context) {
        return SFClient.createService(null, context, SFApiService.class, true);
    }

    /**
     * A service whose calls carry no login key, for logging in, registering and resetting a
     * password.
     */
    public static SFApiService getUnsecureService(Activity activity) {
        return SFClient.createService(activity, SFApiService.class, false);
    }
}
