/*
 * Builds and queues GET requests for transfer details, looked up either by event ID or by a list
 * of order IDs, and routes the outcome back to the presenter that created it. Each request is an
 * anonymous request subclass whose headers read the matching access token from the presenter. Its
 * success and error listeners call back into this object's onResponse and onError. Successful
 * bodies are parsed into detail items before reaching the presenter, and bodies that fail to parse
 * are turned into an error.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TmxTransferDetailsModel implements TmxNetworkRequestListener {

    private Context mContext;
    private TmxTransferDetailsPresenter mPresenter;
    private TmxNetworkRequestQueue mRequestQueue;

    TmxTransferDetailsModel(Context context, TmxTransferDetailsPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
        mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext);
    }

    void getTransferDetailsArchtics(String eventId) {
        String url = this.createArchticsTransferDetailsUrl(eventId);

        TmxNetworkRequest request = new TmxNetworkRequest(
                mContext,
                Request.Method.GET,
                url,
                "",
                new TmxNetworkResponseListener(this),
                new TmxNetworkResponseErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }

                if (!TextUtils.isEmpty(mPresenter.getArchticsAccessToken())) {
                    headers.put("Access-Token-Archtics", mPresenter.getArchticsAccessToken());
                }

                return headers;
            }
        };
        // Each flag is set from the current login state of its own backend, the same way for both
        // kinds of lookup.
        request.enableHostRequest(
                TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.HOST));
        request.enableArchticsRequest(
                TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
        // Archtics and host lookups share this tag, so the tag alone does not tell them apart.
        request.setTag(RequestTag.GET_TRANSFER_INFO);
        mRequestQueue.addNewRequest(request);
    }

    void getTransferDetailsHost(List<String> orderIds) {
        String url = this.createHostTransferDetailsUrl(orderIds);

        TmxNetworkRequest request = new TmxNetworkRequest(
                mContext,
                Request.Method.GET,
                url,
                "",
                new TmxNetworkResponseListener(this),
                new TmxNetworkResponseErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }

                if (!TextUtils.isEmpty(mPresenter.getHostAccessToken())) {
                    headers.put("Access-Token-Host", mPresenter.getHostAccessToken());
                }

                return headers;
            }
        };
        request.enableHostRequest(
                TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.HOST));
        request.enableArchticsRequest(
                TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
        request.setTag(RequestTag.GET_TRANSFER_INFO);
        mRequestQueue.addNewRequest(request);
    }

    /**
     * Drops the queue and context but keeps the presenter, so callbacks from requests already
     * queued can still reach it.
     */
    void clearState() {
        mRequestQueue = null;
        mContext = null;
    }

    private String createArchticsTransferDetailsUrl(String eventId) {
        String url = "https://app.dranotix.com/tmx-prod/v1/transfers.json";

        // For eventId "E7" this yields the base URL followed by "?eventId=E7"; the value is
        // concatenated as given.
        url = url.concat("?eventId=" + eventId);
        return url;
    }

    private String createHostTransferDetailsUrl(List<String> orderIds) {
        StringBuilder url = new StringBuilder("https://app.dranotix.com/tmx-prod/v1/transfers.json");
        // The first ID opens the query with '?' and later ones join with '&'; for ["A", "B"] the
        // suffix is "?orderIds[]=A&orderIds[]=B", and an empty list leaves the bare base URL.
        for (int i=0; i<orderIds.size(); i++) {
            url.append((i == 0) ? '?' : '&');
            url.append("orderIds[]");
            url.append('=');
            url.append(orderIds.get(i));
        }
        return url.toString();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Errors are dropped when there is no presenter; otherwise the code and message pass
        // through unchanged.
        if (mPresenter != null) {
            mPresenter.sendError(errorCode, errorMessage);
        }
    }

    @Override
    public void onResponse(String response) {
        List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> responseBody =
                TmxTransferDetailsResponseBody.fromJson(response);
        // A response that parses to null reaches the listener as an error.
        if (mPresenter != null && responseBody != null) {
            mPresenter.sendResponse(responseBody);
        } else if (responseBody == null) {
            // Uses error code 0 with a fixed message; if the presenter is also null, onError drops
            // it, and a parsed body with no presenter is discarded.
            onError(0, "Failed to deserialize transfer details");
        }
    }
}
