/*
 * Static information screen about the ad-free subscription. It inflates its content into the
 * shared toolbar layout, sets the toolbar title and hides its search icon once the view exists. It
 * reports itself to tracking under its own screen name.
 */
package de.jalnora.boersennews.ad.adfree;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

/**
 * Information page about the ad free subscription.
 *
 */
public class AdFreeInformationFragment extends SerenityFragment implements TrackableScreen {

    @Override
    public ScreenConfig getScreenConfig(final Context context) {
        // The name differs from the landing page's name only by the suffix "Info", which keeps the
        // two screens apart in tracking.
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "Werbefrei Landingpage Info");
    }

    /**
     * Initializes the toolbar
     */
    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(R.string.remove_ads)
                .hideSearchIcon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.adfree_information_fragment)
                .scrollable()
                .get();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // initToolbar() uses getView(), so it can only run after super.onViewCreated and never
        // from onCreateView.
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
    }
}
