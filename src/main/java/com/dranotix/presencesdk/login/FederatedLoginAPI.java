package com.dranotix.presencesdk.login;

import java.util.EnumMap;
import java.util.Map;

/**
 * The accounts signed in to, by backend.
 */
class FederatedLoginAPI {

    final Map<TMLoginApi.BackendName, Account> mAccounts = new EnumMap<>(TMLoginApi.BackendName.class);

    /** Returns the backend's account, or null when none is signed in. */
    Account findAccount(TMLoginApi.BackendName backendName) {
        return mAccounts.get(backendName);
    }

    /** An account, named by the member's email. */
    static class Account {
        final String username;

        Account(String username) {
            this.username = username;
        }
    }
}
