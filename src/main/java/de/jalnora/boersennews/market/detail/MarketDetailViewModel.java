/*
 * Chooses and holds the market detail and chart LiveData for one detail screen, based on its
 * argument bundle. createWithArguments prefers a parcelled MarketDetail, then an ISIN, then an
 * instrument id with a market place id. Most paths obtain both LiveData objects from LiveDataCache
 * under string keys built from those values. Where keys are used, the market detail key and the
 * chart key carry the same ids.
 */
package de.jalnora.boersennews.market.detail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.chart.data.ChartLiveData;

import org.parceler.Parcels;

public class MarketDetailViewModel extends ViewModel implements BundledArguments {

    ChartLiveData chartLiveData;
    MarketDetailLiveData marketDetailLiveData;

    @Override
    public void createWithArguments(@NonNull Bundle args) {
        // Missing int keys read as 0 per Bundle.getInt, so an instance created from an ISIN has
        // instrument and market place ids of 0.
        MarketDetail marketDetail = Parcels.unwrap(args.getParcelable("marketDetail"));
        ChartData chartData = Parcels.unwrap(args.getParcelable("chartData"));
        String isin = args.getString("isin");
        int instrumentId = args.getInt("instrumentId");
        int marketPlaceId = args.getInt("marketPlaceId");

        // A parcelled MarketDetail takes precedence even when an ISIN is also present.
        if (marketDetail != null)
            initWithMarketDetail(marketDetail, chartData);
        else if (isin != null)
            initWithIsin(isin);
        else
            initWithInstrument(instrumentId, marketPlaceId);
    }

    public ChartLiveData getChartLiveData() {
        return chartLiveData;
    }

    public MarketDetailLiveData getMarketDetailLiveData() {
        return marketDetailLiveData;
    }

    protected void initWithInstrument(int instrumentId, int marketPlaceId) {
        // For example, instrument 42 on market place 7 uses the keys "marketDetail:42:7" and
        // "chartData:42:7". With market place 0, both LiveData objects are newly built here and
        // are not placed in the cache.
        if (marketPlaceId != 0) {
            marketDetailLiveData = LiveDataCache.getInstance().apply(
                "marketDetail:" + instrumentId + ":" + marketPlaceId,
                () -> new MarketDetailLiveData(instrumentId, marketPlaceId)
            );
            chartLiveData = LiveDataCache.getInstance().apply(
                "chartData:" + instrumentId + ":" + marketPlaceId,
                () -> new ChartLiveData(instrumentId, marketPlaceId)
            );
        }
        else {
            marketDetailLiveData = new MarketDetailLiveData(instrumentId, 0);
            chartLiveData = new ChartLiveData(instrumentId, 0);
        }
    }

    protected void initWithIsin(String isin) {
        marketDetailLiveData = LiveDataCache.getInstance().apply(
            "marketDetail:isin:" + isin,
            () -> new MarketDetailLiveData(isin)
        );

        chartLiveData = LiveDataCache.getInstance().apply(
                "chartData:isin:" + isin,
                () -> new ChartLiveData(isin)
        );
    }

    protected void initWithMarketDetail(MarketDetail marketDetail, ChartData chartData) {
        // The ids come from the parcelled value itself, so the keys match those initWithInstrument
        // builds for the same pair.
        int instrumentId = marketDetail.getInstrument().getId();
        int marketPlaceId = marketDetail.getMarketPlace().getId();

        marketDetailLiveData = LiveDataCache.getInstance().apply(
            "marketDetail:" + instrumentId + ":" + marketPlaceId,
            () -> new MarketDetailLiveData(marketDetail)
        );

        // The chart key is the same in both branches; the parcelled ChartData only decides how a
        // new ChartLiveData is constructed.
        if (chartData != null) {
            chartLiveData = LiveDataCache.getInstance().apply(
                "chartData:" + instrumentId + ":" + marketPlaceId,
                () -> new ChartLiveData(chartData)
            );
        }
        else {
            chartLiveData = LiveDataCache.getInstance().apply(
                "chartData:" + instrumentId + ":" + marketPlaceId,
                () -> new ChartLiveData(instrumentId, marketPlaceId)
            );
        }
    }
}
