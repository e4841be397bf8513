/*
 * Drives one floating banner across activities. On each onResume it either re-shows a banner that
 * should still be up, or fetches a banner description from the API; once the description arrives,
 * the banner appears at a random edge, a Handler timer hides it after its duration, and a click
 * opens its link. Visibility, the loaded item, the alignment and the timer all live in one shared
 * instance, so they carry over from one activity to the next; the current activity is kept through
 * a WeakReference. Two expiring flags in a shared-preference cache limit how often a fetch or a
 * display may happen.
 */
package de.jalnora.boersennews.ad.banner.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.news.MarketNewsDispatcherActivity;
import de.jalnora.boersennews.navigation.BrowserManager;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONObject;

import serenity.data.cache.SharedPreferenceCache;

public class FloatingBannerManager {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_BOTTOM = 2;
    public static final int MAX_ALIGN = 3;

    public static final String LOG_NAME = "FloatingBannerManager";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    static FloatingBannerManager instance;
    Context context;

    protected FloatingBannerManager(Context context) {
        // The application context is stored instead of the caller's, so this long-lived instance
        // does not keep an activity alive.
        this.context = context.getApplicationContext();

        sharedPreferenceCache = new SharedPreferenceCache(context.getApplicationContext());
        sharedPreferenceCache.setScope("system");

        adManager = new AdManager();
    }

    public static FloatingBannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingBannerManager(context);
        }
        return instance;
    }

    SharedPreferenceCache sharedPreferenceCache;
    AdManager adManager;

    WeakReference<Activity> activity;
    FloatingBannerItem bannerItem;
    boolean isBannerVisible;
    /**
     * A null value means no timer is running. checkTimer reads null as "the display time is over".
     */
    Handler displayTimer;
    Runnable displayTimerRunnable;
    /**
     * Holds one of ALIGN_LEFT, ALIGN_RIGHT or ALIGN_BOTTOM. configureFloatingBanner, animateIn and
     * animateOut all read it, so they agree on the edge.
     */
    int bannerAlignment = ALIGN_LEFT;

    public static final int BANNER_LOADING_PREVENT_TIME = 60;
    /**
     * One day in seconds (86400), split by the item's frequency in onBannerItemLoaded.
     */
    public static final int BANNER_DISPLAY_PREVENT_BASE_TIME = 24 * 60 * 60;

    /**
     * Must be called from each activity's onResume, because the banner view belongs to that
     * activity's hierarchy and has to be found or created again there.
     */
    public void onResume(Activity activity) {
        this.activity = new WeakReference<>(activity);
        if (isBannerVisible()) {
            log("Banner should be visible");
            showBanner(activity, false);
            // If the timer ran while no banner could be found, for example because the activity
            // was gone, the flag stayed true. A null timer here hides the banner that was just
            // re-shown.
            checkTimer();
        } else {
            log("Banner should not be visible");
            hideBanner(activity, false);
            if (!isAdFree() && !isBannerLoadingPrevented()) {
                // The flag is set before the request goes out, so another resume within 60 seconds
                // does not start a second fetch, whether or not this one succeeds.
                preventBannerLoading(BANNER_LOADING_PREVENT_TIME);
                loadBannerItem(activity);
            } else {
                log("App is ad free or banner loading is prevented");
            }
        }
    }

    protected boolean isAdFree() {
        return adManager.isAdFree(context);
    }

    public boolean isBannerVisible() {
        return isBannerVisible;
    }

    public void setIsBannerVisible(boolean isBannerVisible) {
        this.isBannerVisible = isBannerVisible;
    }

    /**
     * Reuses the banner already in the activity and reconfigures it from the current item;
     * otherwise it builds a new one and adds it beside master_frame. Any exception leaves the
     * visible flag unchanged.
     */
    public void showBanner(Activity activity, boolean animate) {
        log("Show banner " + (animate ? "with" : "without") + " animation");
        try {
            FloatingBanner banner = findBanner(activity);
            if (banner == null) {
                banner = createFloatingBanner();
                // If master_frame's parent is not a RelativeLayout, the new banner is never
                // attached, although the flag below is still set.
                RelativeLayout relativeLayout = findRelativeLayout(activity);
                if (relativeLayout != null) {
                    relativeLayout.addView(banner);
                }
            } else {
                configureFloatingBanner(banner);
            }
            if (animate) {
                animateIn(banner);
            }
            banner.setVisibility(View.VISIBLE);

            setIsBannerVisible(true);
        } catch (Exception e) {
            // do nothing
        }
    }

    public void hideBanner(Activity activity, boolean animate) {
        hideBanner(activity, animate, false);
    }

    /**
     * When fade is true, the banner fades out instead of sliding back toward its edge;
     * onBannerClick uses this.
     */
    public void hideBanner(Activity activity, boolean animate, boolean fade) {
        log("Hide banner " + (animate ? "with" : "without") + " animation");
        try {
            FloatingBanner banner = findBanner(activity);
            if (banner != null) {
                if (animate) {
                    animateOut(banner, fade);
                }
                banner.setVisibility(View.GONE);
                // The flag is cleared only when a banner view was found in this activity.
                setIsBannerVisible(false);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    protected void loadBannerItem(final Activity activity) {
        log("Load banner item");
        new BoersennewsApi(context).fetchFloatingBanner(new BoersennewsApiCallbacks() {
            @Override
            public void onSuccess(JSONObject object) {
                FloatingBannerBuilder bannerBuilder = new FloatingBannerBuilder();
                // Each successful fetch replaces the shared item, which configureFloatingBanner
                // and onBannerClick read later.
                bannerItem = bannerBuilder.buildItem(object.optJSONObject("floatingBanner"));
                onBannerItemLoaded(activity);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                log("Unable to load floating banner item: " + errorMessage);
            }
        });
    }

    /**
     * Shows the banner only if the fetched item is enabled and display is not currently blocked.
     */
    protected void onBannerItemLoaded(Activity activity) {
        log("Banner item loaded successfully");
        if (activity != null && bannerItem.isEnabled() && !isBannerDisplayPrevented()) {
            // The alignment is chosen before showBanner, so the layout rules and the slide-in
            // animation use the same edge.
            randomizeAlignment();
            showBanner(activity, true);
            startTimer(bannerItem.getDuration());
            // The block lasts the display time plus one day divided by frequency, using integer
            // division. For example, duration 10 and frequency 3 give 10 + 28800 = 28810 seconds.
            preventBannerDisplay(bannerItem.getDuration() + BANNER_DISPLAY_PREVENT_BASE_TIME / bannerItem.getFrequency());
        } else {
            log("Banner must not be visible: probably disabled or display is prevented");
        }
    }

    protected void startTimer(int seconds) {
        log("Start timer for " + seconds + " seconds");
        displayTimer = new Handler();
        // Seconds become milliseconds, so a duration of 10 posts the runnable 10000 ms later.
        displayTimer.postDelayed(getDisplayTimerRunnable(), seconds * 1000);
    }

    protected void checkTimer() {
        log("Check timer");
        if (displayTimer == null) {
            log("Timer has already been finished, banner must be hidden");
            hideBanner(getCurrentActivity(), true);
        }
    }

    protected void cancelTimer() {
        if (displayTimer != null) {
            displayTimer.removeCallbacks(getDisplayTimerRunnable());
            // Clearing the field lets checkTimer treat the timer as finished.
            displayTimer = null;
        }
    }

    /**
     * A single runnable is created and reused, because removeCallbacks in cancelTimer removes only
     * the same object that was posted.
     */
    protected Runnable getDisplayTimerRunnable() {
        if (displayTimerRunnable == null) {
            displayTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    log("Timer has finished, hide banner");
                    cancelTimer();
                    hideBanner(getCurrentActivity(), true);
                }
            };
        }
        return displayTimerRunnable;
    }

    protected void preventBannerLoading(int duration) {
        log("Prevent banner loading for " + duration + " seconds");
        // The flag is stored with the given duration, which the log message reports in seconds.
        // loadBannerItem is then skipped until the flag is no longer returned as set.
        sharedPreferenceCache.putBoolean("FloatingBanner.preventLoading", true, duration);
    }

    protected boolean isBannerLoadingPrevented() {
        return sharedPreferenceCache.getBoolean("FloatingBanner.preventLoading", true);
    }

    protected void preventBannerDisplay(int duration) {
        log("Prevent banner display for " + duration + " seconds");
        sharedPreferenceCache.putBoolean("FloatingBanner.preventDisplay", true, duration);
    }

    protected boolean isBannerDisplayPrevented() {
        return sharedPreferenceCache.getBoolean("FloatingBanner.preventDisplay", true);
    }

    protected Activity getCurrentActivity() {
        if (activity != null) {
            return activity.get();
        }
        log("Activity has been lost");
        return null;
    }

    @Nullable
    protected FloatingBanner findBanner(Activity activity) {
        FloatingBanner floatingBanner = null;
        // The id belongs to the inflated inner view, not to FloatingBanner itself. The cast below
        // relies on that view sitting directly inside a FloatingBanner.
        View view = activity.findViewById(R.id.floating_banner);
        if (view != null) {
            floatingBanner = (FloatingBanner) ((ViewGroup) view).getParent();
        }
        return floatingBanner;
    }

    @Nullable
    protected RelativeLayout findRelativeLayout(Activity activity) {
        RelativeLayout relativeLayout = null;
        View view = activity.findViewById(R.id.master_frame);
        // The banner is added as a sibling of master_frame, because its align methods set
        // RelativeLayout.LayoutParams.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent instanceof RelativeLayout) {
            relativeLayout = (RelativeLayout) parent;
        }
        return relativeLayout;
    }

    protected FloatingBanner createFloatingBanner() {
        FloatingBanner floatingBanner = new FloatingBanner(context);
        configureFloatingBanner(floatingBanner);
        return floatingBanner;
    }

    protected void configureFloatingBanner(FloatingBanner banner) {
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". If the background
            // fails to parse, the text color is skipped too, and the layout's own colors remain.
            banner.setBannerBackgroundColor(Color.parseColor(bannerItem.getBackgroundColor()));
            banner.setBannerTextColor(Color.parseColor(bannerItem.getTextColor()));
        } catch (Exception e) {
            // default colors
        }
        // Alignment is applied after the colors. Any value outside 0 to 2 falls through to left.
        switch (bannerAlignment) {
            default:
            case ALIGN_LEFT:
                banner.alignLeft();
                break;
            case ALIGN_RIGHT:
                banner.alignRight();
                break;
            case ALIGN_BOTTOM:
                banner.alignBottom();
                break;
        }
        banner.setIsAd(bannerItem.isAd());
        banner.setOnBannerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBannerClick();
            }
        });
    }

    protected void onBannerClick() {
        log("Banner was clicked");
        // The timer is cancelled first, so it cannot later run a second hide on the banner that is
        // being faded out here.
        cancelTimer();
        hideBanner(getCurrentActivity(), true, true);
        // Only "website" and "news" open anything; any other link type just hides the banner, and
        // the click is still tracked.
        if (bannerItem.getLinkType().equals("website")) {
            openWebsite(bannerItem.getLinkUrl());
            log("Open external website with url = " + bannerItem.getLinkUrl());
        } else if (bannerItem.getLinkType().equals("news")) {
            openNewsDetails(bannerItem.getLinkUrl());
            log("Open internal news with url = " + bannerItem.getLinkUrl());
        }
        trackBannerClick();
    }

    protected void trackBannerClick() {
        log("Track banner click");
        new BoersennewsApi(context).sendFloatingBannerClick();
    }

    protected void openWebsite(String url) {
        new BrowserManager().openChromeCustomTab(context, url);
    }

    protected void openNewsDetails(String url) {
        Intent intent = new Intent(context, MarketNewsDispatcherActivity.class);
        intent.setData(Uri.parse(url));
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void randomizeAlignment() {
        // nextInt(MAX_ALIGN) returns 0, 1 or 2, which map directly to the three ALIGN constants.
        bannerAlignment = new Random().nextInt(MAX_ALIGN);
        log("Randomize alignment: " + bannerAlignment);
    }

    protected void animateIn(FloatingBanner banner) {
        int animationId;
        switch (bannerAlignment) {
            case ALIGN_RIGHT:
                animationId = R.anim.slide_in_from_right;
                break;
            case ALIGN_BOTTOM:
                animationId = R.anim.slide_in_from_bottom;
                break;
            default:
            case ALIGN_LEFT:
                animationId = R.anim.slide_in_from_left;
                break;
        }
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        banner.startAnimation(animation);
    }

    /**
     * Without fade, the banner slides out toward the same edge it slid in from in animateIn.
     */
    protected void animateOut(FloatingBanner banner, boolean fade) {
        int animationId;
        if (fade) {
            animationId = R.anim.abc_fade_out;
        } else {
            switch (bannerAlignment) {
                case ALIGN_RIGHT:
                    animationId = R.anim.slide_out_to_right;
                    break;
                case ALIGN_BOTTOM:
                    animationId = R.anim.slide_out_to_bottom;
                    break;
                default:
                case ALIGN_LEFT:
                    animationId = R.anim.slide_out_to_left;
                    break;
            }
        }
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        banner.startAnimation(animation);
    }

    protected void log(String message) {
        // Uses the app-wide log tag from resources and prefixes each message with this class's
        // name.
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + message);
    }
}
