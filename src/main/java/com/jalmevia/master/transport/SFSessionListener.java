package com.jalmevia.master.transport;

/**
 * Receives the session events SFSessionManager sends.
 */
public interface SFSessionListener {

    void onUserLogIn();

    void onUserLogOut();

    void onUserSessionUpdated();

    void onNotificationBadgeUpdated(int unreadNumber);

    void onBeaconListUpdated();
}
