/*
 * Wraps the platform android.net.ConnectivityManager to tell whether the active network is
 * connected and whether it is Wi-Fi. The platform class shares this class's simple name, so it is
 * written fully qualified. Each call queries the system service afresh.
 */
package com.galdato.serenity4.connectivity;

import android.content.Context;
import android.net.NetworkInfo;

public class ConnectivityManager {

    Context context;
    
    public ConnectivityManager(Context context) {
        this.context = context.getApplicationContext();
    }
    
    public static ConnectivityManager with(Context context) {
        return new ConnectivityManager(context);
    }

    public NetworkInfo getActiveNetwork() {
        
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        return cm.getActiveNetworkInfo();
        
    }
    
    public boolean isConnected() {
        
        NetworkInfo info = getActiveNetwork();
        
        // A null NetworkInfo means there is no active network and gives false.
        return info != null && info.isConnected();
        
    }

    public boolean isWifiConnected() {
        
        NetworkInfo info = getActiveNetwork();
        
        // The active network must be of TYPE_WIFI and connected, so a connected mobile network
        // gives false.
        return (info != null && info.getType() == android.net.ConnectivityManager.TYPE_WIFI && info.isConnected());
        
    }
    
}
