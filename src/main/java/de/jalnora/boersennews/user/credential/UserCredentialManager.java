/*
 * Decides whether to prompt a signed-in user for missing credentials, and stores a skipped flag
 * for each kind of request in a SystemSettingsCache. requestCredentials checks the user and that
 * flag, then openPasswordRequest sets the flag before navigating. It waits for the tab bar to be
 * ready and a further 1000 ms before asking Navigator to open the request screen. Every step
 * prints exceptions instead of passing them on.
 */
package de.jalnora.boersennews.user.credential;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.navigation.tabbar.TabBar;

import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.User;

public class UserCredentialManager {

    /**
     * Evaluates to 60*60*24 = 86400 (the number of seconds in a day) and is passed with every skip
     * flag this manager stores.
     */
    public static final int SKIP_DURATION = 60 * 60 * 24;
    public static final boolean IS_EMAIL_REQUEST_ENABLED = false;
    Context context;
    SystemSettingsCache cache;

    /*
     *  Create
     */

    public UserCredentialManager(Context context) {
        // The application context keeps the manager from holding on to the caller's activity.
        this.context = context.getApplicationContext();
        this.cache = new SystemSettingsCache(context);
    }

    /**
     * Builds a fresh manager on each call. Instances share state only through the cache storage.
     */
    public static UserCredentialManager with(Context context) {
        return new UserCredentialManager(context);
    }

    /*
     *  Load
     */


    public boolean hasSkippedEmailRequest() {
        // When no value is stored, the default true makes the request count as skipped.
        return cache.getBoolean("hasSkippedEmailRequest", true);
    }

    public boolean hasSkippedPasswordRequest() {
        return cache.getBoolean("hasSkippedPasswordRequest", true);
    }

    /**
     * Runs from the delayed callback, outside the try block of the opener, so it needs its own
     * catch to keep a failed navigation from crashing.
     */
    protected void onOpenUserEmailRequest(Navigator navigator, MainActivity activity) {
        try {
            navigator.openUserEmailRequest(navigator.getFragmentManager(activity));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onOpenUserPasswordRequest(Navigator navigator, MainActivity activity) {
        try {
            navigator.openUserPasswordRequest(navigator.getFragmentManager(activity));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void openEmailRequest(MainActivity activity) {
        try {
            // The flag is set before navigating, so another call in the meantime does not queue a
            // second prompt, even if this one never appears.
            setHasSkippedEmailRequest(true);
            Navigator navigator = new Navigator();
            TabBar tabBar = activity.getTabBar();
            // Navigation waits until the tab is ready and then 1000 ms more, posted on the tab
            // bar's view.
            tabBar.whenTabReady(() -> {
                tabBar.getView().postDelayed(() -> {
                    onOpenUserEmailRequest(navigator, activity);
                }, 1000);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void openPasswordRequest(MainActivity activity) {
        try {
            setHasSkippedPasswordRequest(true);
            Navigator navigator = new Navigator();
            TabBar tabBar = activity.getTabBar();
            tabBar.whenTabReady(() -> {
                tabBar.getView().postDelayed(() -> {
                    onOpenUserPasswordRequest(navigator, activity);
                }, 1000);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: a user without a password whose flag reads false gets the password prompt. A null
     * user, a user with a password, or a set flag gets nothing. The email request is not triggered
     * here.
     */
    public void requestCredentials(MainActivity activity, User user) {
        if (user != null) {
            if (!user.hasPassword() && !hasSkippedPasswordRequest()) {
                openPasswordRequest(activity);
            }
        }
    }

    /*
     *  Set
     */


    public void setHasSkippedEmailRequest(boolean hasSkipped) {
        // Each skip flag is written together with SKIP_DURATION.
        cache.putBoolean("hasSkippedEmailRequest", hasSkipped, SKIP_DURATION);
    }

    public void setHasSkippedPasswordRequest(boolean hasSkipped) {
        cache.putBoolean("hasSkippedPasswordRequest", hasSkipped, SKIP_DURATION);
    }
}
