/*
 * Wraps one ad view together with its slot height and tracks whether loading has finished and
 * whether the slot should show a fallback instead. setAdView decides that state: for an
 * AdManagerAdView it installs an AdListener whose success or failure callback sets the flags,
 * while any other view counts as loaded at once. Each state change notifies a single, weakly held
 * OnAdChangedListener. After a successful load, resizeAd asks the Prebid utility for the
 * creative's real size and applies it to the ad view.
 */
package de.jalnora.boersennews.ad.banner;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.galdato.serenity4.app.log.Log;

import java.lang.ref.WeakReference;

import org.prebid.mobile.addendum.AdViewUtils;
import org.prebid.mobile.addendum.PbFindSizeError;

public class AdBanner {

    /**
     * SIZE_LARGE_HEIGHT is the value AdBannerView compares getHeight against to choose the large
     * fallback image; every other height gets the small one.
     */
    public static final int SIZE_WIDTH = 300;
    public static final int SIZE_MEDIUM_HEIGHT = 250;
    public static final int SIZE_LARGE_HEIGHT = 600;
    public static final int DIANOMI_MEDIUM_WIDTH = 320;
    public static final int DIANOMI_MEDIUM_HEIGHT = 160;
    public static final int DIANOMI_LARGE_WIDTH = 320;
    public static final int DIANOMI_LARGE_HEIGHT = 240;

    /**
     * Stays null until setAdView is called; AdBannerView then adds nothing to its inner layout.
     */
    View adView;
    int height;
    /**
     * Held weakly, so this banner does not keep its listener reachable; once the listener is
     * collected, onAdChanged does nothing.
     */
    WeakReference<OnAdChangedListener> onAdChangedListener;
    /**
     * Set to true after both a successful and a failed load, so it means the load has finished,
     * not that it succeeded.
     */
    boolean isLoaded;
    /**
     * True after a failed load or setHasError, and reset to false by a successful load.
     */
    boolean isFallback;

    public AdBanner(int height) {
        this.height = height;
    }

    public View getAdView() {
        return adView;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFallback() {
        return isFallback;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Does nothing when no listener was set, the listener was removed, or it has been collected.
     */
    protected void onAdChanged() {
        if (onAdChangedListener != null && onAdChangedListener.get() != null) {
            onAdChangedListener.get().onAdChanged();
        }
    }

    public void removeOnAdChangedListener() {
        onAdChangedListener = null;
    }

    /**
     * Only called from onAdLoaded, which is only installed on an AdManagerAdView, so the cast in
     * success holds.
     */
    protected void resizeAd() {
        AdViewUtils.findPrebidCreativeSize(adView, new AdViewUtils.PbFindSizeListener() {
            @Override
            public void success(int width, int height) {
                ((AdManagerAdView) adView).setAdSizes(new AdSize(width, height));
            }

            @Override
            public void failure(PbFindSizeError pbFindSizeError) {
                Log.d("AdBanner", "Error when trying to resize ad: " + pbFindSizeError);
            }
        });
    }

    public void setAdView(View adView) {
        this.adView = adView;

        if (adView instanceof AdManagerAdView) {
            ((AdManagerAdView) adView).setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    isLoaded = true;
                    isFallback = false;
                    onAdChanged();
                    resizeAd();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    isLoaded = true;
                    isFallback = true;
                    onAdChanged();
                }
            });
        } else {
            // Views without a load cycle are ready immediately, and the listener is told
            // synchronously; a listener registered after this call does not get this notification.
            isLoaded = true;
            isFallback = false;
            onAdChanged();
        }
    }

    /**
     * Lets callers mark a failure from outside and puts the banner in the same state
     * onAdFailedToLoad produces.
     */
    public void setHasError() {
        isLoaded = true;
        isFallback = true;
        onAdChanged();
    }

    /**
     * Replaces any earlier listener, so only one view follows this banner at a time.
     */
    public void setOnAdChangedListener(OnAdChangedListener onAdChangedListener) {
        this.onAdChangedListener = new WeakReference<>(onAdChangedListener);
    }

    //---------------------------------------------- listener -----------------------------------------------//

    public interface OnAdChangedListener {
        void onAdChanged();
    }

}
