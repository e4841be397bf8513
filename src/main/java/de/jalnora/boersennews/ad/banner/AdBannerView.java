/*
 * Shows an AdBanner in a list row, either as the live ad view inside innerLayout or as a fallback
 * image loaded with Picasso. update binds the view to a banner, detaches it from the previous one,
 * and registers itself as that banner's listener. updateViews then runs on binding and on every
 * later change. The fallback path is taken only when the ad settings supply a FallbackAd and the
 * banner reports isFallback. A debug link, shown only when the debug ads flag is set, opens the
 * Google Mobile Ads debug menu for the current ad unit.
 */
package de.jalnora.boersennews.ad.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.galdato.serenity4.app.dialog.ErrorDialog;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.link.LinkView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.fallback.FallbackAd;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.network.Api;

import java.lang.ref.WeakReference;

public class AdBannerView extends FrameLayout implements AdBanner.OnAdChangedListener {

    View logoView;
    ViewGroup innerLayout;
    ImageView fallbackImage;
    FallbackAd fallbackAd;
    LinkView debugLinkView;

    /**
     * Weak, so a recycled view does not keep an old banner alive; updateViews returns early once
     * it has been collected.
     */
    WeakReference<AdBanner> adBanner;

    public AdBannerView(Context context) {
        super(context);
        init();
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        initFallbackAd();
        initViews();
    }

    protected void initFallbackAd() {
        // Read once when the view is built; if it is null, updateViews always takes the banner
        // path, even for failed ads.
        fallbackAd = AdSettingsManager.with(getContext()).getAdSettings().getFallbackAd();
    }

    protected void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.ad_banner_view, this, true);
        logoView = root.findViewById(R.id.logo);
        innerLayout = root.findViewById(R.id.inner_layout);
        fallbackImage = root.findViewById(R.id.fallback_image);
        debugLinkView = root.findViewById(R.id.ad_debug_link);
        // The debug link is shown only when the debug ads flag is set when the view is built; it
        // does not react to later changes of that flag.
        debugLinkView.setVisibility(AdSettingsManager.with(getContext()).getAdSettings().hasDebugAdsFlag() ? VISIBLE : GONE);
    }

    //---------------------------------------------- update -----------------------------------------------//

    @Override
    public void onAdChanged() {
        updateViews();
    }

    protected void onDebugClick(View adView) {
        if (adView instanceof AdManagerAdView) {
            // Opens the debug menu for the ad unit of the view that was showing when the click
            // listener was set.
            MobileAds.openDebugMenu(getContext(), ((AdManagerAdView) adView).getAdUnitId());
        } else {
            ErrorDialog.with(getContext()).show(getContext().getString(R.string.ad_debug),
                    getContext().getString(R.string.ad_debug_error_message));
        }
    }

    protected void onFallbackClick() {
        // Both the tracking call and the browser tab depend on a target URL, and the click is
        // tracked before the tab opens.
        if (fallbackAd != null && fallbackAd.getTargetUrl() != null) {
            SimpleNetworkClient.get().call(Api.boersennews.trackFallbackAdClick());
            BrowserManager.get().openChromeCustomTab(getContext(), fallbackAd.getTargetUrl());
        }
    }

    protected void showBanner(AdBanner adBanner) {
        final View adView = adBanner.getAdView();

        // Captures the ad view current at this call, so a later click debugs this ad even if the
        // banner changes its view.
        debugLinkView.setOnClickListener(view -> onDebugClick(adView));

        // Cancelling the pending fallback load stops a late Picasso success from hiding
        // innerLayout again over the freshly shown banner.
        Picasso.get().cancelRequest(fallbackImage);
        logoView.setVisibility(VISIBLE);

        if (innerLayout.getChildCount() > 0) {
            innerLayout.removeAllViews();
        }

        // With a null ad view, innerLayout is left empty and visibility is not changed.
        if (adView != null) {
            // An Android view can have only one parent, and addView throws if the ad view is still
            // attached to another row's layout.
            ViewGroup adViewParent = (ViewGroup) adView.getParent();
            if (adViewParent != null) adViewParent.removeView(adView);

            toggleViews(true);
            innerLayout.addView(adView);
        }
    }

    /**
     * Requires fallbackAd to be non-null; updateViews only calls this method after checking that.
     */
    protected void showFallback(AdBanner adBanner) {
        String fallbackImageUrl = null;

        // A height of exactly 600 picks the large image; 250, or any other height, picks the small
        // one.
        if (adBanner.getHeight() == AdBanner.SIZE_LARGE_HEIGHT) {
            fallbackImageUrl = fallbackAd.getLargeImageUrl();

        } else {
            fallbackImageUrl = fallbackAd.getSmallImageUrl();
        }

        if (fallbackImageUrl != null) {
            // While the image loads, innerLayout is still visible. onSuccess swaps to the image
            // only and makes it clickable, while onError switches back to innerLayout.
            fallbackImage.setVisibility(VISIBLE);
            Picasso.get().load(fallbackImageUrl).into(fallbackImage, new Callback() {
                @Override
                public void onSuccess() {
                    toggleViews(false);
                    logoView.setVisibility(GONE);
                    fallbackImage.setOnClickListener(view -> onFallbackClick());
                }

                @Override
                public void onError(Exception e) {
                    toggleViews(true);
                }
            });

        } else {
            logoView.setVisibility(VISIBLE);
            toggleViews(true);
        }
    }

    /**
     * Keeps exactly one of the two areas visible: true shows innerLayout and hides the image,
     * false does the opposite.
     */
    protected void toggleViews(boolean hideImage) {
        if (hideImage) {
            fallbackImage.setVisibility(GONE);
            innerLayout.setVisibility(VISIBLE);

        } else {
            fallbackImage.setVisibility(VISIBLE);
            innerLayout.setVisibility(GONE);
        }
    }

    /**
     * Removing the listener from the previous banner stops its later load events from redrawing
     * this view once it is bound to another banner.
     */
    public void update(AdBanner adBanner) {
        if (this.adBanner != null && this.adBanner.get() != null) {
            this.adBanner.get().removeOnAdChangedListener();
        }

        this.adBanner = new WeakReference<>(adBanner);

        adBanner.setOnAdChangedListener(this);
        updateViews();
    }

    protected void updateViews() {
        if (adBanner == null || adBanner.get() == null) return;
        final AdBanner adBanner = this.adBanner.get();

        // Reserves the ad size's pixel height in innerLayout before the creative renders, so the
        // row does not jump when it arrives.
        if (adBanner.getAdView() instanceof AdManagerAdView) {
            AdSize adSize = ((AdManagerAdView) adBanner.getAdView()).getAdSize();
            final int minHeight = adSize.getHeightInPixels(getContext());
            innerLayout.setMinimumHeight(minHeight);
        }

        if (fallbackAd != null && adBanner.isFallback()) {
            showFallback(adBanner);

        } else {
            showBanner(adBanner);
        }
    }
}
