/*
 * Static Java facade over IxveVioCoreNativeJNI. Each method passes its argument straight to the
 * matching native call and returns the result unchanged, with no checks or caching. The class is
 * abstract and has only static members, so callers use it without instances.
 */
package com.ixvevio.core.cpp;

public abstract class NativeCredentials {
  
  public static boolean isLicenseValid() {
    return IxveVioCoreNativeJNI.NativeCredentials_checkLicenseValid();
  }

  public static int getLicenseDaysRemaining() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseDaysRemaining();
  }

  public static String getLicenseFeatureNameAndroid2d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameAndroid2d();
  }

  public static String getLicenseFeatureNameAndroid3d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameAndroid3d();
  }

  public static int getLicenseType() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseType();
  }

  /**
   * Returns the native result as an int rather than a boolean; the meaning of its values is
   * defined in native code.
   */
  public static int hasFeature(String featureName) {
    return IxveVioCoreNativeJNI.NativeCredentials_hasFeature(featureName);
  }

  /**
   * Forwards to the native entry whose name ends in KeyW; the boolean result comes straight from
   * native code.
   */
  public static boolean mergeRuntimeLicenseKey(String unicodeString) {
    return IxveVioCoreNativeJNI.NativeCredentials_mergeRuntimeLicenseKeyW(unicodeString);
  }
}
