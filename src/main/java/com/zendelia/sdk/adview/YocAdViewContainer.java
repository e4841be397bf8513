/*
 * Wraps ad content in a RelativeLayout that reports to a single Callback the first change from
 * zero to a non-zero size, a collapse back to zero size, and configuration changes to portrait or
 * landscape. If the first size arrives before setCallback, it waits in pendingSize and is
 * delivered when a callback is set. Registered YocAdView listeners are told when the container is
 * detached, and a transparent background is applied when none is set.
 */
package com.zendelia.sdk.adview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class YocAdViewContainer extends RelativeLayout {
    public interface Callback {
        void onSizeInitialized(final int width, final int height);
        void onRotate();
        void onClosed();
    }

    /**
     * Holds the first non-zero size until a callback exists; cleared once delivered.
     */
    private Point pendingSize;
    private final List<YocAdView.YocAdViewListener> listeners;
    /**
     * Keeps onSizeInitialized to at most one call, even if the view collapses to zero and grows
     * again.
     */
    private boolean sizeReported = false;

    private Callback callback;

    public YocAdViewContainer(Context context) {
        super(context);
        ensureTransparentBackground();
        listeners = new ArrayList<YocAdView.YocAdViewListener>();
    }

    public YocAdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ensureTransparentBackground();
        listeners = new ArrayList<YocAdView.YocAdViewListener>();
    }

    public YocAdViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ensureTransparentBackground();
        listeners = new ArrayList<YocAdView.YocAdViewListener>();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        // A size measured before the callback was set is delivered here once; a callback set after
        // delivery is not told the size.
        if (pendingSize != null) {
            this.callback.onSizeInitialized(pendingSize.x, pendingSize.y);
            pendingSize = null;
        }
    }

    public void addListener(final YocAdView.YocAdViewListener listener) {
        listeners.add(listener);
    }

    public boolean removeListener(final YocAdView.YocAdViewListener listener) {
        return listeners.remove(listener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientation values, such as undefined, do not trigger onRotate.
        if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
                && callback != null) {
            callback.onRotate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both dimensions must drop to zero: 320x50 to 0x0 reports onClosed, 320x50 to 0x50 does
        // not.
        if (w == 0 && h == 0 && oldw != 0 && oldh != 0 && callback != null) {
            callback.onClosed();
        }

        // Both old dimensions must be zero and both new ones non-zero: 0x0 to 320x50 counts, 0x50
        // to 320x50 does not.
        if (oldw == 0 && oldh == 0 && w != 0 && h != 0 && !sizeReported) {
            sizeReported = true;
            if (callback == null) {
                pendingSize = new Point(w, h);
            } else {
                callback.onSizeInitialized(w,h);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (final YocAdView.YocAdViewListener listener : listeners) {
            listener.onDetached();
        }
        super.onDetachedFromWindow();
    }

    private void ensureTransparentBackground() {
        if (getBackground() == null) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
