/*
 * Keeps a banner placement refreshing on its own. A private state machine (idle, auto-reloading,
 * paused) drives a one-shot timer. Each time the timer fires, it counts an ad space, takes one
 * banner from a lazily created banner cache and passes it to subclasses through presentAd and
 * notifyListenerWithSuccessfulLoad. When a consume finds the cache empty, the cache's callbacks
 * (firstBannerLoaded, bannerAdLoaded, bannerAdFailedToLoad) fill the pending slot later.
 * Statistics, impression and display callbacks from the cache are re-emitted with this object as
 * the placement. Every assignment to loadingState runs its transition at once, so the order of
 * assignments and field updates matters.
 */
package com.taltator.addapptr.internal

import android.app.Activity
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitImpression
import com.taltator.addapptr.AdDisplayListener
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.BannerCacheConfiguration
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestDelegate
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.ImpressionListener
import com.taltator.addapptr.InfeedBannerPlacementListener
import com.taltator.addapptr.NoAdListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.config.Config
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Logger.formatMessage
import com.taltator.addapptr.internal.module.Timer

/**
 * Subclasses decide how a consumed banner is shown and announced. This base class owns the cache,
 * the timer and the listener fan-out.
 */
internal abstract class AutoLoadBanner(val placementName: String, val size: BannerSize) :
    Placement,
    BannerCacheInternalDelegate,
    BannerRequestDelegate,
    InfeedBannerPlacementListener,
    ImpressionListener,
    AATKit.StatisticsListener,
    InternalPlacement {
    companion object {
        /**
         * Lower bound for the reload interval in milliseconds. Smaller requested values are raised
         * to it by validateRefreshInterval.
         */
        private const val AUTORELOAD_INTERVAL_MIN = 10_000L
    }

    /**
     * IDLE has no timer and a paused cache. AUTORELOADING has an armed timer. AUTORELOADING_PAUSED
     * means reloading is wanted but waits for onResume.
     */
    private enum class LoadingState {
        IDLE,
        AUTORELOADING,
        AUTORELOADING_PAUSED
    }

    /**
     * Passed unchanged as retryInterval into the configuration of each newly created banner cache.
     */
    private val bannerCacheRetryInterval = 4
    /**
     * Defaults to 30 s. A positive refreshTime from the placement config replaces it after
     * clamping, and it takes effect the next time the timer is armed.
     */
    private var autoReloadIntervals = 30_000L // value in miliseconds
    /**
     * A single non-repeating timer that is re-created after every tick by validateAutoReloadState.
     */
    private var autoReloadTimer: Timer? = null
    override var statisticsListener: AATKit.StatisticsListener? = null
    internal var displayListener: AdDisplayListener? = null
    internal var noAdListener: NoAdListener? = null
    var impressionListener: ImpressionListener? = null
    var config: Config? = null
    var selectedConfig: PlacementConfig? = null
    /**
     * The setter calls updateLoadingState even when the new value equals the old one, so
     * re-assigning a state repeats its side effects.
     */
    private var loadingState: LoadingState = LoadingState.IDLE
        set(newState) {
            field = newState
            updateLoadingState()
        }
    /**
     * Once true, bannerAdFailedToLoad stops reporting failures. It is set by any successful load
     * callback or by the first reported failure.
     */
    private var didNotifyWithFirstLoad = false
    override var isActivityResumed: Boolean = false
    /**
     * Set when a consume found the cache empty, so that the next bannerAdLoaded callback consumes
     * and shows the banner right away.
     */
    private var isAwaitingAd = false
    var collapsibleBannerOptions: CollapsibleBannerOptions? = null
        set(value) {
            field = value
            bannerCache?.collapsibleBannerOptions = value
        }
    var bannerCache: BannerCacheImplementation? = null
    var targetingInfo: Map<String, List<String>>? = null
    var contentTargetingUrl: String? = null
    var multiContentTargetingUrls: List<String>? = null

    /**
     * Builds the cache only once and reuses it afterwards, including after stop and restart. It is
     * cleared only by destroy.
     */
    private fun prepareBannerCache() {
        val bannerCache = bannerCache
        if (bannerCache != null) {
            Logger.log(2, this.formatMessage("Will reuse the current banner cache for placement $placementName"))
        } else {
            Logger.log(2, this.formatMessage("Creating new banner cache for placement $placementName"))
            // MultipleSizes needs the multi-size configs handler. Every other size uses the
            // single-size handler.
            val adapter = if (size == BannerSize.MultipleSizes) AutoLoadMultiSizeConfigsHandler() else AutoLoadConfigsHandler()
            this.bannerCache =
                PlacementBuilder.createBannerCacheForAutoLoad(
                    prepareBannerCacheConfiguration(),
                    InfeedPlacementData(adapter, size, true),
                    false,
                )?.apply {
                    collapsibleBannerOptions = this@AutoLoadBanner.collapsibleBannerOptions
                }
            // Listeners are wired before the configs are applied, so callbacks triggered by the
            // config steps below already reach this object.
            this.bannerCache?.statisticsListener = this
            this.bannerCache?.impressionListener = this
            (this.bannerCache?.bannerPlacement as? InfeedBannerPlacementImplementation)?.listener = this
            this.bannerCache?.applyPlacementConfig(selectedConfig)
            // Replays a config that distributeAdConfigsWithSize stored before the cache existed.
            config?.let {
                this.bannerCache?.distributeAdConfigsWithSize(it)
            }
            this.bannerCache?.configsFinishedDownloading()
        }
    }

    private fun prepareBannerCacheConfiguration(): BannerCacheConfiguration {
        return BannerCacheConfiguration(placementName, 1).apply {
            // The cache should not load an additional ad at startup.
            shouldCacheAdditionalAdAtStart = false
            delegate = this@AutoLoadBanner
            requestConfiguration = prepareBannerRequest()
            retryInterval = bannerCacheRetryInterval
        }
    }

    /**
     * The targeting fields are read only when the cache is built, so reassigning them afterwards
     * does not change this request.
     */
    private fun prepareBannerRequest(): BannerRequest {
        return BannerRequest(this).apply {
            targetingInformation = targetingInfo
            this.contentTargetingUrl = this@AutoLoadBanner.contentTargetingUrl
            this.multiContentTargetingUrls = this@AutoLoadBanner.multiContentTargetingUrls
            // Requests only the placement's own size, which may be MultipleSizes.
            bannerSizes = setOf(this@AutoLoadBanner.size)
        }
    }

    private fun cacheHasAd(): Boolean {
        // False when there is no cache as well as when it holds no loaded banner.
        return bannerCache?.loadedBanners?.isNotEmpty() == true
    }

    /**
     * Takes one banner from the cache and shows it. If the cache is empty, it reports no ad and
     * marks that an ad is awaited.
     */
    private fun consumeFromCache() {
        val placementImplementation = bannerCache?.bannerPlacement as? Placement
        if (placementImplementation == null) {
            Logger.log(
                6,
                this.formatMessage("Banner cache for placement $placementName has no placement"),
            )
            return
        }
        // The callers have already counted the ad space before consuming, so the cache is told not
        // to update it again. The impression is reported inside the cache.
        val result = bannerCache?.consume(updateNextAdSpaceStatus = false, reportImpressionInBannerCache = true)
        if (result == null) {
            if (Logger.isLoggable(2)) {
                Logger.log(2, this.formatMessage("Trying to consume a banner for placement $placementName ad but the cache is empty"))
            }
            notifyListenerWithFailedLoad()
            // Leaves a pending request that bannerAdLoaded will satisfy when the cache fills.
            isAwaitingAd = true
            return
        }
        if (Logger.isLoggable(2)) {
            Logger.log(2, this.formatMessage("Consumed banner ad for placement $placementName"))
        }
        isAwaitingAd = false
        // The banner is presented before listeners hear of the successful load.
        presentAd(result)
        notifyListenerWithSuccessfulLoad(placementImplementation, result)
    }

    private fun prepareAutoReloadConsumeTimer(timeMillis: Long) {
        // Destroys any earlier timer first, so at most one reload timer is ever pending.
        autoReloadTimer?.destroy()
        autoReloadTimer = Timer(
            timeMillis,
            {
                if (Logger.isLoggable(2)) {
                    Logger.log(2, this.formatMessage("Placement $placementName auto-reload time passed. Consume banner if available."))
                }
                bannerCache?.bannerPlacement?.countAdSpace()
                consumeFromCache()
                // Re-arms the timer for the next interval, or drops to IDLE if the state changed
                // meanwhile.
                validateAutoReloadState()
            },
            repeatable = false,
            shouldRunImmediately = false,
        )
        autoReloadTimer?.start()
    }

    private fun updateLoadingState() {
        when (loadingState) {
            LoadingState.AUTORELOADING -> {
                if (Logger.isLoggable(2)) {
                    Logger.log(
                        2,
                        this.formatMessage("Placement $placementName switching to autoreloading state"),
                    )
                }
                switchToAutoReloadState()
            }
            LoadingState.AUTORELOADING_PAUSED -> {
                if (Logger.isLoggable(2)) {
                    Logger.log(
                        2,
                        this.formatMessage("Placement $placementName switching to pause autoreload state."),
                    )
                }
                switchToAutoReloadPausedState()
            }
            LoadingState.IDLE -> {
                if (Logger.isLoggable(2)) {
                    Logger.log(2, this.formatMessage("Placement $placementName switching to idle state"))
                }
                switchToIdleState()
            }
        }
    }

    /**
     * Entering auto-reload ensures a cache exists, counts an ad space, then shows a cached banner
     * or waits for one. It then arms the timer and resumes the cache.
     */
    private fun switchToAutoReloadState() {
        prepareBannerCache()
        bannerCache?.bannerPlacement?.countAdSpace()
        if (cacheHasAd()) {
            if (Logger.isLoggable(2)) {
                Logger.log(2, this.formatMessage(""))
            }
            consumeFromCache()
        } else {
            isAwaitingAd = true
        }
        validateAutoReloadState()
        // The cache is only resumed while the activity is resumed. Otherwise it waits for a later
        // transition.
        resumeCache()
    }

    /**
     * Idle tears down the timer and pauses the cache, so no loading happens in the background.
     */
    private fun switchToIdleState() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null
        bannerCache?.onPause()
    }

    /**
     * Paused only stops the timer. onPause pauses the cache itself before switching to this state.
     */
    private fun switchToAutoReloadPausedState() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null
    }

    /**
     * Any state other than AUTORELOADING, including the paused state, is turned into IDLE, which
     * triggers switchToIdleState.
     */
    private fun validateAutoReloadState() {
        if (loadingState != LoadingState.AUTORELOADING) {
            loadingState = LoadingState.IDLE
            return
        }
        prepareAutoReloadConsumeTimer(autoReloadIntervals)
    }

    /**
     * For example, 5000 returns 10000 with a warning, while 30000 is returned unchanged.
     */
    private fun validateRefreshInterval(autoReloadInterval: Long): Long {
        if (autoReloadInterval < AUTORELOAD_INTERVAL_MIN) {
            if (Logger.isLoggable(5)) {
                Logger.log(
                    5,
                    this.formatMessage("Set reload interval $autoReloadInterval is too low. Min allowed interval: ${AUTORELOAD_INTERVAL_MIN / 1000}s will be used instead."),
                )
            }
            return AUTORELOAD_INTERVAL_MIN
        }
        return autoReloadInterval
    }

    private fun resumeCache() {
        // The activity comes from the AATKit ad controller, not from the onResume argument.
        val activity = AATKit.getAdController()?.activity
        if (isActivityResumed && activity != null) {
            bannerCache?.onResume(activity)
        } else {
            if (Logger.isLoggable(2)) {
                Logger.log(2, this.formatMessage("Will not resume cache for placement $placementName, activity is paused"))
            }
        }
    }

    private fun isPreparedForLoad() = isActivityResumed

    /**
     * Picks this placement's config. A refreshTime of 8000 becomes a 10000 ms interval, while a
     * null, zero or negative refreshTime keeps the current interval.
     */
    override fun onConfigDownloaded(configs: List<PlacementConfig>?) {
        selectedConfig = PlacementConfigPicker.selectPlacementConfig(configs, placementName)
        selectedConfig?.refreshTime?.let {
            if (it > 0) {
                if (Logger.isLoggable(2)) {
                    Logger.log(2, this.formatMessage("Placement config refresh time for $placementName: $it"))
                }
                autoReloadIntervals = validateRefreshInterval(it)
            }
        }
        bannerCache?.applyPlacementConfig(selectedConfig)
    }

    override fun getName(): String {
        // Falls back to the constructor name while no cache or inner placement exists.
        return bannerCache
            ?.bannerPlacement
            ?.name
            ?: placementName
    }

    /**
     * Reports a failure at most once, and only before any load has been signalled. It stays silent
     * if the cache has no placement.
     */
    override fun bannerAdFailedToLoad() {
        if (!didNotifyWithFirstLoad) {
            if (bannerCache?.bannerPlacement as? Placement == null) {
                if (Logger.isLoggable(6)) {
                    Logger.log(6, this.formatMessage("Banner cache for $placementName has no placement"))
                }
                return
            }
            didNotifyWithFirstLoad = true
            notifyListenerWithFailedLoad()
        }
    }

    /**
     * Consumes only when a previous consume found the cache empty. Otherwise the banner waits for
     * the next timer tick.
     */
    override fun bannerAdLoaded() {
        didNotifyWithFirstLoad = true
        if (isAwaitingAd) {
            consumeFromCache()
        }
    }

    override fun configsFinishedDownloading() {
        bannerCache?.configsFinishedDownloading()
    }

    /**
     * If the activity is not resumed, it records AUTORELOADING_PAUSED so that onResume starts
     * reloading later. A second start while reloading is ignored.
     */
    fun startAutoReload() {
        if (!isPreparedForLoad()) {
            if (Logger.isLoggable(2)) {
                Logger.log(2, this.formatMessage("Activity is paused, autoreloading for placement $placementName will be started after onActivityResume call."))
            }
            loadingState = LoadingState.AUTORELOADING_PAUSED
            return
        }
        if (loadingState == LoadingState.AUTORELOADING) {
            if (Logger.isLoggable(5)) {
                Logger.log(5, this.formatMessage("Cannot start autoreloading for placement $placementName, it is already started"))
            }
            return
        }
        // Clamps the interval again, so values below the 10 s minimum never reach the timer.
        autoReloadIntervals = validateRefreshInterval(autoReloadIntervals)
        if (Logger.isLoggable(2)) {
            Logger.log(2, this.formatMessage("Will start autoreloading for placement $placementName with interval: ${autoReloadIntervals / 1000}"))
        }

        loadingState = LoadingState.AUTORELOADING
    }

    fun stopAutoReload() {
        // Assigning IDLE destroys the timer and pauses the cache through the setter.
        loadingState = LoadingState.IDLE
    }

    /**
     * Shows the first loaded banner at once, whatever the state of isAwaitingAd.
     */
    override fun firstBannerLoaded() {
        didNotifyWithFirstLoad = true
        consumeFromCache()
    }

    /**
     * Targeting is applied for every request and network.
     */
    override fun shouldUseTargeting(
        request: BannerRequest,
        network: AdNetwork?,
    ): Boolean = true

    /**
     * The flag is cleared before the state assignment, so resumeCache will not resume the cache.
     * An active reload becomes paused, and any other state, including an already paused one,
     * becomes IDLE.
     */
    override fun onPause() {
        isActivityResumed = false
        bannerCache?.onPause()
        loadingState = if (loadingState == LoadingState.AUTORELOADING) LoadingState.AUTORELOADING_PAUSED else LoadingState.IDLE
    }

    /**
     * The flag is set first so that switchToAutoReloadState can resume the cache. Only a paused
     * reload restarts, and every other state is reset to IDLE.
     */
    override fun onResume(activity: Activity) {
        isActivityResumed = true
        if (loadingState != LoadingState.AUTORELOADING_PAUSED) {
            loadingState = LoadingState.IDLE
            return
        }
        loadingState = LoadingState.AUTORELOADING
    }

    /**
     * Releases the timer and the cache but leaves loadingState as it is. A later start builds a
     * fresh cache.
     */
    override fun destroy() {
        autoReloadTimer?.destroy()
        autoReloadTimer = null

        bannerCache?.destroy()
        bannerCache = null
    }

    /**
     * Reports this wrapper rather than the inner placement argument, so listeners see the object
     * the app holds.
     */
    override fun onPauseForAd(placement: Placement) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling ad display listener method: onPauseForAd($this)"),
            )
        }
        displayListener?.onPauseForAd(this)
    }

    override fun onResumeAfterAd(placement: Placement) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling ad display listener method: onResumeAfterAd($this)"),
            )
        }
        displayListener?.onResumeAfterAd(this)
    }

    /**
     * This and the following statistics callbacks ignore the cache's placement argument and
     * forward this object to statisticsListener, keeping the network argument.
     */
    override fun countedAdSpace(placement: Placement) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling statistics listener method: countedAdSpace($this)"),
            )
        }
        statisticsListener?.countedAdSpace(this)
    }

    override fun countedClick(
        placement: Placement,
        network: AdNetwork,
    ) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling statistics listener method: countedClick($this, $network)"),
            )
        }
        statisticsListener?.countedClick(this, network)
    }

    override fun countedDirectDealImpression(
        placement: Placement,
        network: AdNetwork,
    ) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling statistics listener method: countedDirectDealImpression($this, $network)"),
            )
        }
        statisticsListener?.countedDirectDealImpression(this, network)
    }

    override fun countedImpression(
        placement: Placement,
        network: AdNetwork,
    ) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling statistics listener method: countedImpression($this, $network)"),
            )
        }
        statisticsListener?.countedImpression(this, network)
    }

    override fun countedMediationCycle(placement: Placement) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling statistics listener method: countedMediationCycle($this)"),
            )
        }
        statisticsListener?.countedMediationCycle(this)
    }

    override fun countedNimpression(
        placement: Placement,
        network: AdNetwork,
    ) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling statistics listeneer method: countedNimpression($this, $network)"),
            )
        }
        statisticsListener?.countedNimpression(this, network)
    }

    override fun countedRequest(
        placement: Placement,
        network: AdNetwork,
    ) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling statistics listener method: countedRequest($this, $network)"),
            )
        }
        statisticsListener?.countedRequest(this, network)
    }

    override fun countedResponse(
        placement: Placement,
        network: AdNetwork,
    ) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling statistics listener method: countedResponse($this, $network)"),
            )
        }
        statisticsListener?.countedResponse(this, network)
    }

    override fun countedVimpression(
        placement: Placement,
        network: AdNetwork,
    ) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling statistics listener method: countedVimpression($this, $network)"),
            )
        }
        statisticsListener?.countedVimpression(this, network)
    }

    /**
     * Impressions are forwarded the same way, with this object as the placement.
     */
    override fun didCountImpression(
        placement: Placement,
        impression: AATKitImpression,
    ) {
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling impression listener method: didCountImpression($this, $impression)"),
            )
        }
        impressionListener?.didCountImpression(this, impression)
    }

    override fun distributeAdConfigsWithSize(config: Config) {
        // Stored so that a cache created later by prepareBannerCache receives the same config.
        this.config = config
        bannerCache?.distributeAdConfigsWithSize(config)
    }

    /**
     * Called after presentAd with the cache's inner placement and the consumed banner.
     */
    internal abstract fun notifyListenerWithSuccessfulLoad(
        placement: Placement,
        adView: BannerPlacementLayout,
    )

    /**
     * Called before the success notification, so the subclass can place the view first.
     */
    internal abstract fun presentAd(bannerView: BannerPlacementLayout)

    /**
     * Used both for an empty-cache consume and for the first load failure. It calls onNoAd with
     * this object.
     */
    private fun notifyListenerWithFailedLoad() {
        if (Logger.isLoggable(2)) {
            Logger.log(
                2,
                this.formatMessage("Failed to load ad for placement $placementName"),
            )
        }
        if (Logger.isLoggable(3)) {
            Logger.log(
                3,
                this.formatMessage("Calling no ad listener method: onNoAd($this)"),
            )
        }
        noAdListener?.onNoAd(this)
    }
}
