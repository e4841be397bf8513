/*
 * Loads and shows a SuperAwesome rewarded video through the SDK's static SAVideoAd calls. A
 * companion flag lets only one instance load at a time. loadInternal checks the flag and extracts
 * the placement id through the helper. It then switches to production configuration, applies each
 * rewarded-video option present in the ad network options, registers a listener and starts the
 * load. The listener maps SDK events to RewardedVideoAd notifications. showInternal and
 * unloadInternal depend on the stored placement id, and unloadInternal releases the flag, so a
 * loaded instance must be unloaded before any other instance can load.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.SuperAwesomeOptions
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SuperAwesomeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper
import tv.superawesome.lib.sabumperpage.SABumperPage
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAVideoAd

class SuperAwesomeRewardedVideo : RewardedVideoAd() {

    /**
     * Set only when a load succeeds. While it is null, showInternal returns false and
     * unloadInternal only clears it.
     */
    private var placementId: Int? = null

    companion object {
        // The SDK serves rewarded videos through static state, so only one instance may be loaded at a time
        private var rewardedVideoInUse = false
    }

    private fun createSAInterface(): SAInterface {
        // An adEnded event counts as an earned reward with no reward details. Events not listed
        // here are ignored.
        return SAInterface { _, event ->
            when (event) {
                SAEvent.adLoaded -> notifyListenerThatAdWasLoaded()
                SAEvent.adFailedToLoad -> notifyListenerThatAdFailedToLoad("Failed to Load")
                SAEvent.adClicked -> notifyListenerThatAdWasClicked()
                SAEvent.adFailedToShow -> notifyListenerThatAdFailedToLoad("Failed to Show")
                SAEvent.adEnded -> notifyListenerThatUserEarnedIncentive(null)
                else -> {}
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Another instance holds the flag, so this load fails at once without touching any SDK
        // state.
        if (rewardedVideoInUse) {
            notifyListenerThatAdFailedToLoad("SuperAwesome rewarded video ad already in use")
            return false
        }
        when (val parsedId = SuperAwesomeHelper.initAndExtractPlacementId(activity, adId)) {
            is ActionResult.Success -> {
                // The flag is set only after the id has parsed, so the Error path leaves it clear.
                rewardedVideoInUse = true
                this.placementId = parsedId.value
                SAVideoAd.setConfigurationProduction()

                // Each setting below is applied only when the options object and that field are
                // both non-null. For an absent field, no SDK setter is called at all.
                val superAwesomeOptions = AdNetworkConfigurationsHelper.adNetworkOptions?.superAwesomeOptions

                superAwesomeOptions
                    ?.rewardedVideoOptionsOptions
                    ?.bumperPageCustomAppName
                    ?.let {
                        SABumperPage.overrideName(it)
                    }

                superAwesomeOptions
                    ?.rewardedVideoOptionsOptions
                    ?.bumperPageLogo
                    ?.let {
                        SABumperPage.overrideLogo(it)
                    }

                superAwesomeOptions
                    ?.rewardedVideoOptionsOptions
                    ?.parentalGateEnabled
                    ?.let {
                        SAVideoAd.setParentalGate(it)
                    }

                superAwesomeOptions
                    ?.rewardedVideoOptionsOptions
                    ?.bumperPageEnabled
                    ?.let {
                        SAVideoAd.setBumperPage(it)
                    }

                superAwesomeOptions
                    ?.rewardedVideoOptionsOptions
                    ?.orientation
                    ?.let {
                        // Each of the three orientation values maps to its own SDK setter.
                        when (it) {
                            SuperAwesomeOptions.Orientation.PORTRAIT -> SAVideoAd.setOrientationPortrait()
                            SuperAwesomeOptions.Orientation.LANDSCAPE -> SAVideoAd.setOrientationLandscape()
                            SuperAwesomeOptions.Orientation.ANY -> SAVideoAd.setOrientationAny()
                        }
                    }

                superAwesomeOptions
                    ?.rewardedVideoOptionsOptions
                    ?.closeButtonState
                    ?.let {
                        when (it) {
                            SuperAwesomeOptions.CloseButtonState.ENABLED -> SAVideoAd.enableCloseButton()
                            SuperAwesomeOptions.CloseButtonState.DISABLED -> SAVideoAd.disableCloseButton()
                            SuperAwesomeOptions.CloseButtonState.ENABLED_NO_DELAY -> SAVideoAd.enableCloseButtonNoDelay()
                        }
                    }

                superAwesomeOptions
                    ?.rewardedVideoOptionsOptions
                    ?.closeButtonAtEnd
                    ?.let {
                        SAVideoAd.setCloseAtEnd(it)
                    }

                superAwesomeOptions
                    ?.rewardedVideoOptionsOptions
                    ?.smallClickEnabled
                    ?.let {
                        SAVideoAd.setSmallClick(it)
                    }

                superAwesomeOptions
                    ?.rewardedVideoOptionsOptions
                    ?.closeButtonWarningEnabled
                    ?.let {
                        SAVideoAd.setCloseButtonWarning(it)
                    }

                // The listener is registered before load is called, so it is in place for this
                // load's events.
                SAVideoAd.setListener(createSAInterface())
                SAVideoAd.load(parsedId.value, activity)
                // True means the load has started; the result arrives through the listener.
                return true
            }
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(parsedId.message)
            }
        }
        // Reached only from the Error branch, after its failure has been reported.
        return false
    }

    override fun showInternal(): Boolean {
        return placementId?.let {
            // The pause and shown notifications are sent here, right after play is called, not
            // from a listener event.
            if (SAVideoAd.hasAdAvailable(it)) {
                SAVideoAd.play(it, activity)
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                true
            } else {
                false
            }
        } ?: false
    }

    override fun unloadInternal() {
        // The flag is released only when this instance holds a placement id, meaning it loaded
        // successfully. An instance that never loaded therefore cannot free another instance's
        // slot.
        placementId?.let {
            rewardedVideoInUse = false
        }
        placementId?.let {
            SAVideoAd.removeAd(it)
        }
        placementId = null
    }
}
