/*
 * Shows one banner ad inside a FrameLayout sized from bannerSize. loadAd clears the last response
 * and gathers signals from dspAdapters through RTBDSPSignalCollector. A response given to
 * adRequestDelegate goes either to the adapter whose bidderName matches, which reports back
 * through bannerDelegate, or to the built-in CreativeView. Either way the shown view replaces the
 * banner's children through attachView, and events reach the optional delegate. A click in
 * CreativeView registers activity callbacks, so the first activity resume after the click is
 * reported once.
 */
package com.melnoto.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.melnoto.sdk.callbacks.SignalsCompletion
import com.melnoto.sdk.views.CreativeView
import com.melnoto.sdk.delegates.AdInteractionDelegate
import com.melnoto.sdk.network.AdTracker
import com.melnoto.sdk.network.BannerRequestListener
import com.melnoto.sdk.models.AdResponse
import com.melnoto.sdk.utils.Log2
import com.melnoto.sdk.utils.LogTagProvider
import com.melnoto.sdk.utils.SdkInitializer
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPBannerDelegate
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol

@SuppressLint("SetJavaScriptEnabled")
class RTBBannerView(context: Context) : FrameLayout(context) {
    companion object {
        /**
         * Replaces whatever children the banner has with the given view, so only the latest
         * creative is shown.
         */
        private fun attachView(bannerView: RTBBannerView, view: View) {
            bannerView.removeAllViews()
            bannerView.addView(view)
        }

        private val logTag: String
            get() = RTBBannerView::class.java.simpleName
    }

    /**
     * Values are density-independent; the setter converts them to pixels. For example, 320x50 at
     * density 2.0 becomes 640x100 px, and toInt truncates any fractions.
     */
    var bannerSize = RTBBannerSize.banner //Default size
        set(value) {
            // Assigned first because the else branch's setLayoutParams override reads bannerSize
            // and would otherwise apply the previous size.
            field = value
            if (getLayoutParams() != null) {
                getLayoutParams().width = (value.width * Resources.getSystem().displayMetrics.density).toInt()
                getLayoutParams().height = (value.height * Resources.getSystem().displayMetrics.density).toInt()
            } else {
                setLayoutParams(FrameLayout.LayoutParams(
                        (value.width * Resources.getSystem().displayMetrics.density).toInt(),
                        (value.height * Resources.getSystem().displayMetrics.density).toInt()))
            }
        }

    private val logger = LogTagProvider { logTag }

    /**
     * The setter points every adapter's adDelegate at bannerDelegate, so adapter events route back
     * through this view. Setting null leaves adapters that were wired earlier untouched.
     */
    var dspAdapters: List<RTBDSPBannerProtocol>? = null
        set(value) {
            field = value
            if (value != null) {
                for (dspAdapter in value) {
                    dspAdapter.adDelegate = bannerDelegate
                }
            }
        }

    // Used to notify user of certain banner events
    var delegate: RTBBannerViewDelegate? = null

    /**
     * Network name passed to the delegate for ads rendered in creativeView, while bannerDelegate
     * passes the adapter-supplied name.
     */
    private val sdkName = "Gravite"
    /**
     * Last successful response; onAdExpanded reads its price, and loadAd and onFailure clear it.
     */
    private var response: AdResponse? = null
    private val tracker = AdTracker()
    private val creativeView = CreativeView(getContext())
    /**
     * Main-looper handler that delivers the request and click callbacks on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * One collector per view; each loadAd resets its state.
     */
    private val signalCollector = RTBDSPSignalCollector()

    // Reports the return from a clicked ad once an activity resumes
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            // Unregisters itself first, so only the first resume after a click is reported. If the
            // application context is not an Application, nothing was registered and this never
            // runs.
            val application = getContext().getApplicationContext() as? Application
            application?.unregisterActivityLifecycleCallbacks(this)
            handler.post { delegate?.bannerViewDidResumeAfterAd(this@RTBBannerView, sdkName) }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            //Ignored, required by interface
        }

        override fun onActivityDestroyed(activity: Activity) {
            //Ignored, required by interface
        }

        override fun onActivityPaused(activity: Activity) {
            //Ignored, required by interface
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            //Ignored, required by interface
        }

        override fun onActivityStarted(activity: Activity) {
            //Ignored, required by interface
        }

        override fun onActivityStopped(activity: Activity) {
            //Ignored, required by interface
        }
    }

    /**
     * Runs after creativeView, handler and activityLifecycleCallbacks exist, because Kotlin runs
     * property initializers and init blocks in declaration order.
     */
    init {
        val context = getContext()
        val applicationContext = context.applicationContext
        SdkInitializer.initialize(applicationContext)
        val interactionDelegate = object : AdInteractionDelegate {
            override fun onAdClicked() {
                val application = getContext().getApplicationContext() as? Application
                // Registers before posting, so returning from the clicked ad triggers
                // bannerViewDidResumeAfterAd; record-click is posted before pause-for-ad.
                application?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
                handler.post {
                    delegate?.bannerViewDidRecordClick(this@RTBBannerView, sdkName)
                    delegate?.bannerViewDidPauseForAd(this@RTBBannerView, sdkName)
                }
            }
        }
        creativeView.setAdInteractionDelegate(interactionDelegate)
    }

    // region Private Methods

    private val adRequestDelegate = object : BannerRequestListener {
        /* Ad Response Delegate method */
        override fun onSuccess(response: AdResponse) {
            if (Log2.isLoggable(Log.DEBUG)) {
                Log2.log(Log.DEBUG, Log2.format(logger, "Success: $response"))
            }
            // Kept so onAdExpanded can report this bid's price if an adapter renders it.
            this@RTBBannerView.response = response
            // No adapters, or no matching bidderName, falls back to the built-in creativeView.
            val rtbdsp: RTBDSPBannerProtocol? = findAdapter(response)
            if (rtbdsp != null) {
                if (Log2.isLoggable(Log.DEBUG)) {
                    Log2.log(Log.DEBUG, Log2.format(logger, "Will pass the ad to ${response.bidderName}"))
                }
                // Replaces the literal ${AUCTION_PRICE} macro with the Float price, so price 1.25
                // turns p=${AUCTION_PRICE} into p=1.25. A null impressionUrl stays null.
                val impUrlString: String? = response.impressionUrl?.replace("\${AUCTION_PRICE}", response.price.toString())
                rtbdsp.renderCreative(response.creative, RTBBidderExtraInfo(response.extraData, impUrlString))
            } else {
                showResponse(response)
            }
        }

        override fun onFailure(errorMessage: String) {
            if (Log2.isLoggable(Log.DEBUG)) {
                Log2.log(Log.DEBUG, Log2.format(logger, "Failure: $errorMessage"))
            }
            // Cleared so a later onAdExpanded reports 0 instead of a stale price.
            this@RTBBannerView.response = null
            handler.post { delegate?.bannerViewDidFailToReceiveAd(this@RTBBannerView, errorMessage, sdkName) }
        }
    }

    /**
     * Returns the first adapter whose bidderName equals the response's, so with duplicate names
     * the earlier list entry wins.
     */
    private fun findAdapter(response: AdResponse): RTBDSPBannerProtocol? {
        val adapters = dspAdapters ?: return null
        for (adapter in adapters) {
            if (adapter.bidderName == response.bidderName) {
                return adapter
            }
        }
        return null
    }

    private fun showResponse(adResponse: AdResponse) {
        // The attach is posted while loading starts at once, so the creative may begin loading
        // before it is on screen.
        showView(creativeView)
        // Applies the same macro substitution as the impression URL, this time to the creative
        // markup before loading.
        val DSPCreative = adResponse.creative.replace("\${AUCTION_PRICE}", adResponse.price.toString())
        creativeView.loadCreative(DSPCreative, adResponse.price)
        handler.post { delegate?.bannerViewDidReceiveAd(this@RTBBannerView, adResponse.price, sdkName) }
    }

    private fun showView(view: View) {
        // View.post runs the attach on the UI thread, and waits until the banner is attached if it
        // is not yet.
        this.post { attachView(this, view) }
    }

    /**
     * Receives events from adapters wired in the dspAdapters setter. Unlike adRequestDelegate, it
     * calls the delegate directly on the adapter's thread without going through handler.
     */
    private val bannerDelegate = object : RTBDSPBannerDelegate {
        override fun onAdLoaded(ad: RTBDSPBannerProtocol, networkName: String) {
            if (Log2.isLoggable(Log.DEBUG)) {
                Log2.log(Log.DEBUG, Log2.format(logger, "for DSP adapter with name: $networkName"))
            }
            delegate?.bannerViewDidResumeAfterAd(this@RTBBannerView, networkName)
        }

        override fun onAdFailed(ad: RTBDSPBannerProtocol, errorMessage: String, networkName: String) {
            if (Log2.isLoggable(Log.DEBUG)) {
                Log2.log(Log.DEBUG, Log2.format(logger, "error: $errorMessage - for DSP adapter with name: $networkName"))
            }
            delegate?.bannerViewDidFailToReceiveAd(this@RTBBannerView, errorMessage, networkName)
        }

        override fun onAdImpression(ad: RTBDSPBannerProtocol, networkName: String) {
            if (Log2.isLoggable(Log.DEBUG)) {
                Log2.log(Log.DEBUG, Log2.format(logger, "for DSP adapter with name: $networkName"))
            }
            delegate?.bannerViewDidPauseForAd(this@RTBBannerView, networkName)
        }

        override fun onAdClosed(ad: RTBDSPBannerProtocol, networkName: String) {
            if (Log2.isLoggable(Log.DEBUG)) {
                Log2.log(Log.DEBUG, Log2.format(logger, "for DSP adapter with name: $networkName"))
            }
            delegate?.bannerViewDidRecordClick(this@RTBBannerView, networkName)
        }

        override fun onAdExpanded(ad: RTBDSPBannerProtocol, networkName: String) {
            // Only this callback puts an adapter's view on screen. A null bannerView is reported
            // as a failure; otherwise that view replaces the banner's children and the stored
            // price, or 0 when none is stored, is reported.
            val dspAdView = ad.bannerView
            if (dspAdView == null) {
                if (Log2.isLoggable(Log.DEBUG)) {
                    Log2.log(Log.DEBUG, Log2.format(logger, "Failed to get the banner ad view from the DSP adapter with name: $networkName"))
                }
                val errorMessage = "Failed to get the ad view!"
                delegate?.bannerViewDidFailToReceiveAd(this@RTBBannerView, errorMessage, networkName)
                return
            }

            showView(dspAdView)
            delegate?.bannerViewDidReceiveAd(this@RTBBannerView, response?.price ?: 0f, networkName)
        }
    }

    // endregion Private Methods

    // region Public Methods
    /**
     * Initiates banner ad request.
     * @param configuration RTBBannerRequestConfiguration instance
     */
    fun loadAd(configuration: RTBBannerRequestConfiguration) {
        // Cleared first, so an expansion event arriving before the new response reports 0 rather
        // than the previous bid's price.
        response = null
        // With null or empty dspAdapters, the collector calls the completion immediately, on this
        // thread, with no signals.
        signalCollector.collectSignals(dspAdapters, SignalsCompletion(this, configuration))
    }

    /**
     * Whatever width and height the caller passes are overwritten with bannerSize converted to
     * pixels, so caller-supplied sizes never stick.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        if (getLayoutParams() != null) {
            getLayoutParams().width = (bannerSize.width * Resources.getSystem().displayMetrics.density).toInt()
            getLayoutParams().height = (bannerSize.height * Resources.getSystem().displayMetrics.density).toInt()
        } else {
            setLayoutParams(FrameLayout.LayoutParams(
                    (bannerSize.width * Resources.getSystem().displayMetrics.density).toInt(),
                    (bannerSize.height * Resources.getSystem().displayMetrics.density).toInt()
            ))
        }
    }

    // endregion Public Methods
}
