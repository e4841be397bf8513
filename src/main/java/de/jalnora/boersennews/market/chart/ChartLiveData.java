/*
 * Loads a Chart over the network, by instrument id or else by ISIN, for one market place and
 * interval code, and publishes it as LiveData. A SmartUpdater follows the active and inactive
 * callbacks and calls update, which passes each result through onUpdated, where autoImprove
 * filters the quotes before observers see them. selectInterval and selectMarketPlace force a
 * user-triggered reload, while initMarketPlaceId and reset clear the value and mark the updater as
 * not up to date.
 */
package de.jalnora.boersennews.market.chart;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class ChartLiveData
        extends NetworkLiveData<Chart>
        implements Updatable {

    public static final String START_INTERVAL = "1d";

    public static final String START_INTERVAL_EOD = "1w";


    /**
     * Stays 0 when built from an ISIN; update relies on that to pick the ISIN request.
     */
    int instrumentId;

    int marketPlaceId;

    String isin;

    String interval = START_INTERVAL;

    SmartUpdater smartUpdater;


    public ChartLiveData(int instrumentId, int marketPlaceId) {
        this.instrumentId = instrumentId;
        this.marketPlaceId = marketPlaceId;
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setActiveUpdateInterval(20);
    }

    public ChartLiveData(String isin, int marketPlaceId) {
        this.isin = isin;
        this.marketPlaceId = marketPlaceId;
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setActiveUpdateInterval(20);
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public String getInterval() {
        return interval;
    }

    public int getMarketPlaceId() {
        return marketPlaceId;
    }

    /**
     * Sets a new marketPlaceId and resets the loaded data,
     * if the given id is not 0 and differs from the current one.
     *
     * @param marketPlaceId of the new source if needed
     */
    public void initMarketPlaceId(int marketPlaceId) {
        // An id of 0 is ignored and the current market place is kept.
        if (marketPlaceId != 0 && this.marketPlaceId != marketPlaceId) {
            this.marketPlaceId = marketPlaceId;
            reset();
        }
    }

    @Override
    public boolean isEmpty() {
        // A null value means nothing has loaded yet and is not counted as empty; a loaded chart
        // with 3 or fewer quotes is, and so is the empty chart from setNoChart.
        return getValue() != null && !getValue().hasEnoughValues();
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    /**
     * autoImprove runs before setValue, so observers only ever see the filtered list; a null chart
     * is published as null.
     */
    protected void onUpdated(Chart chart) {
        if (chart != null) {
            chart.autoImprove();
        }
        setValue(chart);
    }

    protected void reset() {
        setValue(null);
        smartUpdater.setIsUpToDate(false);
    }

    public void selectInterval(String interval) {
        // Choosing the current interval again triggers no request.
        if (!interval.equals(this.interval)) {
            this.interval = interval;
            update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public void selectMarketPlace(int marketPlaceId) {
        if (this.marketPlaceId != marketPlaceId) {
            this.marketPlaceId = marketPlaceId;
            update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    /**
     * Publishes a Chart with no quotes, which isEmpty reports as empty.
     */
    public void setNoChart() {
        setValue(new Chart());
    }

    /**
     * Sets the interval as the interval that will be loaded first.
     * If the interval is changed or a Chart is set after this a different interval can
     * be loaded.
     *
     * @param interval the first interval to load
     */
    public void setStartInterval(String interval) {
        // Only takes effect before any value is set; afterwards the interval changes through
        // selectInterval.
        if (getValue() == null) {
            this.interval = interval;
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // With no market place set, no request is made.
        if (marketPlaceId == 0) return;

        if (instrumentId != 0) {
            getLoader().loadFromNetwork(
                    Api.boersennewsCacheable.fetchChart(instrumentId, marketPlaceId, interval),
                    onSuccess(this::onUpdated), flags);
        }
        else {
            getLoader().loadFromNetwork(
                    Api.boersennewsCacheable.fetchChart(isin, marketPlaceId, interval),
                    onSuccess(this::onUpdated), flags);
        }
    }

}
