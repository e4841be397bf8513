/*
 * Maps the fragment the user navigates to onto a PermissionPlace and, for the listed screens, has
 * the permission manager trigger a request after a Delayer delay of 1000. Matching is by simple
 * class name, so renaming one of the listed fragment classes removes it from the mapping. The
 * SerenityFragment check is made both before scheduling and again when the delayed call runs, and
 * any exception from trigger is dropped.
 */
package de.jalnora.boersennews.notification.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.app.timing.Delayer;

public class NotificationPermissionTrigger {
    Context context;
    NotificationPermissionManager notificationPermissionManager;

    public NotificationPermissionTrigger(Context context) {
        this.context = context.getApplicationContext();

        // Each trigger owns its own manager, whose cache is created on first use.
        notificationPermissionManager = new NotificationPermissionManager();
    }

    /**
     * Any fragment not listed gives null, which onFragmentChanged treats as no request.
     */
    protected PermissionPlace getPermissionPlace(Fragment fragment) {
        Log.d("NotificationPermissionTrigger", "Fragment: " + fragment.getClass().getSimpleName());

        String simpleName = fragment.getClass().getSimpleName();

        switch(simpleName) {
            case "WatchlistContainerFragment":
                return PermissionPlace.WATCHLIST;

            case "PortfolioFragment":
                return PermissionPlace.PORTFOLIO;

            case "ChatFragment":
                return PermissionPlace.CHAT_DETAILS;

            case "ChatMetaListFragment":
                return PermissionPlace.CHAT_LIST;

            case "DiscussionFragment":
                return PermissionPlace.DISCUSSION_DETAIL;

            case "HashtagAlertFragment":
                return PermissionPlace.HASHTAG_ALERT;

            default:
                return null;
        }
    }

    public void onFragmentChanged(Fragment fragment) {
        if(fragment != null) {
            PermissionPlace permissionPlace = getPermissionPlace(fragment);

            if(permissionPlace != null && fragment instanceof SerenityFragment) {
                // The fragment is captured for the delayed call, which runs even if the user has
                // moved on by then.
                Delayer.run(() -> triggerPermission(fragment, permissionPlace), 1000);
            }
        }
    }

    protected void triggerPermission(Fragment fragment, PermissionPlace place) {
        // Any exception thrown by trigger in the delayed call is caught and dropped, so it does
        // not propagate.
        try {
            if(fragment instanceof SerenityFragment) {
                notificationPermissionManager.trigger(fragment, place);
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
