/*
 * Live data for the bond overview. It first loads from the cache, then refreshes from the network
 * through a SmartUpdater while it has active observers. onActive and onInactive start and pause
 * the updater, which is set to an active update interval of 60. Each update fetches the bond
 * market and applies the same cache policy that the initial cache read uses.
 */
package de.jalnora.boersennews.market.bond;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class BondListLiveData extends NetworkLiveData<BondOverview> implements Updatable {

  SmartUpdater smartUpdater;

  public BondListLiveData() {
    super();
    // The cache is read before the updater exists, so observers can see stored data before any
    // network refresh.
    loadFromCache();
    smartUpdater = new SmartUpdater(this, true);
    smartUpdater.setActiveUpdateInterval(60);
  }

  @Override
  public boolean isEmpty() {
    // A null value counts as not empty. Only a loaded overview whose three lists are all empty
    // counts as empty, and a missing list counts as empty because its getter returns a new empty
    // list.
    return getValue() != null && getValue().getBestSales().isEmpty()
      && getValue().getDrawingEmission().isEmpty()
      && getValue().getNewEmission().isEmpty();
  }

  public void loadFromCache() {
    getLoader().loadFromCache(CacheManager.getBondOverviewPolicy(), setLoadedValue());
  }

  @Override
  protected void onActive() {
    smartUpdater.onActive();
  }

  @Override
  protected void onInactive() {
    smartUpdater.onInactive();
  }

  @Override
  public void update(EnumSet<Loader.Flag> flags) {
    getLoader().update(Api.boersennewsCacheable.fetchBondMarket(),
      setResponseBody(),
      CacheManager.getBondOverviewPolicy(),
      flags);
  }

}
