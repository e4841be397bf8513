/*
 * Provides stateless helpers for an activity's window. They set the fullscreen or no-limits flags,
 * hide or show the system bars, toggle a separator view, and colour the status and navigation
 * bars. The navigation icon contrast is chosen from the colour's brightness.
 */
package com.galdato.serenity4.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galdato.serenity4.R;

public class UIManager {

    public static UIManager get() { return new UIManager(); }



    //region Public Methods

    public void enableFullscreen(Activity activity) { activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); }
    /**
     * The current layout must contain navigation_bar_separator. Otherwise findViewById returns
     * null and the call throws.
     */
    public void hideNavigationBarSeparator(Activity activity) { activity.findViewById(R.id.navigation_bar_separator).setVisibility(View.GONE); }
    /**
     * Plain IMMERSIVE mode keeps the bars hidden until the user swipes them in. The LAYOUT_* flags
     * keep the content laid out behind the bars, so it does not jump when they appear.
     */
    public void hideSystemUI(Activity activity) { activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); }
    public void removeLimits(Activity activity) { activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); }
    public void showNavigationBarSeparator(Activity activity) { activity.findViewById(R.id.navigation_bar_separator).setVisibility(View.VISIBLE); }
    /**
     * Drops the hide flags but keeps the same layout flags as hideSystemUI, so the bars reappear
     * over content that does not move.
     */
    public void showSystemUI(Activity activity) { activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); }

    public void setNavigationBarButtonColor(Activity activity, int color) {
        // The light-navigation-bar flag exists only from API 26. On older versions the icon colour
        // is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = activity.getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();

            if (isColorLight(color)) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }

            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    public void setUiColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);

        setNavigationBarButtonColor(activity, color);
    }

    public void setUiColors(Activity activity, int statusBarColor, int navigationBarColor) {
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);

        setNavigationBarButtonColor(activity, navigationBarColor);
    }

    //endregion



    //region Protected Methods

    protected boolean isColorLight(int color) {
        // This uses luma weights. White gives darkness 1 − 255/255 = 0, which is light. Pure red
        // gives 1 − 0.299 = 0.701, which is dark. Grey 128 gives about 0.498, which is light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;

        // A darkness of exactly 0.5 counts as dark.
        return darkness < 0.5;
    }

    //endregion
}
