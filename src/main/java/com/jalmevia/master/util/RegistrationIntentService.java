package com.jalmevia.master.util;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

/**
 * Registers the device for push messages: gets its token, keeps it in the default preferences
 * under "GCM_TOKEN" and tells the app with the local "REGISTRATION_COMPLETE" broadcast.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("GCM_TOKEN", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("REGISTRATION_COMPLETE"));
    }
}
