/*
 * Reads the installed app's own package info through the package manager and exposes its version
 * name and version code. Both getters go through getPackageInfo, so a failed lookup gives null for
 * the name and 0 for the code rather than an exception.
 */
package serenity.application;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Version name and code of the installed app.
 */
public class VersionUtility {

    Context context;

    public VersionUtility(Context context) {
        this.context = context;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : null;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    /**
     * Any exception from the package manager is caught and printed, and null is returned, which
     * the two getters turn into their fallback values.
     */
    protected PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
