/*
 * Reads feedId and isin from the fragment arguments and gets an AdPageLiveData from LiveDataCache.
 * The key depends on whether the page comes from a feed or an ISIN.
 */
package de.jalnora.boersennews.ad.page;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class AdPageViewModel extends ViewModel implements BundledArguments {

    AdPageLiveData adPageLiveData;
    int feedId;
    String isin;

    @Override
    public void createWithArguments(Bundle arguments) {
        feedId = arguments.getInt("feedId");
        isin = arguments.getString("isin");
        // A missing feedId reads as 0, which selects the ISIN branch. For example, feed 12 gives
        // the key "adPage:feed:12", while ISIN X gives "adPage:isin:X".
        if (feedId != 0) {
            adPageLiveData = LiveDataCache.getInstance().apply("adPage:feed:"+feedId, () -> new AdPageLiveData(feedId));
        } else {
            adPageLiveData = LiveDataCache.getInstance().apply("adPage:isin:"+isin, () -> new AdPageLiveData(isin));
        }
    }

    public AdPageLiveData getAdPageLiveData() {
        return adPageLiveData;
    }

    public int getFeedId() {
        return feedId;
    }

    public String getIsin() {
        return isin;
    }
}
