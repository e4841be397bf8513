/*
 * Picks and applies the app-wide AppCompat night mode from a saved setting, with static defaults
 * as the fallback. It also switches the status and navigation bar icons between light and dark
 * through system UI visibility flags. initTheme fills the static defaults before reading the saved
 * mode. saveTheme only stores a value, while setTheme applies one. When the dark_theme_available
 * resource is false, initTheme forces light mode.
 */
package com.galdato.serenity4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.galdato.serenity4.R;
import com.galdato.serenity4.cache.SystemSettingsCache;

public class ThemeManager {

    /**
     * Static, so it is shared by every instance. It stays 0 until initTheme replaces it.
     */
    static int defaultMode;
    static int defaultModeWithSystem;
    public static final int BATTERY_SAVING = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
    public static final int DARK = AppCompatDelegate.MODE_NIGHT_YES;
    public static final int DEFAULT = 3;
    /**
     * DEFAULT_WITH_SYSTEM and SYSTEM hold the same value, so once a mode is saved the two cannot
     * be told apart.
     */
    public static final int DEFAULT_WITH_SYSTEM = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    public static final int LIGHT = AppCompatDelegate.MODE_NIGHT_NO;
    public static final int SYSTEM = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;

    SystemSettingsCache systemSettingsCache;
    Context context;



    //region Constructor

    public ThemeManager(Context context) {
        this.context = context.getApplicationContext();
        systemSettingsCache = new SystemSettingsCache(context);
    }

    public static ThemeManager with(Context context) { return new ThemeManager(context); }

    //endregion



    //region Public methods

    public int getSavedTheme() {
        // The saved value is treated as "not set" below when it equals MODE_NIGHT_UNSPECIFIED or
        // 0.
        int savedTheme = systemSettingsCache.getInt("ThemeSetting.mode");

        // On Android 10 and later, a saved battery-saving mode is replaced by the system-following
        // default.
        if (savedTheme == BATTERY_SAVING && hasSystemThemeSetting()) {
            savedTheme = defaultModeWithSystem;
        }

        if (savedTheme == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) {
            if (hasSystemThemeSetting()) {
                savedTheme = defaultModeWithSystem;
            } else {
                savedTheme = defaultMode;
            }
        }

        // For example, with nothing saved (0) on API 28, hasSystemThemeSetting is false and the
        // result is defaultMode, which is DEFAULT after initTheme.
        if (savedTheme == 0) {
            if (hasSystemThemeSetting()) {
                savedTheme = defaultModeWithSystem;
            } else {
                savedTheme = defaultMode;
            }
        }

        return savedTheme;
    }

    /**
     * Reads AppCompat's process-wide default, not any activity's local mode set through
     * setTheme(ACD, theme).
     */
    public @AppCompatDelegate.NightMode int getTheme() { return AppCompatDelegate.getDefaultNightMode(); }
    public boolean hasSystemThemeSetting() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; }
    /**
     * Sets both defaults to the same mode. The no-argument initTheme keeps them because they are
     * nonzero.
     */
    public void initTheme(@AppCompatDelegate.NightMode int defaultMode) { ThemeManager.defaultMode = defaultMode; ThemeManager.defaultModeWithSystem = defaultMode; initTheme(); }

    public boolean isDarkThemeActive() {
        switch (getTheme()) {
            case AppCompatDelegate.MODE_NIGHT_NO: return false;
            case AppCompatDelegate.MODE_NIGHT_YES: return true;
            // Any other mode, such as follow-system or battery-saving, defers to the current
            // configuration's night flag.
            default: return isSystemDarkThemeActive();
        }
    }

    public boolean isDarkThemeFeatureAvailable() { return context.getResources().getBoolean(R.bool.dark_theme_available); }
    public boolean isLightThemeActive() { return !isDarkThemeActive(); }

    public boolean isSystemDarkThemeActive() {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // The system's dark setting only counts when the dark theme feature resource is enabled.
        return isDarkThemeFeatureAvailable() && nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public void restoreNavigationBarIcons(Activity activity) {
        // A light bar background needs dark icons for contrast, which is why the light resource
        // calls the dark-icon setter.
        if (activity.getResources().getBoolean(R.bool.light_navigation_bar)) {
            setDarkNavigationBarIcons(activity);
        } else {
            setLightNavigationBarIcons(activity);
        }
    }
    public void restoreStatusBarIcons(Activity activity) {
        if (activity.getResources().getBoolean(R.bool.light_status_bar)) {
            setDarkStatusBarIcons(activity);
        } else {
            setLightStatusBarIcons(activity);
        }
    }
    public void restoreSystemBarIcons(Activity activity) { restoreStatusBarIcons(activity); restoreNavigationBarIcons(activity); }
    public void saveTheme(int theme) { systemSettingsCache.putInt("ThemeSetting.mode", theme); }
    /**
     * The LIGHT_NAVIGATION_BAR flag makes the system draw dark icons. OR-ing it in keeps every
     * other visibility flag as it was, and the light setters clear only that flag with an AND-NOT.
     */
    public void setDarkNavigationBarIcons(Activity activity) { int flags = activity.getWindow().getDecorView().getSystemUiVisibility(); flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR; activity.getWindow().getDecorView().setSystemUiVisibility(flags); }
    public void setDarkStatusBarIcons(Activity activity) { int flags = activity.getWindow().getDecorView().getSystemUiVisibility(); flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; activity.getWindow().getDecorView().setSystemUiVisibility(flags); }
    public void setDarkSystemBarIcons(Activity activity) { setDarkStatusBarIcons(activity); setDarkNavigationBarIcons(activity); }
    public void setLightNavigationBarIcons(Activity activity) { int flags = activity.getWindow().getDecorView().getSystemUiVisibility(); flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR; activity.getWindow().getDecorView().setSystemUiVisibility(flags); }
    public void setLightStatusBarIcons(Activity activity) { int flags = activity.getWindow().getDecorView().getSystemUiVisibility(); flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; activity.getWindow().getDecorView().setSystemUiVisibility(flags); }
    public void setLightSystemBarIcons(Activity activity) { setLightStatusBarIcons(activity); setLightNavigationBarIcons(activity); }
    /**
     * Sets the global default and the given delegate's local mode, so that delegate updates even
     * if its local mode was overriding the default.
     */
    public void setTheme(AppCompatDelegate ACD, @AppCompatDelegate.NightMode int theme) { AppCompatDelegate.setDefaultNightMode(theme); ACD.setLocalNightMode(theme); }
    public void setTheme(@AppCompatDelegate.NightMode int theme) { AppCompatDelegate.setDefaultNightMode(theme); }

    public void initTheme() {
        // A value of 0 means unset and is replaced by DEFAULT. A default set through
        // initTheme(int) is kept.
        ThemeManager.defaultMode = defaultMode == 0 ? DEFAULT : defaultMode;
        ThemeManager.defaultModeWithSystem = defaultModeWithSystem == 0 ? DEFAULT_WITH_SYSTEM : defaultModeWithSystem;

        if (isDarkThemeFeatureAvailable()) {
            // getSavedTheme falls back to the defaults assigned just above, so those assignments
            // must come first.
            setTheme(getSavedTheme());
        } else {
            setTheme(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    //endregion
}
