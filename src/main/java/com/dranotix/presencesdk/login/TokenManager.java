package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranotix.presencesdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each backend's access token, and the host member's HMAC id, in the SDK's login preferences.
 */
public class TokenManager {

    private final SharedPreferences mPreferences;

    private TokenManager(Context context) {
        mPreferences = context.getSharedPreferences("psdk_login", Context.MODE_PRIVATE);
    }

    public static TokenManager getInstance(Context context) {
        return new TokenManager(context);
    }

    /** Returns the backend's access token, or null when signed out. */
    public String getAccessToken(TMLoginApi.BackendName backendName) {
        return mPreferences.getString(backendName.name() + "_access_token", null);
    }

    String getHmacId() {
        return mPreferences.getString("hmac_id", null);
    }

    /** Stores the tokens of a token URL's answer, e.g. {"access_token":"..","hmac_id":".."}. */
    void storeTokens(TMLoginApi.BackendName backendName, String json) {
        try {
            JSONObject tokens = new JSONObject(json);
            SharedPreferences.Editor editor = mPreferences.edit().putString(backendName.name() + "_access_token", tokens.getString("access_token"));
            if (tokens.has("hmac_id")) {
                editor.putString("hmac_id", tokens.getString("hmac_id"));
            }
            editor.apply();
        } catch (JSONException e) {
            Log.e("TokenManager", "Unreadable token answer", e);
        }
    }
}
