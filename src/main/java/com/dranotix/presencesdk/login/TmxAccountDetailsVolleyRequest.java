/*
 * Builds the GET request that fetches the signed-in member's account details and handles its
 * outcome. newInstance returns a Volley StringRequest whose headers are assembled only when Volley
 * asks for them, reading the current access token and member id at that moment. The response
 * listener deserializes the body, stores the member info for the requested backend and reports a
 * MemberInfo through the completion callback. The error listener reports failure with the error
 * body. Both listeners route results through onCompleted, which skips a null callback.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PsdkFlavorHelper;

import java.util.HashMap;
import java.util.Map;

class TmxAccountDetailsVolleyRequest {

    /**
     * The request runs only once it is added to a Volley queue; responseListener and errorListener
     * receive its outcome.
     */
    static StringRequest newInstance(final Context context, final TMLoginConfiguration providedTmxLoginConfig, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        Log.d("FederatedLoginAPI", "account details for host requested (TmxAccountDetailsVolleyRequest)");

        return new StringRequest(Request.Method.GET, getAccountDetailsUrl(providedTmxLoginConfig.getUwdApiKey()), responseListener, errorListener) {

            // Called by Volley when the request is sent, so tokens are read at send time rather
            // than when the request is created.
            @Override
            public Map<String, String> getHeaders() {
                FederatedLoginAPI federatedLoginAPI = TMLoginApi.getInstance(context).federatedLogin;
                TokenManager tokenManager = TokenManager.getInstance(context);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(TmxLoginConstants.AccountDetails.HEADER_KEY_CONTENT_TYPE, TmxLoginConstants.AccountDetails.HEADER_VALUE_CONTENT_TYPE);
                headers.put(TmxLoginConstants.AccountDetails.HEADER_KEY_ACCEPT, TmxLoginConstants.AccountDetails.HEADER_VALUE_ACCEPT);
                headers.put(TmxLoginConstants.AccountDetails.HEADER_KEY_ACCEPT_LANGUAGE, TmxLoginConstants.AccountDetails.HEADER_VALUE_ACCEPT_LANGUAGE);
                // The API key comes from ConfigManager, not from the configuration passed in.
                headers.put("X-API-Key", ConfigManager.getInstance(context).getConsumerApiKey());

                // Adds backend-specific headers. ARCHTICS sends its access token and the stored
                // member id; HOST sends its access token and a session id. A backend that is
                // neither gets only the four common headers.
                if (providedTmxLoginConfig.getBackendName() == TMLoginApi.BackendName.ARCHTICS) {
                    headers.put(TmxLoginConstants.AccountDetails.HEADER_KEY_ACCESS_TOKEN_ARCHTICS, tokenManager.getAccessToken(providedTmxLoginConfig.getBackendName()));
                    headers.put(TmxLoginConstants.AccountDetails.HEADER_KEY_MEMBER_ID, UserInfoManager.getInstance(context).getMemberId());
                    // In the mock flavor, the Archtics account's username is also sent as an email
                    // header.
                    if (PsdkFlavorHelper.isMockFlavor()) {
                        headers.put(TmxLoginConstants.AccountDetails.HEADER_KEY_EMAIL_ARCHTICS, federatedLoginAPI.findAccount(TMLoginApi.BackendName.ARCHTICS).username);
                    }
                } else if (providedTmxLoginConfig.getBackendName() == TMLoginApi.BackendName.HOST) {
                    headers.put(TmxLoginConstants.AccountDetails.HEADER_KEY_ACCESS_TOKEN_HOST, tokenManager.getAccessToken(providedTmxLoginConfig.getBackendName()));
                    // The session id is a UUID created once when TmxLoginConstants.AccountDetails
                    // is loaded, so every host request in the same process sends the same value.
                    headers.put(TmxLoginConstants.AccountDetails.HEADER_KEY_SESSION_ID_HOST, TmxLoginConstants.AccountDetails.HEADER_VALUE_SESSION_ID_VALUE);

                    // The two flavor checks are exclusive. Real builds add a Bearer Authorization
                    // header with the host token; mock builds instead add the host account's
                    // username as an email header.
                    if (!PsdkFlavorHelper.isMockFlavor()) {
                        headers.put("Authorization", String.format("Bearer %s", TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST)));
                    }
                    if (PsdkFlavorHelper.isMockFlavor()) {
                        headers.put(TmxLoginConstants.AccountDetails.HEADER_KEY_EMAIL_HOST,
                                federatedLoginAPI.findAccount(TMLoginApi.BackendName.HOST).username);
                    }
                }

                return headers;
            }
        };
    }

    private static String getAccountDetailsUrl(String uwdKey) {
        // The result is the fixed host joined with GET_ACCOUNT_DETAILS_URL_PATH and does not vary
        // between calls.
        return String.format("%s%s", "https://app.dranotix.com", TmxLoginConstants.AccountDetails.GET_ACCOUNT_DETAILS_URL_PATH);
    }

    /**
     * Turns a successful response into stored member info. Each step that fails reports false with
     * a message and stops, so for ARCHTICS or HOST the callback gets exactly one call per
     * response.
     */
    static class TmxMemberVolleyResponseListener implements Response.Listener<String> {

        private static final String TAG = "TmxAccountDetailsVolleyRequest$TmxMemberVolleyResponseListener";
        Context mContext;
        TMLoginApi.BackendName mBackendName;
        UserInfoManager.UserInfoCompletionCallback mCompletion;

        TmxMemberVolleyResponseListener(Context context, TMLoginApi.BackendName backendName, UserInfoManager.UserInfoCompletionCallback completion) {
            mContext = context;
            mBackendName = backendName;
            mCompletion = completion;
        }

        @Override
        public void onResponse(String response) {
            Log.d("FederatedLoginAPI", "account details host RESPONSE (TmxAccountDetailsVolleyRequest):" + response);

            // A null or empty body is reported as failure before any parsing.
            if (TextUtils.isEmpty(response)) {
                onCompleted(mCompletion, false, "Empty Response", null);
                return;
            }

            TmxAccountDetailsResponseBody responseBody = TmxAccountDetailsResponseBody.fromJson(response);

            if (responseBody == null) {
                Log.d(TAG, "failed to deserialize json object");
                onCompleted(mCompletion, false, "Failed to deserialize member object", null);
                return;
            }

            // Branches on the backend given to the constructor; for any other backend the method
            // returns without calling the completion.
            if (TMLoginApi.BackendName.ARCHTICS == mBackendName) {
                TmxAccountDetailsResponseBody.TmxArchticsMemberInfo tmxArchticsMemberInfo = responseBody.getArchticsMemberInfo();
                if (tmxArchticsMemberInfo == null) {
                    Log.d(TAG, "Null or empty archtics member info response.");
                    onCompleted(mCompletion, false, "Null or empty archtics member info response", null);
                    return;
                }
                Log.d(TAG, "ArchticsMemberID is set to:" + tmxArchticsMemberInfo.mArchticsMemberId);
                UserInfoManager userInfoManager = UserInfoManager.getInstance(mContext);
                // The member id is saved before the file write, so it remains set even when
                // persisting fails and failure is reported.
                userInfoManager.setMemberId(tmxArchticsMemberInfo.mArchticsMemberId);

                // Persist Tmx archtics member info.
                if (!new TmxLoginSdkDataStore<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo>(mContext).storeLatestDataToLocalFile(tmxArchticsMemberInfo, TmxLoginConstants.AccountDetails.ARCHTICS_MEMBER_INFO_SERIALIZED_FILE_NAME)) {
                    Log.d(TAG, "Failed to serialize archtics member info object.");
                    onCompleted(mCompletion, false, "Failed to serialize archtics member info object", null);
                    return;
                }

                UserInfoManager.MemberInfo memberInfo = new UserInfoManager.MemberInfo(tmxArchticsMemberInfo);
                onCompleted(mCompletion, true, "", memberInfo);
            }
            else if (TMLoginApi.BackendName.HOST == mBackendName) {
                TmxAccountDetailsResponseBody.TmxHostMemberInfo tmxHostMemberInfo = responseBody.getHostMemberInfo();
                if (tmxHostMemberInfo == null) {
                    Log.d(TAG, "Null or empty host member info response.");
                    onCompleted(mCompletion, false, "Null or empty host member info response", null);
                    return;
                }
                // Setting mHmacId info to TmxHostMemberInfo
                tmxHostMemberInfo.setHmacId(TokenManager.getInstance(mContext).getHmacId());


                // Written after the HMAC id is set, so the stored copy includes it. A failed write
                // reports failure even though the response parsed.
                if (!new TmxLoginSdkDataStore<TmxAccountDetailsResponseBody.TmxHostMemberInfo>(mContext).storeLatestDataToLocalFile(tmxHostMemberInfo, TmxLoginConstants.AccountDetails.HOST_MEMBER_INFO_SERIALIZED_FILE_NAME)) {
                    Log.d(TAG, "Failed to serialize host member info object.");
                    onCompleted(mCompletion, false, "Failed to serialize host member info object", null);
                    return;
                }
                UserInfoManager.MemberInfo memberInfo = new UserInfoManager.MemberInfo(tmxHostMemberInfo);
                onCompleted(mCompletion, true, "", memberInfo);
            }
        }
    }

    /**
     * Reports every Volley error as a failure with a null MemberInfo through onCompleted.
     */
    static class TmxMemberVolleyErrorListener implements Response.ErrorListener {

        private static final String TAG = "TmxAccountDetailsVolleyRequest$TmxMemberVolleyErrorListener";
        Context mContext;
        TMLoginApi.BackendName mBackendName;
        UserInfoManager.UserInfoCompletionCallback mCompletion;

        TmxMemberVolleyErrorListener(Context context, TMLoginApi.BackendName backendName, UserInfoManager.UserInfoCompletionCallback completion) {
            mContext = context;
            mBackendName = backendName;
            mCompletion = completion;
        }

        /**
         * Reports failure with the error body as its message, or an empty message when the
         * error has no network response or no body.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            String errorStr = "";
            if (error == null) {
                onCompleted(mCompletion, false, "Empty error message", null);
                return;
            }
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                errorStr = new String(response.data);
                Log.d(TAG, errorStr);
            }
            onCompleted(mCompletion, false, errorStr, null);
        }
    }

    /**
     * A null completion is skipped silently. On success, callers pass "" as the error and a
     * non-null MemberInfo; on failure they pass a message and null.
     */
    private static void onCompleted(UserInfoManager.UserInfoCompletionCallback mCompletion, boolean status, String error, UserInfoManager.MemberInfo userInfo)
    {
        if (mCompletion != null) {
            mCompletion.onCompletion(status, error, userInfo);
        }
    }
}
