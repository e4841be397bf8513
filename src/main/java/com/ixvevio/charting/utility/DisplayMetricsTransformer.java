package com.ixvevio.charting.utility;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayMetricsTransformer implements IDisplayMetricsTransformer {

    private final DisplayMetrics displayMetrics;

    public DisplayMetricsTransformer(Context context) {
        // Keeps the metrics object the context's resources return at construction; later
        // configuration changes are not re-read here.
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

}
