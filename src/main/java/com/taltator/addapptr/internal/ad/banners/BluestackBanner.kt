/*
 * Requests a Bluestack banner through MNGAdsFactory and reports the outcome to the BannerAd base
 * through its notify methods. loadInternal splits the ad id into an app id and a placement id,
 * initializes the SDK through BluestackHelper and builds a factory. It then maps the requested
 * BannerSize to an MNGAdSize and starts the load. The listeners store the delivered view and
 * forward load, failure and click events. getBannerView returns null until bannerDidLoad runs, and
 * unloadInternal releases the factory and clears both fields.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.view.View
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MNGAdsFactory
import com.mngads.listener.MNGBannerListener
import com.mngads.listener.MNGClickListener
import com.mngads.util.MNGAdSize
import com.mngads.util.MNGFrame

internal class BluestackBanner : BannerAd() {
    private var bluestackBannerAdsFactory: MNGAdsFactory? = null
    private var loadedBannerView: View? = null

    private fun createMngBannerListener(): MNGBannerListener {
        return object : MNGBannerListener {
            override fun bannerDidLoad(view: View, width: Int) {
                // Kept so getBannerView can return it; it stays null until this callback runs.
                loadedBannerView = view
                notifyListenerThatAdWasLoaded()
            }

            override fun bannerDidFail(exception: Exception) {
                notifyListenerThatAdFailedToLoad(exception.localizedMessage)
            }

            /**
             * Resize events are ignored; the stored view is not replaced.
             */
            override fun bannerResize(mngFrame: MNGFrame) {

            }
        }
    }

    private fun createMngClickListener(): MNGClickListener {
        return MNGClickListener {
            // Pause is reported before the click here.
            notifyListenerPauseForAd()
            notifyListenerThatAdWasClicked()
        }
    }

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition,
        waterfallId: String
    ): Boolean {
        return try {
            // For "123:abc" this gives appId "123" and placementId "abc"; any parts after the
            // second are ignored.
            val adIdData = adId.split(":")
            // An id with no colon splits into a single part, so the load fails before the SDK is
            // touched.
            if (adIdData.size < 2) {
                Logger.w(
                    BluestackBanner::class.java,
                    "Not enough arguments for Bluestack config! Check your network key configuration."
                )
                notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
                return false
            }
            val appId = adIdData[0]
            val placementId = adIdData[1]

            val initSuccess = BluestackHelper.initialize(activity, appId)

            if (!initSuccess) {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                return false
            }

            // With appId "123" and placementId "abc" the placement becomes "/123/abc".
            val placementIdFixed = String.format("/%s/%s", appId, placementId)

            bluestackBannerAdsFactory = MNGAdsFactory(activity).apply {
                setPlacementId(placementIdFixed)
                setBannerListener(createMngBannerListener())
                setClickListener(createMngClickListener())
            }

            // Built from the base class's targetingInformation and passed to whichever loadBanner
            // call the size selects.
            val mngPreference = BluestackHelper.createMngPreference(activity, targetingInformation)

            when (size) {
                // Both 320-wide small sizes share the same MNG size; any size not listed, such as
                // MultipleSizes, falls to the else branch.
                BannerSize.Banner320x53, BannerSize.Banner320x50 ->
                    bluestackBannerAdsFactory?.loadBanner(MNGAdSize.MNG_BANNER, mngPreference)
                BannerSize.Banner300x250 ->
                    bluestackBannerAdsFactory?.loadBanner(
                        MNGAdSize.MNG_MEDIUM_RECTANGLE,
                        mngPreference
                    )
                BannerSize.Banner320x100 ->
                    bluestackBannerAdsFactory?.loadBanner(
                        MNGAdSize.MNG_LARGE_BANNER,
                        mngPreference
                    )
                BannerSize.Banner468x60 ->
                    bluestackBannerAdsFactory?.loadBanner(MNGAdSize.MNG_FULL_BANNER, mngPreference)
                BannerSize.Banner768x90 ->
                    bluestackBannerAdsFactory?.loadBanner(MNGAdSize.MNG_LEADERBOARD, mngPreference)
                else -> {
                    notifyListenerThatAdFailedToLoad("unsupported size")
                    return false
                }
            }

            // True only means the request was issued; success or failure arrives later through the
            // banner listener.
            true
        } catch (e: Exception) {
            // Any exception thrown while parsing, initializing or requesting is reported as a load
            // failure and returns false.
            notifyListenerThatAdFailedToLoad(e.message)
            false
        }
    }

    override fun unloadInternal() {
        // Releases the factory before dropping the reference, and clearing the view makes
        // getBannerView return null afterwards.
        bluestackBannerAdsFactory?.releaseMemory()
        bluestackBannerAdsFactory = null
        loadedBannerView = null
    }

    override fun getBannerView(): View? {
        return loadedBannerView
    }
}
