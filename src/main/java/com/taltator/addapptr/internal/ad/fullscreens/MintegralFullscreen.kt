/*
 * Wraps Mintegral fullscreen ads in two forms: an app-open splash when MintegralHelper.isAppOpen
 * accepts the config's extra info, and a new-style interstitial otherwise. loadInternal
 * initializes through MintegralHelper, creates exactly one of the two handlers with its listeners,
 * and starts loading. The listeners turn Mintegral callbacks into base-class notifications. Only
 * the splash handler gets pause, resume and destroy calls. showInternal tries the interstitial
 * first and then the splash, so whichever one was created and is ready is shown.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.MintegralHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

internal class MintegralFullscreen : FullscreenAd() {
    private var mbNewInterstitialHandler: MBNewInterstitialHandler? = null
    private var mbSplashHandler: MBSplashHandler? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val actionResult = MintegralHelper.initAndExtractMintegralValues(this.activity.application, adId)) {
            is ActionResult.Success -> {
                if (MintegralHelper.isAppOpen(config.extraInfo)) {
                    val mintegralValues = actionResult.value
                    // Listeners are attached before preLoad so they are in place when loading
                    // begins.
                    mbSplashHandler = MBSplashHandler(mintegralValues.placementId, mintegralValues.unitId).apply {
                        setSplashLoadListener(createSplashLoadListener())
                        setSplashShowListener(createSplshShowListener())
                        preLoad()
                    }
                } else {
                    val mintegralValues = actionResult.value
                    // The mute setting and listener are set before load, so they apply to this
                    // load.
                    mbNewInterstitialHandler = MBNewInterstitialHandler(activity, mintegralValues.placementId, mintegralValues.unitId)?.apply {
                        if (isMuteVideoAds) {
                            playVideoMute(1)
                        } else {
                            playVideoMute(2)
                        }
                        setInterstitialVideoListener(createNewInterstitialListener())
                        load()
                    }
                }

                // True only means a handler was created and loading started; the result arrives
                // through the listeners.
                return true
            }
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(actionResult.message)

                return false
            }
        }
    }

    private fun createNewInterstitialListener() = object : NewInterstitialListener {
        override fun onLoadCampaignSuccess(p0: MBridgeIds?) {
            // Success is reported once the campaign loads; the resource callbacks below report
            // nothing.
            notifyListenerThatAdWasLoaded()
        }

        override fun onResourceLoadSuccess(p0: MBridgeIds?) {}

        override fun onResourceLoadFail(p0: MBridgeIds?, p1: String?) {}

        override fun onAdShow(p0: MBridgeIds?) {
            // Pause is notified before shown, as in the splash show listener.
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {
        }

        override fun onShowFail(p0: MBridgeIds?, message: String?) {
            // A show failure is reported through the load-failure notification, with a message
            // that may be null.
            notifyListenerThatAdFailedToLoad(message)
        }

        override fun onVideoComplete(p0: MBridgeIds?) {
        }

        override fun onAdClicked(p0: MBridgeIds?) {
            // Clicks are forwarded the same way for both ad forms.
            notifyListenerThatAdWasClicked()
        }

        override fun onEndcardShow(p0: MBridgeIds?) {}

        override fun onAdCloseWithNIReward(p0: MBridgeIds?, p1: RewardInfo?) {
        }
    }

    private fun createSplashLoadListener() = object : MBSplashLoadListener {
        override fun onLoadSuccessed(p0: MBridgeIds?, p1: Int) {
            // The splash path reports success on load, with the same notifications as the
            // interstitial path.
            notifyListenerThatAdWasLoaded()
        }

        override fun onLoadFailed(p0: MBridgeIds?, s: String?, p2: Int) {
            // The failure message may be null and is passed on unchanged.
            notifyListenerThatAdFailedToLoad(s)
        }

        override fun isSupportZoomOut(p0: MBridgeIds?, p1: Boolean) {
            // not used
        }
    }

    private fun createSplshShowListener() = object : MBSplashShowListener {
        override fun onShowSuccessed(ids: MBridgeIds?) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onShowFailed(ids: MBridgeIds?, p1: String?) {
            notifyListenerThatAdFailedToLoad(p1)
        }

        override fun onZoomOutPlayStart(ids: MBridgeIds?) {
            // not used
        }

        override fun onZoomOutPlayFinish(ids: MBridgeIds?) {
            // not used
        }

        override fun onAdTick(ids: MBridgeIds?, p1: Long) {
            // for fullscreen not used
        }

        override fun onDismiss(ids: MBridgeIds?, p1: Int) {
            // Only the splash path reports dismissal; the interstitial close callbacks report
            // nothing.
            fallbackNotifyListenerThatAdWasDismissed()
        }

        override fun onAdClicked(ids: MBridgeIds?) {
            notifyListenerThatAdWasClicked()
        }
    }

    override fun pause() {
        super.pause()

        // Only the splash handler gets lifecycle calls, and it is null when an interstitial was
        // loaded.
        mbSplashHandler?.onPause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)

        mbSplashHandler?.onResume()
    }

    public override fun showInternal(): Boolean {
        when {
            // Only one handler exists after a load, so the check order matters only in choosing
            // which one is non-null.
            mbNewInterstitialHandler?.isReady == true -> {
                mbNewInterstitialHandler?.show()
                return true
            }
            mbSplashHandler?.isReady == true -> {
                mbSplashHandler?.show(activity)
                return true
            }
            else -> {
                return false
            }
        }
    }

    public override fun unloadInternal() {
        mbNewInterstitialHandler = null

        // The splash handler is destroyed before its reference is cleared, while the interstitial
        // handler is simply dropped.
        mbSplashHandler?.onDestroy()
        mbSplashHandler = null
    }
}
