package com.dranotix.presencesdk.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hands a failed request's status code (0 without an answer) and body or error text to its
 * request listener.
 */
public class TmxNetworkResponseErrorListener implements Response.ErrorListener {

    private final TmxNetworkRequestListener mListener;

    public TmxNetworkResponseErrorListener(TmxNetworkRequestListener listener) {
        mListener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error.networkResponse == null) {
            mListener.onError(0, String.valueOf(error.getMessage()));
        } else {
            mListener.onError(error.networkResponse.statusCode, new String(error.networkResponse.data));
        }
    }
}
