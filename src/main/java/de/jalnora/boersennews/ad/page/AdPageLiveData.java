/*
 * Loads the instrument for an ad page from the cacheable boersennews API. For a feed id it fetches
 * the feed instrument; for an ISIN it fetches the market detail and takes the instrument inside
 * it. Both constructors start the load at once with no flags, and update repeats it with the given
 * flags.
 */
package de.jalnora.boersennews.ad.page;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.market.detail.MarketDetail;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class AdPageLiveData extends NetworkLiveData<Instrument> implements Updatable {

    int id;
    String isin;

    public AdPageLiveData(int id) {
        this.id = id;
        update(null);
    }

    public AdPageLiveData(String isin) {
        this.isin = isin;
        update(null);
    }

    protected void  onMarketDetailLoaded(MarketDetail marketDetail) {
        setValue(marketDetail.getInstrument());
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // A nonzero id takes precedence over the ISIN. With id 0 and a null ISIN, nothing is
        // loaded and no value is ever set.
        if (id != 0) {
            getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchFeedInstrument(id), setResponseBody(), flags);
        } else if (isin != null) {
            // Only the instrument from the market detail response is passed on, so observers get
            // the same type as in the feed branch.
            getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchMarketDetail(isin, 0), onSuccess(this::onMarketDetailLoaded), flags);
        }
    }
}
