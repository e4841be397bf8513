/*
 * Combines a cursor tooltip behavior and a crosshair drawing behavior, both typed to
 * CursorModifier, and owns the paint for the crosshair.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Color;
import android.graphics.Paint;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.CursorCrosshairDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.CursorTooltipBehavior;

/**
 * Draws a crosshair through the finger's position and shows the values of the nearest points.
 */
public class CursorModifier extends TooltipModifierBase {
    private final Paint crosshairPaint = new Paint();

    public CursorModifier() {
        super(new CursorTooltipBehavior<>(CursorModifier.class, R.layout.ixvevio_tooltip_container),
                new CursorCrosshairDrawableBehavior<>(CursorModifier.class));
        // Default crosshair style: gray, outline only, one pixel wide.
        crosshairPaint.setColor(Color.GRAY);
        crosshairPaint.setStyle(Paint.Style.STROKE);
                crosshairPaint.setStrokeWidth(1f);
    }

    /**
     * Returns the field itself, so changing it alters this modifier's paint in place.
     */
    public final Paint getCrosshairPaint() {
        return crosshairPaint;
    }
}
