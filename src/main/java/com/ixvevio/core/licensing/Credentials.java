/*
 * Wraps the native licensing layer. The static block loads the core native library before the
 * static fields read their values from NativeCredentials. Subclasses then query the license type,
 * remaining days and feature keys through the protected final methods. validateRuntimeKey passes a
 * caller-supplied key into the native state and records a message.
 */
package com.ixvevio.core.licensing;

import com.ixvevio.licencestandin.NativeCredentials;
import com.ixvevio.licencestandin.NativeLibraryHelper;
import com.ixvevio.core.utility.StringUtil;

public abstract class Credentials {

    static {
        // Static initializers run in textual order, so the native library is loaded before
        // licenseKey and licenseSecret call into NativeCredentials.
        NativeLibraryHelper.loadCore();
    }

    protected static final String licenseKey = NativeCredentials.getLicenseFeatureNameAndroid2d();
    protected static final String licenseSecret = NativeCredentials.getLicenseFeatureNameAndroid3d();

    private static String licenseMessage = "";
    private static boolean invalid;

    /**
     * A null or empty key does nothing and leaves licenseMessage unchanged. Otherwise the boolean
     * returned by the native merge picks which of two messages is stored, and any exception is
     * rethrown wrapped, with the original as its cause.
     */
    public static void validateRuntimeKey(final String runtimeKey) throws Exception {
        if (!StringUtil.isNullOrEmpty(runtimeKey)) {
            try {
                if (NativeCredentials.mergeRuntimeLicenseKey(runtimeKey)) {
                    licenseMessage = "The runtime license key is not valid.\n" +
                            "Please visit www.vendor.example/license-activation for more information";
                } else {
                    licenseMessage = "Valid";
                }
            } catch (Exception ex) {
                throw new Exception("Error occurred deserializing a license", ex);
            }
        }
    }

    protected final int getLicenseStatus() {
        return NativeCredentials.getLicenseDaysRemaining();
    }

    protected final LicenseType getLicenseType() {
        // When invalid is true, the native license type is not queried at all.
        if (invalid) {
            return LicenseType.LicenseTypeInvalidLicense;
        } else {
            return LicenseType.fromNativeCode(NativeCredentials.getLicenseType());
        }
    }

    protected final boolean isValidKey(final String key) {
        final int result = NativeCredentials.hasFeature(key);
        // 32 and 2 are the codes that LicenseType.fromNativeCode maps to Full and Trial, so any
        // other feature result counts as not valid.
        return result == 32 || result == 2;
    }

    protected final boolean hasNativeLicense() {
        return NativeCredentials.isLicenseValid();
    }
}
