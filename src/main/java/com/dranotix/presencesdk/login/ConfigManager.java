package com.dranotix.presencesdk.login;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the login configuration of each backend the app set up.
 */
public class ConfigManager {

    private static ConfigManager sInstance;
    private final Map<TMLoginApi.BackendName, TMLoginConfiguration> mConfigurations = new EnumMap<>(TMLoginApi.BackendName.class);
    /** Whether one login screen serves both backends. */
    public boolean mDualLoginIdentityEnabled;

    public static synchronized ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    /** Keeps a copy of the configuration for its backend. */
    public void setLoginConfiguration(TMLoginConfiguration configuration) {
        mConfigurations.put(configuration.getBackendName(), new TMLoginConfiguration(configuration));
    }

    /** Returns the backend's configuration, or null when none was set. */
    public TMLoginConfiguration getLoginConfiguration(TMLoginApi.BackendName backendName) {
        return mConfigurations.get(backendName);
    }

    /** The team's name from the team (Archtics) configuration, or "" without one. */
    public String getTeamDisplayName() {
        TMLoginConfiguration configuration = getLoginConfiguration(TMLoginApi.BackendName.ARCHTICS);
        return configuration == null ? "" : configuration.getSportTeamName();
    }

    /** The backend's OAuth client id, e.g. "team.sdk", or null when it is not configured. */
    public String getClientId(TMLoginApi.BackendName backendName) {
        TMLoginConfiguration configuration = getLoginConfiguration(backendName);
        return configuration == null ? null : configuration.getConsumerKey();
    }

    /** The API key of the account requests: the team configuration's, else the host's. */
    String getConsumerApiKey() {
        TMLoginConfiguration configuration = getLoginConfiguration(TMLoginApi.BackendName.ARCHTICS);
        if (configuration == null) {
            configuration = getLoginConfiguration(TMLoginApi.BackendName.HOST);
        }
        return configuration == null ? "" : configuration.getUwdApiKey();
    }
}
