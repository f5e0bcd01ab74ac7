/*
 * Holds the client credentials, callback URL, API keys and backend choice for one login backend,
 * and derives from them the OAuth authorize, token and member-for-service URLs and the redirect
 * prefix. The public constructors fix the backend: HOST with the four- or six-argument form,
 * ARCHTICS with the eight-argument form, which carries team details. The package-private copy
 * constructor checks the source and logs blank keys before copying. The authorize URL and redirect
 * prefix are cached in fields on first request, while the token and member URLs are rebuilt on
 * every call.
 */
package com.dranotix.presencesdk.login;

import android.net.Uri;
import android.text.TextUtils;

import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TMLoginConfiguration implements Serializable {

    private static final String TAG = TMLoginConfiguration.class.getSimpleName();
    /**
     * Filled by getIntegrationClientParamValue with the SDK version string and then the consumer
     * key; for example, version 1.2 and key abc give presenceandroid_1.2_abc.
     */
    private static final String PARAM_INTEGRATION_CLIENT_VALUE = "presenceandroid_%s_%s";
    private final String mCallbackUrl;
    final String mConsumerKey;
    final String mConsumerSecret;
    private final TMLoginApi.BackendName mBackendName;
    /**
     * Cache for getCompleteRedirectUrl, null until first use. No constructor sets it, so a copy
     * made by the copy constructor rebuilds its own.
     */
    private String mCompleteRedirectUrl;
    /**
     * Cache for getCompleteOAuthAuthorizeUrl, null until first use or after a failed decode.
     */
    private String mCompleteOAuthUrl;

    /**
     * Team fields and keys default to empty strings rather than null, so a HOST configuration
     * returns "" from the team getters.
     */
    private String mSportTeamName = "";
    private String mTeamVenueId = "";
    private String mTeamAttractionId = "";
    private String mLaunchURL = "";
    private String mWebViewURL = "";
    String mUwdApiKey = "";
    String mArchticsApiKey = "";

    /**
     * Validation here only logs, so a copy is made even when keys are blank. The Archtics key and
     * team fields are copied only for the ARCHTICS backend, so a HOST copy keeps the empty
     * defaults.
     */
    TMLoginConfiguration(TMLoginConfiguration copyFrom)
    {
        //shared settings
        if (TextUtils.isEmpty(copyFrom.mUwdApiKey)) {
            Log.e(TAG, "TMLoginConfiguration: UWD API key left blank");
        }

        if (TMLoginApi.BackendName.ARCHTICS == copyFrom.mBackendName) {
            // The else-if means a blank team name hides a blank Archtics key: only one of the two
            // messages is logged.
            if (TextUtils.isEmpty(copyFrom.mSportTeamName)) {
                Log.e(TAG, "TMLoginConfiguration: Sports Team name left blank");
            } else if (TextUtils.isEmpty(copyFrom.mArchticsApiKey)) {
                Log.e(TAG, "TMLoginConfiguration: Archtics API key left blank");
            }

            this.mArchticsApiKey = copyFrom.mArchticsApiKey;
            this.mSportTeamName = copyFrom.mSportTeamName;
            this.mTeamVenueId = copyFrom.mTeamVenueId;
            this.mTeamAttractionId = copyFrom.mTeamAttractionId;
        }
        this.mConsumerKey = copyFrom.mConsumerKey;
        this.mConsumerSecret = copyFrom.mConsumerSecret;
        this.mCallbackUrl = copyFrom.mCallbackUrl;
        this.mUwdApiKey = copyFrom.mUwdApiKey;
        this.mBackendName = copyFrom.mBackendName;
        // Copied through the getters, which return the same fields; the cached URL fields are not
        // copied.
        this.mLaunchURL = copyFrom.getLaunchURL();
        this.mWebViewURL = copyFrom.getWebViewURL();
    }

    /**
     * Constructor to create a HOST PresenceSDK backend configuration
     *
     * @param consumerKey       Key obtained from HOST
     * @param consumerSecret    Secret obtained from HOST
     * @param callbackUrl       The domain of the callback URL
     * @param apiKey the key for the UWD object
     */
    public TMLoginConfiguration(String consumerKey, String consumerSecret, String callbackUrl,String apiKey) {
        // With this constructor, the launch and web view URLs and all team fields keep their empty
        // defaults.
        this.mConsumerSecret = consumerSecret;
        this.mConsumerKey = consumerKey;
        this.mCallbackUrl = callbackUrl;
        this.mUwdApiKey = apiKey;
        this.mBackendName = TMLoginApi.BackendName.HOST;
    }

    public TMLoginConfiguration(String consumerKey, String consumerSecret, String callbackUrl, String uwdKey, String launchURL, String webViewURL) {
        this.mConsumerSecret = consumerSecret;
        this.mConsumerKey = consumerKey;
        this.mCallbackUrl = callbackUrl;
        this.mUwdApiKey = uwdKey;
        this.mBackendName = TMLoginApi.BackendName.HOST;
        this.mLaunchURL = launchURL;
        this.mWebViewURL = webViewURL;
    }


    /**
     * Builds an ARCHTICS configuration. Launch and web view URLs stay empty, since only the copy
     * constructor and the six-argument HOST constructor set them.
     */
    public TMLoginConfiguration(String consumerKey, String consumerSecret, String callbackUrl, String apiKey,
                                String archticsApiKey, String sportTeamName, String teamVenueId, String teamAttractionId) {
        this.mConsumerSecret = consumerSecret;
        this.mConsumerKey = consumerKey;
        this.mCallbackUrl = callbackUrl;
        this.mUwdApiKey = apiKey;
        this.mSportTeamName = sportTeamName;
        this.mTeamVenueId = teamVenueId;
        this.mTeamAttractionId = teamAttractionId;
        this.mArchticsApiKey = archticsApiKey;
        this.mBackendName = TMLoginApi.BackendName.ARCHTICS;
    }


    public String getSportTeamName() {
        return mSportTeamName;
    }

    public String getVenueId() {
        return mTeamVenueId;
    }

    public String getAttractionId() {
        return mTeamAttractionId;
    }

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public String getLaunchURL() {
        return mLaunchURL;
    }

    public String getWebViewURL() {
        return mWebViewURL;
    }

    /**
     * File.separator is "/" on Android, so a callback ending in anything else gets one slash
     * added; for example, a value ending in "done" becomes one ending in "done/". A null callback
     * throws NullPointerException here.
     */
    private String appendTrailingSlashIfMissing(String callbackUrl) {
        if (!callbackUrl.endsWith(File.separator)) {
            return callbackUrl + File.separator;
        }
        return callbackUrl;
    }

    TMLoginApi.BackendName getBackendName() {
        return mBackendName;
    }

    /**
     * The complete OAuth URL comprises of:
     * https://oauth.dranotix.com/oauth/authorize
     *
     * @return complete oAuth URL
     */
    String getCompleteOAuthAuthorizeUrl(TMLoginApi.BackendName backendName) {
        // Built once and then reused. The host is picked from the stored backend, and for a
        // backend that is neither HOST nor ARCHTICS the host stays empty.
        if (mCompleteOAuthUrl == null) {
            String hostName = "";
            if (TMLoginApi.BackendName.HOST == mBackendName)
                hostName = "oauth.dranotix.com";
            else if (TMLoginApi.BackendName.ARCHTICS == mBackendName)
                hostName = "authenticate.oss.dranotix.com";

            // Uses the https scheme and path oauth/authorize, with query parameters client_id,
            // redirect_uri, scope=all and response_type=code.
            Uri url = new Uri.Builder()
                    .scheme(Constants.PROTOCOL_SCHEME_HTTPS)
                    .authority(hostName)
                    .appendPath("oauth")
                    .appendPath(Constants.AUTHORIZE_PATH)
                    .appendQueryParameter(Constants.CLIENT_ID_KEY, mConsumerKey)
                    .appendQueryParameter(Constants.REDIRECT_URL, mCallbackUrl)
                    .appendQueryParameter(Constants.SCOPE_KEY, Constants.SCOPE_VALUE_ALL)
                    .appendQueryParameter(Constants.RESPONSE_TYPE_KEY, Constants.RESPONSE_TYPE_VALUE_CODE)
                    .build();

            try {
                // Uri.Builder percent-encodes query values, so decoding turns the redirect_uri
                // value back into plain characters such as ":" and "/". If decoding throws, the
                // cache stays null and the next call tries again.
                mCompleteOAuthUrl = URLDecoder.decode(url.toString(), Constants.ENCODING_FORMAT_UTF8);
            } catch (UnsupportedEncodingException e) {
                //should never occur for "utf-8"
                Log.e(TAG, "getCompleteOAuthAuthorizeUrl: Can't decode URL", e);
            }
        }
        return mCompleteOAuthUrl;
    }

    /**
     * The complete OAuth Token URL comprises of:
     * https://oauth.dranotix.com/oauth/token
     *
     * @return complete oAuth Token URL
     */
    String getCompleteOAuthTokenUrl(TMLoginApi.BackendName backendName) {
        // Starts as "" so the method returns an empty string if decoding fails; the result is
        // logged and not cached.
        String oAuthUrlString = "";
        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme(Constants.PROTOCOL_SCHEME_HTTPS);
        if (TMLoginApi.BackendName.HOST == mBackendName)
            uriBuilder.authority("oauth.dranotix.com");
        else if (TMLoginApi.BackendName.ARCHTICS == mBackendName)
            uriBuilder.authority("authenticate.oss.dranotix.com");

        // The path is oauth/token with no query parameters; credentials are not part of this URL.
        uriBuilder.appendPath("oauth").appendPath(Constants.TOKEN_PATH);
        try {
            oAuthUrlString = URLDecoder.decode(uriBuilder.build().toString(), Constants.ENCODING_FORMAT_UTF8);
        } catch (UnsupportedEncodingException e) {
            //should never occur for "utf-8"
            Log.e(TAG, "getCompleteOAuthTokenUrl: Can't decode URL", e);
        }
        Log.d(TAG, "oAuth Url: " + oAuthUrlString);
        return oAuthUrlString;
    }

    /**
     * The complete member-for-service URL comprises of:
     * https://oauth.dranotix.com/oauth/token/{memberId}
     *
     * @return complete member-for-service URL
     */
    String getCompleteMemberForServiceUrl(TMLoginApi.BackendName backendName, String memberId) {
        String oAuthUrlString = "";
        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme(Constants.PROTOCOL_SCHEME_HTTPS);
        if (TMLoginApi.BackendName.HOST == mBackendName)
            uriBuilder.authority("oauth.dranotix.com");
        else if (TMLoginApi.BackendName.ARCHTICS == mBackendName)
            uriBuilder.authority("authenticate.oss.dranotix.com");

        // Same as the token URL with memberId added as one more path segment, giving
        // oauth/token/{memberId}.
        uriBuilder.appendPath("oauth").appendPath(Constants.TOKEN_PATH).appendPath(memberId);
        try {
            oAuthUrlString = URLDecoder.decode(uriBuilder.build().toString(), Constants.ENCODING_FORMAT_UTF8);
        } catch (UnsupportedEncodingException e) {
            //should never occur for "utf-8"
            Log.e(TAG, "getCompleteMemberForServiceUrl: Can't decode URL", e);
        }
        Log.d(TAG, "oAuth Url: " + oAuthUrlString);
        return oAuthUrlString;
    }

    /**
     * The redirect URL, i.e. the part of the URL containing the oAuth client's domain and the
     * "code=" key put together.
     *
     * @return the redirect URL
     */
    String getCompleteRedirectUrl() {
        // Cached on first call. The callback gets a trailing slash if needed and then "?code=", so
        // a callback ending in "done" yields one ending in "done/?code=", ready for the
        // authorization code to be appended.
        if (mCompleteRedirectUrl == null) {
            mCompleteRedirectUrl = String.format("%s?%s=", appendTrailingSlashIfMissing(mCallbackUrl), Constants.CODE_KEY);
        }
        return mCompleteRedirectUrl;
    }

    String getConsumerSecret() {
        return mConsumerSecret;
    }

    String getUwdApiKey() {
        return mUwdApiKey;
    }

    String getArchticsApiKey() {
        return mArchticsApiKey;
    }


    /**
     * OAuth parameter names and fixed values used to build and read request URLs; the public
     * members can be used outside this package.
     */
    public static class Constants {
        static final String PROTOCOL_SCHEME_HTTPS = "https";
        static final String AUTHORIZE_PATH = "authorize";
        static final String TOKEN_PATH = "token";
        public static final String CLIENT_ID_KEY = "client_id";
        static final String REDIRECT_URL = "redirect_uri";
        static final String SCOPE_KEY = "scope";
        static final String SCOPE_VALUE_ALL = "all";
        static final String RESPONSE_TYPE_KEY = "response_type";
        static final String RESPONSE_TYPE_VALUE_CODE = "code";
        public static final String CODE_KEY = "code";
        public static final String GRANT_TYPE_KEY = "grant_type";
        public static final String GRANT_TYPE_VALUE_AUTH_CODE = "authorization_code";
        public static final String GRANT_TYPE_VALUE_REFRESH_TOKEN = "refresh_token";
        public static final String CLIENT_SECRET_KEY = "client_secret";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String EQUAL_SIGN = "=";
        static final String ENCODING_FORMAT_UTF8 = "utf-8";
        public static final String ACCESS_TOKEN = "access_token";
    }

    String getIntegrationClientParamValue() {

        // The version is read from CommonUtils on each call, and the result is not cached.
        String psdkVersionString = CommonUtils.getPsdkVersionString();

        return String.format(PARAM_INTEGRATION_CLIENT_VALUE, psdkVersionString, getConsumerKey());
    }
}
