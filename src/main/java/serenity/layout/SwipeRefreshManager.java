/*
 * Wraps an optional SwipeRefreshLayout found inside a container view: it applies colors and an
 * action-bar offset and drives the refresh spinner. If the view is not found, or after
 * onDestroyView drops it, every call becomes a no-op through isEnabled.
 */
package serenity.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;

import serenity.R;

public class SwipeRefreshManager {

    SwipeRefreshLayout swipeRefreshLayout;
    boolean isDestroyed;

    public SwipeRefreshManager(View viewContainer) {
        this(viewContainer, R.id.swipe_container);
    }

    public SwipeRefreshManager(View viewContainer, int swipeContainer) {
        // A missing id leaves the field null and disables the manager; only a view of another type
        // makes the cast fail.
        swipeRefreshLayout = (SwipeRefreshLayout) viewContainer.findViewById(swipeContainer);
        if (swipeRefreshLayout != null) {
            setColors(R.color.swipe1, R.color.swipe2, R.color.swipe3, R.color.swipe4);
            fixBugs();
        }
    }

    public boolean isEnabled() {
        return swipeRefreshLayout != null;
    }

    public void setListener(SwipeRefreshLayout.OnRefreshListener listener) {
        if (isEnabled())
            swipeRefreshLayout.setOnRefreshListener(listener);
    }

    protected Context getContext() {
        return swipeRefreshLayout.getContext();
    }

    /**
     * Offsets the progress indicator by the action bar height.
     */
    public void fixBugs() {
        if (isEnabled()) {
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's action bar size to a dimension resource. The spinner then
            // starts one action bar height above the top and rests one action bar height below it.
            getContext().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
            int actionBarHeight = getContext().getResources().getDimensionPixelSize(typedValue.resourceId);
            swipeRefreshLayout.setProgressViewOffset(false, -actionBarHeight, actionBarHeight);
        }
    }

    public void setColors(int color1, int color2, int color3, int color4) {
        if (isEnabled())
            swipeRefreshLayout.setColorSchemeResources(color1, color2, color3, color4);
    }

    public void startAnimation() {
        setRefreshAnimation(true);
    }

    public void stopAnimation() {
        setRefreshAnimation(false);
    }

    public void setRefreshAnimation(boolean refresh) {
        if (isEnabled()) {
            // Exceptions from setRefreshing are printed and swallowed, so a spinner update never
            // stops the load callback that triggered it.
            try {
                swipeRefreshLayout.setRefreshing(refresh);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroyView() {
        // Dropping the reference makes later loader animation callbacks fall through isEnabled
        // instead of touching a destroyed view.
        swipeRefreshLayout = null;
        isDestroyed = true;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }
}
