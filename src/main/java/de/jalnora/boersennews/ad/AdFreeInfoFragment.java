package de.jalnora.boersennews.ad;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.data.cache.SharedPreferenceCache;
import serenity.data.conversion.DateConverter;
import serenity.layout.Fragment;

/**
 * Info fragment(message) displayed for user who already subscribed for ad-free version.
 */
public class AdFreeInfoFragment extends Fragment {

    public static AdFreeInfoFragment newInstance() {
        final AdFreeInfoFragment fragment = new AdFreeInfoFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflater argument is ignored and the view is inflated from the activity without a
        // parent, so layout params from the container are not applied.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.ad_free_info, null, true);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.info_text)).setText(getAdFreeString());
    }

    /**
     * get the string to be placed as info regarding ad-free version using the cached adFreeUntil date.
     * @return ad-free info string
     */
    protected String getAdFreeString() {
        /* get the date until which the current user is ad-free from the user cache */
        SharedPreferenceCache cache = new SharedPreferenceCache(getActivity());
        cache.setScope("user");
        // The value is read from the "user" scope, unlike the ad-free flags in AdManager, which
        // live in the "system" scope.
        String date = cache.getString("adFreeUntil");

        String string;
        // The literal text "null" marks a purchase without an end date from the API, so the
        // generic purchased message is shown.
        if (date.equals("null")) {
            string = getString(R.string.inAppBillingSetAdFreeFromApi_purchased);
        } else if (date.compareTo("2100") > 0) {
            string = getString(R.string.inAppBillingSetAdFreeFromApi_unlimited);
        } else {
            // The resource holds a "%date%" placeholder that is replaced with the date converted
            // by DateConverter.toGerman.
            string = getString(R.string.inAppBillingSetAdFreeFromApi).replace("%date%", DateConverter.toGerman(date));
        }
        return string;
    }

    /**
     * Track the view.
     */
    @Override
    public void trackView() {

        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_adfree_info), "Redaktion", 4);
    }

}
