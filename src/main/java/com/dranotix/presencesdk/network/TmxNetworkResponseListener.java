/*
 * Adapts Volley's string success callback to the SDK's TmxNetworkRequestListener, passing each
 * delivered body on unchanged to the listener fixed at construction.
 */
package com.dranotix.presencesdk.network;

import com.android.volley.Response;

/**
 * Hands a response body to its request listener.
 */
public class TmxNetworkResponseListener implements Response.Listener<String> {

    private final TmxNetworkRequestListener mListener;

    public TmxNetworkResponseListener(TmxNetworkRequestListener listener) {
        mListener = listener;
    }

    @Override
    public void onResponse(String response) {
        mListener.onResponse(response);
    }
}
