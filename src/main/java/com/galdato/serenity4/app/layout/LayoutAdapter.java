package com.galdato.serenity4.app.layout;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Only the enum settings are serialized; the animator is transient and rebuilt lazily after
 * restore.
 */
public class LayoutAdapter implements Serializable {

    /**
     * For quickly knowing if the animator could be used to make changes.
     */
    static boolean animateChanges = true;

    /**
     * The animator for changing the layout in a smooth way.
     */
    transient LayoutAnimator layoutAnimator;

    /**
     * How to show/hide the tab bar.
     */
    TabBarLayout tabBarLayout = TabBarLayout.withTabBar;

    /**
     * What to do with the keyboard.
     */
    KeyboardSetting keyboardSetting = KeyboardSetting.resizeLayout;

    /**
     * The current possibilities.
     */
    enum TabBarLayout {
        withTabBar, withoutTabBar
    }
    enum KeyboardSetting {
        resizeLayout, alwaysOnTop
    }

    /**
     * Adapts the layout to the current Fragment in terms of the tab bar and the
     * behavior of the keyboard.
     */
    public void adapt(Fragment fragment) {
        // A null fragment leaves both the tab bar and keyboard state unchanged.
        if (fragment != null) {
            adaptTabBar(fragment);
            adaptKeyboard(fragment);
        }
    }

    /**
     * Adjusts the keyboard in terms of resize layout / always on top.
     */
    protected void adaptKeyboard(Fragment fragment) {
        // The stored setting lets repeated calls skip setting the soft input mode when it is
        // already right.
        if (fragment instanceof KeyboardOnTop) {
            // Prevent a superfluous call.
            if (keyboardSetting == KeyboardSetting.resizeLayout) {
                Keyboard.alwaysOnTop(fragment);
            }

            keyboardSetting = KeyboardSetting.alwaysOnTop;
        } else {
            if (keyboardSetting == KeyboardSetting.alwaysOnTop) {
                Keyboard.resizeLayout(fragment);
            }

            keyboardSetting = KeyboardSetting.resizeLayout;
        }
    }

    /**
     * Shows or hides the tab bar.
     * Depends on the interface WithoutTabBar.
     */
    protected void adaptTabBar(Fragment fragment) {
        if (fragment instanceof WithoutTabBar) {
            if (tabBarLayout == TabBarLayout.withTabBar) {
                // Hiding is never animated here, while showing follows animateChanges.
                hideTabBar(fragment.getActivity(), false);
            }
        } else {
            if (tabBarLayout == TabBarLayout.withoutTabBar) {
                showTabBar(fragment.getActivity(), animateChanges);
            }
        }
    }

    /**
     * Lazily creates the animator.
     */
    protected LayoutAnimator getLayoutAnimator() {
        // The local copy avoids reading the field twice; this is not synchronized, so callers
        // should stay on one thread.
        LayoutAnimator la = layoutAnimator;

        if (la == null) {
            la = layoutAnimator = new LayoutAnimator();
        }

        return la;
    }

    /**
     * Hides the tab bar for a specific activity.
     */
    protected void hideTabBar(Activity activity, boolean animated) {
        // State is recorded before the animator runs, so it stays correct even if the activity is
        // null and nothing is hidden.
        tabBarLayout = TabBarLayout.withoutTabBar;

        if (animated) {
            getLayoutAnimator().animateHideTabBar(activity, false);
        } else {
            getLayoutAnimator().hideTabBar(activity);
        }
    }

    /**
     * Shows or hides the tab bar, makes the keyboard be always on top, etc. accordingly.
     */
    public void init(Activity activity) {
        if (tabBarLayout == TabBarLayout.withoutTabBar) {
            hideTabBar(activity, false);
        }

        if (keyboardSetting == KeyboardSetting.alwaysOnTop) {
            Keyboard.alwaysOnTop(activity);
        }
    }

    /**
     * Shows the tab bar for a specific activity.
     */
    protected void showTabBar(Activity activity, boolean animated) {
        // State is recorded before the animator runs, so it stays correct even if the activity is
        // null and nothing is shown.
        tabBarLayout = TabBarLayout.withTabBar;

        if (animated) {
            getLayoutAnimator().animateShowTabBar(activity);
        } else {
            getLayoutAnimator().showTabBar(activity);
        }
    }
}
