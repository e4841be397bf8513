/*
 * Builds geo: URIs for a coordinate with an optional zoom and label. It uses them either to check
 * whether any installed app can show a map or to launch one from the given context.
 */
package com.galdato.serenity4.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class MapManager {

    Context context;

    public MapManager(Context context) {
        this.context = context;
    }

    public static MapManager with(Context context) {
        return new MapManager(context);
    }

    public Intent createMapIntent(double latitude, double longitude, int zoom, String label) {
        String geoString = "geo:" + latitude + "," + longitude;
        // A zoom of 0 or less leaves the z parameter out, and the label query then needs its own
        // leading question mark.
        String zoomString = zoom > 0 ? "?z=" + zoom : "";
        String queryString = "";
        if (label != null) {
            queryString = zoom > 0 ? "&" : "?";
            // For example, 1.5, 2.0, zoom 10 and label "A B" give geo:1.5,2.0?z=10&q=A%20B.
            queryString += "q=" + Uri.encode(label);
        }
        Uri gmmIntentUri = Uri.parse(geoString + zoomString + queryString);
        return new Intent(Intent.ACTION_VIEW, gmmIntentUri);
    }

    public boolean hasMapAppsInstalled() {
        // The coordinates do not matter here; only the geo scheme is used to find activities that
        // handle it.
        Intent intent = createMapIntent(0.00, 0.00, 0, null);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }

    public void openMap(double latitude, double longitude, int zoom, String label) {
        Intent mapIntent = createMapIntent(latitude, longitude, zoom, label);
        // NEW_TASK lets the activity start from a context that is not an activity.
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mapIntent);
    }

}
