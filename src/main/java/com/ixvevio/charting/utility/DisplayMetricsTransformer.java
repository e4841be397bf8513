/*
 * Converts density-independent sizes to display pixels, using the display metrics read once from
 * the context's resources.
 */
package com.ixvevio.charting.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DisplayMetricsTransformer implements IDisplayMetricsTransformer {

    private final DisplayMetrics displayMetrics;

    public DisplayMetricsTransformer(Context context) {
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public float transformDimension(float dip) {
        // For example, with a display density of 2.0, an input of 10 dip returns 20 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

}
