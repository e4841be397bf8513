/*
 * Loads and shows interstitials through MNGAdsFactory as a FullscreenAd subclass. loadInternal
 * splits adId into a developer key and an API key, initialises the SDK through BluestackHelper,
 * builds a placement path and starts a load whose listener reports success or failure to the base
 * class, while a separate listener forwards clicks. showInternal displays the ad only when the
 * factory reports it ready, and unloadInternal releases the factory.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import android.util.Log
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MNGAdsFactory
import com.mngads.listener.MNGClickListener
import com.mngads.listener.MNGInterstitialListener

internal class BluestackFullscreen : FullscreenAd() {
    private var mngAdsInterstitialAdsFactory: MNGAdsFactory? = null
    private var placementId: String? = null

    private fun createMngClickListener(): MNGClickListener =
        MNGClickListener { notifyListenerThatAdWasClicked() }

    private fun createMngInterstitialListener(): MNGInterstitialListener {
        return object : MNGInterstitialListener {
            /**
             * Disappear and shown callbacks do nothing here; the shown notification is sent from
             * showInternal instead.
             */
            override fun interstitialDisappear() {

            }

            override fun interstitialDidFail(e: Exception) {
                notifyListenerThatAdFailedToLoad(e.localizedMessage)
            }

            override fun interstitialDidLoad() {
                notifyListenerThatAdWasLoaded()
            }

            override fun interstitialDidShown() {

            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // For example "dev:api" gives ["dev", "api"] and placement "/dev/api"; "dev:api:x" ignores
        // the third part, and "dev" has one part and fails below.
        val args = adId.split(":")
        if (args.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN, Logger.formatMessage(
                        BluestackFullscreen::class.java,
                        "Not enough arguments for Bluestack config! Check your network key configuration."
                    )
                )
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
        val developerKey = args[0]
        val apiKey = args[1]
        // Any exception from initialisation or factory setup becomes a load failure with its
        // message, and false is returned.
        val success = try {
            if (!BluestackHelper.initialize(activity, developerKey)) {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                return false
            }
            val bluestackPlacementId = String.format("/%s/%s", developerKey, apiKey)
            val preference = BluestackHelper.createMngPreference(activity, targetingInformation)
            val factory = MNGAdsFactory(activity)
            factory.apply {
                setPlacementId(bluestackPlacementId)
                setInterstitialListener(createMngInterstitialListener())
                setClickListener(createMngClickListener())
                loadInterstitial(preference, false)
            }
            // The factory is kept only if setup and the loadInterstitial call finished without
            // throwing.
            mngAdsInterstitialAdsFactory = factory
            true
        } catch (e: Exception) {
            notifyListenerThatAdFailedToLoad(e.message)
            false
        }
        return success
    }

    override fun showInternal(): Boolean {
        mngAdsInterstitialAdsFactory?.let {
            // Pause and shown are notified only when the factory is ready and displayInterstitial
            // returns true; otherwise nothing is notified and false is returned.
            if (it.isInterstitialReady && mngAdsInterstitialAdsFactory?.displayInterstitial() == true) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        mngAdsInterstitialAdsFactory?.releaseMemory()
        mngAdsInterstitialAdsFactory = null
        placementId?.let {
            BluestackHelper.removePlacementIdInUse(it)
            placementId = null
        }
    }
}
