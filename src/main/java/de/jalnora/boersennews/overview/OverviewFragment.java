package de.jalnora.boersennews.overview;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.ad.banner.overview.OverviewBannerItem;
import de.jalnora.boersennews.ad.banner.overview.OverviewBannerItemBuilder;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.ad.plista.list.widget.PlistaWidgetManager;
import de.jalnora.boersennews.ad.simple.SimpleAdBuilder;
import de.jalnora.boersennews.ad.simple.SimpleAdItem;
import de.jalnora.boersennews.app.AppInfoBuilder;
import de.jalnora.boersennews.app.AppInfoItem;
import de.jalnora.boersennews.market.news.MarketNewsListAdapter;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.settings.SettingsManager;
import de.jalnora.boersennews.tracking.TrackingManager;
import de.jalnora.boersennews.version.VersionUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import serenity.favorite.FavoriteList;
import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkRequest;

/**
 * This fragment will show the list of news items
 */
public class OverviewFragment extends MarketNewsListFragment {

    /**
     * Interface for the parent activity of this fragment
     */
    public interface Listener {
        /**
         * Will be called when the loading of the overview list is done.
         */
        void onLoadingFinished();
    }

    /**
     * This is shared by all instances and is not final.
     */
    public static String CACHE_KEY = "overviewList";

    SimpleAdItem watchlistAdItem;
    SimpleAdItem icoAdItem;

    OverviewBannerItem bannerItem;

    /**
     * Returns an new instance of the fragment
     *
     * @return the new fragment
     */
    public static OverviewFragment newInstance() {
        return new OverviewFragment();
    }

    @Override
    protected void init() {
        super.init();
    }

    /**
     * Returns network request which will be used to fetch the list items.
     *
     * @return the network request
     */
    @Override
    public NetworkRequest createNetworkRequest() {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        return api.createRequestForWatchlistOverview();
    }

    /**
     * Parses the api result extra information for additional processing.
     *
     * @param jsonObject the json object of the api result
     */
    @Override
    protected void parseExtendedInfoFromJson(JSONObject jsonObject) {
        super.parseExtendedInfoFromJson(jsonObject);

        AppInfoBuilder appInfoBuilder = new AppInfoBuilder();
        AppInfoItem appInfoItem = appInfoBuilder.buildItem(jsonObject);
        VersionUtil versionUtil = VersionUtil.with(getActivity());
        // The available version stored here is what is2019UpdateAvailable checks in updateViews.
        versionUtil.setAvailableVersion(appInfoItem.getCurrentVersion());

        OverviewBannerItemBuilder itemBuilder = new OverviewBannerItemBuilder();
        this.bannerItem = itemBuilder.buildItem(jsonObject);
        // This stores the banner flag that OverviewActivity.onLoadingFinished reads.
        registerOverviewBanner(this.bannerItem);

        SettingsManager settingsManager = new SettingsManager(getActivity());
        settingsManager.synchronize(appInfoItem);

        // Ad items are parsed only when the user is not ad free. Otherwise the fields keep any
        // earlier values.
        getSimpleAdItem(jsonObject);
    }

    /**
     * Get simple ad item from parsed json object instance.
     *
     * @param jsonObject the json object of the api result
     */
    protected void getSimpleAdItem(JSONObject jsonObject) {
        if (!new AdManager().isAdFree(getActivity())) {
            SimpleAdBuilder simpleAdItemBuilder = new SimpleAdBuilder();

            final JSONObject watchlistJsonObject = jsonObject.optJSONObject("adItem");
            if (watchlistJsonObject != null) {
                this.watchlistAdItem = simpleAdItemBuilder.buildItem(watchlistJsonObject);
            }

            final JSONObject icoJsonObject = jsonObject.optJSONObject("adItemIco");
            if (icoJsonObject != null) {
                this.icoAdItem = simpleAdItemBuilder.buildItem(icoJsonObject);
            }
        }
    }

    /**
     * Set overview banner to shown if banner is availabe.
     *
     * @param bannerItem the overview banner item to register
     */
    protected void registerOverviewBanner(OverviewBannerItem bannerItem) {
        AdManager adManager = new AdManager();
        adManager.setIsOverviewBannerShown(getActivity(), bannerItem.isBannerAvailable());
    }

    @Override
    protected void updateViews() {
        super.updateViews();

        AdManager adManager = new AdManager();
        boolean adEnabled = !adManager.isAdFree(getActivity());

        VersionUtil versionUtil = VersionUtil.with(getActivity());
        boolean is2019UpdateAvailable = versionUtil.is2019UpdateAvailable();

        // A banner needs ads to be enabled, but update notices show the header regardless of ad
        // status.
        if ((this.bannerItem.isBannerAvailable() && adEnabled)
                || this.bannerItem.isUpdateAvailable(getActivity())
                || is2019UpdateAvailable) {
            MarketNewsListAdapter marketNewsListAdapter = (MarketNewsListAdapter) getListAdapter();
            marketNewsListAdapter.setHeader(this.bannerItem);
            marketNewsListAdapter.setIsAdEnabled(adEnabled);
        } else {
            getListAdapter().removeHeader();
        }

        // The host activity must implement Listener, or this cast throws.
        Listener listener = (Listener) getActivity();
        listener.onLoadingFinished();
    }

    @Override
    protected void updateList(Serializable serializable, final boolean adFree) {
        super.updateList(serializable, adFree);

        // These steps follow the base update: watchlist ad, ICO ad, then Plista. Plista positions
        // are computed from the data set after the ads are in it.
        insertWatchlistAd();
        insertIcoAd();
        OverviewFragment.this.insertPlistaNews(serializable, adFree);
    }

    protected void insertWatchlistAd() {
        if (this.watchlistAdItem != null && this.watchlistAdItem.isEnabled()) {
            MarketNewsListAdapter adapter = (MarketNewsListAdapter) getListAdapter();
            OverviewListAdInserter overviewListAdInserter = new OverviewListAdInserter(getActivity());
            overviewListAdInserter.insertWatchlistAd(adapter, this.watchlistAdItem);
        }
    }

    protected void insertIcoAd() {
        if (this.icoAdItem != null && this.icoAdItem.isEnabled()) {
            MarketNewsListAdapter adapter = (MarketNewsListAdapter) getListAdapter();
            OverviewListAdInserter overviewListAdInserter = new OverviewListAdInserter(getActivity());
            overviewListAdInserter.insertIcoAd(adapter, this.icoAdItem);
        }
    }

    /**
     * Insert plista news on given positions.
     *
     * @param serializable data retrieved from last api request
     * @param adFree       true if users profile is ad free or not
     */
    protected void insertPlistaNews(Serializable serializable, boolean adFree) {
        RecyclerView.Adapter recentNewsListAdapter = getListAdapter();
        PlistaInserter plistaInserter = new PlistaInserter(getActivity(), recentNewsListAdapter);
        plistaInserter.setPositionList(plistaInserter.getPlistaPositionByNewsCount(recentNewsListAdapter.getDataSet()));

        // The data must be an ArrayList; its size is passed as the news count.
        plistaInserter.insertIfNotAdFree(adFree, null, ((ArrayList) serializable).size());

        // The widget is added only when the loader already has a model.
        if (getNetworkLoader().hasModel()) {
            PlistaWidgetManager plistaWidgetManager = new PlistaWidgetManager(getActivity(), getListAdapter());
            plistaWidgetManager.addWidget(null);
        }
    }

    /**
     * Constructs cache key for this fragment
     *
     * @return cache key
     */
    @Override
    protected String getCacheKey() {
        return CACHE_KEY;
    }

    /**
     * Will be called when new data arrives from api.
     *
     * @param serializable the serializable container with data
     */
    @Override
    protected void onNewItems(Serializable serializable) {
        super.onNewItems(serializable);

        synchronizeFavorites();

        // The host activity must implement MarketNewsListListener, or this cast throws.
        MarketNewsListListener listener = (MarketNewsListListener) getActivity();
        listener.onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
    }

    /**
     * Synchronize given favorites with server.
     */
    protected void synchronizeFavorites() {
        WatchlistManager watchlistManager = new WatchlistManager(getActivity());
        FavoriteList favoriteList = new FavoriteList((ArrayList) getViewTypeMapper().getWatchlist());
        watchlistManager.synchronize(favoriteList);
    }

    /**
     * Track this view.
     */
    @Override
    public void trackView() {
        TrackingManager trackingManager = TrackingManager.getInstance(getActivity());
        trackingManager.trackView(getActivity(), getString(R.string.tracking_overview_overview), "Redaktion", TrackingManager.IOL_HOMEPAGE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The banner is saved so that updateViews after a restore finds it set.
        outState.putSerializable("bannerItem", OverviewFragment.this.bannerItem);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A stored bannerItem entry is expected here; if it is missing, the field becomes null.
        OverviewFragment.this.bannerItem = (OverviewBannerItem) savedInstanceState.getSerializable("bannerItem");
    }

    /**
     * Retrieves whether this view should be tracked.
     *
     * @return true if this view should be tracked; false otherwise.
     */
    @Override
    public boolean isTrackable() {
        return true;
    }

}
