/*
 * Acts as an AdMob-backed bidder for banner real-time bidding. Callers set the ad ID, request ID,
 * activity, size and delegates through the setters. They then call loadSignals to produce a bid
 * signal map and, once a creative is chosen, renderCreative to show it. loadSignals generates an
 * AdMob QueryInfo for the banner format and hands the resulting map to the signals delegate.
 * renderCreative builds an AdView that loads the creative as its ad string, and its listener
 * forwards AdMob events to the ad delegate with the bidder name.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.os.Bundle
import android.util.Size
import android.view.View
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.internal.ad.networkhelpers.AdMobDSPHelper
import com.taltator.addapptr.internal.http.GetRequest
import com.taltator.addapptr.internal.module.Logger
import com.melnoto.sdk.RTBDSPDelegate
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPBannerDelegate
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol

class AdMobDSPBanner : RTBDSPBannerProtocol {

    private var currentAdDelegate: RTBDSPBannerDelegate? = null
    private var currentRequestId: String? = null
    private var currentSignalsDelegate: RTBDSPDelegate? = null
    private var currentActivity: Activity? = null
    private var adView: AdView? = null
    private var extraInfo: RTBBidderExtraInfo? = null
    private var size: Size? = null
    /**
     * Sent with every ad delegate callback. It stays "Admob" until setBidderName replaces it.
     */
    private var bidderName = "Admob"
    /**
     * Used as the QueryInfo ad unit in loadSignals and as the AdView's ad unit in renderCreative.
     * Both methods return early while it is null.
     */
    private var adID: String? = null

    override fun getBidderName(): String = bidderName

    override fun getAdID(): String? = adID

    override fun setBannerSize(size: Size) {
        this.size = size
    }

    override fun setActivity(activity: Activity?) {
        currentActivity = activity
    }

    override fun setAdDelegate(adDelegate: RTBDSPBannerDelegate?) {
        currentAdDelegate = adDelegate
    }

    override fun setRequestId(requestId: String?) {
        currentRequestId = requestId
    }

    override fun setSignalsDelegate(signalsDelegate: RTBDSPDelegate?) {
        currentSignalsDelegate = signalsDelegate
    }

    override fun loadSignals() {
        if (adID == null) {
            Logger.debug(AdMobDSPBanner::class.java, "Missing adID")
            return
        }

        // Copied into a local so the null check smart-casts, because the property reads a mutable
        // field.
        val requestID = requestId
        if (requestID == null) {
            Logger.debug(AdMobDSPBanner::class.java, "Missing requestId")
            return
        }

        val activity = activity
        if (activity == null) {
            Logger.debug(AdMobDSPBanner::class.java, "Missing activity")
            return
        }

        // The bundle built here is attached to the request as AdMob network extras, alongside the
        // request agent.
        val request = AdRequest
            .Builder()
            .setRequestAgent("gravite").also {
                val params = Bundle().also { bundle ->
                    bundle.putString("placement_req_id", requestID.toString())
                    bundle.putString("query_info_type", "requester_type_2")
                    bundle.putBoolean("is_hybrid_setup", true)
                }
                it.addNetworkExtrasBundle(AdMobAdapter::class.java, params)
            }.build()

        // The callback may run later. The ad ID and request ID in the signal map are read from the
        // fields again at that time, not taken from the locals checked above.
        activity.let {
            QueryInfo.generate(it, AdFormat.BANNER, request, adID!!, object :
                QueryInfoGenerationCallback() {
                override fun onFailure(error: String) {
                    Logger.debug(AdMobDSPBanner::class.java, "Failed to get signal with error: $error")
                    signalsDelegate?.a(this@AdMobDSPBanner, error)
                }

                override fun onSuccess(queryInfo: QueryInfo) {
                    Logger.debug(AdMobDSPBanner::class.java, "Got signals: $queryInfo")

                    // The map is keyed by AdMobDSPHelper constants. It carries the query string,
                    // the ad ID, a hybrid flag of "1", the SDK version and the request ID.
                    val signals = HashMap<String, String>()
                    signals[AdMobDSPHelper.Constants.SIGNAL.value] = queryInfo.query
                    signals[AdMobDSPHelper.Constants.AD_ID.value] = this@AdMobDSPBanner.adID!!
                    signals[AdMobDSPHelper.Constants.ID_HYBRID.value] = "1"
                    signals[AdMobDSPHelper.Constants.VERSION.value] = AATKit.getVersion()
                    signals[AdMobDSPHelper.Constants.REQUEST_ID.value] =
                        this@AdMobDSPBanner.requestId!!

                    signalsDelegate?.b(this@AdMobDSPBanner, signals)
                }
            })
        }
    }

    /**
     * Checks run in order: adID, size, activity, then the mapped AdSize. The first missing one is
     * logged and nothing is loaded, so the ad delegate receives no callback.
     */
    override fun renderCreative(creative: String, extraInfo: RTBBidderExtraInfo) {
        val activity = activity
        val adID = adID
        if (adID == null) {
            Logger.debug(AdMobDSPBanner::class.java, "Missing adID")
            return
        }

        val sizeOfAd = size
        if (sizeOfAd == null) {
            Logger.debug(AdMobDSPBanner::class.java, "Missing size")
            return
        }

        if (activity == null) {
            Logger.debug(AdMobDSPBanner::class.java, "Missing activity")
            return
        }

        val adSize = getBannerSize()
        if (adSize == null) {
            Logger.debug(AdMobDSPBanner::class.java, "Missing adSize")
            return
        }
        Logger.debug(AdMobDSPBanner::class.java, "Will request ad with adString: $creative")
        // Stored before the load so the listener can read it on click and impression.
        this.extraInfo = extraInfo
        val adRequest = AdRequest
            .Builder()
            .setAdString(creative)
        // The AdView is built on the calling thread, but loadAd is posted to the UI thread.
        adView = AdView(activity).apply {
            adUnitId = adID
            setAdSize(adSize)
            adListener = createAdListener()
        }
        activity.runOnUiThread {
            adView?.loadAd(adRequest.build())
        }
    }

    /**
     * pause and resume only log. The AdView itself is not paused or resumed here.
     */
    override fun pause() {
        Logger.verbose(AdMobDSPBanner::class.java, "Pausing ad")
    }

    override fun resume(activity: Activity) {
        Logger.verbose(AdMobDSPBanner::class.java, "Resuming ad with: $activity")
    }

    /**
     * Clearing extraInfo means later click or impression events build no GetRequest. getBannerView
     * returns null until renderCreative runs again.
     */
    override fun unload() {
        adView?.destroy()
        extraInfo = null
        adView = null
    }

    override fun getBannerView(): View? {
        Logger.debug(AdMobDSPBanner::class.java, "Retrieving an ad for ad view: $adView")
        return adView
    }

    /**
     * These public getters read the fields set by the protocol setters, and loadSignals reads
     * through them.
     */
    val requestId: String?
        get() = currentRequestId

    fun setBidderName(name: String) {
        bidderName = name
    }

    fun setAdID(adID: String?) {
        this.adID = adID
    }

    val activity: Activity?
        get() = currentActivity

    val signalsDelegate: RTBDSPDelegate?
        get() = currentSignalsDelegate

    val adDelegate: RTBDSPBannerDelegate?
        get() = currentAdDelegate

    /**
     * Each render gets a fresh listener. adDelegate is read when an event fires, so the delegate
     * set at that moment receives it.
     */
    private fun createAdListener(): AdListener {
        return object : AdListener() {
            override fun onAdClicked() {
                Logger.debug(AdMobDSPBanner::class.java, "Click on an ad")
                // On click and on impression, the matching value from extraInfo, when present, is
                // passed to a new GetRequest before any delegate call.
                extraInfo?.a()?.let {
                    GetRequest(it, null, null)
                }
                adDelegate?.d(this@AdMobDSPBanner, getBidderName())
            }

            override fun onAdClosed() {
                Logger.debug(AdMobDSPBanner::class.java, "Did close ad")
                adDelegate?.a(this@AdMobDSPBanner, getBidderName())
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Logger.debug(
                    AdMobDSPBanner::class.java,
                    "failed to load ad with error: ${adError.message}"
                )
                adDelegate?.b(this@AdMobDSPBanner, adError.message, getBidderName())
            }

            override fun onAdImpression() {
                extraInfo?.b()?.let {
                    GetRequest(it, null, null)
                }
            }

            override fun onAdLoaded() {
                Logger.debug(AdMobDSPBanner::class.java, "ad loaded $adView")
                adDelegate?.e(this@AdMobDSPBanner, getBidderName())
            }

            override fun onAdOpened() {
                Logger.debug(AdMobDSPBanner::class.java, "Will open ad")
                adDelegate?.c(this@AdMobDSPBanner, getBidderName())
            }
        }
    }

    /**
     * Only four AdMob sizes are mapped: 320x50 and 320x53 both give AdSize.BANNER, 728x90 gives
     * LEADERBOARD, 300x250 gives MEDIUM_RECTANGLE and 468x60 gives FULL_BANNER. Any other size,
     * such as 320x100, gives null, and renderCreative then stops.
     */
    private fun getBannerSize(): AdSize? {
        val size = size
        return when {
            (size == Size(320, 53) || (size == Size(320, 50))) -> {
                AdSize.BANNER
            }
            (size == Size(728, 90)) -> {
                AdSize.LEADERBOARD
            }
            (size == Size(300, 250)) -> {
                AdSize.MEDIUM_RECTANGLE
            }
            (size == Size(468, 60)) -> {
                AdSize.FULL_BANNER
            }
            else -> {
                null
            }
        }
    }
}
