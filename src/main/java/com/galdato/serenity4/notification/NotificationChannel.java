/*
 * Holds the settings of one notification channel in a plain object and turns them into a platform
 * channel on Android O and later. On older versions the same importance is mapped to a
 * NotificationCompat priority by getCompatPriority instead. Fields are filled through the
 * constructor and setters, and getNativeChannel reads them all at the moment it is called, so
 * later setter calls do not reach a channel already built. Unless changed, lock screen visibility
 * is public, badges are shown, lights, vibration and Do Not Disturb bypass are off, and the light
 * color is 0.
 */
package com.galdato.serenity4.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class NotificationChannel {
    String id;
    String name;
    int importance;

    String description;
    String groupId;
    /**
     * Zero means no color was chosen: getNativeChannel replaces it with the app's primary_dark
     * color, so a value of 0 can never reach the platform channel.
     */
    int lightColor;
    boolean isLightsEnabled;
    int lockScreenVisibility = NotificationCompat.VISIBILITY_PUBLIC;
    boolean showBadge = true;
    Uri sound;
    long[] vibrationPattern;
    boolean isVibrationEnabled;
    boolean bypassDnd;

    public NotificationChannel(String id, String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    /**
     * Gives the priority that builders use on versions without channels. Only HIGH, MAX, LOW and
     * MIN have their own case; any other value, including IMPORTANCE_DEFAULT, IMPORTANCE_NONE and
     * IMPORTANCE_UNSPECIFIED, falls to PRIORITY_DEFAULT.
     */
    public int getCompatPriority () {
        switch (importance) {
            case NotificationManager.IMPORTANCE_HIGH:
                return NotificationCompat.PRIORITY_HIGH;
            case NotificationManager.IMPORTANCE_MAX:
                return NotificationCompat.PRIORITY_MAX;
            case NotificationManager.IMPORTANCE_LOW:
                return NotificationCompat.PRIORITY_LOW;
            case NotificationManager.IMPORTANCE_MIN:
                return NotificationCompat.PRIORITY_MIN;
            default:
                return NotificationCompat.PRIORITY_DEFAULT;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public int getImportance() {
        return importance;
    }

    public int getLightColor() {
        return lightColor;
    }

    public int getLockScreenVisibility() {
        return lockScreenVisibility;
    }

    public String getName() {
        return name;
    }

    /**
     * Creates a new platform channel from the current fields on every call and returns null below
     * API 26, so callers must check for null before registering it with the NotificationManager.
     */
    public android.app.NotificationChannel getNativeChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel = new android.app.NotificationChannel(id, name, importance);
            // When a sound is given, audio attributes are passed as null, so only the sound URI is
            // set; otherwise the platform's default notification sound is kept.
            if (sound != null) {
                channel.setSound(sound, null);
            }
            channel.setBypassDnd(bypassDnd);
            channel.setDescription(description);
            channel.setGroup(groupId);
            // Example: a channel whose setLightColor was never called, or was called with 0, gets
            // ContextCompat.getColor(context, R.color.primary_dark), which is why a Context is
            // needed here.
            channel.setLightColor(lightColor == 0 ? ContextCompat.getColor(context, R.color.primary_dark) : lightColor);
            channel.enableLights(isLightsEnabled);
            channel.setLockscreenVisibility(lockScreenVisibility);
            channel.setShowBadge(showBadge);
            channel.setVibrationPattern(vibrationPattern);
            // Runs after setVibrationPattern, which on the platform turns vibration on for a
            // non-empty pattern, so isVibrationEnabled decides the final vibration state.
            channel.enableVibration(isVibrationEnabled);
            return channel;
        }
        return null;
    }

    public Uri getSound() {
        return sound;
    }

    public long[] getVibrationPattern() {
        return vibrationPattern;
    }

    public boolean isBypassDnd() {
        return bypassDnd;
    }

    public boolean isLightsEnabled() {
        return isLightsEnabled;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public boolean isVibrationEnabled() {
        return isVibrationEnabled;
    }

    public void setBypassDnd(boolean bypassDnd) {
        this.bypassDnd = bypassDnd;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public void setLightsEnabled(boolean lightsEnabled) {
        isLightsEnabled = lightsEnabled;
    }

    public void setLockScreenVisibility(int lockScreenVisibility) {
        this.lockScreenVisibility = lockScreenVisibility;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        isVibrationEnabled = vibrationEnabled;
    }

    public void setVibrationPattern(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }
}
