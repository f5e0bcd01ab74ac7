package com.dranotix.presencesdk.eventanalytic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends the SDK's analytics intents to the app's receivers as local broadcasts.
 */
public final class PresenceEventAnalytics {

    private PresenceEventAnalytics() {
    }

    public static void sendAnalyticEvent(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
