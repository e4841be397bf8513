/*
 * Wraps an InMobi interstitial used as a rewarded video. Loading parses the account and placement
 * from the ad id, checks the helper's reload delay and initialises the SDK. It sets the device
 * location when consent allows, then creates and loads the interstitial. The event listener
 * forwards load, display, click and reward callbacks to the base class notifications. The
 * wasClicked flag lets only the first click of a loaded ad be reported, and unload resets it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.InMobiHelper
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger

class InMobiRewardedVideo : RewardedVideoAd() {
    private var interstitial: InMobiInterstitial? = null

    private var wasClicked = false

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // The ad id is split on colons and the first part is ignored. For "x:acct:12345" the
        // account is "acct" and the placement is 12345, while "x:acct" has only two parts and
        // fails here.
        val arr = adId.split(":")
        if (arr.size < 3) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(this, "not enough arguments for InMobi config! Check your network key configuration.")
                )
            }
            notifyListenerThatAdFailedToLoad("not enough arguments in adId")
            return false
        }
        val accountId = arr[1]
        val placementIdStr = arr[2]
        if (InMobiHelper.tryKey(placementIdStr)) {
            // A placement such as "12ab" throws NumberFormatException, which is reported as a load
            // failure and makes the method return false.
            val placementId: Long = try {
                placementIdStr.toLong()
            } catch (ex: NumberFormatException) {
                notifyListenerThatAdFailedToLoad("Cannot parse placement ID for InMobi fullscreen ad: " + ex.message)
                return false
            }

            InMobiHelper.initInMobiSDK(activity, accountId)

            // The location is passed to InMobi when consent is not required, when the consent
            // string is version 2, or when the InMobi-specific consent is anything other than
            // WITHHELD. In every other case it is left unset.
            if (!ConsentHelper.isConsentRequired
                || ConsentHelper.consentStringVersion == ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2
                || ConsentHelper.getConsentForNetwork(AdNetwork.INMOBI) != NonIABConsent.WITHHELD
            ) {
                LocationUtils.location?.let {
                    InMobiSdk.setLocation(it)
                }
            }

            // Any content URL from targeting is set before load() starts the request. The field is
            // assigned right afterwards, so showInternal finds the object and relies on isReady to
            // decide whether it can be shown.
            InMobiInterstitial(activity, placementId, createListener()).also { newInterstitial ->
                targetingInformation?.contentTargetingUrl?.let {
                    newInterstitial.setContentUrl(it)
                }

                newInterstitial.load()
                interstitial = newInterstitial
            }
            return true
        } else {
            notifyListenerThatAdFailedToLoad("Delay between reloads for placementId: $placementIdStr not reached.")
            return false
        }
    }

    /**
     * Returns false when nothing was loaded or InMobi does not yet report the interstitial as
     * ready.
     */
    public override fun showInternal() =
        interstitial?.let {
            if (it.isReady) {
                it.show();
                true
            } else {
                false
            }
        } ?: false

    public override fun unloadInternal() {
        interstitial = null
        wasClicked = false
    }


    private fun createListener() = object : InterstitialAdEventListener() {
        override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, inMobiAdRequestStatus: InMobiAdRequestStatus) {
            notifyListenerThatAdFailedToLoad(inMobiAdRequestStatus.message)
        }

        override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>) {
            if (!wasClicked) {
                wasClicked = true;
                notifyListenerThatAdWasClicked();
            }
        }

        override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
            notifyListenerThatAdFailedToLoad("Faild to display ad")
        }

        override fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>) {
            // The reward map is read by the keys name and value. A missing key gives the text
            // "null", because toString is called on a null result.
            notifyListenerThatUserEarnedIncentive(AATKitReward(map["name"].toString(), map["value"].toString()))
        }
    }

}
