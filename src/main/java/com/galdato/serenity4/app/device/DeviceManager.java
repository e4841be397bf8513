/*
 * Gives device facts and orientation helpers built on the application context: identifiers, device
 * name, screen size, and tablet or orientation state. getUniqueId makes a random UUID on its first
 * call, stores it in SystemSettingsCache and returns the stored value after that. getSupportId
 * shortens that id to its first dash-separated group. The orientation methods lock an activity to
 * portrait or landscape, and initScreenOrientation does so only when a resource flag forbids
 * rotation.
 */
package com.galdato.serenity4.app.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.cache.SharedPreferenceCache;
import com.galdato.serenity4.cache.SystemSettingsCache;

import java.util.UUID;

public class DeviceManager {

    Context context;

    public DeviceManager(Context context) {
        // Only the application context is kept, so a long-lived DeviceManager does not hold on to
        // an Activity. The activity-dependent methods take the Activity as a parameter instead.
        this.context = context.getApplicationContext();
    }

    public static DeviceManager with(Context context) {
        return new DeviceManager(context);
    }

    public void forceLandscape(Activity activity) {
        // The sensor variant still lets the screen flip between the two landscape directions.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        activity.setRequestedOrientation(screenOrientation);
    }

    public void forcePortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public String getDeviceId() {
        ContentResolver resolver = context.getContentResolver();
        // The Android ID comes from the secure system settings, not from the app's own storage.
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The result is the manufacturer and the model joined by one space, for example "Acme
        // Phone1".
        return manufacturer + " " + model;
    }

    public int getScreenHeight(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        // getSize fills the point with the default display's size in pixels, and the y value is
        // taken as the height.
        display.getSize(point);
        return point.y;
    }

    public int getScreenWidth(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    public String getSupportId() {
        String uniqueId = getUniqueId();
        if (uniqueId != null) {
            // For a stored id of the form "a1b2c3d4-e5f6-...", this returns "a1b2c3d4".
            String[] split = uniqueId.split("-");
            return split[0];
        } else {
            return "-";
        }
    }

    public String getUniqueId() {
        SharedPreferenceCache cache = new SystemSettingsCache(context);
        String key = "uniqueId";
        String value = cache.getString(key);

        // On the first call the cache has no value, so a random UUID is made and saved. Every
        // later call returns that same value until the cache is cleared.
        if (value == null) {
            value = UUID.randomUUID().toString();
            cache.putString(key, value);
        }

        return value;
    }

    public void initScreenOrientation(Activity activity) {
        // The flag is a resource, so its value can differ by resource qualifiers, such as between
        // phone and tablet layouts. When it is false, the activity is locked to portrait.
        boolean orientationChange = context.getResources().getBoolean(R.bool.allow_orientation_change);
        if (!orientationChange) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isLandscape() {
        // Both this and isPortrait read the current configuration, so both can be false when the
        // orientation is undefined.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPhone() {
        return !isTablet();
    }

    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isTablet() {
        // The tablet flag also comes from resources, and isPhone is simply its negation.
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

}
