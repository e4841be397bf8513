/*
 * Decides whether to show the onboarding welcome screen, and records in system settings that it
 * was shown. The flag key ends with ONBOARDING_VERSION, so a different version string reads and
 * writes a different key, and flags stored under an earlier version do not apply.
 * showWelcomeScreen sets the flag before navigating.
 */
package de.jalnora.boersennews.onboarding;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.navigation.Navigator;

/**
 * Helper class to manage when to show onboarding and to remember whether it has been shown.
 */
public class OnboardingManager {

    public static final String ONBOARDING_VERSION = "002";

    Context context;
    SystemSettingsCache cache;

    public OnboardingManager(Context context) {
        // Only the application context is kept, so the manager holds no reference to an activity.
        this.context = context.getApplicationContext();
        cache = new SystemSettingsCache(context.getApplicationContext());
    }

    public static OnboardingManager with(Context context) {
        return new OnboardingManager(context);
    }

    public boolean hasShownWelcome() {
        return cache.getBoolean("hasShownWelcome:" + ONBOARDING_VERSION);
    }

    public void setHasShownWelcome(boolean hasShown) {
        cache.putBoolean("hasShownWelcome:" + ONBOARDING_VERSION, hasShown);
    }

    /**
     * True only when onboarding is enabled in FeatureManager, this is the first app start, and the
     * welcome has not been recorded under the current version.
     */
    protected boolean shouldShowWelcomeScreen() {
        if (FeatureManager.isOnboardingAvailable) {
            boolean firstAppStart = AppVersionManager.getInstance(context).isFirstAppStart();
            boolean hasShownWelcome = hasShownWelcome();
            return firstAppStart && !hasShownWelcome;
        }

        return false;
    }

    public void showWelcomeScreen(FragmentManager fragmentManager) {
        showWelcomeScreen(fragmentManager, false);
    }

    public void showWelcomeScreen(FragmentManager fragmentManager, boolean override) {
        // Passing override as true skips every check. Setting the flag before opening the screen
        // keeps a second call from showing it again.
        if (override || shouldShowWelcomeScreen()) {
            setHasShownWelcome(true);
            Navigator.get().openOnboardingWelcome(fragmentManager);
        }
    }
}
