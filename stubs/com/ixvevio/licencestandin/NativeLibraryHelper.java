package com.ixvevio.licencestandin;

/**
 * Stands in for loading the chart library's native licence library ({@code System.loadLibrary("core")}),
 * which is not available: its functions are the Java code in {@link NativeCredentials}, so there is
 * nothing to load.
 */
public abstract class NativeLibraryHelper {

    public static void loadCore() {
    }
}
