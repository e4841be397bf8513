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
        // class loader, so what the last start left in static fields (the image loader, the event
        // buses with the last test's screens on them) is dropped first.
        clear(com.squareup.picasso.Picasso.class, "singleton");
        clear(com.galdato.serenity4.event.EventSystem.class, "mainBus");
        clear(com.galdato.serenity4.event.EventSystem.class, "anyBus");
        getSharedPreferences("system", MODE_PRIVATE).edit().putString("apiHost", StubServer.start()).commit();
        super.onCreate();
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
