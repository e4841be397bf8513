/*
 * Lists the license states and translates the integer codes returned by the native license layer
 * into them.
 */
package com.ixvevio.core.licensing;

public enum LicenseType {
    LicenseTypeFull,
    LicenseTypeNoLicense,
    LicenseTypeTrial,
    LicenseTypeTrialExpired,
    LicenseTypeSubscriptionExpired,
    LicenseTypeInvalidDeveloperLicense,
    LicenseTypeInvalidLicense;

    /**
     * Each constant has exactly one code. Any other code, for example 7, also yields
     * LicenseTypeNoLicense, so the method never returns null.
     */
    static LicenseType fromNativeCode(final int nativeCode) {
        switch (nativeCode) {
            case 0:
                return LicenseTypeNoLicense;
            case 2:
                return LicenseTypeTrial;
            case 15:
                return LicenseTypeInvalidDeveloperLicense;
            case 32:
                return LicenseTypeFull;
            case 64:
                return LicenseTypeTrialExpired;
            case 128:
                return LicenseTypeSubscriptionExpired;
            case 255:
                return LicenseTypeInvalidLicense;
            default:
                return LicenseTypeNoLicense;
        }
    }
}
