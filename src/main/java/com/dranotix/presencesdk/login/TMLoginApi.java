package com.dranotix.presencesdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.entrance.EntranceView;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs members in to the SDK's two backends and tells whether they are signed in.
 */
public class TMLoginApi {

    private static TMLoginApi sInstance;
    private final Context mContext;
    /** The accounts signed in to, by backend. */
    final FederatedLoginAPI federatedLogin = new FederatedLoginAPI();

    /** The backends a member signs in to: the host's and the team's (Archtics). */
    public enum BackendName {
        HOST,
        ARCHTICS
    }

    /** The ways a member can sign in. */
    public enum LoginMethod {
    }

    private TMLoginApi(Context context) {
        mContext = context;
    }

    /** Returns the login API of the application of the given context. */
    public static synchronized TMLoginApi getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new TMLoginApi(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Opens the login screen of the backend. */
    public void logIn(BackendName backendName) {
        EntranceView.launchWebView(mContext, backendName, 0);
    }

    /** Team accounts are kept by the new account manager. */
    public boolean useNewAccountManagerFlag() {
        return true;
    }

    /** Whether the member holds an access token of the backend. */
    public boolean isLoggedIn(BackendName backendName) {
        return !TextUtils.isEmpty(TokenManager.getInstance(mContext).getAccessToken(backendName));
    }

    /**
     * Exchanges the code of a login redirect for tokens at the backend's token URL, stores them,
     * then fetches the member's account details and reports them to the completion.
     */
    void exchangeCode(final BackendName backendName, final String code, final UserInfoManager.UserInfoCompletionCallback completion) {
        final TMLoginConfiguration config = ConfigManager.getInstance(mContext).getLoginConfiguration(backendName);
        final UserInfoManager.UserInfoCompletionCallback callback = new UserInfoManager.UserInfoCompletionCallback() {
            @Override
            public void onCompletion(boolean status, String error, UserInfoManager.MemberInfo memberInfo) {
                if (memberInfo != null) {
                    federatedLogin.mAccounts.put(backendName, new FederatedLoginAPI.Account(memberInfo.mEmail));
                }
                completion.onCompletion(status, error, memberInfo);
            }
        };
        final TmxNetworkRequestQueue queue = TmxNetworkRequestQueue.getInstance(mContext);
        queue.addNewRequest(new StringRequest(Request.Method.POST, config.getCompleteOAuthTokenUrl(backendName), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TokenManager.getInstance(mContext).storeTokens(backendName, response);
                queue.addNewRequest(TmxAccountDetailsVolleyRequest.newInstance(mContext, config,
                        new TmxAccountDetailsVolleyRequest.TmxMemberVolleyResponseListener(mContext, backendName, callback),
                        new TmxAccountDetailsVolleyRequest.TmxMemberVolleyErrorListener(mContext, backendName, callback)));
            }
        }, new TmxAccountDetailsVolleyRequest.TmxMemberVolleyErrorListener(mContext, backendName, callback)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(TMLoginConfiguration.Constants.GRANT_TYPE_KEY, TMLoginConfiguration.Constants.GRANT_TYPE_VALUE_AUTH_CODE);
                params.put(TMLoginConfiguration.Constants.CODE_KEY, code);
                params.put(TMLoginConfiguration.Constants.CLIENT_ID_KEY, config.getConsumerKey());
                params.put(TMLoginConfiguration.Constants.CLIENT_SECRET_KEY, config.getConsumerSecret());
                return params;
            }
        });
    }
}
