package com.dranotix.presencesdk.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request to the SDK's servers; each enabled backend sends its access token.
 */
public class TmxNetworkRequest extends StringRequest {

    private final Context mContext;
    private final String mBody;
    private boolean mHostEnabled;
    private boolean mArchticsEnabled;

    public TmxNetworkRequest(Context context, int method, String url, String body,
                             TmxNetworkResponseListener listener, TmxNetworkResponseErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mContext = context;
        mBody = body;
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 0f));
    }

    public void enableHostRequest(boolean enabled) {
        mHostEnabled = enabled;
    }

    public void enableArchticsRequest(boolean enabled) {
        mArchticsEnabled = enabled;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        if (mHostEnabled) {
            headers.put("Access-Token-Host", TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST));
        }
        if (mArchticsEnabled) {
            headers.put("Access-Token-Archtics", TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return mBody.isEmpty() ? null : mBody.getBytes();
    }
}
