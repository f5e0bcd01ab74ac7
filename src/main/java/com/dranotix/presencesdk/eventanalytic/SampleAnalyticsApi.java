/*
 * Implements AnalyticsApi with every tracking method left empty, so calls to it record and send
 * nothing. The constructor keeps neither the context nor the client id, and no method reads or
 * changes any state. It can therefore be built and called in any order, with any arguments, null
 * included, without effect.
 */
package com.dranotix.presencesdk.eventanalytic;

import android.content.Context;

import com.dranotix.presencesdk.login.TMLoginApi;

public class SampleAnalyticsApi implements AnalyticsApi{

    /**
     * Both arguments are ignored, so creating this object needs no valid context or client id.
     */
    public SampleAnalyticsApi(Context context, final String clientId) {

    }

    @Override
    public void trackLogin(TMLoginApi.BackendName loginType, String orderNumber, String ticketId, boolean showTm) {

    }

    @Override
    public void trackLogout(String orderNumber, TMLoginApi.BackendName loginType) {

    }

    @Override
    public void trackEntryMethod(String barCode, AnalyticsConstants.EntryType entryType) {

    }

    @Override
    public void trackDevice() {

    }

    public void trackWallet(String orderNumber) {

    }

    @Override
    public void trackTicketDetails(String ticketType) {

    }


    public void trackAccountDetails(AnalyticsConstants.AccountDetails accountDetails) {

    }

    /**
     * Track event details
     *
     * @param eventDetails Contains event details
     */
    public void trackEventDetails(AnalyticsConstants.EventDetails eventDetails) {

    }

    @Override
    public void trackPostingInitiated(AnalyticsConstants.PostingDetails postingDetails) {

    }

    @Override
    public void trackPostingEdit(AnalyticsConstants.PostingDetails postingDetails) {

    }

    @Override
    public void trackPostingCancelled(int postingId, String title) {

    }

    @Override
    public void trackTransferInit(int transferId) {
    }

    @Override
    public void trackTransferCancel(int orderSettingsLimit) {
    }

}
