package com.taltator.addapptr

import android.graphics.drawable.Drawable

/**
 * The AATKitDebugScreenConfiguration class configures the look and behavior of the TestSuite
 */
class AATKitDebugScreenConfiguration {

    /**
     * Displays a bundle id on a test screen.
     * Default value is true.
     */
    var showBundleId: Boolean = true

    /**
     * Displays a test mode indicator.
     * Default value is true.
     */
    var showTestMode: Boolean = true

    /**
     * Displays loaded and loading ads.
     * Default value is true.
     */
    var showLoadedAndLoadingAds: Boolean = true

    /**
     * Displays available networks.
     * Default value is true.
     */
    var showAvailableNetworks: Boolean = true

    /**
     * Displays disabled networks.
     * Default value is true.
     */
    var showDisabledNetworks: Boolean = true

    /**
     * Displays removed network SDKs.
     * Default value is true.
     */
    var showRemovedNetworkSDKs: Boolean = true

    /**
     * Displays unsupported networks.
     * Default value is true.
     */
    var showUnsupportedNetworks: Boolean = true

    /**
     * Displays extra SDKs.
     * Default value is true.
     */
    var showExtraSDKs: Boolean = true

    /**
     * Displays the consent status.
     * Default value is true.
     */
    var showConsent: Boolean = true

    /**
     * Displays the advertising ID.
     * Default value is true.
     */
    var showAdvertisingId: Boolean = true

    /**
     * Allows changing the app logo position.
     * Default value is Left.
     */
    internal var logoAlignment: AATKitShakeScreenLogoAlignment =
        AATKitShakeScreenLogoAlignment.Left

    /**
     * Alignment options for the app logo.
     */
    enum class AATKitShakeScreenLogoAlignment { Center, Left, Right }

    /**
     * Displays the device type.
     * Default value is true.
     */
    var showDeviceType: Boolean = true

    /**
     * App logo image.
     * Default value is null.
     * This property is mutually exclusive with `appLogoFromResources`.
     */
    var appLogoDrawable: Drawable? = null
        /**
         * Only the constructors assign this, so a configuration built with a resource id always
         * keeps it null.
         */
        private set

    /**
     * App logo res id.
     * Default value is null.
     * This property is mutually exclusive with `appLogoDrawable`.
     */
    var appLogoFromResources: Int? = null
        /**
         * Set only by the Int constructor; a drawable-built configuration always leaves it null,
         * which keeps the two logo sources exclusive.
         */
        private set

    /**
     * App title.
     * Default value is null.
     */
    var title: String? = null
        /**
         * Both constructors assign the title, so it is fixed once the object exists.
         */
        private set

    /**
     * Creates the configuration with a drawable logo.
     * @param appLogo App logo - Drawable.
     * @param title App title - string.
     */
    constructor(appLogo: Drawable?, title: String?) {
        // The drawable may be null, which yields a configuration with no logo at all while
        // appLogoFromResources also stays null.
        this.appLogoDrawable = appLogo
        this.title = title
    }

    /**
     * Creates the configuration with a logo from resources.
     * @param appLogo App logo - resource id.
     * @param title App title - string.
     */
    constructor(appLogo: Int, title: String?) {
        // The resource id is stored unchecked; an invalid id is only found when the logo is later
        // resolved.
        this.appLogoFromResources = appLogo
        this.title = title
    }
}
