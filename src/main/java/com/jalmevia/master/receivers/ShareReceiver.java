/*
 * Reports a completed share to the backend. onReceive pulls the event ID and the chosen target's
 * package name from a share-chooser broadcast, turns known packages into a short platform label,
 * and passes both to markShared. markShared queues an asynchronous socialShared request whose
 * outcome is only logged.
 */
package com.jalmevia.master.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.jalmevia.master.transport.SFApiService;
import com.jalmevia.master.transport.SFApiUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareReceiver extends BroadcastReceiver {
    private static final String TAG = ShareReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras are required; a broadcast missing either one is dropped without sending any
        // request.
        if (intent.hasExtra("EXTRA_EVENT_ID")
                && intent.hasExtra(Intent.EXTRA_CHOSEN_COMPONENT)) {
            ComponentName clickedComponent = (ComponentName)
                    intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);
            String chosenComponentName = clickedComponent.getPackageName();
            String eventID = intent.getStringExtra("EXTRA_EVENT_ID");

            // The match is case-insensitive and works on substrings, so a package such as
            // com.example.twitterclient becomes "Twitter". Facebook is tested first, and a package
            // matching neither word is sent as its raw package name.
            if (chosenComponentName.toLowerCase().contains("facebook")) {
                chosenComponentName = "Facebook";
            } else if (chosenComponentName.toLowerCase().contains("twitter")) {
                chosenComponentName = "Twitter";
            }

            markShared(context, eventID, chosenComponentName, "event-details");
        }
    }

    /**
     * enqueue returns at once and the callbacks run later, so onReceive finishes before the server
     * answers.
     */
    private void markShared(Context context, String eventID, String platform, String source) {
        SFApiService apiService = SFApiUtils.getSecureService(context);

        // api call
        Call<ResponseBody> callResponse = apiService.socialShared(eventID, platform, source);

        // run the call asynchronously
        callResponse.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
            }
        });
    }


}
