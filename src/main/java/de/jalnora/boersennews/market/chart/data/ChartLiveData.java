/*
 * Observable chart data for one instrument on one market place, reloaded through a SmartUpdater at
 * 60 second intervals while it has observers. update fetches by instrument id when one is set and
 * by ISIN otherwise. onUpdated runs autoImprove on the result before publishing it. selectInterval
 * and selectMarketPlace change the request and force a user-triggered reload, and setStartInterval
 * takes effect only before any value has arrived.
 */
package de.jalnora.boersennews.market.chart.data;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class ChartLiveData extends NetworkLiveData<ChartData> implements Updatable {

    /**
     * ChartData treats this value as intraday.
     */
    public static final String START_INTERVAL = "1d";

    public static final String START_INTERVAL_EOD = "1w";

    String interval = START_INTERVAL;

    String isin;

    /**
     * 0 means unset. Without a market place update loads nothing, and an instrument id of 0
     * switches the request to the ISIN.
     */
    int instrumentId, marketPlaceId;

    SmartUpdater smartUpdater;

    /**
     * marketPlaceId stays 0 here, so nothing loads until selectMarketPlace sets one.
     */
    public ChartLiveData(String isin) {
        this.isin = isin;
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public ChartLiveData(int instrumentId, int marketPlaceId) {
        this.instrumentId = instrumentId;
        this.marketPlaceId = marketPlaceId;
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    /**
     * Publishes the given data at once, taking ids and interval from it. Its instrument, quote and
     * market place must be non-null, and autoImprove replaces the quote list on the caller's own
     * object.
     */
    public ChartLiveData(ChartData chartData) {
        instrumentId = chartData.getInstrument().getId();
        marketPlaceId = chartData.getInstrument().getQuote().getMarketPlace().getId();
        interval = chartData.getInterval();
        onUpdated(chartData);
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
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

    @Override
    public boolean isEmpty() {
        // True only for a loaded value with too few quotes; it stays false before the first load.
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

    protected void onUpdated(ChartData result) {
        if(result != null) {
            result.autoImprove();
        }
        setValue(result);
    }

    public void selectInterval(String intervalIdentifier) {
        if(!intervalIdentifier.equals(interval)) {
            interval = intervalIdentifier;
            update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public void selectMarketPlace(int marketPlaceId) {
        if(this.marketPlaceId != marketPlaceId) {
            this.marketPlaceId = marketPlaceId;
            update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public void setStartInterval(String interval) {
        // Ignored once data has loaded; selectInterval is the way to change the interval after
        // that.
        if(getValue() == null) {
            this.interval = interval;
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if(marketPlaceId != 0 && isUpdatesEnabled(flags)) {
            if(instrumentId != 0) {
                getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchChart(instrumentId, marketPlaceId, interval), onSuccess(this::onUpdated), flags);
            } else {
                getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchChart(isin, marketPlaceId, interval), onSuccess(this::onUpdated), flags);
            }
        }
    }
}
