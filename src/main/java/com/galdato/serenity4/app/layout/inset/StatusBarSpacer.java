package com.galdato.serenity4.app.layout.inset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fills its width with one child as tall as the status bar, measured when the view is created.
 */
public class StatusBarSpacer extends FrameLayout {

    public StatusBarSpacer(Context context) {
        super(context);
        init();
    }

    public StatusBarSpacer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusBarSpacer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads the status bar height from the platform dimen, as the window is not laid out yet when
     * the view is created.
     */
    protected void init() {
        int statusBarHeight = new WindowInsetManager()._getStatusBarHeight(getContext());
        View viewContent = new View(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        viewContent.setLayoutParams(layoutParams);
        addView(viewContent);
    }
}
