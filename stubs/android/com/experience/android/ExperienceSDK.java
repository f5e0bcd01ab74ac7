package com.experience.android;

import com.experience.android.api.ExpApiClient;
import com.experience.android.exception.ExperienceException;
import com.experience.android.model.TicketSystem;
import com.experience.android.model.UserInfo;
import com.experience.android.model.api.EventInfoResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Stand-in for the Experience SDK, whose servers cannot be reached here. When the system property
 * "presence.sdk.base.url" names the backend stand-in (stubs/server), its API client asks that
 * server for event infos; otherwise no API client is configured, so callers take their "not
 * configured" path.
 */
public class ExperienceSDK {

    public static ExpApiClient getExpApiClient() {
        final String baseUrl = System.getProperty("presence.sdk.base.url");
        if (baseUrl == null) {
            return null;
        }
        return new ExpApiClient() {
            /** Asks the stand-in for the codes' event infos; its refusal's message becomes the exception's. */
            @Override
            public List<EventInfoResponse> getEventInfos(List<String> eventCodes, TicketSystem ticketSystem, UserInfo userInfo)
                    throws ExperienceException {
                try {
                    StringBuilder query = new StringBuilder("/experience/v1/event-infos?ticket_system=").append(ticketSystem)
                            .append("&email=").append(URLEncoder.encode(String.valueOf(userInfo.getEmail()), "UTF-8"))
                            .append("&account_id=").append(URLEncoder.encode(String.valueOf(userInfo.getUserAccountId()), "UTF-8"));
                    for (String eventCode : eventCodes) {
                        query.append("&event_code=").append(URLEncoder.encode(eventCode, "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + query).openConnection();
                    boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    try (Reader answer = new InputStreamReader(ok ? connection.getInputStream() : connection.getErrorStream(), "UTF-8")) {
                        if (!ok) {
                            throw new ExperienceException(new Gson().fromJson(answer, JsonObject.class).get("message").getAsString());
                        }
                        return new Gson().fromJson(answer, new TypeToken<List<EventInfoResponse>>() {
                        }.getType());
                    }
                } catch (IOException e) {
                    throw new ExperienceException(e.getMessage());
                }
            }
        };
    }

    public static void logout() {
    }
}
