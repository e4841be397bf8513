/*
 * Loads one instrument's portfolio detail from the network and keeps refreshing it while it has
 * active observers. Becoming active triggers an immediate load with null flags and starts the
 * SmartUpdater. Becoming inactive stops the updater. Each update call loads only when
 * isUpdatesEnabled allows it for the given flags, and the response body is delivered through
 * setResponseBody.
 */
package de.jalnora.boersennews.market.detail.portfolio;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class MarketDetailPortfolioLiveData extends NetworkLiveData<MarketDetailPortfolio> implements Updatable
{
    int instrumentId;
    SmartUpdater smartUpdater;

    public MarketDetailPortfolioLiveData(int instrumentId)
    {
        this.instrumentId = instrumentId;

        // The updater receives this object as its Updatable, so it refreshes the data by calling
        // update here; both intervals are set to 60.
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    @Override
    protected void onActive()
    {
        // A load is started at once on activation rather than waiting for the updater's first
        // interval.
        update(null);

        smartUpdater.onActive();
    }

    @Override
    protected void onInactive()
    {
        smartUpdater.onInactive();
    }

    @Override
    public boolean isEmpty()
    {
        return false;
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags)
    {
        if (isUpdatesEnabled(flags))
        {
            getLoader().loadFromNetwork(Api.boersennews.fetchInstrumentPortfolio(instrumentId), setResponseBody(), flags);
        }
    }
}
