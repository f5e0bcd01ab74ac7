package com.dranotix.presencesdk.transfer;

import java.util.List;

/**
 * Hears the transfers a details request found, or why it failed.
 */
public interface TmxTransferDetailsListener {

    void onDetailsResponse(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> details);

    void onDetailsError(int errorCode, String errorMessage);
}
