/*
 * Declares static native entry points for license checks, license details, feature queries and
 * merging a runtime license key. Their bodies are in native code, and NativeCredentials forwards
 * to each one.
 */
package com.ixvevio.core.cpp;

public abstract class IxveVioCoreNativeJNI {
  public final static native boolean NativeCredentials_checkLicenseValid();
  public final static native int NativeCredentials_getLicenseDaysRemaining();
  public final static native String NativeCredentials_getLicenseFeatureNameAndroid2d();
  public final static native String NativeCredentials_getLicenseFeatureNameAndroid3d();
  public final static native int NativeCredentials_getLicenseType();
  public final static native int NativeCredentials_hasFeature(String featureName);
  public final static native boolean NativeCredentials_mergeRuntimeLicenseKeyW(String unicodeString);
}
