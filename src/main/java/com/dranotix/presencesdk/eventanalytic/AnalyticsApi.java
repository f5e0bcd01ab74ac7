package com.dranotix.presencesdk.eventanalytic;

import com.dranotix.presencesdk.login.TMLoginApi;

/**
 * Records what members do in the SDK.
 */
public interface AnalyticsApi {

    void trackLogin(TMLoginApi.BackendName loginType, String orderNumber, String ticketId, boolean showTm);

    void trackLogout(String orderNumber, TMLoginApi.BackendName loginType);

    void trackEntryMethod(String barCode, AnalyticsConstants.EntryType entryType);

    void trackDevice();

    void trackTicketDetails(String ticketType);

    void trackPostingInitiated(AnalyticsConstants.PostingDetails postingDetails);

    void trackPostingEdit(AnalyticsConstants.PostingDetails postingDetails);

    void trackPostingCancelled(int postingId, String title);

    void trackTransferInit(int transferId);

    void trackTransferCancel(int orderSettingsLimit);
}
