/*
 * Implements every PresenceLoginListener callback as an empty method. An instance can be passed
 * wherever a listener is required when no login events need handling, and a subclass can override
 * only the callbacks it cares about.
 */
package com.dranotix.presencesdk.login;

import android.support.annotation.Nullable;

public class EmptyLoginListener implements PresenceLoginListener {
    @Override
    public void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName) {

    }

    @Override
    public void onLoginCancelled(TMLoginApi.BackendName backendName) {

    }

    @Override
    public void onLoginSuccessful(TMLoginApi.BackendName backendName, String userName) {

    }

    @Override
    public void onLoginFailed(TMLoginApi.BackendName backendName, String message) {

    }

    @Override
    public void onTokenRefreshed(TMLoginApi.BackendName backendName, String token) {

    }

    @Override
    public void onRefreshTokenFailed(TMLoginApi.BackendName backendName) {

    }


    @Override
    public void onLoginForgotPasswordClicked(TMLoginApi.BackendName backendName) {

    }

    @Override
    public void onLogoutSuccessful(TMLoginApi.BackendName backendName) {

    }

    @Override
    public void onLogoutAllSuccessful() {

    }

    @Override
    public void onLoginMethodUsed(TMLoginApi.BackendName backendName, TMLoginApi.LoginMethod loginMethod) {

    }

    @Override
    public void onCacheCleared() {

    }

    /**
     * memberInfo may be null, as the annotation allows; this empty body ignores it either way.
     */
    @Override
    public void onMemberUpdated(TMLoginApi.BackendName backendName, @Nullable UserInfoManager.MemberInfo memberInfo) {

    }
}
