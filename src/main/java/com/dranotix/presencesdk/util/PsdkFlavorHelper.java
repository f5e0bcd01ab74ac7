package com.dranotix.presencesdk.util;

/**
 * The build flavour of the SDK; this build is the production one.
 */
public final class PsdkFlavorHelper {

    private static final String FLAVOR = "prod";

    private PsdkFlavorHelper() {
    }

    public static boolean isPreProdFlavor() {
        return "preprod".equals(FLAVOR);
    }

    public static boolean isQaFlavor() {
        return "qa".equals(FLAVOR);
    }

    public static boolean isMockFlavor() {
        return "mock".equals(FLAVOR);
    }
}
