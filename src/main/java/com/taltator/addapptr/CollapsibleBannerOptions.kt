package com.taltator.addapptr

/**
 * The **CollapsibleBannerOptions** class configures the collapsible banner behavior.
 */
class CollapsibleBannerOptions {
    /**
     * Defines the collapsible banner position.
     */
    val position: CollapsiblePosition

    /**
     * Minimum delay in seconds.
     * The default value is 0.
     */
    val minDelayInSeconds: Int

    /**
     * Available collapsible banner positions.
     */
    enum class CollapsiblePosition(
        /**
         * String representation.
         */
        val value: String
    ) {
        /**
         * Banner is collapsed to the top.
         */
        TOP("top"),

        /**
         * Banner is collapsed to the bottom.
         */
        BOTTOM("bottom")
    }

    /**
     * Initializes the instance of CollapsibleBannerOptions with `position`.
     */
    constructor(position: CollapsiblePosition) : this(position, 0)

    /**
     * Initializes the instance of CollapsibleBannerOptions with `position` and minDelayInSeconds.
     */
    constructor(position: CollapsiblePosition, minDelayInSeconds: Int) {
        // The position is required by every constructor, so it is never unset.
        this.position = position
        // Stored as given with no range check; the single-argument constructor passes 0.
        this.minDelayInSeconds = minDelayInSeconds
    }
}
