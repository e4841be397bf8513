/*
 * Fetches the device advertising identifier from Google Play services on a background thread and
 * hands it to a callback on the main thread. The value is kept in the instance, so later calls on
 * the same object answer at once. The two-callback form reports failures, while the one-callback
 * form drops them.
 */
package com.galdato.serenity4.ad;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.galdato.serenity4.app.Application;

public class AdvertisingIdManager {

    Context context;

    public interface Listener {
        void onAdvertisingIdLoaded(String advertisingId);
        void onAdvertisingIdError();
    }

    public interface SuccessListener {
        void onAdvertisingIdLoaded(String advertisingId);
    }

    /** Contains the value only after the loadAdvertisingId() method has been called. */
    String advertisingId;



    public AdvertisingIdManager(Context context) {
        // Holds the application context rather than the caller's, so a manager kept around does
        // not pin an activity.
        this.context = context.getApplicationContext();
    }

    public static AdvertisingIdManager with(Context context) {
        return new AdvertisingIdManager(context);
    }

    public void loadAdvertisingId(Listener listener) {
        // A call made while an earlier lookup is still running still sees null here and starts its
        // own thread.
        if (advertisingId == null) {
            new Thread(() -> {
                try {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    Application.runOnMainThread(() -> listener.onAdvertisingIdLoaded(advertisingId));
                } catch (Exception e) {
                    e.printStackTrace();
                    Application.runOnMainThread(listener::onAdvertisingIdError);
                }
            }).start();
        } else {
            // With a cached value the listener runs right away on the caller's thread, not posted
            // to the main thread.
            listener.onAdvertisingIdLoaded(advertisingId);
        }
    }



    public void loadAdvertisingId(SuccessListener successListener) {
        loadAdvertisingId(new Listener() {
            @Override
            public void onAdvertisingIdLoaded(String advertisingId) {
                successListener.onAdvertisingIdLoaded(advertisingId);
            }

            @Override
            public void onAdvertisingIdError() { }
        });
    }
}
