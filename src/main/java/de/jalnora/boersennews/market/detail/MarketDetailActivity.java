/*
 * Base screen for a market profile in a master-detail layout: the master pane holds an ad
 * fragment, the detail pane holds a news article, and extra layers show discussions. Setup runs
 * only for a registered app; otherwise the registration screen opens instead. The Detailable to
 * profile is read from the launching intent, and list callbacks either swap the news detail, open
 * another profile or open a chart screen. Tracking and floating banner hooks follow the activity
 * lifecycle.
 */
package de.jalnora.boersennews.market.detail;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.ad.banner.floating.FloatingBannerManager;
import de.jalnora.boersennews.discussion.MarketDiscussionDialog;
import de.jalnora.boersennews.market.chart.ChartItem;
import de.jalnora.boersennews.market.chart.detail.ChartDetailActivity;
import de.jalnora.boersennews.market.chart.detail.OnChartClickListener;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.AppRegistrationActivity;
import de.jalnora.boersennews.network.BoersennewsAppRegistration;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.news.detail.NewsDetailFragment;
import de.jalnora.boersennews.news.discussion.NewsDiscussionListFragment;
import de.jalnora.boersennews.search.SearchManager;
import de.jalnora.boersennews.tracking.TrackingManager;
import de.jalnora.boersennews.version.VersionUtil;

import serenity.layout.masterdetail.MasterDetailCallbacks;
import serenity.layout.masterdetail.MasterDetailLayerActivity;
import serenity.navigation.Navigator;
import serenity.navigation.drawer.NavigationDrawer;

/**
 * Abstract {@link MasterDetailLayerActivity} for displaying a profile of a
 * market entity, i.e. quotes, charts, etc. Whether a profile is shown is
 * determined by reading a {@link Detailable} from the Intent passed which is
 * sent from a class which implements {@link MarketNewsListListener}.
 * 
 */
public abstract class MarketDetailActivity extends MasterDetailLayerActivity implements MasterDetailCallbacks,
		MarketNewsListListener, OnChartClickListener, MarketDiscussionDialog.Callbacks, NewsDetailFragment.Listener {

	/**
	 * Filled by loadIntentData from the launching intent; null until then.
	 */
	protected Detailable detailable;

	@Override
	protected void onPause() {
		super.onPause();
		TrackingManager.getInstance(this).onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackingManager.getInstance(this).onActivityResume();
		// Passing 0 for both animations disables the transition when the screen comes back into
		// view.
		overridePendingTransition(0, 0);
		FloatingBannerManager.getInstance(this).onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		TrackingManager.getInstance(this).sendAgofEvents();
	}

	@Override
	protected int getLayout() {
		return R.layout.master_detail_ad_drawer;
	}

	@Override
	protected void prepare(final Bundle savedInstanceState) {
		BoersennewsAppRegistration appRegistration = new BoersennewsAppRegistration(this);
		// init only runs for a registered app; an unregistered one is sent to the registration
		// screen and no profile setup happens.
		if (!appRegistration.isRegistered()) {
			startRegistrationActivity();
		} else {
			init(savedInstanceState);
		}
	}

	protected void startRegistrationActivity() {
		new Navigator().navigateTo(this, AppRegistrationActivity.class);
	}

	@Override
	protected NavigationDrawer createNavigationDrawer() {
		return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
	}

	@Override
	protected boolean doesAnimateActionBarIcon() {
		return false;
	}

	@Override
	protected void loadIntentData() {
		detailable = new DetailIntentMarketManager().extractProfilable(getIntent());
	}

	@Override
	public void createMasterFragment() {
		showMasterAdFragment();
	}

	@Override
	public void createDetailFragment(final boolean show) {
		// The detail pane is only filled once a model exists under the "newsItem" key;
		// onFirstNewsFound and onNewsItemClicked both pass their models under this key.
		if (hasModel("newsItem")) {
			final NewsItem firstItem = (NewsItem) getModel("newsItem");
			setDetailFragment(NewsDetailFragment.newInstance(firstItem, true, true), show);
		}
	}

	@Override
	public boolean isDiscussionInMasterFragment() {
		return true;
	}

	@Override
	public boolean isDetailFragment(final Fragment fragment) {
		return fragment instanceof NewsDetailFragment;
	}

	@Override
	public void onFirstNewsFound(final NewsItem firstItem) {
		// A null item is ignored, so an empty news list sets no detail.
		if (firstItem != null) {
			setNewDetail("newsItem", firstItem);
		}
	}

	@Override
	public void onNewsItemClicked(final Object model) {
		showDetail("newsItem", model);
	}

	@Override
	public void onProfileItemClicked(final Object model, final int action) {
		// The local detailable shadows the field: the clicked model, not this screen's item,
		// supplies the intent, and action is passed on to the navigator unchanged.
		final Detailable detailable = (Detailable) model;
		new Navigator().navigateForward(this, detailable.getDetailIntent(this), action, false);
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is suppressed only when another activity of the task lies beneath this
		// one; the task's root finishes with its normal animation.
		if (!isTaskRoot()) {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The search item is only bound when the list menu was created.
		if (createOptionsMenu(menu, R.menu.list)) {
			final MenuItem item = menu.findItem(R.id.search);
			new SearchManager().bindMenuItem(this, item, getString(R.string.search_info));
		}
		return super.onCreateOptionsMenu(menu);
	}

	protected void showMasterAdFragment() {
		AdManager adManager = new AdManager();
		adManager.showMasterAdFragment(this, AdFragment.POSITION_OTHER);
	}

	@Override
	public void onChartClicked(final ChartItem chartItem) {
		final Intent intent = new Intent(this, ChartDetailActivity.class);
		intent.putExtra("chartItem", chartItem);
		// The chart screen receives this screen's title alongside the chart item.
		intent.putExtra("title", getTitle());
		new Navigator().navigateForward(this, intent, false);
	}

	@Override
	public void onDiscussionButtonClicked(NewsItem newsItem) {
		showDisucssion(newsItem);
	}

	protected void showDisucssion(final NewsItem newsItem) {
		showLayer(NewsDiscussionListFragment.newInstance(newsItem), "discussionFragment");
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result code is also handed to VersionUtil, whatever the request code.
		VersionUtil.with(this).onActivityResult(resultCode);
	}

}
