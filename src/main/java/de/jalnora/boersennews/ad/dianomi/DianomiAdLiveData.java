/*
 * Loads Dianomi ads from the network and publishes them with one importance stamped on each. The
 * constructors start the first load at once, and update reloads with the given loader flags. When
 * the Dianomi feature flag is off, no request is made and no value is ever set.
 */
package de.jalnora.boersennews.ad.dianomi;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

/**
 * fetch Dianomi ads </br>
 * de.jalnora.boersennews.ad.dianomi.DianomiAdLiveData
 */
public class DianomiAdLiveData extends NetworkLiveData<List<DianomiAd>> implements Updatable {

    public static final int DEFAULT_AD_COUNT = 3;

    DianomiAd.Importance importance;
    /**
     * Number of ads requested: 3 unless the second constructor passes another count.
     */
    int adCount = DEFAULT_AD_COUNT;

    public DianomiAdLiveData(DianomiAd.Importance importance) {
        this.importance = importance;

        init();
    }

    public DianomiAdLiveData(DianomiAd.Importance importance, int adCount) {
        this.importance = importance;
        this.adCount = adCount;

        init();
    }

    public void init() {
        update(null);
    }

    /**
     * set importance once ads arrived
     */
    protected void onNewAds(List<DianomiAd> adList) {
        for (DianomiAd ad : adList) {
            // Every ad in the response gets this instance's importance before observers see the
            // list.
            ad.setImportance(importance);
        }

        setValue(adList);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if(FeatureManager.isDianomiAdsAvailable) {
            // placement id depends on importance
            int placementId = importance == DianomiAd.Importance.MEDIUM
                    ? 10338
                    : 10339;
            getLoader().loadFromNetwork(Api.dianomi.fetchDianomiAds(placementId, adCount), onSuccess(this::onNewAds), flags);
        }
    }

}
