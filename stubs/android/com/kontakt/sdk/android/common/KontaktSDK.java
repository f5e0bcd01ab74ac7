package com.kontakt.sdk.android.common;

/**
 * Stand-in for the Kontakt beacon SDK, which no registry serves: initializing it does nothing.
 * Beacons themselves are ranged with the served altbeacon library.
 */
public class KontaktSDK {

    public static void initialize(String apiKey) {
    }
}
