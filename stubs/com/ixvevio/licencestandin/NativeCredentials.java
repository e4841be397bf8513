package com.ixvevio.licencestandin;

/**
 * Stands in for the licence functions of the chart library's native library (reached through
 * {@code com.ixvevio.core.cpp.NativeCredentials}). It holds no licence and accepts no key: every
 * check is refused, so unlicensed chart parts draw nothing.
 */
public abstract class NativeCredentials {

    /** The code the library reads as "no licence" (LicenseType.LicenseTypeNoLicense). */
    private static final int NO_LICENSE = 0;

    public static boolean isLicenseValid() {
        return false;
    }

    public static int getLicenseDaysRemaining() {
        return 0;
    }

    public static String getLicenseFeatureNameAndroid2d() {
        return "Android2D";
    }

    public static String getLicenseFeatureNameAndroid3d() {
        return "Android3D";
    }

    public static int getLicenseType() {
        return NO_LICENSE;
    }

    public static int hasFeature(String featureName) {
        return NO_LICENSE;
    }

    /**
     * Returns true, which Credentials reads as "the runtime key is not valid".
     */
    public static boolean mergeRuntimeLicenseKey(String runtimeKey) {
        return true;
    }
}
