/*
 * Keeps a single registry of ad placements keyed by name and hands out either the existing entry
 * or a newly built one. Most create methods first ask findAndLog about the name. If a placement of
 * the requested type and size already exists, it is returned. If the name is free and valid, a new
 * placement is constructed and passed to handlePlacementCreated, which registers it and primes it
 * from the delegate's current settings, config and activity. Any lookup error is logged and turns
 * into a null result. The delegate must be assigned before any create call, since every creation
 * path reads it.
 */
package com.taltator.addapptr.internal

import android.app.Activity
import android.app.Application
import android.util.Log
import android.util.Pair
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AppOpenAdPlacement
import com.taltator.addapptr.AutoLoadBannerPlacement
import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacement
import com.taltator.addapptr.BannerCache
import com.taltator.addapptr.BannerCacheConfiguration
import com.taltator.addapptr.BannerConfiguration
import com.taltator.addapptr.BannerPlacementSize
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.FullscreenPlacement
import com.taltator.addapptr.InfeedBannerPlacement
import com.taltator.addapptr.MultiSizeBannerPlacement
import com.taltator.addapptr.NativeAdPlacement
import com.taltator.addapptr.RewardedVideoPlacement
import com.taltator.addapptr.StickyBannerPlacement
import com.taltator.addapptr.internal.config.Config
import com.taltator.addapptr.internal.module.Logger
import java.util.regex.Pattern

internal object PlacementBuilder {
    /**
     * Source of app-wide state that is read at creation time: the application context, the
     * foreground activity, the most recent config, and the ad-choices and mute settings applied to
     * matching placement types.
     */
    interface Delegate {
        val application: Application
        val activity: Activity?
        val lastDownloadedConfig: Config?
        val adChoicesIconPosition: AATKit.AdChoicesIconPosition
        val videoAdsMuted: Boolean
    }

    /**
     * The name must match as a whole (matches(), not find()), so a single character outside this
     * class rejects it; edge spaces are checked separately in validatePlacementName.
     */
    private val PLACEMENT_NAME_PATTERN = Pattern.compile("[\\x{0020}\\x{0028}-\\x{0029}\\x{002D}-\\x{003A}\\x{005F}a-zA-Z]+")
    /**
     * Entries are added only by handlePlacementCreated and removed by destroyBannerCache or
     * destroy; because validatePlacementName rejects taken names, a lookup by name finds at most
     * one registered entry.
     */
    val placements: MutableList<InternalPlacement> = ArrayList()

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, and the activity
     * and application getters plus handlePlacementCreated all go through it.
     */
    lateinit var delegate: Delegate

    /**
     * Re-read from the delegate on every access, so it can be null, for example when no activity
     * is currently set.
     */
    private val activity: Activity?
        get() = delegate.activity

    private val application: Application
        get() = delegate.application

    /**
     * Outcome of a name lookup. NotFound means the name is unused and passed validation, while
     * Failure carries the message of whatever exception the lookup or validation threw.
     */
    private sealed class FindPlacementStatus<out T> {
        data class Found<out T>(val placement: T): FindPlacementStatus<T>()
        object NotFound : FindPlacementStatus<Nothing>()
        data class Failure(val error: String?): FindPlacementStatus<Nothing>()
    }

    /**
     * Flattens the registry into placements for reporting: a banner cache contributes its inner
     * banner placement, an auto-load banner contributes its cache's placement if it has a cache, a
     * plain PlacementImplementation contributes itself, and anything else or any null result is
     * dropped.
     */
    val reportablePlacements: List<PlacementImplementation>
        get() = placements.mapNotNull {
            when (it) {
                is BannerCacheImplementation -> it.bannerPlacement
                is AutoLoadBanner -> it.bannerCache?.bannerPlacement
                is PlacementImplementation -> it
                else -> null
            }
        }

    /**
     * Runs the same type and size checks as findPlacement but never throws. A wrong type, a size
     * mismatch or an invalid new name is logged at ERROR and returned as Failure. For example,
     * requesting "home" with size B when "home" was registered with size A throws inside the try,
     * so the create method returns null.
     */
    private inline fun <reified T> findAndLog(name: String, size: BannerSize?): FindPlacementStatus<T> {
        return try {
            val existingPlacement = placements.firstOrNull { it.name == name }
            if (existingPlacement != null) {
                // T is reified, so this is a real runtime check; a same-named placement of another
                // class fails here instead of being cast wrongly.
                if (existingPlacement !is T) {
                    throw Exception("Placement name $name exists with different type")
                }
                // An existing placement is only returned if its banner size matches the requested one
                size?.let {
                    if (existingPlacement is AutoLoadBanner) {
                        if (existingPlacement.size != it)
                            throw Exception("Placement name $name exists with different size")
                    } else if (existingPlacement is PlacementImplementation) {
                        if (existingPlacement.size != it)
                            throw Exception("Placement name $name exists with different size")
                    }
                }
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Placement named $name already exists, returning it"))
                }
                // The is T check above ensures this cast succeeds.
                FindPlacementStatus.Found(existingPlacement as T)
            } else {
                // Validation runs only on the miss path, so an existing placement is returned even
                // if its name would now fail the pattern.
                validatePlacementName(name)
                FindPlacementStatus.NotFound
            }
        } catch (e: Exception) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Error looking for placement $name"), e)
            }
            FindPlacementStatus.Failure(e.message)
        }
    }

    /**
     * Does the same lookup as findAndLog but lets the type and size exceptions propagate. It
     * returns null only when no placement has the name, and it does not validate names.
     */
    private inline fun <reified T> findPlacement(name: String, size: BannerSize?): T? {
        val existingPlacement = placements.firstOrNull { it.name == name } ?: return null

        if (existingPlacement !is T) {
            throw Exception("Placement name $name exists with different type")
        }

        size?.let {
            if (existingPlacement is AutoLoadBanner) {
                if (existingPlacement.size != it) {
                    throw Exception("Placement name $name exists with different size")
                }
            } else if (existingPlacement is PlacementImplementation) {
                if (existingPlacement.size != it) {
                    throw Exception("Placement name $name exists with different size")
                }
            }
        }

        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Placement named $name already exists, returning it"))
        }

        return existingPlacement as T
    }

    /**
     * The order matters. The placement is registered first, then type-specific delegate settings
     * are applied, then a config is replayed if one exists, and only then is the placement
     * resumed. This way a placement created after a config download does not wait for the next
     * download before it has configs.
     */
    private fun <T: InternalPlacement> handlePlacementCreated(placement: T) {
        placements.add(placement)

        when (placement) {
            is FullscreenPlacementImplementation ->
                placement.muteVideoAds(delegate.videoAdsMuted)
            is NativePlacementImplementation ->
                placement.setAdChoicesIconPosition(delegate.adChoicesIconPosition)
        }

        // If there are already downloaded configs, immediately simulate the config download
        // to bootstrap the newly-created Placement.
        delegate.lastDownloadedConfig?.run {
            // The config may have no entry for this name, in which case null is passed through;
            // the same three-step sequence of downloaded, distributed and finished is then
            // completed for the new placement.
            placement.onConfigDownloaded(placementConfigs[placement.name])
            placement.distributeAdConfigsWithSize(this)
            placement.configsFinishedDownloading()
        }

        // Resumed only when a foreground activity is known; otherwise the placement stays
        // unresumed until something else resumes it.
        activity?.run {
            placement.onResume(this)
        }
    }

    /**
     * Throws a plain Exception whose message becomes the Failure error when called from
     * findAndLog. The checks run in order: edge spaces, then the pattern, then duplicates.
     */
    private fun validatePlacementName(placementName: String) {
       // Checked before the pattern so a leading or trailing space gets its own specific message.
       if (placementName.startsWith(" ") || placementName.endsWith(" ")) {
           throw Exception("Placement name cannot start nor end with space.")
       }

        val placementNameValid: Boolean = PLACEMENT_NAME_PATTERN.matcher(placementName).matches()
        if (!placementNameValid) {
            throw Exception("Name: \"$placementName\" is not a valid name for placement.")
        }

        // On the findAndLog path no entry can match here, because the name was already looked up;
        // the check matters for any other caller.
        placements.forEach {
            if (it.name == placementName) {
                throw Exception("Placement with name $placementName already exists!")
            }
        }
    }

    /**
     * Every registered create method follows this shape. Found returns the existing instance
     * unchanged, NotFound builds and registers a new one, and Failure yields null, so a null
     * result can mean a wrong type, a size mismatch or an invalid name.
     */
    fun createAppOpenAdPlacement(name: String): AppOpenAdPlacement? {
        val placementStatus = findAndLog<AppOpenAdPlacementImplementation>(name, null)
        return when (placementStatus) {
            is FindPlacementStatus.Found -> placementStatus.placement
            FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(this, "Creating new AppOpenAd placement with name: $name"))
                }
                AppOpenAdPlacementImplementation(name)
                    .also { handlePlacementCreated(it) }
            }
            is FindPlacementStatus.Failure -> null
        }
    }

    fun createAutoLoadBannerPlacement(name: String, bannerPlacementSize: BannerPlacementSize): AutoLoadBannerPlacement? {
        // The same size is used both to check an existing same-named placement and to construct a
        // new one.
        val size = bannerPlacementSize.placementSize
        val placementStatus = findAndLog<AutoLoadBannerPlacementImplementation>(name, size)
        return when (placementStatus) {
            is FindPlacementStatus.Found -> placementStatus.placement
            FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(this, "Creating new AutoLoad placement with name: $name"))
                }
                AutoLoadBannerPlacementImplementation(name, size, application.applicationContext)
                    .also { handlePlacementCreated(it) }
            }
            is FindPlacementStatus.Failure -> null
        }
    }

    fun createAutoLoadMultiSizeBannerPlacement(name: String): AutoLoadMultiSizeBannerPlacement? {
        val size = BannerSize.MultipleSizes
        // The type argument is the public AutoLoadMultiSizeBannerPlacement type, so any registered
        // placement implementing it is accepted as Found.
        val placementStatus = findAndLog<AutoLoadMultiSizeBannerPlacement>(name, size)
        return when (placementStatus) {
            is FindPlacementStatus.Found -> placementStatus.placement
            FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(this, "Creating new AutoLoad placement with name: $name"))
                }
                AutoLoadMultiSizeBannerPlacementImplementation(name)
                    .also { handlePlacementCreated(it) }
            }
            is FindPlacementStatus.Failure -> null
        }
    }

    fun createBannerCache(configuration: BannerCacheConfiguration): BannerCache? {
        // Only the configuration's placementName is used for the lookup; with a null size no size
        // comparison happens, so a differing configuration still returns the existing cache.
        val name = configuration.placementName
        val placementStatus = findAndLog<BannerCacheImplementation>(name, null)
        return when (placementStatus) {
            is FindPlacementStatus.Found -> placementStatus.placement
            FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(this, "Creating new banner cache placement with configuration: $configuration"))
                }
                BannerCacheImplementation(configuration)
                    .also { handlePlacementCreated(it) }
            }
            is FindPlacementStatus.Failure -> null
        }
    }

    /**
     * Not looked up, validated or registered. The caller keeps the instance, and destroy() will
     * not reach it unless it is added to the registry elsewhere.
     */
    fun createBannerCacheForAutoLoad(cacheConfiguration: BannerCacheConfiguration, infeedPlacementData: InfeedPlacementData, shouldUseFC: Boolean): BannerCacheImplementation {
        return BannerCacheImplementation(cacheConfiguration, infeedPlacementData, shouldUseFC)
    }

    /**
     * Builds an infeed placement outside the registry, skipping the config replay and resume in
     * handlePlacementCreated. It returns the current activity, possibly null, alongside the new
     * placement.
     */
    fun createBannerPlacementForCache(placementName: String, configuration: BannerConfiguration?, cache: BannerCacheImplementation, infeedPlacementData: InfeedPlacementData): Pair<InfeedBannerPlacementImplementation, Activity?> {
        return Pair(
            InfeedBannerPlacementImplementation(placementName, application.applicationContext, configuration, infeedPlacementData),
            activity)
    }

    fun createFullscreenPlacement(name: String): FullscreenPlacement? {
        val placementStatus = findAndLog<FullscreenPlacementImplementation>(name, null)
        return when (placementStatus) {
            is FindPlacementStatus.Found -> placementStatus.placement
            FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(this, "Creating new fullscreen video placement with name: $name"))
                }
                FullscreenPlacementImplementation(name)
                    .also { handlePlacementCreated(it) }
            }
            is FindPlacementStatus.Failure -> null
        }
    }

    fun createInfeedBannerPlacement(name: String, configuration: BannerConfiguration?, infeedPlacementData: InfeedPlacementData): InfeedBannerPlacement? {
        // The size comes from infeedPlacementData, so reusing a name with data of another size
        // produces a Failure and a null result.
        val size = infeedPlacementData.size
        val placementStatus = findAndLog<InfeedBannerPlacementImplementation>(name, size)
        return when (placementStatus) {
            is FindPlacementStatus.Found -> placementStatus.placement
            FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(this, "Creating new infeed banner placement with name: $name and configuration: $configuration"))
                }
                InfeedBannerPlacementImplementation(name, application.applicationContext, configuration, infeedPlacementData)
                    .also { handlePlacementCreated(it) }
            }
            is FindPlacementStatus.Failure -> null
        }
    }

    fun createMultiSizeBannerPlacement(name: String): MultiSizeBannerPlacement? {
        // The fixed MultipleSizes value means any same-named multi-size placement matches on size.
        val size = BannerSize.MultipleSizes
        val placementStatus = findAndLog<MultiSizeBannerPlacementImplementation>(name, size)
        return when (placementStatus) {
            is FindPlacementStatus.Found -> placementStatus.placement
            FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(this, "Creating new placement with name: $name and size: MultiSizeBanner"))
                }
                MultiSizeBannerPlacementImplementation(name, application.applicationContext)
                    .also { handlePlacementCreated(it) }
            }
            is FindPlacementStatus.Failure -> null
        }
    }

    fun createNativeAdPlacement(name: String, supportsMainImage: Boolean): NativeAdPlacement? {
        // supportsMainImage is used only when constructing a new placement; an existing one is
        // returned whatever its flag, since the flag is not compared.
        val placementStatus = findAndLog<NativePlacementImplementation>(name, null)
        return when (placementStatus) {
            is FindPlacementStatus.Found -> placementStatus.placement
            FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(this, "Creating new native ad placement with name: $name, supporting main images:$supportsMainImage"))
                }
                NativePlacementImplementation(name, supportsMainImage)
                    .also { handlePlacementCreated(it) }
            }
            is FindPlacementStatus.Failure -> null
        }
    }

    fun createRewardedVideoPlacement(name: String): RewardedVideoPlacement? {
        val placementStatus = findAndLog<RewardedVideoPlacementImplementation>(name, null)
        return when (placementStatus) {
            is FindPlacementStatus.Found -> placementStatus.placement
            FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(this, "Creating new rewarded video placement with name: $name"))
                }
                RewardedVideoPlacementImplementation(name)
                    .also { handlePlacementCreated(it) }
            }
            is FindPlacementStatus.Failure -> null
        }
    }

    fun createStickyBannerPlacement(name: String, size: BannerPlacementSize): StickyBannerPlacement? {
        // Converted once and used for the lookup, the log line and the constructor.
        val placementSize = size.placementSize
        val placementStatus = findAndLog<StickyBannerPlacementImplementation>(name, placementSize)
        return when (placementStatus) {
            is FindPlacementStatus.Found -> placementStatus.placement
            FindPlacementStatus.NotFound -> {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(this, "Creating new placement with name: $name and size: $placementSize"))
                }
                StickyBannerPlacementImplementation(name, placementSize, application.applicationContext)
                    .also { handlePlacementCreated(it) }
            }
            is FindPlacementStatus.Failure -> null
        }
    }

    /**
     * Each placement is destroyed before the list is cleared, so all names become free for new
     * placements afterwards.
     */
    fun destroy() {
        placements.forEach {
            it.destroy()
        }

        placements.clear()
    }

    /**
     * Only removes the cache from the registry; it does not call destroy on it.
     */
    fun destroyBannerCache(cache: BannerCacheImplementation) {
        placements.remove(cache)
    }
}
