/*
 * Holds one MarketDetail fetched from the network, addressed either by instrument id plus market
 * place id or by ISIN. A SmartUpdater, started and stopped through onActive and onInactive, calls
 * update. update sends the id request while instrumentId is non-zero and the ISIN request
 * otherwise. Selecting another market place either swaps the shown quote from the already loaded
 * quote list or forces a fresh load.
 */
package de.jalnora.boersennews.market.detail;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class MarketDetailLiveData extends NetworkLiveData<MarketDetail> implements Updatable {

    /**
     * 0 means unknown. onUpdated overwrites it from each value it receives, so an ISIN-based
     * instance switches to id requests after its first ISIN result.
     */
    int instrumentId;
    int marketPlaceId;
    SmartUpdater smartUpdater;
    String isin;

    public MarketDetailLiveData(MarketDetail marketDetail) {
        this.instrumentId = marketDetail.getInstrument().getId();
        this.marketPlaceId = marketDetail.getMarketPlace().getId();

        // Apply the marketDetail as initial value, but only when it's not null.
        onUpdated(marketDetail);

        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public MarketDetailLiveData(int instrumentId, int marketPlaceId) {
        this.instrumentId = instrumentId;
        this.marketPlaceId = marketPlaceId;

        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public MarketDetailLiveData(String isin) {
        this.isin = isin;

        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public String getIsin() {
        return isin;
    }

    public int getMarketPlaceId() {
        return marketPlaceId;
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    protected void onUpdated(MarketDetail marketDetail) {
        if (marketDetail != null) {
            instrumentId = marketDetail.getInstrument().getId();
            setValue(marketDetail);
        }
    }

    protected void replaceQuote(int newMarketPlaceId) {
        // Looks in the current value's quote list for the chosen market place, makes a matching
        // quote the instrument's quote and notifies observers. Each match notifies again, and if
        // none matches the value stays as it was.
        if (getValue() != null && getValue().hasQuoteList()) {
            for (Quote quote : getValue().getQuoteList())
                if (quote.getMarketPlace().getId() == newMarketPlaceId) {
                    getValue().getInstrument().setQuote(quote);
                    notifyDataChanged();
                }
        }
    }

    public void selectMarketPlace(int marketPlaceId) {
        // Selecting the market place already set does nothing.
        if (this.marketPlaceId != marketPlaceId) {
            this.marketPlaceId = marketPlaceId;
            updateMarketPlace(marketPlaceId);
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            // For example, an instance built from an ISIN starts with instrumentId 0 and uses the
            // ISIN request. Once onUpdated stores the returned id, later updates go through the id
            // request.
            if (instrumentId != 0)
                getLoader().loadFromNetwork(
                    Api.boersennewsCacheable.fetchMarketDetail(instrumentId, marketPlaceId),
                    setResponseBody(),
                    flags
                );
            else
                getLoader().loadFromNetwork(
                    Api.boersennewsCacheable.fetchMarketDetail(isin, marketPlaceId),
                    onSuccess(this::onUpdated),
                    flags
                );

        }
    }

    protected void updateMarketPlace(int marketPlaceId) {
        // Stops any running load before switching.
        getLoader().stopLoading();

        // Forces a user-triggered reload for market place 0, or when there is no loaded value with
        // a quote list. Otherwise the quote is switched locally without a request.
        if (marketPlaceId == 0 || getValue() == null || !getValue().hasQuoteList())
            update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        else
            replaceQuote(marketPlaceId);
    }
}
