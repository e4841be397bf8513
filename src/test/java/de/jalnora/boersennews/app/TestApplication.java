package de.jalnora.boersennews.app;

import de.jalnora.boersennews.stubserver.StubServer;

/**
 * The app as Robolectric runs it in tests (Robolectric picks "Test" + the manifest's application
 * class by name): before the real start, the stand-in API server runs and the developer setting
 * that the app reads for its API host points at it.
 */
public class TestApplication extends Application {

    static {
        // Retrofit answers on the main thread only when it sees Android's VM, as on a device; under
        // Robolectric the JVM's name would make it answer on OkHttp's threads.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    @Override
    public void onCreate() {
        // A device starts the app once per process; Robolectric starts it for each test in the same
        // class loader. So the screens the last test left open are closed first (they leave the
        // event bus as they would on a device), and the image loader and user the last start installed are
        // dropped.
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (android.app.Activity activity : new java.util.ArrayList<>(OPEN_ACTIVITIES)) {
            quietly(() -> instrumentation.callActivityOnPause(activity));
            quietly(() -> instrumentation.callActivityOnStop(activity));
            quietly(() -> activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView()));
            quietly(() -> instrumentation.callActivityOnDestroy(activity));
        }
        OPEN_ACTIVITIES.clear();
        StubServer.hold(false);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        clear(com.squareup.picasso.Picasso.class, "singleton");
        // a new process reads its user, watchlists, start page and feeds anew
        clear(de.jalnora.boersennews.user.UserLiveData.class, "instance");
        clear(de.jalnora.boersennews.market.watchlist.collection.WatchlistCollectionLiveData.class, "instance");
        clear(de.jalnora.boersennews.home.HomeLiveData.class, "instance");
        clear(de.jalnora.boersennews.feed.FeedListLiveData.class, "instance");
        com.galdato.serenity4.model.LiveDataCache.getInstance().clear();
        // the app's cache (Hawk) keeps the storage of the first start, with the last test's login
        // and lists; it starts as empty as this start's storage and the server's data
        if (com.orhanobut.hawk.Hawk.isBuilt()) {
            com.orhanobut.hawk.Hawk.deleteAll();
        }
        // each test starts from the stand-in server's data as stored
        StubServer.stop();
        getSharedPreferences("system", MODE_PRIVATE).edit().putString("apiHost", StubServer.start()).commit();
        super.onCreate();
    }

    // The event bus (Otto) finds subscribers only on the registered object's own class, so the
    // app's subscribers are declared again here, as the app registers this subclass.

    @com.squareup.otto.Subscribe
    @Override
    public void onAdSettingsChanged(de.jalnora.boersennews.ad.settings.AdSettingsChangedEvent event) {
        super.onAdSettingsChanged(event);
    }

    @com.squareup.otto.Subscribe
    @Override
    public void onLoginRequired(de.jalnora.boersennews.user.login.LoginRequiredEvent event) {
        super.onLoginRequired(event);
    }

    @com.squareup.otto.Subscribe
    @Override
    public void onTradingTipChanged(de.jalnora.boersennews.market.tradingtip.TradingTipChangedEvent event) {
        super.onTradingTipChanged(event);
    }

    @com.squareup.otto.Subscribe
    @Override
    public void onUserUpdated(de.jalnora.boersennews.user.UserUpdateEvent event) {
        super.onUserUpdated(event);
    }

    static final java.util.List<android.app.Activity> OPEN_ACTIVITIES = new java.util.ArrayList<>();

    static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(android.app.Activity activity, android.os.Bundle state) {
            OPEN_ACTIVITIES.add(activity);
            // as on a device, a screen is laid out before the network answers what it asked for
            StubServer.hold(true);
            activity.getWindow().getDecorView().post(() -> StubServer.hold(false));
        }
        @Override public void onActivityStarted(android.app.Activity activity) {}
        @Override public void onActivityResumed(android.app.Activity activity) {}
        @Override public void onActivityPaused(android.app.Activity activity) {}
        @Override public void onActivityStopped(android.app.Activity activity) {}
        @Override public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle state) {}
        @Override public void onActivityDestroyed(android.app.Activity activity) {
            OPEN_ACTIVITIES.remove(activity);
        }
    }

    /** Closing a screen the last test left in any state may fail at one step; the others still run. */
    private static void quietly(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            System.err.println("closing the last test's screen: " + e);
        }
    }

    private static void clear(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field staticField = owner.getDeclaredField(field);
            staticField.setAccessible(true);
            staticField.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
