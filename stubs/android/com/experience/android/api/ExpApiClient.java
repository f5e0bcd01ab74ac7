package com.experience.android.api;

import com.experience.android.exception.ExperienceException;
import com.experience.android.model.TicketSystem;
import com.experience.android.model.UserInfo;
import com.experience.android.model.api.EventInfoResponse;

import java.util.List;

/**
 * Stand-in for the Experience SDK's blocking API client.
 */
public interface ExpApiClient {

    List<EventInfoResponse> getEventInfos(List<String> eventCodes, TicketSystem ticketSystem, UserInfo userInfo) throws ExperienceException;
}
