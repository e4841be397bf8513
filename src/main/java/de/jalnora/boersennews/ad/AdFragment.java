/*
 * A fragment that shows a banner ad in a black container and manages one interstitial shared
 * across instances. On attach it reads its position argument, starts an interstitial load if none
 * is ready, and calls showAd. showAd records a prohibition through AdManager and then shows any
 * loaded interstitial and requests a banner. Both ad types first ask YieldLabManager for a price
 * item, whose values become custom targeting on the request. A failed lookup still loads the ad
 * without that targeting. A loaded banner replaces the container's contents after a short delay.
 */
package de.jalnora.boersennews.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.yieldlab.PriceItem;
import de.jalnora.boersennews.ad.yieldlab.YieldLabManager;
import de.jalnora.boersennews.overview.OverviewActivity;
import de.jalnora.boersennews.tracking.ErrorHandler;

import serenity.layout.Fragment;
import serenity.layout.RelativeLayout;
import serenity.layout.masterdetail.MasterDetailActivity;

/**
 * Provides a fragment which loads and displays ads.
 */
public class AdFragment extends Fragment {

    /**
     * These position codes are stored in the fragment arguments and mapped to banner ad unit ids
     * by getAdId. Any other value falls back to the dfp_other id.
     */
    public static final int POSITION_HOME = 1;
    public static final int POSITION_STOCKS = 2;
    public static final int POSITION_BONDS = 3;
    public static final int POSITION_FUNDS = 4;
    public static final int POSITION_COMMODITIES = 5;
    public static final int POSITION_CURRENCIES = 6;
    public static final int POSITION_NEWS = 7;
    public static final int POSITION_DISCUSSIONS = 8;
    public static final int POSITION_OTHER = 9;

    YieldLabManager yieldLabManager;
    PublisherAdView adView;
    int position;

    /**
     * When true, test ad unit ids are used for both the banner and the interstitial.
     */
    boolean testAds = false;
    /**
     * Static, so all AdFragment instances share one interstitial and it outlives any one fragment.
     * Each load replaces it.
     */
    static PublisherInterstitialAd interstitialAd;

    /**
     * The position goes into the arguments Bundle so it survives fragment recreation; onAttach
     * reads it back.
     */
    public static AdFragment newInstance(int position) {
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The container starts empty. showView adds banners to it and removeAd clears it.
        RelativeLayout layout = new RelativeLayout(inflater.getContext());
        layout.setBackgroundColor(getResources().getColor(android.R.color.black));
        layout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
            android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
            android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));

        return layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A new YieldLabManager is created on every attach and dropped in onDetach.
        yieldLabManager = new YieldLabManager(activity);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, position stays 0, which getAdId maps to dfp_other.
            position = args.getInt("position");
        }

        // isLoaded is false while a load is still pending, so a pending interstitial is also
        // replaced by a fresh load here.
        if (interstitialAd == null || !interstitialAd.isLoaded()) loadInterstitial();

        // showAd runs during onAttach, before onCreateView, so any banner arrives through
        // asynchronous callbacks after the view exists.
        showAd();
    }

    public void removeAd() {
        if (getView() != null) {
            ViewGroup container = (ViewGroup) getView();
            container.removeAllViews();
        }
    }

    @Override
    public void refresh(boolean clear) {
        // The clear flag is ignored; a refresh always goes through the same prohibition check as
        // the first show.
        showAd();
    }

    @Override
    public boolean isTrackable() {
        return false;
    }

    protected void showAd() {
        if (getActivity() == null) return;
        try {
            if (!isAdProhibited()) {
                // The prohibition is recorded before any request is made, so whether later showAd
                // calls load anything depends on what AdManager stores for the activity.
                prohibitAd();

                // Interstitials are never shown while hosted in OverviewActivity; the banner is
                // requested in every case.
                if (!(getActivity() instanceof OverviewActivity)) showInterstitial();
                loadBanner();
            }
        } catch (Exception exception) {
            ErrorHandler.getInstance().onException(getActivity(), exception);
        }
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? true : false;
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
    }

    protected void prohibitAd() {
        if (getActivity() == null) return;
        AdManager adManager = new AdManager();
        adManager.prohibitAd(getActivity());
    }

    protected boolean isAdProhibited() {
        AdManager adManager = new AdManager();
        return adManager.isAdProhibited(getActivity());
    }

    protected void loadInterstitial() {
        Log.d("AdFragment", "Load interstitial");

        final String adId = getInterstitialId();
        // Both outcomes continue the load with the same ad id. A null price item simply means no
        // custom targeting is added.
        yieldLabManager.loadPriceItem(adId, new YieldLabManager.Listener() {
            @Override
            public void onYieldLabSuccess(PriceItem priceItem) {
                loadInterstitial(adId, priceItem);
            }

            @Override
            public void onYieldLabError() {
                loadInterstitial(adId, null);
            }
        });
    }

    protected void loadInterstitial(String adId, PriceItem priceItem) {
        try {
            // The interstitial is built on the application context rather than the activity. It
            // still needs a non-null activity here, and a missing one throws into the catch below.
            interstitialAd = new PublisherInterstitialAd(getActivity().getApplicationContext());
            interstitialAd.setAdUnitId(adId);

            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            addTargeting(builder, priceItem);
            PublisherAdRequest request = builder.build();

            interstitialAd.loadAd(request);

            // The listener is attached after loadAd is called and only logs the outcome.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("AdFragment", "Interstitial loaded successfully");
                }

                @Override
                public void onAdFailedToLoad(int reason) {
                    Log.d("AdFragment", "Failed to load interstitial: " + getErrorReason(reason));
                }
            });
        } catch (Exception exception) {
            ErrorHandler.getInstance().onException(getActivity(), exception);
        }
    }

    protected String getInterstitialId() {
        return getString(testAds ? R.string.dfp_test_interstitial : R.string.dfp_interstitial);
    }

    protected void showInterstitial() {
        try {
            // The interstitial is shown only once fully loaded, and removeAd clears the banner
            // first.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                removeAd();
                interstitialAd.show();
                Log.d("AdFragment", "Interstitial shown");

                // The next interstitial starts loading right away and replaces the static instance
                // that was just shown.
                loadInterstitial();
            }
        } catch (Exception exception) {
            Log.d("AdFragment", "Error while displaying interstitial");
            exception.printStackTrace();
        }
    }

    protected void loadBanner() {
        final String adId = getBannerId();

        // && binds tighter than ||, so this reads (phone and portrait) or (tablet and landscape).
        // Those are exactly the cases where getAdSize returns BANNER or LEADERBOARD; every other
        // case skips the price lookup.
        if (isPhone() && isPortrait() || (isTablet() && isLandscape())) {
            yieldLabManager.loadPriceItem(adId, new YieldLabManager.Listener() {
                @Override
                public void onYieldLabSuccess(PriceItem priceItem) {
                    loadBanner(adId, priceItem);
                }

                @Override
                public void onYieldLabError() {
                    loadBanner(adId, null);
                }
            });
        } else loadBanner(adId, null);
    }

    protected void loadBanner(String adId, PriceItem priceItem) {
        try {
            // The hosting activity must be a MasterDetailActivity, otherwise the cast throws and
            // the exception is reported. A banner is built only in dual-pane layouts or in
            // portrait.
            if (((MasterDetailActivity) getActivity()).getMasterDetailManager().isDualPane() || isPortrait()) {
                AdSize adSize = getAdSize();
                AdSize[] sizes = new AdSize[]{adSize};

                adView = new PublisherAdView(getActivity());
                adView.setAdUnitId(adId);
                adView.setAdSizes(sizes);

                PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                addTargeting(builder, priceItem);
                PublisherAdRequest request = builder.build();

                adView.loadAd(request);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // A successful load hands the banner to showBanner; failures are only
                        // logged with a readable reason.
                        showBanner(adView);
                    }

                    @Override
                    public void onAdFailedToLoad(int reason) {
                        Log.d("AdFragment", "Failed to load ad: " + getErrorReason(reason));
                    }
                });
            }
        } catch (Exception exception) {
            ErrorHandler.getInstance().onException(getActivity(), exception);
        }
    }

    protected void addTargeting(PublisherAdRequest.Builder builder, PriceItem priceItem) {
        if (priceItem != null) {
            // The price item supplies its own key names, adding an id pair and a price-range pair
            // to the request.
            builder.addCustomTargeting(priceItem.getIdKey(), String.valueOf(priceItem.getId()));
            builder.addCustomTargeting(priceItem.getPriceRangeKey(), priceItem.getPriceRange());
        }
    }

    protected String getBannerId() {
        // With test ads off, the banner id depends on the position from the arguments.
        return testAds ? getString(R.string.dfp_test_banner) : getAdId(position);
    }

    protected boolean isPhone() {
        return !isTablet();
    }

    protected boolean isTablet() {
        // is_tablet is a boolean resource, so its value comes from the resource qualifiers of the
        // current configuration.
        return getResources().getBoolean(R.bool.is_tablet);
    }

    protected void showBanner(final PublisherAdView banner) {
        if (banner != null) {
            removeAd();

            // new Handler() binds to the calling thread's looper, which is the main thread when
            // called from the ad listener.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The container is cleared again after the 500 ms delay, so anything added
                        // in the meantime is removed before the banner goes in.
                        removeAd();
                        showView(banner);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    protected void showView(View view) {
        // Nothing is added once the fragment's view is gone.
        if (getView() != null) {
            ViewGroup container = (ViewGroup) getView();
            container.addView(view);

            // addView gives the child layout params from the container, which are cast to
            // RelativeLayout params and set to centre the banner.
            android.widget.RelativeLayout.LayoutParams layout = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
            layout.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT, android.widget.RelativeLayout.TRUE);
            view.setLayoutParams(layout);
        }
    }

    public String getAdId(int position) {
        String adId;

        switch (position) {
            case POSITION_HOME:
                adId = getString(R.string.dfp_home);
                break;
            case POSITION_STOCKS:
                adId = getString(R.string.dfp_stocks);
                break;
            case POSITION_BONDS:
                adId = getString(R.string.dfp_bonds);
                break;
            case POSITION_FUNDS:
                adId = getString(R.string.dfp_funds);
                break;
            case POSITION_COMMODITIES:
                adId = getString(R.string.dfp_commodities);
                break;
            case POSITION_CURRENCIES:
                adId = getString(R.string.dfp_currencies);
                break;
            case POSITION_NEWS:
                adId = getString(R.string.dfp_news);
                break;
            case POSITION_DISCUSSIONS:
                adId = getString(R.string.dfp_discussions);
                break;
            default:
                adId = getString(R.string.dfp_other);
        }

        return adId;
    }

    public AdSize getAdSize() {
        // A phone in portrait gets BANNER and a tablet in landscape gets LEADERBOARD. Every other
        // combination gets FULL_BANNER.
        if (isPhone() && isPortrait()) return AdSize.BANNER;
        if (isTablet() && isLandscape()) return AdSize.LEADERBOARD;
        else return AdSize.FULL_BANNER;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner's own pause and resume follow the fragment's lifecycle.
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed before the base class tears down the view hierarchy.
        if (adView != null) adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clearing these references keeps the detached fragment from holding the manager or the
        // banner. The static interstitial is kept.
        yieldLabManager = null;
        adView = null;
        super.onDetach();
    }

    protected String getErrorReason(int reason) {
        String errorReason = "";

        // Codes outside the four listed return an empty string.
        switch (reason) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }

        return errorReason;
    }
}
