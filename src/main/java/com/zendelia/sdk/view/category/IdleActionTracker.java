/*
 * Implements every ActionTracker callback as a no-op. It can stand in wherever a tracker is
 * required but no reaction to ad request, loading, response or failure events is wanted.
 */
package com.zendelia.sdk.view.category;

import com.zendelia.sdk.YocAdManager;

/**
 * Empty implementation of the {@link ActionTracker} interface.
 * 
 */
public class IdleActionTracker implements ActionTracker {

    @Override
    public void onAdRequestStarted(YocAdManager adManager) {
    }

    @Override
    public void onAdLoadingStarted(YocAdManager adManager) {
    }

    @Override
    public void onAdResponseReceived(YocAdManager adManager, String url) {
    }

    @Override
    public void onAdLoadingFailed(YocAdManager adManager, String reason,
        boolean isReload) {
    }

    @Override
    public void onAdLoadingFinished(YocAdManager adManager, String creativeType) {
    }
}
