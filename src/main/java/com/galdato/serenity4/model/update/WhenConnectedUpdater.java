/*
 * Singleton that holds back updates until the device is connected again. add queues an Updatable
 * only while offline and, for the first entry, registers a connectivity broadcast receiver on the
 * application context. When a broadcast finds the device connected, the receiver is dropped, each
 * queued item gets a forced, user-triggered update, and the list is emptied.
 */
package com.galdato.serenity4.model.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

public class WhenConnectedUpdater extends AbstractUpdater {

    static WhenConnectedUpdater instance;

    BroadcastReceiver broadcastReceiver;

    public static WhenConnectedUpdater getInstance() {
        if (instance == null)
            instance = new WhenConnectedUpdater();
        return instance;
    }

    public void add(Context context, Updatable updatable) {

        removeInactiveLiveDataObjects();
        // While online nothing is queued, since there is nothing to wait for.
        if (!isConnected(context) && !updatableList.contains(updatable)) {
            log("add " + updatable.toString());
            updatableList.add(updatable);
        }
        // Only the first queued entry registers a receiver; the null check prevents a second
        // registration.
        if (updatableList.size() == 1 && broadcastReceiver == null)
            registerReceiver(context);
    }

    protected void clearList() {
        updatableList.clear();
    }

    protected boolean isConnected(Context context) {
        return new ConnectivityInspector().isConnected(context);
    }

    @Override
    String getName() {
        return "WhenConnectedUpdater";
    }

    protected void onConnectivityChangeReceived(Context context) {
        if (isConnected(context)) {
            log("device is connected");
            unregisterReceiver(context);
            // The receiver is removed before updating so further broadcasts cannot trigger the
            // list again, and the list is cleared afterwards so each queued item gets one update;
            // IS_USER_TRIGGERED lets ViewLoadHandler replace its error layout with progress.
            updateList(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
            clearList();
        }
    }

    protected void registerReceiver(Context context) {

        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onConnectivityChangeReceived(context);
                }
            };

            log("register receiver");
            // Registered on the application context, so the receiver is not bound to the calling
            // screen's lifetime.
            context.getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    public void remove(Updatable updatable) {
        log("remove " + updatable.toString());
        updatableList.remove(updatable);
    }

    protected void unregisterReceiver(Context context) {

        if (broadcastReceiver != null) {
            try {
                log("unregister receiver");
                // Failures to unregister are ignored, and the field is cleared either way so a
                // later add can register again.
                context.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {

            }
            broadcastReceiver = null;
        }
    }
}
