/*
 * Gives the fragment a BondListLiveData obtained from LiveDataCache under the key "bondList". The
 * factory lambda builds a new instance when the cache supplies none for that key.
 */
package de.jalnora.boersennews.market.bond;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.LiveDataCache;

public class BondListViewModel extends ViewModel {

  BondListLiveData bondListLiveData;

  public BondListViewModel() {
    super();
    bondListLiveData = LiveDataCache.getInstance().apply("bondList", () -> new BondListLiveData());
  }

  public BondListLiveData getBondListLiveData() {
    return bondListLiveData;
  }
}
