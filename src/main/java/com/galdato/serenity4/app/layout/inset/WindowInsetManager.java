/*
 * Helpers that read the status bar and navigation bar heights and add those heights, or the
 * measured height of a neighbouring view, to the margins or padding of other views. Every mutator
 * returns this so calls can be chained, and each one adds to the current values instead of
 * replacing them, so repeating a call stacks the offset. The class has no fields, which makes
 * instances interchangeable. Two status bar sources exist: a platform dimen usable at any time,
 * and the visible display frame, which needs an Activity whose window has been laid out.
 */
package com.galdato.serenity4.app.layout.inset;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.galdato.serenity4.R;

public class WindowInsetManager {

    /**
     * Returns a new instance on every call, which is harmless because no state is kept.
     */
    public static WindowInsetManager get() {
        return new WindowInsetManager();
    }

    /**
     * getIdentifier returns 0 when the platform has no such dimen, so the app's own fallback dimen
     * is used instead.
     */
    public int _getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }

        return resources.getDimensionPixelSize(R.dimen.fallback_status_bar_height);
    }

    /**
     * Adds the navigation bar height to the bottom margin, which adds nothing when no bar is
     * detected.
     */
    public WindowInsetManager aboveNavigationBar(View view) {
        return addMargin(view, 0, 0, 0, getNavigationBarHeight(view.getContext()));
    }

    /**
     * Views whose layout params are not MarginLayoutParams are left unchanged, but this is still
     * returned. Example: an existing bottom margin of 16 plus a bottom of 48 becomes 64.
     */
    public WindowInsetManager addMargin(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin + left, layoutParams.topMargin + top, layoutParams.rightMargin + right, layoutParams.bottomMargin + bottom);
        }
        return this;
    }

    public WindowInsetManager addMarginBottom(View view, View viewBelow) {
        // viewBelow has no height until it is laid out, so the margin is added on the first global
        // layout pass. The listener removes itself first, so the height is added once and not on
        // every later pass.
        viewBelow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                viewBelow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                addMargin(view, 0, 0, 0, viewBelow.getHeight());
            }
        });
        return this;
    }

    public WindowInsetManager addMarginBottom(View view, int height) {
        return addMargin(view, 0, 0, 0, height);
    }

    public WindowInsetManager addPadding(View view, int left, int top, int right, int bottom) {
        // Padding is cumulative, for example a top padding of 8 plus a top of 24 becomes 32, so
        // applying the same call twice doubles the offset.
        view.setPadding(view.getPaddingLeft() + left, view.getPaddingTop() + top, view.getPaddingRight() + right, view.getPaddingBottom() + bottom);
        return this;
    }

    public WindowInsetManager addPaddingBottom(View view, View viewBelow) {
        // Same one-shot pattern as addMarginBottom, applied to padding, so viewBelow's height is
        // read only after its first layout.
        viewBelow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                viewBelow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                addPadding(view, 0, 0, 0, viewBelow.getHeight());
            }
        });
        return this;
    }

    public WindowInsetManager addPaddingBottom(View view, int height) {
        return addPadding(view, 0, 0, 0, height);
    }

    public WindowInsetManager addPaddingTop(View view, View viewAbove) {
        // Waits for viewAbove's first layout and then adds its height to the top padding once.
        viewAbove.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                viewAbove.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                addPadding(view, 0, viewAbove.getHeight(), 0, 0);
            }
        });
        return this;
    }

    /**
     * Uses the display-frame height, so the view's context must be an Activity whose window is
     * already laid out.
     */
    public WindowInsetManager belowStatusBar(View view) {
        return addMargin(view, 0, getStatusBarHeight(view.getContext()), 0, 0);
    }

    /**
     * Returns 0 when hasNavigationBar is false; otherwise the platform dimen is used, or the app's
     * fallback dimen when the platform has none.
     */
    public int getNavigationBarHeight(Context context) {
        if (hasNavigationBar(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }

            return resources.getDimensionPixelSize(R.dimen.fallback_navigation_bar_height);
        }

        return 0;
    }

    /**
     * The cast throws ClassCastException for a context that is not an Activity. StatusBarSpacer
     * uses _getStatusBarHeight instead because this frame depends on the window's layout.
     */
    public int getStatusBarHeight(Context context) {
        // The top of the visible display frame is the space taken by the status bar.
        Rect frame = new Rect();
        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        return frame.top;
    }

    /**
     * Snippet that determines if a device uses navigation bars
     *
     * @param context the context
     * @return true when the device has a navigation bar, false if otherwise
     */
    public boolean hasNavigationBar(Context context) {
        // An id of 0 means the platform has no such flag, which counts as no navigation bar.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        final boolean hasNavBarByDefault = (id > 0 && context.getResources().getBoolean(id));

        // Builds with a generic fingerprint (emulators) are treated as having a navigation bar
        final boolean hasAnyKeys = Build.FINGERPRINT.contains("generic");

        // Either signal is enough, so a device with a generic fingerprint counts as having a bar
        // even when the flag is false.
        return hasNavBarByDefault || hasAnyKeys;
    }

    /**
     * The padding counterpart of aboveNavigationBar: the content moves up while the view's
     * background still extends under the bar.
     */
    public WindowInsetManager withNavigationBar(View view) {
        return addPadding(view, 0, 0, 0, getNavigationBarHeight(view.getContext()));
    }

    /**
     * Adds the status bar height to the top padding; the same Activity requirement as
     * belowStatusBar applies.
     */
    public WindowInsetManager withStatusBar(View view) {
        return addPadding(view, 0, getStatusBarHeight(view.getContext()), 0, 0);
    }
}
