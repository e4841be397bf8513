/*
 * Decides whether to open the Hot Stocks Club ad and records each showing in SystemSettingsCache.
 * The cache holds a showing counter and a pause flag stored with AD_INTERVAL as its lifetime. run
 * asks shouldShowAd first, and showAd then counts the showing, pauses the ad and navigates.
 * Showings stop at MAX_AD_COUNT, and the counter goes back to zero only through resetAdCount.
 */
package de.jalnora.boersennews.ad.hotstocks;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.feed.settings.FeedSettings;
import de.jalnora.boersennews.feed.settings.FeedSettingsLiveData;
import de.jalnora.boersennews.navigation.Navigator;

public class HotStocksClubAdManager {

    public static final boolean TEST = false;

    public static final int MAX_AD_COUNT = 5;
    /**
     * Passed as the lifetime of the pause flag written by pauseAd.
     */
    public static final int AD_INTERVAL = 172800;// 172800 = 2days

    Context context;
    SystemSettingsCache cache;

    public HotStocksClubAdManager(Context context) {
        // Only the application context is kept. The cache, however, is built from the context as
        // it was passed in.
        this.context = context.getApplicationContext();
        this.cache = new SystemSettingsCache(context);
    }

    public static HotStocksClubAdManager with(Context context) {
        return new HotStocksClubAdManager(context);
    }

    protected void countAd() {
        int count = getAdCount();
        // A read, increment and write of the cached counter, e.g. a stored 2 becomes 3.
        count++;
        cache.putInt("hotStocksClubAdCount", count);
    }

    protected int getAdCount() {
        return cache.getInt("hotStocksClubAdCount");
    }

    protected boolean isAdPaused() {
        // When no value is stored, this defaults to true, so a missing key counts as paused.
        return cache.getBoolean("hotStocksClubAdPaused", true);
    }

    public void pauseAd() {
        cache.putBoolean("hotStocksClubAdPaused", true, AD_INTERVAL);
    }

    public void resetAdCount() {
        cache.remove("hotStocksClubAdCount");
    }

    public void run(Fragment fragment) {
        if (shouldShowAd()) {
            showAd(fragment);
        }
    }

    public boolean shouldShowAd() {
        boolean irAdFree = AdSettingsManager.with(context).isIRAdFree();
        FeedSettingsLiveData liveData = FeedSettingsLiveData.getInstance();
        FeedSettings settings = liveData.getValue();
        if (settings != null) {
            // All four conditions must hold: the user is not IR ad free, the club feed is not
            // already on, the ad is not paused, and there have been fewer than five showings. With
            // a count of 4 the ad can still show, and after countAd makes it 5 this is false from
            // then on.
            return !irAdFree && !settings.isHotStocksClub() && !isAdPaused() && getAdCount() < MAX_AD_COUNT;
        } else {
            // Settings are not loaded yet. A load is started and the ad is paused, so no decision
            // is made from missing data.
            liveData.load();
            pauseAd();
            return false;
        }
    }

    public void showAd(Fragment fragment) {
        // The showing is counted and paused before navigation, so the next shouldShowAd already
        // sees the new count and the pause.
        countAd();
        pauseAd();
        Navigator.get().openHotStocksClub(fragment.getContext());
    }

}
