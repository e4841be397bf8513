package de.jalnora.boersennews.market.detail.profile;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartBuilder;
import de.jalnora.boersennews.market.chart.ChartIntervalSelector;
import de.jalnora.boersennews.market.chart.ChartItem;
import de.jalnora.boersennews.market.chart.ChartRequestItem;
import de.jalnora.boersennews.market.chart.ChartViewGroup;
import de.jalnora.boersennews.market.chart.Chartable;
import de.jalnora.boersennews.market.chart.detail.OnChartClickListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.ErrorHandler;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.LimitedCache;
import serenity.layout.NetworkFragment;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;

/**
 * The MarketProfileFragment with two NetworkLoader, one for the profile specific data in the middle section
 * and one for the top chart.
 *
 */
public abstract class MarketProfileFragment extends NetworkFragment implements NetworkLoader.Callbacks, ModelBuilder, ChartIntervalSelector.OnIntervalChangeListener {

    /**
     * The market item of this profile.
     */
    protected MarketItem marketItem;

    protected ChartViewGroup chartViewGroup;

    /**
     * Cache for chart data.
     */
    LimitedCache chartCache;

    /**
     * Loader for chart data.
     */
    NetworkLoader chartLoader;

    /**
     * Callbacks of the chart loader.
     */
    ChartLoaderCallbacks chartLoaderCallbacks;

	/**
	 * The notation id for the api calls.
	 */
	int notationId = 0;

    /**
     * Getter for NotationId.
     *
     * @return NotationId
     */
    public int getNotationId() {
        return notationId;
    }

    /**
     * Setter for NotationId.
     *
     * @param notationId
     */
    public void setNotationId(int notationId) {
        this.notationId = notationId;
    }

    @Override
    protected void loadArguments() {
        // The argument must be stored under the key "marketItem"; createNetworkRequest()
        // dereferences marketItem, so a missing argument fails there.
        marketItem = (MarketItem) getArguments().getSerializable("marketItem");
    }

    @Override
    protected void init() {
        // The loader is created before the view group, and getChartCacheKey() depends on both the
        // callbacks and the selector existing.
        createChartLoader();
        createChartViewGroup();
    }

    /**
     * Create the top view with chart and interval selector.
     */
    protected void createChartViewGroup() {
        String interval = getChartStartInterval();
        chartViewGroup = new ChartViewGroup(getActivity(), interval);
        chartViewGroup.getSelector().setOnIntervalChangedListener(this);
    }

    /**
     * Prepare the chart NetworkLoader.
     */
    protected void createChartLoader() {
        chartCache = new LimitedCache(getActivity(), "chart");
        // At most 20 chart entries are kept in this cache.
        chartCache.setLimit(20);

        chartLoaderCallbacks = new ChartLoaderCallbacks();
        chartLoader = new NetworkLoader(getActivity(), chartLoaderCallbacks);
        chartLoader.setDataValidator(new NetworkResponseValidator(getActivity()));
        chartLoader.setModelBuilder(new ChartModelBuilder());
        // The chart cache key is not set here; createChartCache() assigns it once a profile model
        // exists, because the chart request is built from that model.
        chartLoader.setRetainModel(true);
    }

    protected void createChartCache() {
        // The key is the request URL, which includes the selected interval, so each interval is
        // cached separately.
        chartLoader.setCache(chartCache, getChartCacheKey(), getChartCacheTime());
        // This marks the loader as not loaded so the next run() fetches data for the new key
        // instead of reusing the retained model.
        chartLoader.setIsLoaded(false);
    }

    /**
     * Prepare the main NetworkLoader.
     */
    @Override
    protected NetworkLoader createNetworkLoader() {
        LimitedCache cache = new LimitedCache(getActivity(), "profile");
        cache.setLimit(20);

        final NetworkLoader networkLoader = new NetworkLoader(getActivity(), this);
        networkLoader.setDataValidator(new NetworkResponseValidator(getActivity()));
        networkLoader.setCache(cache, getCacheKey(), getCacheTime());
        networkLoader.setModelBuilder(this);
        networkLoader.setRetainModel(true);

        return networkLoader;
    }

    /**
     * The key used to store the data in the cache.
     *
     * @return The key (=URL with only one interval!)
     */
    protected String getChartCacheKey() {
        return chartLoaderCallbacks.createNetworkRequest().getRequestUrl();
    }

    /**
     * The key used to store the data in the cache.
     *
     * @return The key (=request URL)
     */
    protected String getCacheKey() {
        return createNetworkRequest().getRequestUrl();
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean islogin) {
        NetworkRequest request = createNetworkRequest();

        // noCache is added only for a user-triggered reload when data is already shown; a first
        // load may still be served from the server cache.
        if (getNetworkLoader().isTriggeredByUser() && !isEmpty()) {
            request.add("noCache", "1");
        }

        return request;
    }

    /**
     * Returns the URL for the given market item profile.
     * This method needs to be overridden if you have another api for a market item!
     *
     * @return {@link NetworkRequest}
     */
    public NetworkRequest createNetworkRequest() {
        NetworkRequest request = new BoersennewsApi(getActivity()).createRequestForMarketProfile(marketItem.getApiLink());

        // Zero means no notation was chosen, and the parameter is then omitted.
        if (notationId != 0) {
            request.add("notationId", String.valueOf(getNotationId()));
        }

        return request;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.profile_detail;
    }

    @Override
    protected void updateViews() {
        createViews(createViewList(getLoadedModel(), chartViewGroup));
        setFragmentTitle();
        // The chart cache key is built for the selected interval before the chart loads.
        createChartCache();

        // A user refresh of the profile also forces the chart to refresh; otherwise the chart
        // loader may use its cache.
        if (getNetworkLoader().isTriggeredByUser()) {
            chartLoader.refresh();
        }
        else {
            chartLoader.run();
        }
    }

    /**
     * Sets the title of the fragment to the short name of the loaded market item.
     */
    protected void setFragmentTitle() {
        MarketItem marketItem = (MarketItem) getLoadedModel();
        setTitle(marketItem != null ? marketItem.getShortName() : null);
    }

    /**
     * Updates the given profile views and adds them to the detail layout.
     *
     * @param views MarketProfileViewList
     */
    protected void createViews(MarketProfileViewList views) {
        ViewGroup layout = (ViewGroup) getView().findViewById(R.id.marketDetail);
        // hide interval selector
        getIntervalSelector().setVisibility(View.INVISIBLE);
        // Views are rebuilt from scratch on every update, so repeated loads do not stack duplicate
        // sections.
        layout.removeAllViews();

        for (MarketProfileView view: views) {
            view.updateView();
            // Every list entry must be a View as well as a MarketProfileView, or this cast throws
            // ClassCastException.
            layout.addView((View) view);
        }
    }

    /**
     * Shows the loaded chart, if available.
     */
    protected void updateChartView() {
        ChartItem chartItem = (ChartItem) chartLoader.getModel();

        if (isChartAvailable(chartItem)) {
            chartViewGroup.createChart(chartItem);
            chartViewGroup.show();
            setChartViewListener(chartItem);
        }
    }

    /**
     * Put a click listener onto the drawable image.
     * @param chartItem the model
     */
    protected void setChartViewListener(ChartItem chartItem) {
        // The hosting activity must implement OnChartClickListener, or this cast throws
        // ClassCastException.
        OnChartClickListener clickListener = (OnChartClickListener) getActivity();
        chartViewGroup.setChartViewOnClickListener(clickListener, chartItem);
    }

    protected boolean isChartAvailable(ChartItem chartItem) {
        ChartIntervalSelector selector = getIntervalSelector();
        if (chartItem == null) {
            // A null chart drops the current interval and retries with the next one until none
            // remain, so an instrument without chart data ends with no chart and a hidden
            // selector.
            selector.removeSelectedInterval();

            if (selector.hasIntervals()) {
                // retry with other selected interval, under that interval's cache key
                createChartCache();
                chartLoader.run();
            }

            // no chart available
            return false;
        }
        else {
            // update chart view
            selector.setVisibility(View.VISIBLE);

            return true;
        }
    }

    protected ChartIntervalSelector getIntervalSelector() {
        return chartViewGroup.getSelector();
    }

    /**
     * Save the interval selector and chart loader state for restore after config change.
     *
     * @param outState {@link Bundle}
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        chartViewGroup.getSelector().onSaveInstanceState(outState);
        // The same "chartLoader" key must be used in onRestoreInstanceState().
        chartLoader.onSaveInstanceState(outState, "chartLoader");
    }

    /**
     * Restore the model and update views.
     *
     * @param savedInstanceState {@link Bundle}
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The selector is restored before the loader, so any chart request or cache key built
        // afterwards uses the restored interval.
        chartViewGroup.getSelector().restoreSavedInstanceState(savedInstanceState);
        chartLoader.onRestoreInstanceState(savedInstanceState, "chartLoader");

        if (chartLoader.isLoaded()) {
            updateChartView();
        }
    }

    @Override
    public void onIntervalChanged(String interval) {
        // create new unique cache key
        createChartCache();
        // load new data with changed interval
        chartLoader.run();
    }

    protected abstract MarketProfileViewList createViewList(Serializable model, ChartViewGroup chartViewGroup);

    protected int getCacheTime() {
        // Values are in seconds: 10 * 60 gives a 10-minute lifetime.
        return 10 * 60;
    }

    protected int getChartCacheTime() {
        return 10 * 60;
    }

    protected String getChartStartInterval() {
        return "1d";
    }

    @Override
    protected void handleNetworkException(NetworkException exception) {
        ErrorHandler.getInstance().onNetworkException(getActivity(), exception);
    }

    /**
     * Callback interface for a NetworkLoader. This callback is called by NetworkLoader
     * after or during a NetworkOperation.
     *
     */
    class ChartLoaderCallbacks implements NetworkLoader.Callbacks {

        /**
         * Create a request for given arguments.This method will be called by NetworkLoader.
         *
         * @param isLogin later
         * @return new {@link NetworkRequest}
         */
        @Override
        public NetworkRequest createNetworkRequest(boolean isLogin) {
            NetworkRequest request = createNetworkRequest();

            // Unlike the profile request, this checks the main loader's trigger state and does not
            // require data to already be shown.
            if (getNetworkLoader().isTriggeredByUser()) {
                request.add("noCache", "1");
            }

            return request;
        }

        public NetworkRequest createNetworkRequest() {
            String chartInterval = chartViewGroup.getSelector().getSelectedInterval();

            if (chartInterval == null) {
                // "1d" is used when no interval is selected, which happens after every interval
                // has been removed.
                chartInterval = "1d";
            }

            // This requires the loaded profile model to implement Chartable and to be loaded
            // already; otherwise the cast or the call fails.
            ChartRequestItem chartRequestItem = ((Chartable) getLoadedModel()).getChartRequest();
            chartRequestItem.setChartInterval(chartInterval);

            NetworkRequest request = new BoersennewsApi(getActivity()).createRequestForProfileChart(chartRequestItem);
            if (notationId != 0) {
                request.add("notationId", String.valueOf(getNotationId()));
            }

            return request;
        }

        /**
         * Update the top of the current activity view.
         *
         * @param fromCache true if data came from cache.
         * @param triggeredByUser true if the action was triggered by user action.
         * @param modelChanged true if new data arrived for display.
         */
        @Override
        public void onLoadSuccess(boolean fromCache, boolean triggeredByUser, boolean modelChanged) throws Exception {
            updateChartView();
        }

        /**
         * Passes the error to the ErrorHandler.
         *
         * @param exception {@link NetworkException}
         * @param startMode boolean
         */
        @Override
        public void onLoadError(NetworkException exception, boolean startMode) {
            ErrorHandler.getInstance().onNetworkException(getActivity(), exception);
        }
    }

    /**
     * Builds a ChartItem from the chart data string.
     */
    class ChartModelBuilder implements ModelBuilder {

        /**
         * Return a ChartItem with given data.
         *
         * @param data {@link String}
         * @return {@link ChartItem}
         * @throws Exception if the data can not be parsed
         */
        @Override
        public Serializable buildModel(Object data) throws Exception {
            String jsonChartData = (String) data;
            // optJSONObject yields null when "chartData" is missing, and the built item is then
            // handled as no chart available.
            JSONObject jsonObject = new JSONObject(jsonChartData).optJSONObject("chartData");

            return new ChartBuilder().buildItem(jsonObject);
        }
    }

    @Override
    public boolean isTrackable () {
        return true;
    }
}
