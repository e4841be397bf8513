/*
 * Web view fragment for external ad pages. createWithUrl stores the title, URL and detail flag in
 * the fragment's argument bundle. Because they are arguments, these values survive when the system
 * recreates the fragment.
 */
package de.jalnora.boersennews.ad;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.layout.view.webview.WebViewFragment;

/**
 * Fragment to display the external Ads
 */

public class ExternalAdFragment extends WebViewFragment {

    /**
     * Initialize with the url
     * 
     * @param title
     * @param url
     * @param isDetailFragment
     */
    public static ExternalAdFragment createWithUrl(String title, String url, boolean isDetailFragment) {

        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("url", url);
        arguments.putBoolean("isDetailFragment", isDetailFragment);
        ExternalAdFragment fragment = new ExternalAdFragment();
        // Arguments must be set before the fragment is attached. That is why this is done in the
        // factory and not later.
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Track the view.
     */
    @Override
    public void trackView() {

        // Reports the view under the external-ad tracking name, using the IOL_NEWS constant rather
        // than a literal number.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_ad_external), "Redaktion", TrackingManager.IOL_NEWS);
    }

    @Override
    public boolean isTrackable() {
        // Always returns true, with no condition on the arguments or state.
        return true;
    }
}
