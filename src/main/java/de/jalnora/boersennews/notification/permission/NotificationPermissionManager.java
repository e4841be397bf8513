/*
 * Decides when to ask for the notification permission and shows the dialogs for it. trigger checks
 * shouldRequest, writes block flags to SystemSettingsCache at once and then shows an explanation
 * dialog; confirming it either calls the listener or calls requestPermission. requestPermission
 * shows the system prompt until it has been shown MAX_SYSTEM_DIALOG_COUNT times, and after that an
 * OK dialog that opens the notification settings. A banner flag and a prompt counter are stored
 * under keys with the same prefix.
 */
package de.jalnora.boersennews.notification.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.notification.NotificationSettingsManager;

import de.jalnora.boersennews.R;

public class NotificationPermissionManager {
    public static final String CACHE_KEY = "blockNotificationPermissionRequest";
    /**
     * The times are in seconds: 1209600 is 14 × 86400 and 2592000 is 30 × 86400.
     */
    public static final int CACHE_TIME_ALL = 1209600; // 2 week
    public static final int CACHE_TIME_BANNER = 1209600; // 2 week
    public static final int CACHE_TIME_PLACE = 2592000; // 30 days
    public static final int MAX_SYSTEM_DIALOG_COUNT = 2;

    /**
     * When true, the short TEST_* times replace the real ones in every putBoolean call.
     */
    public static final boolean TEST = false;

    public static final int TEST_CACHE_TIME_ALL = 20;
    public static final int TEST_CACHE_TIME_BANNER = 60;
    public static final int TEST_CACHE_TIME_PLACE = 60;

    SystemSettingsCache cache;

    public static NotificationPermissionManager get() {
        return new NotificationPermissionManager();
    }

    protected boolean canShowSystemDialog(Context context) {
        // setHasSeenSystemDialog raises the counter before each prompt, so once two prompts have
        // been shown it reads 2 and this returns false.
        return getCache(context).getInt(getCountKey()) < MAX_SYSTEM_DIALOG_COUNT;
    }

    /**
     * The cache is created from the first context passed in and is reused for every later call.
     */
    protected SystemSettingsCache getCache(Context context) {
        if(cache == null) {
            cache = new SystemSettingsCache(context.getApplicationContext());
        }

        return cache;
    }

    protected String getCacheKey() {
        return CACHE_KEY;
    }

    /**
     * A request is allowed only when neither the general flag nor the flag for this place reads
     * true.
     */
    protected boolean isRequestAllowed(Context context, PermissionPlace place) {
        // This is for the request all flag.
        return !getCache(context).getBoolean(getCacheKey(), true) &&

        // This is for the individual flag
        !getCache(context).getBoolean(getCacheKey(place), true);
    }

    public boolean needsPermission(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
        }

        return false;
    }

    protected void onRequestConfirmed(Fragment fragment, Listener listener) {
        // With a listener, the caller takes over the next step and decides when to call
        // requestPermission.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (fragment.getActivity() != null)) {
            if(listener != null) {
                listener.onPermissionRequestConfirmed();
            } else {
                requestPermission(fragment);
            }
        }
    }

    public void requestPermission(Fragment fragment) {
        Context context = fragment.getContext();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (fragment.getActivity() != null)) {
            if(canShowSystemDialog(context)) {
                // The count is raised before the prompt, so a prompt that is dismissed still
                // counts toward the limit.
                setHasSeenSystemDialog(context);
                fragment.getActivity().requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
            } else {
                OkDialog.show(context,
                        R.string.notification_permission_settings_title,
                        R.string.notification_permission_settings_text,
                        R.string.notification_permission_settings_button,
                        (dialog) -> NotificationSettingsManager.get().openNotificationSettings(context));
            }
        }
    }

    /**
     * shouldShowBanner reads this same key, so the banner stays hidden for two weeks, or for the
     * test time.
     */
    public void setHasClosedBanner(Context context) {
        getCache(context).putBoolean(getBannerCacheKey(), true, TEST ? TEST_CACHE_TIME_BANNER : CACHE_TIME_BANNER);
    }

    protected void setHasSeenSystemDialog(Context context) {
        int currentCount = getCache(context).getInt(getCountKey()) + 1;
        getCache(context).putInt(getCountKey(), currentCount);
    }

    /**
     * Allowing removes both flags. Blocking sets the general flag for two weeks and the place flag
     * for 30 days, so other places may ask again after two weeks while this place stays blocked
     * for 30 days.
     */
    protected void setRequestAllowed(Context context, PermissionPlace place, boolean isAllowed) {
        if(isAllowed) {
            getCache(context).remove(getCacheKey());
            getCache(context).remove(getCacheKey(place));
        } else {
            // The alert settings place is never blocked
            if(place != PermissionPlace.ALERT_SETTINGS) {
                getCache(context).putBoolean(getCacheKey(), true, TEST ? TEST_CACHE_TIME_ALL : CACHE_TIME_ALL);
                getCache(context).putBoolean(getCacheKey(place), true, TEST ? TEST_CACHE_TIME_PLACE : CACHE_TIME_PLACE);
            }
        }
    }

    protected boolean shouldRequest(Context context, PermissionPlace place) {
        // Don't ask permissions on devices < Android 13
        if(!needsPermission(context)) {
            return false;
        }

        // Always ask on the alert settings
        if(place == PermissionPlace.ALERT_SETTINGS) {
            return true;
        }

        // Ask only if neither the general nor the place-specific block is set
        return isRequestAllowed(context, place);
    }

    public boolean shouldShowBanner(Context context) {
        // Don't ask permissions on devices < Android 13
        if(!needsPermission(context)) {
            return false;
        }

        // Ask if no banner was closed in the last 2 weeks
        return !getCache(context).getBoolean(getBannerCacheKey(), true);
    }

    public void trigger(Fragment fragment, PermissionPlace place) {
        trigger(fragment, place, null);
    }

    protected String getCacheKey(PermissionPlace place) {
        // One key per place, for example WATCHLIST gives
        // blockNotificationPermissionRequest:WATCHLIST.
        String name = place.toString();

        return CACHE_KEY + ":" + name;
    }

    public void trigger(Fragment fragment, PermissionPlace place, Listener listener) {
        // A detached fragment has no context, and then nothing happens.
        if(fragment.getContext() == null) {
            return;
        }

        Context context = fragment.getContext();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && shouldRequest(context, place)) {
            // The flags are set before the dialog is shown, so declining or dismissing it still
            // blocks further requests for the cache times.
            setRequestAllowed(context, place, false);

            ConfirmDialog.show(context,
                    R.string.notification_permission_request_title,
                    place.getExplanation(context),
                    () -> onRequestConfirmed(fragment, listener));
        }
    }

    protected String getBannerCacheKey() {
        return CACHE_KEY + ":BANNER";
    }

    protected String getCountKey() {
        return CACHE_KEY + ":COUNT";
    }

    /**
     * Lets a caller take over the step that follows the user's confirmation of the explanation
     * dialog.
     */
    public interface Listener {
        void onPermissionRequestConfirmed();
    }
}
