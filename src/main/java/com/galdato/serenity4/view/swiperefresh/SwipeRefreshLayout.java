/*
 * Swipe-to-refresh layout that applies the app's background color and four progress colors on
 * construction, and swallows any exception thrown while handling a touch event.
 */
package com.galdato.serenity4.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    public SwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getContext(), R.color.swipe_to_refresh_background));
        setColorSchemeResources(
                R.color.swipe_to_refresh_1,
                R.color.swipe_to_refresh_2,
                R.color.swipe_to_refresh_3,
                R.color.swipe_to_refresh_4
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        }
        catch (Exception ignored) {}
        // When the parent throws, the event is still reported as consumed, so it is not passed on
        // to other handlers.
        return true;
    }
}
