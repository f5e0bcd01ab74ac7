package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for Facebook's app events logger: activating it sends nothing.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
