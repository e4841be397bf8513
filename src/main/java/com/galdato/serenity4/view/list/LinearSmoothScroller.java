/*
 * Smooth scroller whose speed is scaled by a factor: the base per-pixel time is divided by speed,
 * so 2 scrolls twice as fast and 0.5 half as fast; speed must be positive.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.util.DisplayMetrics;

public class LinearSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller {

    float speed;

    public LinearSmoothScroller(Context context, float speed) {
        super(context);
        this.speed = speed;
    }

    @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return super.calculateSpeedPerPixel(displayMetrics) * (1f / speed);
    }
}
