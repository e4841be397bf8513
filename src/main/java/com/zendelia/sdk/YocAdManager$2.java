/*
 * Lets the manager's ad container wrap its content and stretches its ad view to the full display,
 * reading both views from the manager when run.
 */
package com.zendelia.sdk;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class YocAdManager$2 implements Runnable {
    private YocAdManager manager;

    YocAdManager$2(YocAdManager manager) {
        this.manager = manager;
    }

    public final void run() {

        // Without a container there is nothing to lay out, so the run does nothing.
        if (manager.adContainer == null) {
            return;
        }

        DisplayMetrics metrics = manager.context.getResources().getDisplayMetrics();

        // Let the container wrap its content
        ViewGroup.LayoutParams params = manager.adContainer.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        manager.adContainer.setLayoutParams(params);

        // Fit ad view to the screen size
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels);
        // Sizes are raw pixels, so a 1080x1920 display gives the ad view 1080x1920 at any density.
        manager.adView.setLayoutParams(adParams);
    }
}
