package com.dranotix.presencesdk.network;

/**
 * Receives the body of an SDK request, or its status code and error text.
 */
public interface TmxNetworkRequestListener {

    void onResponse(String response);

    void onError(int statusCode, String errorMessage);
}
