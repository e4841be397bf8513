/*
 * Wraps an optional swipe-refresh layout. The constructor applies four colors and registers the
 * refresh listener, and later start and stop calls toggle the spinner only while a layout is held
 * and the manager is enabled. After destroy() drops the layout, every layout-dependent call does
 * nothing and isRefreshing returns false.
 */
package com.galdato.serenity4.view.swiperefresh;

import android.content.Context;

import com.galdato.serenity4.R;

public class SwipeRefreshManager {
    Context context;
    SwipeRefreshLayout swipeRefreshLayout;
    boolean isEnabled;

    public SwipeRefreshManager(Context context, SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        // Keeps the application context rather than the caller's, so holding this manager does not
        // keep an activity alive.
        this.context = context.getApplicationContext();
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.isEnabled = true;

        if (hasSwipeRefreshLayout()) {
            this.swipeRefreshLayout.setColorSchemeResources(
                    R.color.swipe_to_refresh_1,
                    R.color.swipe_to_refresh_2,
                    R.color.swipe_to_refresh_3,
                    R.color.swipe_to_refresh_4
            );
            this.swipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    public static SwipeRefreshManager with(Context context, SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        return new SwipeRefreshManager(context, layout, listener);
    }

    public void destroy() {
        swipeRefreshLayout = null;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public boolean hasSwipeRefreshLayout() {
        return (swipeRefreshLayout != null);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isRefreshing() {
        return (hasSwipeRefreshLayout() && swipeRefreshLayout.isRefreshing());
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void startRefreshAnimation() {
        // While the manager is disabled, both start and stop are ignored, so a spinner shown
        // before disabling stays visible until the manager is enabled again.
        if (hasSwipeRefreshLayout() && isEnabled) swipeRefreshLayout.setRefreshing(true);
    }

    public void stopRefreshAnimation() {
        if (hasSwipeRefreshLayout() && isEnabled) swipeRefreshLayout.setRefreshing(false);
    }
}
