/*
 * Fetches event information from the Experience SDK for a fixed user, built once from an email and
 * an account id. Each getEventInfos call starts its own background thread, which looks up the API
 * client, makes the blocking request, and reports the result list or an error message to the
 * listener. The listener is read when the thread finishes, not when the call is made, and it is
 * invoked on that worker thread.
 */
package com.dranotix.presencesdk.sal;

import android.support.annotation.NonNull;

import com.experience.android.ExperienceSDK;
import com.experience.android.api.ExpApiClient;
import com.experience.android.exception.ExperienceException;
import com.experience.android.model.TicketSystem;
import com.experience.android.model.UserInfo;
import com.experience.android.model.api.EventInfoResponse;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

public class ExperienceService {

    private final static String TAG = ExperienceService.class.getSimpleName();

    private ExperienceSDK      experienceSDK;
    private UserInfo           userInfo;
    private ExperienceServiceListener listener;

    /**
     * Keeps callers from creating an instance without an SDK and user details.
     */
    private ExperienceService() {
    }

    /**
     * The UserInfo built here is reused by every later getEventInfos call.
     */
    public ExperienceService(ExperienceSDK experienceSDK, String email, String accountId) {
        this.experienceSDK = experienceSDK;

        this.userInfo = new UserInfo();
        this.userInfo.setEmail(email);
        this.userInfo.setUserAccountId(accountId);
    }

    public void setListener(ExperienceServiceListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches event information for the given event codes on a background thread
     * and reports the result or error to the listener.
     *
     * @param eventCodes - a list of event codes.
     * @param ticketSystem - a {@link TicketSystem}.
     */
    public void getEventInfos(@NonNull List<String> eventCodes, @NonNull TicketSystem ticketSystem) {

        // A new thread per call means several calls run in parallel and may report back in any
        // order.
        Thread downloadEventInfosThread = new Thread() {
            public void run() {
                try {
                    // The client is looked up from the static SDK accessor on each call, so a
                    // client configured after this service was built is still picked up.
                    ExpApiClient expApiClient = ExperienceSDK.getExpApiClient();
                    if (expApiClient == null) {
                        Log.e(TAG, "Experience API client is not configured");
                        if (listener != null) {
                            listener.onExperienceError("Experience API client is not configured");
                        }
                    } else {
                        // A blocking network call, which is why it runs off the calling thread.
                        List<EventInfoResponse> eventInfosResponse = expApiClient.getEventInfos(eventCodes, ticketSystem, userInfo);

                        // Runs on the worker thread; a listener that touches views must post that
                        // work to the main thread.
                        if (listener != null) {
                            listener.onEventInfosResult(eventInfosResponse);
                        }

                    }
                } catch (ExperienceException e) {
                    // Only ExperienceException is reported as an error, as its message; the thread
                    // ends after this either way.
                    if (listener != null) {
                        listener.onExperienceError(e.getMessage());
                    }
                }
            }
        };

        downloadEventInfosThread.start();
    }

    public static void logout() {
        ExperienceSDK.logout();
    }

    public interface ExperienceServiceListener {

        void onEventInfosResult(List<EventInfoResponse> eventInfosResponse);

        void onExperienceError(String message);
    }

}
