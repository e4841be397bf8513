/*
 * Adapts the Facebook Audience Network rewarded video to the RewardedVideoAd base class.
 * loadInternal refuses to load when consent is required and withheld for Facebook. Otherwise it
 * initialises the SDK if needed and starts a load whose listener forwards load, error, click and
 * completion events to the base notifiers. showInternal reports pause and shown itself before
 * asking the SDK to show, and unloadInternal destroys the SDK ad.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.RewardedVideoAdListener
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.facebook.ads.RewardedVideoAd as FacebookRewardedVideoAd

class FacebookRewardedVideo : RewardedVideoAd() {
    /**
     * Ad created by the latest load; showInternal shows it only once the SDK reports it loaded.
     */
    private var rewardedVideo: FacebookRewardedVideoAd? = null

    private fun createRewardedVideoListener(): RewardedVideoAdListener =
        object : RewardedVideoAdListener {
            override fun onRewardedVideoCompleted() {
                // The callback carries no reward type or amount, so the incentive is granted with
                // a null reward.
                notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onError(ad: Ad, error: AdError) {
                notifyListenerThatAdFailedToLoad(error.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdClicked(ad: Ad) {
                notifyListenerThatAdWasClicked()
            }

            // Impressions are not forwarded here; shown is reported from showInternal instead.
            override fun onLoggingImpression(ad: Ad) {}

            override fun onRewardedVideoClosed() {
                // Not handled
            }
        }

    override fun loadInternal(
        activity: Activity,
        adId: String,
        waterfallId: String
    ): Boolean {
        // Both conditions must hold to refuse: if consent is not required, or the value is
        // anything but WITHHELD, loading goes ahead.
        if (ConsentHelper.isConsentRequired && ConsentHelper
                .getConsentForNetwork(AdNetwork.FACEBOOK) == NonIABConsent.WITHHELD
        ) {
            notifyListenerThatAdFailedToLoad("GDPR consent witheld. Facebook ads will not load.")
            return false
        }
        // Initialisation runs only when the SDK reports it is not yet initialised; the load below
        // is started in the same call.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds.buildInitSettings(activity).initialize()
        }
        val rewardedVideo = FacebookRewardedVideoAd(activity, adId)
        val loadAdConfig =
            rewardedVideo.buildLoadAdConfig()
                .withAdListener(createRewardedVideoListener())
                .build()
        rewardedVideo.loadAd(loadAdConfig)
        this.rewardedVideo = rewardedVideo
        return true
    }

    override fun showInternal(): Boolean {
        if (rewardedVideo != null && rewardedVideo!!.isAdLoaded) {
            // These notifications are sent before show() is called, not from an SDK callback.
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            rewardedVideo!!.show()
            return true
        }
        return false
    }

    override fun unloadInternal() {
        if (rewardedVideo != null) {
            // Nothing is destroyed when no load has created an ad.
            rewardedVideo!!.destroy()
        }
    }

}
