/*
 * Loads and shows one fullscreen ad at a time. load() sets requestDelegate as the loader's
 * listener and hands a RequestTask to the signal collector. The response is either rendered by the
 * DSP adapter whose bidder name matches, which reports back through interactionDelegate and
 * becomes currentDsp, or kept for this SDK's own fullscreen activity. show() uses currentDsp first
 * and otherwise starts RTBFullscreenActivity, listening for its click and finish broadcasts. The
 * shared state loadedResponse and currentDsp gates load(); failures and successful shows clear
 * both.
 */
package com.melnoto.sdk

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melnoto.sdk.request.RequestTask
import com.melnoto.sdk.loader.AdLoader
import com.melnoto.sdk.loader.BannerRequestListener
import com.melnoto.sdk.model.AdResponse
import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity
import com.melnoto.sdk.util.Log2
import com.melnoto.sdk.util.LogTagProvider
import com.melnoto.sdk.util.SdkInitializer
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPInterstitialDelegate
import com.melnoto.sdk.protocols.RTBDSPInterstitialProtocol

class RTBFullscreenAd @Throws(PackageManager.NameNotFoundException::class) constructor(context: Context) {

  /**
   * The name of the SDK that provides the ad. It is reported with delegate events.
   */
  private val sdkName = "Gravite"

  private val logger = LogTagProvider { getTag() }

  /**
   * Set only while ClickReceiver is registered on this activity, and cleared together with
   * receiver in releaseReceiver.
   */
  private var activity: Activity? = null

  /**
   * The fullscreen ad delegate which will receive callbacks.
   */
  var delegate: RTBFullscreenDelegate? = null

  private val loader = AdLoader()
  private val handler = Handler(Looper.getMainLooper())
  private val signalCollector = RTBDSPSignalCollector()

  /**
   * While non-null, load() refuses to start a new request; failure paths and a successful show
   * reset it to null.
   */
  private var loadedResponse: AdResponse? = null
  private var receiver: ClickReceiver? = null
  /**
   * Set only when an adapter reports onReceive; show() prefers it over loadedResponse.
   */
  private var currentDsp: RTBDSPInterstitialProtocol? = null

  var dspList: List<RTBDSPInterstitialProtocol>? = null
    set(value) {
      field = value
      // Routes every adapter's callbacks into interactionDelegate, so adapters assigned later also
      // report to this instance.
      value?.forEach { dspAdapter -> dspAdapter.setAdDelegate(interactionDelegate) }
    }

  companion object {
    private fun getTag() = "RTBFullscreenAd"

    /**
     * Unregisters the receiver, ignoring the IllegalArgumentException raised when it is already
     * gone. It always nulls activity and receiver, so later broadcasts fail the null check in
     * ClickReceiver.onReceive.
     */
    private fun releaseReceiver(ad: RTBFullscreenAd) {
      ad.activity?.let { activity ->
        ad.receiver?.let {
          try {
            activity.unregisterReceiver(it)
          } catch (e: IllegalArgumentException) {
            ad.log(Log.DEBUG, "Broadcast receiver already unregistered!")
          }
        }
      }
      ad.activity = null
      ad.receiver = null
    }

    private fun dispatchPauseForAd(ad: RTBFullscreenAd) = ad.delegate?.fullscreenAdDidPauseForAd(ad, ad.sdkName)

    private fun setLoadedResponse(ad: RTBFullscreenAd, response: AdResponse?) {
      ad.loadedResponse = response
    }

    private fun getLoader(ad: RTBFullscreenAd) = ad.loader

    private fun setCurrentDsp(ad: RTBFullscreenAd, dsp: RTBDSPInterstitialProtocol?) {
      ad.currentDsp = dsp
    }
  }

  init {
    SdkInitializer.initialize(context.applicationContext)
  }

  private class ClickReceiver(private val owner: RTBFullscreenAd) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
      // A released receiver makes this null, so stray broadcasts after the ad has finished are
      // dropped.
      if (owner.getReceiver() != null) {
        intent.action?.let { action ->
          when (action) {
            "RTB_FULLSCREEN_ACTIVITY_FINISH" -> {
              // Unregisters before the resume callback, so the delegate may call show() again from
              // inside it.
              releaseReceiver(owner)
              owner.delegate?.fullscreenAdDidResumeAfterAd(owner, owner.sdkName)
            }
            "RTB_FULLSCREEN_ACTIVITY_AD_CLICKED" -> owner.getHandler().post { owner.notifyAdClicked() }
          }
        }
      }
    }
  }

  private val requestDelegate = object : BannerRequestListener {
    override fun onSuccess(response: AdResponse) {
      log(Log.DEBUG, "Success: $response")
      // Substitutes the price macro in the markup; for example, price 2.5 turns "${AUCTION_PRICE}"
      // into "2.5".
      response.creative = response.creative.replace("\${AUCTION_PRICE}", response.price.toString())
      setLoadedResponse(this@RTBFullscreenAd, response)
      // Cleared until the matched adapter confirms through interactionDelegate.onReceive.
      setCurrentDsp(this@RTBFullscreenAd, null)

      // Takes the first adapter whose bidder name equals the response's. If none matches, the
      // stored response is shown later by showLoaded.
      val matchedDSPAdapter = dspList?.find { adapter -> adapter.getBidderName() == response.bidderName }

      if (matchedDSPAdapter != null) {
        log(Log.DEBUG, "Will pass the ad to ${response.bidderName}")
        // No callback is sent here; success or failure arrives later from the adapter via
        // interactionDelegate.
        matchedDSPAdapter.renderCreative(
          html = response.creative,
          info = RTBBidderExtraInfo(
            clickUrl = response.clickUrl,
            postback = response.impressionUrl?.replace("\${AUCTION_PRICE}", response.price.toString())
          )
        )
      } else {
        getHandler().post { this@RTBFullscreenAd.notifyAdReceived(response) }
      }
    }

    override fun onFailure(errorMessage: String) {
      log(Log.DEBUG, "Failure: $errorMessage")
      // Clearing the response lets a later load() pass its guard.
      setLoadedResponse(this@RTBFullscreenAd, null)
      setCurrentDsp(this@RTBFullscreenAd, null)

      getHandler().post { this@RTBFullscreenAd.notifyAdFailed(errorMessage) }
    }
  }

  private val interactionDelegate = object : RTBDSPInterstitialDelegate {
    override fun onReceive(ad: RTBDSPInterstitialProtocol, networkName: String) {
      log(Log.DEBUG, "for DSP adapter with name: $networkName")
      setCurrentDsp(this@RTBFullscreenAd, ad)
      // The price falls back to 0f if loadedResponse was already cleared.
      delegate?.fullscreenAdDidReceiveAd(this@RTBFullscreenAd, loadedResponse?.price ?: 0f, networkName)
    }

    override fun onFailToReceive(ad: RTBDSPInterstitialProtocol, errorMessage: String, networkName: String) {
      log(Log.DEBUG, "error: $errorMessage - for DSP adapter with name: $networkName")
      // An adapter failure resets both fields, so the next load() is allowed and show() has
      // nothing to present.
      setLoadedResponse(this@RTBFullscreenAd, null)
      setCurrentDsp(this@RTBFullscreenAd, null)
      delegate?.fullscreenAdDidFailToReceiveAd(this@RTBFullscreenAd, errorMessage, networkName)
    }

    override fun onRecordClick(ad: RTBDSPInterstitialProtocol, networkName: String) {
      log(Log.DEBUG, "for DSP adapter with name: $networkName")
      delegate?.fullscreenAdDidRecordClick(this@RTBFullscreenAd, networkName)
    }

    override fun onResumeAfterAd(ad: RTBDSPInterstitialProtocol, networkName: String) {
      log(Log.DEBUG, "for DSP adapter with name: $networkName")
      delegate?.fullscreenAdDidResumeAfterAd(this@RTBFullscreenAd, networkName)
    }

    override fun onPauseForAd(ad: RTBDSPInterstitialProtocol, networkName: String) {
      log(Log.DEBUG, "for DSP adapter with name: $networkName")
      delegate?.fullscreenAdDidPauseForAd(this@RTBFullscreenAd, networkName)
    }
  }

  private fun notifyAdReceived(response: AdResponse) = delegate?.fullscreenAdDidReceiveAd(this, response.price, sdkName)

  private fun notifyAdClicked() = delegate?.fullscreenAdDidRecordClick(this, sdkName)

  private fun notifyAdFailed(error: String) = delegate?.fullscreenAdDidFailToReceiveAd(this, error, sdkName)

  /**
   * Get the [BroadcastReceiver]
   */
  private fun getReceiver() = receiver

  /**
   * Get the [Handler]
   */
  private fun getHandler() = handler

  /**
   * Get the [LogTagProvider]
   */
  private fun getLogger() = logger

  /**
   * Launch RTB fullscreen ad based on the defined request configuration.
   * After successful launch [delegate] will trigger [fullscreenAdDidReceiveAd] when an ad is ready.
   * @param configuration request configuration
   * @return if fullscreen request can be launched successfully.
   */
  fun load(configuration: RTBFullscreenRequestConfiguration): Boolean {
    // Prevents overwriting an ad that has been received but not yet shown; returns false without
    // starting a request.
    if (loadedResponse != null) {
      log(Log.ERROR, "Cannot load a new ad when ad is already loaded, to present the ad call show(activity) method.")
      return false
    }

    log(Log.DEBUG, "Will load with placementId: ${configuration.placementId}, for appId: ${configuration.bundleId}")

    // Reassigned on each load so the loader's results reach requestDelegate.
    getLoader(this).listener = requestDelegate
    signalCollector.collectSignals(dspList, RequestTask(this, configuration))
    return true
  }

  /**
   * Present the fullscreen ad which was previously loaded and received.
   * @param activity the activity from which to present the ad.
   * @return if fullscreen ad can be presented successfully
   */
  private fun showLoaded(activity: Activity): Boolean {
    val response = loadedResponse

    return if (response == null) {
      log(Log.DEBUG, "Cannot show fullscreen, ad not loaded")
      false
    } else {
      // The activity is kept so releaseReceiver can unregister from the same context it registered
      // with.
      this.activity = activity
      receiver = ClickReceiver(this)
      val filter = IntentFilter()
      filter.addAction("RTB_FULLSCREEN_ACTIVITY_AD_CLICKED")
      filter.addAction("RTB_FULLSCREEN_ACTIVITY_FINISH")
      // From API 33, dynamically registered receivers need an export flag; NOT_EXPORTED limits
      // delivery to this app's own broadcasts.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        activity.registerReceiver(getReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
      } else {
        activity.registerReceiver(getReceiver(), filter)
      }
      val intent = Intent(activity, RTBFullscreenActivity::class.java)
      // Passes the creative, the CPM price and the close-button delay to the fullscreen activity
      // as extras.
      intent.putExtra("com.melnoto.sdk.Intent_Creative", response.creative)
      intent.putExtra("com.melnoto.sdk.Intent_Price_CPM", response.price)
      intent.putExtra("com.melnoto.sdk.Intent_Close_Button_Delay", response.closeButtonDelay)
      activity.startActivity(intent)
      // Posted to the main looper, so the pause callback runs after show() has returned.
      getHandler().post { dispatchPauseForAd(this) }
      // Cleared so the same response cannot be shown twice and a new load() is accepted.
      setLoadedResponse(this, null)
      true
    }
  }

  /**
   * If there is no current DSP, or its show() returns null, this falls through to showLoaded. A
   * non-null result from the adapter clears both fields.
   */
  fun show(activity: Activity) = currentDsp?.let { dsp ->
    dsp.show(activity).also { result ->
      if (result != null) {
        setCurrentDsp(this, null)
        setLoadedResponse(this, null)
      }
    }
  } ?: showLoaded(activity)

  private fun log(level: Int, message: String) {
    // Skips formatting entirely when the level is not loggable.
    if (Log2.isLoggable(level)) Log2.log(level, Log2.format(getLogger(), message))
  }

}
