/*
 * Sets up process-wide services when the app starts. It installs the security provider, replaces
 * the Picasso singleton with one limited to TLS 1.2, applies logging switches from boolean
 * resources, initializes the caches and the saved night theme, and clears a cache after an update.
 * It also offers static helpers that post work to the main looper, to the current thread's looper,
 * or after a delay.
 */
package com.galdato.serenity4.app;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.security.ProviderInstaller;
import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.LiveDataCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.Collections;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class Application extends MultiDexApplication {

    /**
     * Filled from a boolean resource by initLogging and copied into Log.isEnabled there.
     */
    public static boolean isLoggingEnabled;



    //region Application Lifecycle

    @Override
    public void onCreate() {
        super.onCreate();
        initNetworking();
        // initPicasso must come before initLogging. initLogging calls Picasso.get(), which creates
        // a default singleton, and Picasso.setSingletonInstance throws once a singleton exists.
        initPicasso();
        initLogging();
        initCaches();
        initTheme();
        clearCacheOnAppUpdate();
    }

    //endregion



    //region Main Thread Methods

    public static Delayer runDelayed(Runnable runnable, int delay) { return Delayer.run(runnable, delay); }
    /**
     * Returns Handler.post's result, which is false when the message could not be queued.
     */
    public static boolean runOnMainThread(Runnable runnable) { return new Handler(Looper.getMainLooper()).post(runnable); }
    /**
     * Posts to the calling thread's own looper, so the runnable runs later on that same thread.
     * The calling thread must have a looper.
     */
    public static boolean runOnSubThread(Runnable runnable) { return new Handler().post(runnable); }
    public static Delayer runDelayed(LifecycleOwner lifecycleOwner, Runnable runnable, int delay) { return Delayer.run(lifecycleOwner, runnable, delay); }

    //endregion



    //region Init Methods

    protected void clearCacheOnAppUpdate() { AppVersionManager.getInstance(getApplicationContext()).clearDefaultCacheOnAppUpdate(); }
    /**
     * Whether the live-data cache is used is decided by a boolean resource.
     */
    protected void initCaches() { Cache.init(getApplicationContext()); LiveDataCache.getInstance().setEnabled(getResources().getBoolean(R.bool.enable_live_data_cache)); }
    protected void initLogging() { isLoggingEnabled = getResources().getBoolean(R.bool.enable_logging); Log.isEnabled = isLoggingEnabled; Picasso.get().setLoggingEnabled(getResources().getBoolean(R.bool.enable_picasso_logging)); }
    protected void initNetworking() { installSecurityPatches(); }
    protected void initTheme() { ThemeManager.with(getApplicationContext()).initTheme(); }

    protected void initPicasso() {
        // Restrict Picasso's connections to TLS 1.2 with a fixed set of cipher suites
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                .build();
        // A singleton list means this spec is the only one allowed, so connections that cannot
        // meet it fail.
        OkHttpClient.Builder b = new OkHttpClient.Builder().connectionSpecs(Collections.singletonList(spec));
        OkHttpClient client = b.build();
        Picasso picasso = new Picasso.Builder(getApplicationContext()).downloader(new OkHttp3Downloader(client)).build();
        // Takes effect only if no Picasso.get() has run before it.
        Picasso.setSingletonInstance(picasso);
    }

    protected void installSecurityPatches() {
        try {
            // Updates the security provider through Play services. Failures are only printed, and
            // startup goes on with the platform provider.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion
}
