/*
 * Shows a static, scrollable information page about the ad-free offer under the remove-ads toolbar
 * title. It reports itself to tracking with its own screen name in the info category.
 */
package de.jalnora.boersennews.ad;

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

public class AdFreeInformationFragment extends SerenityFragment implements TrackableScreen {

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "Werbefrei Landingpage Info");
    }

    /**
     * Looks the toolbar up in the fragment's view, so it must not run before onViewCreated.
     */
    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(R.string.remove_ads)
                .hideSearchIcon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the information layout in the shared outer layout and ignores the inflater and
        // container.
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout, R.layout.adfree_information_fragment)
                .scrollable()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceBundle) {
        super.onViewCreated(view, savedInstanceBundle);
        initToolbar();
    }
}
