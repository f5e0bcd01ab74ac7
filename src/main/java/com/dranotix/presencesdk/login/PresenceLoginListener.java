package com.dranotix.presencesdk.login;

import android.support.annotation.Nullable;

/**
 * Hears the login, logout, token and member events of the SDK's backends.
 */
public interface PresenceLoginListener {

    void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName);

    void onLoginCancelled(TMLoginApi.BackendName backendName);

    void onLoginSuccessful(TMLoginApi.BackendName backendName, String userName);

    void onLoginFailed(TMLoginApi.BackendName backendName, String message);

    void onTokenRefreshed(TMLoginApi.BackendName backendName, String token);

    void onRefreshTokenFailed(TMLoginApi.BackendName backendName);

    void onLoginForgotPasswordClicked(TMLoginApi.BackendName backendName);

    void onLogoutSuccessful(TMLoginApi.BackendName backendName);

    void onLogoutAllSuccessful();

    void onLoginMethodUsed(TMLoginApi.BackendName backendName, TMLoginApi.LoginMethod loginMethod);

    void onCacheCleared();

    void onMemberUpdated(TMLoginApi.BackendName backendName, @Nullable UserInfoManager.MemberInfo memberInfo);
}
