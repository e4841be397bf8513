// Stand-in for the AATKit public API (com.taltator.addapptr, the mediation SDK whose internals are
// bundled in the tree but left out of the build): no ad network is reached; ads never fill.
package com.taltator.addapptr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AATKit {

    public interface Delegate {

        void aatkitObtainedAdRules(boolean fromTheServer);

        void aatkitUnknownBundleId();
    }

    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static AATKitConfiguration configuration;

    private static AATKitRuntimeConfiguration runtimeConfiguration;

    private AATKit() {
    }

    /**
     * Only keeps the configuration: no ad rules are ever obtained here, so the delegate's
     * callbacks are never called, while AATKit reports them through it.
     */
    public static void init(AATKitConfiguration configuration) {
        AATKit.configuration = configuration;
    }

    public static void reconfigure(AATKitRuntimeConfiguration runtimeConfiguration) {
        if (configuration == null) {
            throw new IllegalStateException("AATKit is not initialized");
        }
        AATKit.runtimeConfiguration = runtimeConfiguration;
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }

    public static InfeedBannerPlacement createInfeedBannerPlacement(String name, BannerConfiguration configuration) {
        return new InfeedBannerPlacement(name, configuration);
    }
}
