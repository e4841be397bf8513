/*
 * The layer that tooltip views are added to and removed from. Adding is skipped when the view is
 * already a child, so repeated adds do nothing.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.view.View;

import com.ixvevio.charting.visuals.layout.CanvasLayout;

/**
 * Full-size layer on the modifier surface that shows the tooltip container while tooltips are
 * set.
 */
public class TooltipLayout extends CanvasLayout {

    public TooltipLayout(Context context) {
        super(context);
    }

    public void addTooltipView(View view) {
        if (view.getParent() != this) {
            addView(view);
        }
    }

    public void removeTooltipView(View view) {
        removeView(view);
    }
}
