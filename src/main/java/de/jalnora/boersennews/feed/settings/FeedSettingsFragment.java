/*
 * Shows one switch per feed category and sends the chosen flags to the server when the screen
 * pauses. Settings arrive through FeedSettingsLiveData, which is observed from onViewCreated. Each
 * delivery rebuilds the switch list and tags every switch with its category, so createFeedSettings
 * can read the switches back by tag. On pause the switches become a FeedSettings and
 * FeedSettingsManager posts it. On success the new value is cached, dependent news lists are
 * flagged for reload and the hot-stocks-club ad counter is reset.
 */
package de.jalnora.boersennews.feed.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.hotstocks.HotStocksClubAdManager;
import de.jalnora.boersennews.feed.Feed;
import de.jalnora.boersennews.feed.FeedListLiveData;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.news.overview.NewsOverviewLiveData;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.settings.SwitchSettingView;

import java.util.List;

public class FeedSettingsFragment extends SerenityFragment implements TrackableScreen {
    /**
     * Set in onViewCreated from the Play services check and passed to Feed.getCategoryList, so
     * building and reading the switches use the same category list.
     */
    boolean isInAppBillingAvailable;
    ViewGroup switchList;
    FeedSettingsViewModel viewModel;

    /**
     * Reads back the switches that updateView created, found by their category tag. Categories
     * outside the current list keep their false default.
     */
    protected FeedSettings createFeedSettings() {
        FeedSettings settings = new FeedSettings();
        for (Feed.Category category : Feed.getCategoryList(isInAppBillingAvailable)) {
            settings.setEnabled(category, ((SwitchSettingView) switchList.findViewWithTag(category)).isChecked());
        }
        return settings;
    }

    protected SwitchSettingView createSwitch(Feed.Category category, boolean isChecked) {
        String categoryName = Feed.getCategoryName(getContext(), category);
        SwitchSettingView feedSwitch = new SwitchSettingView(getContext());
        feedSwitch.setText(categoryName);
        feedSwitch.setChecked(isChecked);
        feedSwitch.setTag(category);
        return feedSwitch;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "Feed-Einstellungen");
    }

    /**
     * updateView uses switchList, which initSwitchList assigns only after this call. LiveData
     * delivers only once the view lifecycle is started, and that happens after onViewCreated
     * returns.
     */
    protected void initObservers() {
        viewModel.getFeedSettingsLiveData().observe(getViewLifecycleOwner(), this::updateView);
        LoadHandling.forFragment(this, viewModel.getFeedSettingsLiveData());
    }

    protected void initSwitchList() {
        switchList = getView().findViewById(R.id.switch_list);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(R.string.feed_settings)
                .hideSearchIcon();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(FeedSettingsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.feed_settings_fragment)
                .scrollable()
                .handlerLayouts()
                .get();
    }

    /**
     * Runs after FeedSettingsManager.onSaved has already cleared the settings cache and value.
     * Putting the saved settings back here refills both without a new fetch.
     */
    protected void onFeedSettingsSaved(FeedSettings settings, Context context) {
        viewModel.getFeedSettingsLiveData().setSettings(settings);
        // Both lists depend on which categories are enabled, so both are flagged to reload.
        NewsOverviewLiveData.getInstance().needsUpdate();
        FeedListLiveData.getInstance().needsUpdate();

        HotStocksClubAdManager hotStocksClubAdManager = HotStocksClubAdManager.with(context);
        hotStocksClubAdManager.resetAdCount();
        hotStocksClubAdManager.pauseAd();
    }

    /**
     * Saving happens on every pause once the switches exist. The application context is passed
     * because the callback can run after the fragment is gone.
     */
    @Override
    public void onPause() {
        super.onPause();
        // No switches means settings never arrived. findViewWithTag would then return null for
        // each category and createFeedSettings would fail.
        if (switchList.getChildCount() == 0) return;
        saveFeedSettings(getContext().getApplicationContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Play services availability decides the category list, so it must be known before the
        // observer's first delivery builds the switches.
        isInAppBillingAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS;
        initObservers();
        initToolbar();
        initSwitchList();
    }

    /**
     * Reads the switches at pause time, and the success callback receives that same instance to
     * cache.
     */
    protected void saveFeedSettings(Context context) {
        FeedSettings settings = createFeedSettings();
        FeedSettingsManager.get()
                .saveFeedSettings(settings, () -> onFeedSettingsSaved(settings, context));
    }

    protected void updateView(FeedSettings settings) {
        // Null is delivered when needsUpdate clears the value, and the current switches are kept
        // until a real value arrives.
        if (settings == null) return;

        getView().findViewById(R.id.description).setVisibility(View.VISIBLE);

        List<Feed.Category> categoryList = Feed.getCategoryList(isInAppBillingAvailable);
        // Cleared first so each delivery replaces the switches instead of adding a second switch
        // with the same tag.
        switchList.removeAllViews();
        for (Feed.Category category : categoryList) {
            switchList.addView(createSwitch(category, settings.isEnabled(category)));
        }
        // Null when the current category list has no hot-stocks entry.
        SwitchSettingView hotStocksSwitch = (SwitchSettingView) switchList.findViewWithTag(Feed.Category.HOT_STOCKS);
        if (hotStocksSwitch != null) {
            hotStocksSwitch.setOnCheckedChangedListener(this::onHotStocksChanged);
        }
    }

    protected void onHotStocksChanged(CompoundButton buttonView, boolean isChecked) {}
}
