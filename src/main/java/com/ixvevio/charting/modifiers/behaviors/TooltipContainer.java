/*
 * A vertical LinearLayout that tooltip views are put into. It remembers the last background colour
 * set so callers can read it back, and its add methods skip views it already holds.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvevio.charting.themes.IThemeProvider;

/**
 * A vertical list of tooltips on a plain background.
 */
public class TooltipContainer extends LinearLayout implements ITooltipContainer {
    private int backgroundColor = Color.TRANSPARENT;

    public TooltipContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TooltipContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The colour is kept so it can be returned without inspecting the background drawable; it
        // stays transparent until set.
        backgroundColor = color;
    }

    @Override
    public int getTooltipContainerBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Adds the view unless it is already in this container.
     */
    @Override
    public void safeAdd(View view) {
        // The parent check avoids adding a view twice. ViewGroup.addView throws for a view that
        // already has a parent, so a view in another container must be removed from there first.
        if (view.getParent() != this) {
            addView(view);
        }
    }

    @Override
    public void safeAdd(View view, ViewGroup.LayoutParams layoutParams) {
        // The params are set even when the view is already a child, so this also updates an
        // existing child's layout params.
        view.setLayoutParams(layoutParams);
        safeAdd(view);
    }

    @Override
    public void safeRemove(View view) {
        removeView(view);
    }

    @Override
    public void clear() {
        removeAllViews();
    }
}
