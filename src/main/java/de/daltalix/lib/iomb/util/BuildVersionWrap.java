package de.daltalix.lib.iomb.util;

import android.os.Build;

/**
 * Wraps the device sdk version in a singleton.
 */
public final class BuildVersionWrap {

    public static final BuildVersionWrap INSTANCE = new BuildVersionWrap();

    /**
     * Read once at class initialisation; the value cannot change for the life of the process.
     */
    private static final int sdkInt = Build.VERSION.SDK_INT;

    private BuildVersionWrap() { }

    public final int getSdkInt() {
        return sdkInt;
    }
}
