/*
 * Presents five home-screen sections as ListVisibilitySetting rows and keeps their choices in the
 * shared HomeSettingsManager. Once the view exists, onViewCreated sets up the toolbar and then
 * initViews loads each stored option into its row. The user can change rows freely, and onPause
 * writes every row's current selection back. Nothing is saved per click, so the pause is the only
 * point where edits reach storage.
 */
package de.jalnora.boersennews.settings.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

public class HomeSettingsFragment extends SerenityFragment implements TrackableScreen {

	/**
	 * Shared singleton that is assigned in initViews and used again in onPause, so onPause depends
	 * on initViews having run first.
	 */
	HomeSettingsManager homeSettingsManager;
	ListVisibilitySetting watchlistSetting;
	ListVisibilitySetting watchlistDiscussionSetting;
	ListVisibilitySetting blogListSetting;
	ListVisibilitySetting portfolioSetting;
	ListVisibilitySetting marketSetting;

	@Override
	public ScreenConfig getScreenConfig(Context context) {
		// Reports this screen to tracking as an editorial info page under the fixed screen name
		// given here.
		return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "Startseite anpassen");
	}

	protected void initToolbar() {
		// getView() returns the view only after onCreateView has produced it, which is why this
		// runs from onViewCreated.
		Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
		toolbar.register(this).setTitle(R.string.edit_home).hideSearchIcon();
	}

	protected void initViews() {
		homeSettingsManager = HomeSettingsManager.getInstance(getContext());

		watchlistSetting = (ListVisibilitySetting) getView().findViewById(R.id.watchlist_setting);
		watchlistSetting.setTitle(getString(R.string.watchlist));
		watchlistSetting.setSelectedOption(homeSettingsManager.getWatchlistOption());

		watchlistDiscussionSetting = (ListVisibilitySetting) getView().findViewById(R.id.watchlist_discussion_setting);
		watchlistDiscussionSetting.setTitle(getString(R.string.watchlist_comments_title));
		// The discussion row offers no grid choice. Disabling it dims the grid option, clears its
		// background and tags it, so later repaints from setSelectedOption leave that background
		// empty.
		watchlistDiscussionSetting.disableGridOption();
		watchlistDiscussionSetting.setSelectedOption(homeSettingsManager.getWatchlistDiscussionOption());

		blogListSetting = (ListVisibilitySetting) getView().findViewById(R.id.blog_list_setting);
		blogListSetting.setTitle(getString(R.string.following_blogs));
		blogListSetting.disableGridOption();
		blogListSetting.setSelectedOption(homeSettingsManager.getBlogListOption());
		// Forces the blog row to be shown, whatever visibility the layout gives it.
		blogListSetting.setVisibility(View.VISIBLE);

		portfolioSetting = (ListVisibilitySetting) getView().findViewById(R.id.portfolio_setting);
		portfolioSetting.setTitle(getString(R.string.portfolio));
		portfolioSetting.setSelectedOption(homeSettingsManager.getPortfolioOption());

		marketSetting = (ListVisibilitySetting) getView().findViewById(R.id.market_setting);
		marketSetting.setTitle(getString(R.string.market_overview));
		marketSetting.setSelectedOption(homeSettingsManager.getMarketOption());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Wraps the settings content inside the outer toolbar layout and makes it scrollable.
		return Layout.forFragment(getContext())
				.resources(R.layout.outer_layout_with_toolbar, R.layout.home_settings_fragment)
				.scrollable()
				.handlerLayouts()
				.get();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each setter stores the enum constant's name as a string, so a row left on GRID is
		// persisted as the text GRID.
		homeSettingsManager.setWatchlistOption(watchlistSetting.getSelectedOption());
		homeSettingsManager.setWatchlistDiscussionOption(watchlistDiscussionSetting.getSelectedOption());
		homeSettingsManager.setBlogListOption(blogListSetting.getSelectedOption());
		homeSettingsManager.setPortfolioOption(portfolioSetting.getSelectedOption());
		homeSettingsManager.setMarketOption(marketSetting.getSelectedOption());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both steps look views up through getView(), which is non-null once the view has been
		// created.
		initToolbar();
		initViews();
	}
}
