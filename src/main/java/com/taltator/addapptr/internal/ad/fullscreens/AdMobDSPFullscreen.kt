/*
 * Adapts a bidding framework's interstitial protocol to Google Mobile Ads interstitials in two
 * phases. First, once adID, requestId and activity have been set, loadSignals generates query info
 * for an interstitial and hands a string map of signal fields to the signals delegate. Later,
 * renderCreative loads an InterstitialAd from the given creative ad string on the UI thread. The
 * load callback stores the ad and attaches a full-screen callback that forwards show, click,
 * dismiss and failure events to the ad delegate and requests the tracking URLs held in extraInfo.
 * show presents the stored ad, and unload detaches the callback and clears the ad and extra info.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import com.google.ads.mediation.admob.AdMobAdapter
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.internal.ad.banners.AdMobDSPBanner
import com.taltator.addapptr.internal.ad.networkhelpers.AdMobDSPHelper
import com.taltator.addapptr.internal.http.GetRequest
import com.taltator.addapptr.internal.module.Logger
import com.melnoto.sdk.RTBDSPDelegate
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPInterstitialDelegate
import com.melnoto.sdk.protocols.RTBDSPInterstitialProtocol

internal class AdMobDSPFullscreen : RTBDSPInterstitialProtocol {

    private var activity: Activity? = null
    private var adDelegate: RTBDSPInterstitialDelegate? = null
    private var adID: String? = null
    /**
     * Passed as the bidder name with every delegate callback; it stays "Admob" unless
     * setBidderName replaces it.
     */
    private var bidderName: String = "Admob"
    /**
     * Stored by renderCreative before the load starts, read by the click and impression handlers,
     * and cleared by unload.
     */
    private var extraInfo: RTBBidderExtraInfo? = null
    /**
     * Null until onAdLoaded runs and again after unload; show returns false while it is null.
     */
    private var interstitialAd: InterstitialAd? = null
    private var requestId: String? = null
    private var signalsDelegate: RTBDSPDelegate? = null

    private fun createFullScreenContentCallback(): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdClicked() {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(
                        Log.DEBUG, Logger.formatMessage(
                            AdMobDSPBanner::class.java, "Click on an ad"
                        )
                    )
                }

                // fire the click tracking pixel
                extraInfo?.a()?.let { clickUrl ->
                    GetRequest(clickUrl, null, null)
                }

                // The qualified this passes the adapter instance, not the anonymous callback
                // object, so the delegate receives the same object it was registered on.
                getAdDelegate()?.b(this@AdMobDSPFullscreen, getBidderName())
            }

            override fun onAdDismissedFullScreenContent() {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(
                        Log.DEBUG, Logger.formatMessage(
                            AdMobDSPBanner::class.java, "Did close ad"
                        )
                    )
                }

                // Dismissal uses the same delegate call as the show-failure handler below, so the
                // delegate gets identical arguments for both outcomes.
                getAdDelegate()?.a(this@AdMobDSPFullscreen, getBidderName())
            }

            /**
             * A failure to show is logged and reported to the ad delegate as a dismiss event.
             */
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(
                        Log.DEBUG, Logger.formatMessage(
                            AdMobDSPFullscreen::class.java, "failed to show ad with error: ${adError.message}"
                        )
                    )
                }

                getAdDelegate()?.a(this@AdMobDSPFullscreen, getBidderName())
            }

            /**
             * An impression only requests the tracking URL; the ad delegate is not notified.
             */
            override fun onAdImpression() {
                // fire the impression tracking pixel
                extraInfo?.b()?.let { url ->
                    GetRequest(url, null, null)
                }
            }

            override fun onAdShowedFullScreenContent() {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(
                        Log.DEBUG, Logger.formatMessage(
                            AdMobDSPBanner::class.java, "Will open ad"
                        )
                    )
                }

                getAdDelegate()?.e(this@AdMobDSPFullscreen, getBidderName())
            }
        }
    }

    private fun createInterstitialAdLoadCallback(): InterstitialAdLoadCallback {
        return object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(
                        Log.DEBUG, Logger.formatMessage(
                            AdMobDSPBanner::class.java, "failed to load ad with error: ${loadAdError.message}"
                        )
                    )
                }

                // The SDK's error message is forwarded as the reason; interstitialAd is not
                // touched on this path.
                getAdDelegate()?.c(
                    this@AdMobDSPFullscreen, loadAdError.message, getBidderName()
                )
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)

                // The ad is stored before the delegate is told, so a show call made from inside
                // the delegate's d callback finds a non-null ad.
                interstitialAd = ad

                // Attaching the content callback on every load means each stored ad reports click,
                // impression, show and dismiss events; without it those events would not reach the
                // delegate or the tracking URLs.
                interstitialAd?.fullScreenContentCallback = createFullScreenContentCallback()

                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(
                        Log.DEBUG, Logger.formatMessage(
                            AdMobDSPFullscreen::class.java, "ad loaded ${ad.toString()}"
                        )
                    )
                }
                getAdDelegate()?.d(this@AdMobDSPFullscreen, getBidderName())
            }
        }
    }

    fun getActivity(): Activity? = activity

    fun getAdDelegate(): RTBDSPInterstitialDelegate? = adDelegate

    override fun getAdID(): String? = adID

    override fun getBidderName(): String = bidderName

    fun getRequestId(): String? = requestId

    fun getSignalsDelegate(): RTBDSPDelegate? = signalsDelegate

    /**
     * Each missing input ends the call with only a debug log, checked in the order adID,
     * requestId, activity; the signals delegate gets no callback in those cases, so a caller
     * waiting on it sees neither success nor failure.
     */
    override fun loadSignals() {
        if (getAdID() == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(
                    Log.DEBUG, Logger.formatMessage(
                        AdMobDSPFullscreen::class.java, "Missing adID"
                    )
                )
            }
            return
        }

        if (getRequestId() == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(
                    Log.DEBUG, Logger.formatMessage(
                        AdMobDSPFullscreen::class.java, "Missing requestId"
                    )
                )
            }
            return
        }

        if (getActivity() == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(
                    Log.DEBUG, Logger.formatMessage(
                        AdMobDSPFullscreen::class.java, "Missing activity"
                    )
                )
            }
            return
        }

        // The request agent and the extras below are filled in before generation, and both reach
        // QueryInfo.generate through this request.
        val request = AdRequest.Builder().setRequestAgent("gravite")
        val extras = Bundle().apply {
            // requestId was checked non-null above, so toString yields its text rather than
            // "null".
            putString("placement_req_id", getRequestId().toString())
            putString("query_info_type", "requester_type_2")
            putBoolean("is_hybrid_setup", true)
        }
        request.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        // The adID !! here relies on the null check at the top of this method.
        getActivity()?.let { activity ->
            QueryInfo.generate(
                activity,
                AdFormat.INTERSTITIAL,
                request.build(),
                getAdID()!!,
                object : QueryInfoGenerationCallback() {
                    // The generator's error string is forwarded unchanged to the signals
                    // delegate's a.
                    override fun onFailure(error: String) {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.log(
                                Log.DEBUG, Logger.formatMessage(
                                    AdMobDSPFullscreen::class.java, "Failed to get signal with error: $error"
                                )
                            )
                        }
                        getSignalsDelegate()?.a(this@AdMobDSPFullscreen, error)
                    }

                    override fun onSuccess(queryInfo: QueryInfo) {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.log(
                                Log.DEBUG, Logger.formatMessage(
                                    AdMobDSPFullscreen::class.java, "Got signals: $queryInfo"
                                )
                            )
                        }
                        // The map holds five entries read when the callback runs, not when
                        // loadSignals started: the generated query string, the current adID, a
                        // hybrid flag "1" matching is_hybrid_setup in the request extras, the
                        // AATKit version and the current requestId.
                        val dictionary = hashMapOf<String, String>(
                            Pair(
                                AdMobDSPHelper.Constants.SIGNAL.value, queryInfo.query
                            ),
                            Pair(
                                AdMobDSPHelper.Constants.AD_ID.value, getAdID()!!
                            ),
                            Pair(
                                AdMobDSPHelper.Constants.ID_HYBRID.value, "1"
                            ),
                            Pair(
                                AdMobDSPHelper.Constants.VERSION.value, AATKit.getVersion()
                            ),
                            Pair(
                                AdMobDSPHelper.Constants.REQUEST_ID.value, getRequestId()!!
                            )
                        )
                        getSignalsDelegate()?.b(this@AdMobDSPFullscreen, dictionary)
                    }
                })
        }
    }

    /**
     * Only logs; the loaded ad and its callbacks are left as they are.
     */
    override fun pause() {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(
                Log.VERBOSE, Logger.formatMessage(
                    AdMobDSPBanner::class.java, "Pausing ad"
                )
            )
        }
    }

    /**
     * Unlike loadSignals, this path does not require requestId; only adID and activity are
     * checked.
     */
    override fun renderCreative(creative: String, extraInfo: RTBBidderExtraInfo) {
        val activity = getActivity()
        val adID = getAdID()

        if (adID == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(
                    Log.DEBUG, Logger.formatMessage(
                        AdMobDSPFullscreen::class.java, "Missing adID"
                    )
                )
            }
            return
        }

        if (activity == null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(
                    Log.DEBUG, Logger.formatMessage(
                        AdMobDSPFullscreen::class.java, "Missing activity"
                    )
                )
            }
            return
        }

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(
                Log.DEBUG, Logger.formatMessage(
                    AdMobDSPFullscreen::class.java, "Will request ad with adString: $creative"
                )
            )
        }
        // Stored only after both checks pass, so an early return keeps the previous extraInfo.
        this.extraInfo = extraInfo
        val request = AdRequest.Builder().setAdString(creative)
        // The load is posted to the UI thread and uses the application context; this method
        // returns before loading finishes, and the outcome arrives through
        // createInterstitialAdLoadCallback.
        activity.runOnUiThread {
            InterstitialAd.load(
                activity.applicationContext,
                adID,
                request.build(),
                createInterstitialAdLoadCallback()
            )
        }
    }

    /**
     * Only logs the activity; it is not stored, and the activity passed to setActivity stays in
     * use.
     */
    override fun resume(activity: Activity) {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(
                Log.VERBOSE, Logger.formatMessage(
                    AdMobDSPBanner::class.java, "Resuming ad with: ${activity.toString()}"
                )
            )
        }
    }

    override fun setActivity(activity: Activity?) { this.activity = activity }

    override fun setAdDelegate(adDelegate: RTBDSPInterstitialDelegate?) { this.adDelegate = adDelegate }

    fun setAdID(adID: String?) { this.adID = adID }

    fun setBidderName(bidderName: String) { this.bidderName = bidderName }

    override fun setRequestId(requestId: String?) { this.requestId = requestId }

    override fun setSignalsDelegate(signalsDelegate: RTBDSPDelegate?) { this.signalsDelegate = signalsDelegate }

    /**
     * Returns true as soon as show has been called on a stored ad; a later display failure arrives
     * through onAdFailedToShowFullScreenContent instead of this return value.
     */
    override fun show(activity: Activity): Boolean {
        return interstitialAd?.let {
            it.show(activity)
            true
        } ?: false
    }

    /**
     * The callback is detached before the ad is dropped, so events still raised by the old ad no
     * longer reach the delegate or the tracking URLs; the delegates, adID and requestId are kept.
     */
    override fun unload() {
        interstitialAd?.fullScreenContentCallback = null
        extraInfo = null
        interstitialAd = null
    }
}
