/*
 * Holds two access tokens taken from the caller's bundle, forwards transfer-detail lookups to a
 * model it owns, and relays the model's results and errors to a single caller-set listener. A
 * listener must be set before either lookup is called, and after clearState further lookups do
 * nothing.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public final class TmxTransferDetailsPresenter {

    private static final String TAG = "TmxTransferDetailsPresenter";

    private TmxTransferDetailsListener mListener;
    private TmxTransferDetailsModel mModel;
    private String mHostAccessToken;
    private String mArchticsAccessToken;
    private Context mContext;

    /**
     * A null bundle leaves both tokens null, so no token headers are sent; a null context skips
     * creating the model, so lookups pass the listener check and then do nothing.
     */
    public TmxTransferDetailsPresenter(Context context, Bundle accessTokens) {
        mContext = context;
        if (accessTokens != null) {
            mHostAccessToken = accessTokens.getString("host_access_token");
            mArchticsAccessToken = accessTokens.getString("archtics_access_token");
        }

        if (mContext == null) {
            return;
        }

        mModel = new TmxTransferDetailsModel(mContext, this);
    }

    String getHostAccessToken() {
        return mHostAccessToken;
    }

    String getArchticsAccessToken() {
        return mArchticsAccessToken;
    }

    public void getTransferDetailsHost(List<String> orderIds) {
        // Throws a RuntimeException when no listener is set, before any request is made.
        this.checkListener(mListener);
        if (mModel != null) {
            mModel.getTransferDetailsHost(orderIds);
        }
    }

    public void getTransferDetailsArchtics(String eventId) {
        this.checkListener(mListener);
        if (mModel != null) {
            mModel.getTransferDetailsArchtics(eventId);
        }
    }

    public void setListener(TmxTransferDetailsListener listener) {
        // A null listener is rejected here; removeListener is the way to clear it.
        this.checkListener(listener);
        mListener = listener;
    }

    public void removeListener() {
        mListener = null;
    }

    private void checkListener(TmxTransferDetailsListener listener) {
        if (listener == null) {
            throw new RuntimeException("Caller must implement interface, TmxTransferDetailsListener");
        }
    }

    /**
     * The listener stays set, so responses to requests already queued can still reach it after
     * this call.
     */
    public void clearState() {
        if (mModel != null) {
            mModel.clearState();
            mModel = null;
        }
        mContext = null;
    }

    void sendError(int errorCode, String errorMessage) {
        if (mListener != null) {
            mListener.onDetailsError(errorCode, errorMessage);
        }
    }

    void sendResponse(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> details) {
        if (mListener != null) {
            mListener.onDetailsResponse(details);
        }
    }
}
