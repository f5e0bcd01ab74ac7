package com.dranotix.presencesdk.util;

/**
 * Whether the game-day flow is on screen; nothing in this build starts it.
 */
public final class GameDayHelper {

    private static boolean sInForeground;

    private GameDayHelper() {
    }

    public static boolean isGameDayFlowInForeground() {
        return sInForeground;
    }

    public static void gameDayFlowIsDismissed() {
        sInForeground = false;
    }
}
