/*
 * Decides whether the floating banner appears on an activity and limits how often it appears. The
 * constructor registers for ad settings changes and adds a FloatingBannerView to the activity's
 * root layout, then update reads the current FloatingBanner from AdSettingsManager and shows or
 * hides it. As the view's listener, it schedules the auto-hide once the banner appears, stores a
 * timed prevention flag in SystemSettingsCache once it disappears, and opens the ad page on click.
 * The flag key contains an MD5 of the banner URL, so each banner URL is throttled separately.
 */
package de.jalnora.boersennews.ad.floatingbanner;

import android.content.Context;
import android.view.ViewGroup;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.converter.Md5Encoder;
import com.galdato.serenity4.network.SimpleNetworkClient;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.Api;

public class FloatingBannerManager implements AdSettingsObservable.OnChangeListener, FloatingBannerView.Listener {

    // 1 day
    public static final int BANNER_DISPLAY_PREVENT_BASE_TIME = 86400;
    /**
     * Seconds; the view multiplies it by 1000 before posting its slide-in.
     */
    public static final int IN_ANIMATION_DELAY = 3;
    /**
     * When true, update shows the banner regardless of the ad-free state and the enabled flag.
     */
    public static final boolean TEST = false;

    Context context;
    SystemSettingsCache cache;
    FloatingBanner floatingBanner;
    FloatingBannerView floatingBannerView;

    public FloatingBannerManager(SerenityActivity activity) {
        context = activity.getApplicationContext();
        cache = new SystemSettingsCache(context);
        AdSettingsObservable.observe(activity, this);
        init(activity);
    }

    protected String getPreventionKey() {
        // Built from the banner that update last loaded, so a banner with a new URL starts without
        // a stored flag.
        return "FloatingBanner." + Md5Encoder.encode(floatingBanner.getUrl()) + ".preventDisplay";
    }

    public void hideFloatingBanner() {
        if (floatingBannerView != null) {
            floatingBannerView.hide();
        }
    }

    protected void init(SerenityActivity activity) {
        // Without a root_layout view no banner view is created, and show and hide do nothing; the
        // view's alignment rules only take effect if root_layout is a RelativeLayout.
        ViewGroup rootLayout = activity.findViewById(R.id.root_layout);
        if (rootLayout != null) {
            int screenHeight = DeviceManager.with(context).getScreenHeight(activity);
            floatingBannerView = new FloatingBannerView(context);
            floatingBannerView.setScreenHeight(screenHeight);
            floatingBannerView.setListener(activity, this);
            rootLayout.addView(floatingBannerView);
        }
        update();
    }

    protected boolean isFloatingBannerPrevented() {
        return cache.getBoolean(getPreventionKey(), !TEST /* don't prevent in case TEST is enabled */);
    }

    @Override
    public void onAdSettingsChanged() {
        update();
    }

    @Override
    public void onBannerClick(SerenityActivity activity) {
        hideFloatingBanner();
        // Hiding first also triggers onBannerHidden, so the prevention flag is stored before the
        // click is tracked and the ad page opens with the banner's URL and ISIN.
        SimpleNetworkClient.get().call(Api.boersennews.trackFloatingBannerClick());
        Navigator.get().openAdPage(activity.getTabFragmentManager(), floatingBanner.getUrl(), floatingBanner.getIsin());
    }

    @Override
    public void onBannerHidden() {
        Log.d("FloatingBannerManager", "Banner hidden");
        preventFloatingBanner();
    }

    @Override
    public void onBannerShown() {
        // Example: a duration of 8 posts hide after 8000 ms; if the banner is already gone by
        // then, the view's visibility check turns the call into a no-op.
        floatingBannerView.postDelayed(floatingBannerView::hide, floatingBanner.getDuration() * 1000);
        Log.d("FloatingBannerManager", "Banner shown for " + floatingBanner.getDuration() + " seconds");
    }

    protected void preventFloatingBanner() {
        // Example: a frequency of 4 gives 86400 / 4 = 21600 seconds, so the flag suppresses the
        // banner for six hours.
        int displayPreventionDuration = BANNER_DISPLAY_PREVENT_BASE_TIME / floatingBanner.getFrequency();
        cache.putBoolean(getPreventionKey(), true, displayPreventionDuration);
        Log.d("FloatingBannerManager", "Banner prevented for " + displayPreventionDuration + " seconds");
    }

    public void showFloatingBanner() {
        if (floatingBannerView != null) {
            // Content is refreshed even when display is prevented, so the view always holds the
            // latest settings.
            floatingBannerView.update(floatingBanner);
            if (!isFloatingBannerPrevented()) {
                floatingBannerView.show(IN_ANIMATION_DELAY);
            }
        }
    }

    protected void update() {
        AdSettingsManager adSettings = AdSettingsManager.with(context);
        floatingBanner = adSettings.getAdSettings().getFloatingBanner();
        // Because && binds tighter than ||, TEST alone is enough; otherwise the user must not be
        // ad-free and the banner must be enabled.
        if (TEST || !adSettings.isIRAdFree() && floatingBanner.isEnabled()) {
            showFloatingBanner();
        } else {
            hideFloatingBanner();
        }
    }

}
