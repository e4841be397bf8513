/*
 * Answers connectivity questions in two ways. Flight mode and the active connection are read
 * synchronously, while host and URL reachability are each probed on a new thread and reported
 * through ReachableListener. getReason turns the synchronous checks into a Reason carrying a type
 * plus a localized title and message, checked in a fixed order. The static simulateNetworkError
 * flag is shared by every instance and forces isConnected and both probes to report failure.
 */
package com.galdato.serenity4.connectivity;

import android.content.Context;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.Log;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public class ConnectivityInspector {
    
    /**
     * Immutable-by-convention value holder: it is only filled in by create and read through the
     * getters.
     */
    public static class Reason {
        
        public static enum Type {
            FLIGHT_MODE_ACTIVE, NO_CONNECTION, SERVER_ERROR
        }
        
        String message, title;
        Type type;
        
        public static Reason create(Type type, String title, String message) {
            
            Reason reason = new Reason();
            
            reason.type = type;
            reason.title = title;
            reason.message = message;
            
            return reason;
            
        }
        
        public String getMessage() {
            return message;
        }
        
        public String getTitle() {
            return title;
        }
        
        public Type getType() {
            return type;
        }

    }
    
    public interface ReachableListener {
        public void onResult(String hostname, boolean isReachable);
    }
    
    /**
     * When set, the probes still contact the network; only their result is forced to false.
     */
    public static boolean simulateNetworkError = false;

    private final static String LOG_NAME = "ConnectivityInspector";
    
    /**
     * Instances hold no state of their own, so each call returns a fresh object that behaves the
     * same.
     */
    public static ConnectivityInspector get() {
        return new ConnectivityInspector();
    }

    public Reason getReason(Context context) {
        // Passing true means this overload never returns null. If neither flight mode nor a
        // missing connection applies, it returns a SERVER_ERROR reason.
        return getReason(context, true);
    }

    public boolean isConnected(Context context) {
        
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();

        return (!simulateNetworkError && info != null && info.isConnected());

    }

    public boolean isFlightModeOn(Context context) {
        // The setting is read as 0 (off) when it is absent.
        return (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
    }
    
    public void isHostReachable(final String hostname, final ReachableListener listener) {
        
        // onResult runs on this worker thread, not on the caller's thread, so a listener that
        // touches views must post that work to the main thread.
        Thread thread = new Thread(() -> {
            
            Log.d(LOG_NAME, "Testing Host " + hostname);
            
            boolean isReachable = false;
            
            try {
                // isReachable waits up to 10000 ms. An unknown host throws, and the catch leaves
                // the result false.
                isReachable = !simulateNetworkError && InetAddress.getByName(hostname).isReachable(10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            Log.d(LOG_NAME, "Host " + hostname + (isReachable ? " is reachable" : " is NOT reachable"));
            
            postResult(listener, hostname, isReachable);
            
        });
        
        thread.start();
        
    }
    
    public void isUrlReachable(final String url, final ReachableListener listener) {
        
        Thread thread = new Thread(() -> {
            
            Log.d(LOG_NAME, "Testing URL " + url);
            
            boolean isReachable = false;
            
            try {
                
                URL u = new URL(url);
                HttpURLConnection connection = (HttpURLConnection)u.openConnection();
                // HEAD asks only for the status line and headers, not the body.
                connection.setRequestMethod("HEAD");
                
                int code = connection.getResponseCode();
                
                // Only status 200 counts, so 204 or 404 report false. A malformed URL or an I/O
                // error leaves false through the catch.
                isReachable = !simulateNetworkError && code == HttpURLConnection.HTTP_OK;
                    
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            Log.d(LOG_NAME, "URL " + url + (isReachable ? " is reachable" : " is NOT reachable"));
            
            postResult(listener, url, isReachable);
            
        });
        
        thread.start();
        
    }

    /**
     * Exceptions thrown by onResult are swallowed, so they never escape the worker thread as
     * uncaught exceptions.
     */
    protected void postResult(ReachableListener listener, final String hostname, final boolean isReachable) {
        
        try {
            listener.onResult(hostname, isReachable);
        } catch(Exception e) {
            //ignore
        }
        
    }

    public Reason getReason(Context context, boolean includeConnectionProblem) {

        // Flight mode is checked first, so it is reported instead of NO_CONNECTION when both
        // conditions hold.
        if (isFlightModeOn(context)) {

            return Reason.create(
                Reason.Type.FLIGHT_MODE_ACTIVE,
                context.getString(R.string.flight_mode_active),
                context.getString(R.string.flight_mode_ative_message)
            );

        }

        if (!isConnected(context)) {

            return Reason.create(
                Reason.Type.NO_CONNECTION,
                context.getString(R.string.no_connection),
                context.getString(R.string.no_connection_message)
            );

        }

        if (includeConnectionProblem) {

            return Reason.create(
                Reason.Type.SERVER_ERROR,
                context.getString(R.string.server_error),
                context.getString(R.string.server_error_message)
            );

        }

        // Reached only when includeConnectionProblem is false, flight mode is off and a connection
        // is active.
        return null;

    }
    
}
