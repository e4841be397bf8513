/*
 * Adapts the SuperAwesome interstitial SDK to the FullscreenAd lifecycle. loadInternal initializes
 * the network, resolves a placement id, copies optional interstitial settings into the SDK's
 * static configuration, registers an event listener and starts loading. SDK events come back
 * through onSAEvent as listener notifications. showInternal plays the stored placement only when
 * the SDK reports an ad available, and unloadInternal clears it. A companion flag shared by every
 * instance allows only one loaded SuperAwesome fullscreen at a time.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity

import com.taltator.addapptr.SuperAwesomeOptions
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.SuperAwesomeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper

import tv.superawesome.lib.sabumperpage.SABumperPage
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAInterstitialAd

class SuperAwesomeFullscreen : FullscreenAd() {
    companion object {
        /**
         * Shared by all instances, like the static SAInterstitialAd listener. It is set after a
         * successful init and cleared in unloadInternal.
         */
        private var fullscreenInUse = false
    }

    /**
     * Non-null only between a successful load and unload. A non-null value marks this instance as
     * the holder of fullscreenInUse.
     */
    private var placementId: Int? = null

    private fun createSAInterface(): SAInterface {
        return SAInterface { id, event -> onSAEvent(id, event) }
    }

    /**
     * The placement id is ignored, and a show failure is reported through the load-failure
     * callback.
     */
    private fun onSAEvent(id: Int, event: SAEvent?) {
        when (event) {
            SAEvent.adLoaded -> notifyListenerThatAdWasLoaded()
            SAEvent.adFailedToLoad -> notifyListenerThatAdFailedToLoad("Failed to Load")
            SAEvent.adClicked -> notifyListenerThatAdWasClicked()
            SAEvent.adFailedToShow -> notifyListenerThatAdFailedToLoad("Failed to Show")

            // other events are ignored
            else -> {}
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // A second load while another instance holds the flag fails at once instead of replacing
        // the shared listener.
        if (fullscreenInUse) {
            notifyListenerThatAdFailedToLoad("SuperAwesome fullscreen ad already in use")
            return false
        }
        when (val initResult = SuperAwesomeHelper.initAndExtractPlacementId(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(initResult.message)
                return false
            }
            is ActionResult.Success -> {
                fullscreenInUse = true
                placementId = initResult.value

                // These settings change static SDK state before loading. Options left null keep
                // whatever setting the SDK already has.
                SAInterstitialAd.setConfigurationProduction()
                val options = AdNetworkConfigurationsHelper.getAdNetworkOptions()?.superAwesomeOptions
                options?.interstitialAdOptions?.bumperPageCustomAppName?.let { SABumperPage.overrideName(it) }
                options?.interstitialAdOptions?.bumperPageLogo?.let { SABumperPage.overrideLogo(it) }
                options?.interstitialAdOptions?.parentalGateEnabled?.let(SAInterstitialAd::setParentalGate)
                options?.interstitialAdOptions?.bumperPageEnabled?.let(SAInterstitialAd::setBumperPage)
                options?.interstitialAdOptions?.orientation?.let {
                    when (it) {
                        SuperAwesomeOptions.Orientation.PORTRAIT -> SAInterstitialAd.setOrientationPortrait()
                        SuperAwesomeOptions.Orientation.LANDSCAPE -> SAInterstitialAd.setOrientationLandscape()
                        SuperAwesomeOptions.Orientation.ANY -> SAInterstitialAd.setOrientationAny()
                        else -> {}
                    }
                }
                options?.interstitialAdOptions?.closeButtonState?.let {
                    when (it) {
                        SuperAwesomeOptions.CloseButtonState.ENABLED -> SAInterstitialAd.enableCloseButton()
                        SuperAwesomeOptions.CloseButtonState.ENABLED_NO_DELAY -> SAInterstitialAd.enableCloseButtonNoDelay()
                        else -> {}
                    }
                }

                SAInterstitialAd.setListener(createSAInterface())
                SAInterstitialAd.load(initResult.value, activity)
                return true
            }
        }
    }

    override fun showInternal(): Boolean {
        // Returns false if no load succeeded or the ad was unloaded.
        val placementId = placementId ?: return false
        if (SAInterstitialAd.hasAdAvailable(placementId)) {
            SAInterstitialAd.play(placementId, activity)
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            return true
        }
        return false
    }

    override fun unloadInternal() {
        // Only the instance that set the flag clears it. An instance rejected because the flag was
        // busy has no placement, so unloading it leaves the other's flag intact.
        if (placementId != null) fullscreenInUse = false
        placementId = null
    }
}
